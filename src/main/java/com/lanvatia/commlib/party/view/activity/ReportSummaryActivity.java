/*
 * Lets a user write and publish the summary report for one party activity, identified by the
 * "subjectid" intent extra. On creation it loads the signed-in and absent attendance lists in a
 * chained pair of requests and, at the same time, any saved report, which pre-fills the text box
 * and the photo grid. Publishing passes through a confirmation dialog and validateInput, then
 * sends reportBean. On success it posts a tab event, opens the activity's web detail page and
 * closes. Dispatcher message 10027 reloads the attendance lists.
 */
package com.lanvatia.commlib.party.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.model.Partymember;
import com.lanvatia.commlib.party.model.eventbean.PartyTabActivityEvent;
import com.lanvatia.commlib.party.navigation.PartyNavigator;
import com.lanvatia.commlib.party.view.adapter.PartyMemberGridAdapter;
import com.lanvatia.commlib.zone.api.ZoneApi;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.PartyActivityUrls;
import com.lanvatia.nflib.event.MessageDispatcher;
import com.lanvatia.nflib.model.DetailActivities;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.nflib.widget.UploadImageGridView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;

/**
 * @类名 ReportSummaryActivity
 */

public class ReportSummaryActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {

    /**
     * Sent as the theme-type argument of both attendance queries in loadAttendance.
     */
    private static final String themeType = "6";
    /**
     * Photo limit handed to the upload grid in initList.
     */
    private static final int maxUploadCount = 9;

    private TextView themeLabel;
    private TextView themeContentView;
    private TextView joinCountView;
    private TextView absentCountView;
    private EditText summaryEdit;
    private UploadImageGridView uploadGrid;
    private NoScrollGridView joinGrid;
    private NoScrollGridView absentGrid;
    private PartyMemberGridAdapter joinAdapter;
    private PartyMemberGridAdapter absentAdapter;

    MessageDialog confirmDialog;

    private String themeContent;
    private String subjectId;
    private String theme;
    private String orgType;
    /**
     * Signed-in total from the first attendance query. It stays -1 until that query succeeds, and
     * onClick ignores the modify button while it is -1.
     */
    private int totalCount = -1;


    /**
     * validateInput fills this and submitSummary sends it. The same instance is reused when the
     * user submits again after a failure.
     */
    private DetailActivities reportBean = new DetailActivities();
    /**
     * Set by showReport when the saved report already had text. submitSummary then skips the extra
     * info submission.
     */
    private boolean contentFilled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_party_report_summary);
        // The extras are read before initViews and initList because the header labels, both
        // adapters and the first requests use them.
        subjectId = getIntent().getStringExtra("subjectid");
        theme = getIntent().getStringExtra("theme");
        themeContent = getIntent().getStringExtra("themeContent");
        orgType = getIntent().getStringExtra("orgType");
        initViews();
        initList();
    }

    private void initViews() {
        // Pairs with handleMessage, which reacts to 10027, and with the unregister call in
        // onDestroy.
        MessageDispatcher.getInstance().register(this, 10027);

        initHeader();

        themeLabel = (TextView) findViewById(R.id.txt_theme_lable);
        themeContentView = (TextView) findViewById(R.id.tv_theme_content);
        themeLabel.setText(theme);
        themeContentView.setText(themeContent);

        joinCountView = (TextView) findViewById(R.id.tv_join);
        absentCountView = (TextView) findViewById(R.id.tv_absent);
        summaryEdit = (EditText) findViewById(R.id.et_summary_content);
        uploadGrid = (UploadImageGridView) findViewById(R.id.grid_view);
        joinGrid = (NoScrollGridView) findViewById(R.id.grid_join);
        absentGrid = (NoScrollGridView) findViewById(R.id.grid_absent);

        findViewById(R.id.tv_party_modify).setOnClickListener(this);
        findViewById(R.id.ll_submit).setOnClickListener(this);
    }

    private void initHeader() {
        HeaderView headView = (HeaderView) findViewById(R.id.headview);
        headView.setLeftIcon(R.mipmap.title_back);
        headView.setTitle("汇报总结");
        // Header taps arrive in onClick, where the back icon is matched by the id txt_header_left.
        headView.setHeaderClickListener(this);
    }

    private void initList() {
        // onActivityResult shows a loading dialog before adding media. This listener closes it
        // once the grid reports that uploading has finished.
        uploadGrid.setup(maxUploadCount, "汇报总结", false);
        uploadGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
        joinAdapter = new PartyMemberGridAdapter(this);
        joinAdapter.setShowAddButton(false);
        // Both adapters receive orgType as their party id.
        joinAdapter.setPartyId(orgType);
        joinAdapter.setEditable(true);
        joinGrid.setAdapter(joinAdapter);
        absentAdapter = new PartyMemberGridAdapter(this);
        joinAdapter.setEditable(true);
        absentAdapter.setShowAddButton(false);
        absentAdapter.setPartyId(orgType);
        absentGrid.setAdapter(absentAdapter);

        // The two requests run at the same time. The loading dialog is tied only to the attendance
        // chain, so the report may fill in after the dialog closes.
        loadAttendance(subjectId);
        loadReport(subjectId);
    }

    private void loadReport(String id) {
        ZoneApi.getActivityDetail(id, new CachedGenericCallback<DetailActivities>() {
            @Override
            public void onResult(int resultCode, DetailActivities entity, String summary, int dataSource) {
                if (resultCode == 0) {
                    showReport(entity);
                } else {
                    ToastUtils.show(summary);
                }
            }
        });
    }

    /**
     * A null bean is ignored. Text and photos are filled independently, so a report with photos
     * but no text still shows its photos.
     */
    private void showReport(DetailActivities bean) {
        if (bean == null) {
            return;
        }

        if (!CommonUtils.isEmptyValue(bean.reportContent)) {
            contentFilled = true;
            summaryEdit.setText(bean.reportContent);
        }

        if (bean.reportAttachid != null && bean.reportAttachid.size() > 0) {
            List<UploadImage> list = new ArrayList<>();
            // Each saved attachment id becomes an UploadImage whose path is the id and whose
            // progress is set to 100.
            for (String id : bean.reportAttachid) {
                UploadImage image = new UploadImage();
                image.setPath(id);
                image.setProgress(100);
                list.add(image);
            }
            // The list is handed to the grid only when the attachment keys are present too;
            // without keys the built list is discarded.
            if (bean.reportAttachkey != null && bean.reportAttachkey.size() > 0) {
                uploadGrid.setUploadedData(list, bean.reportAttachkey);
            }
        }
    }

    /**
     * The first query, with second argument "1", fills the sign-in count and grid. Only after it
     * succeeds does the "0" query fill the absence count and grid. The loading dialog stays up
     * until the second reply arrives or the first one fails.
     */
    private void loadAttendance(String id) {
        showLoadingDialog();
        ZoneApi.getPartyMembers(id, "1",
                "1", themeType, orgType,
                new CachedGenericCallback<Partymember>() {
                    @Override
                    public void onResult(int resultCode, final Partymember entity, String summary, int dataSource) {
                        if (resultCode == 0) {
                            // Kept so the modify button can pass the total to the attendance edit
                            // screen.
                            totalCount = entity.total;
                            joinCountView.setText("签到：" + entity.total + "人");
                            joinAdapter.setData(entity.list, null);
                            joinAdapter.notifyDataSetChanged();

                            ZoneApi.getPartyMembers(id, "0",
                                    "1", themeType, orgType,
                                    new CachedGenericCallback<Partymember>() {
                                        @Override
                                        public void onResult(int resultCode, Partymember entity, String summary, int dataSource) {
                                            // Dismissed before the result check, so the dialog
                                            // closes whether this query succeeds or fails.
                                            dismissLoadingDialog();
                                            if (resultCode == 0) {
                                                absentCountView.setText("缺席：" + entity.total + "人");
                                                absentAdapter.setData(entity.list, null);
                                                absentAdapter.notifyDataSetChanged();
                                            } else {
                                                ToastUtils.show(summary);
                                            }
                                        }
                                    });
                        } else {
                            dismissLoadingDialog();
                            ToastUtils.show(summary);
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txt_header_left) {
            hideSoftInput();
            finish();
        } else if (id == R.id.ll_submit) {
            // A new dialog is built on every tap of the submit bar. Only the yes button leads on
            // to submitSummary.
            confirmDialog = new MessageDialog(activity, MessageDialog.STYLE_WEIXIN);
            confirmDialog.setTitle("确定发布汇报总结吗?");
            confirmDialog.setMessage("汇报总结发布之后，代表此活动结束，活动内容将无法修改删除。");
            confirmDialog.setYesButton("   确定发布   ", new MessageDialog.YesClickListener() {
                @Override
                public void onYesClick() {
                    submitSummary();
                }
            });
            confirmDialog.setNoButton("再考虑一下", new MessageDialog.NoClickListener() {
                @Override
                public void onNoClick() {
                }
            });
            confirmDialog.show();
        } else if (id == R.id.tv_party_modify && totalCount != -1) {
            PartyNavigator.openAttendanceEdit(this, subjectId, "", totalCount, orgType);
        }
    }

    /**
     * The checks run in order: empty text, emoji in the text, then no uploaded attachment ids. The
     * first failure shows a toast and returns false before reportBean is touched. On success the
     * id, text and attachment ids are copied into reportBean for submitSummary.
     */
    private boolean validateInput() {
        String content = summaryEdit.getText().toString();
        if (CommonUtils.isEmptyValue(content)) {
            ToastUtils.show("请填写1000字以内的汇报总结");
            return false;
        }
        if (CommonUtils.containsEmoji(content)) {
            ToastUtils.show("汇报总结不能包含表情字符");
            return false;
        }

        // The ids come from the grid adapter, and a null or empty list blocks publishing.
        List<String> list = uploadGrid.adapter.getAttachIds();
        if (list == null || list.size() == 0) {
            ToastUtils.show("请上传活动照片");
            return false;
        }
        reportBean.id = subjectId;
        reportBean.reportAttachid = list;
        reportBean.reportContent = content;

        return true;
    }

    /**
     * After validation passes, the report request is sent. When the saved report had no text, the
     * info submission below starts right away without waiting for the report reply, and its
     * response is ignored.
     */
    private void submitSummary() {
        if (validateInput()) {
            showLoadingWithResId(R.string.text_putting);
            ZoneApi.submitReport(reportBean, new CachedGenericCallback<ObjectUtils.Null>() {
                @Override
                public void onResult(int resultCode, ObjectUtils.Null entity, String summary, int dataSource) {
                    dismissLoadingDialog();
                    if (resultCode == 0) {
                        ToastUtils.show("发布成功");
                        // Broadcasts a PartyTabActivityEvent with argument 2 to event-bus
                        // subscribers before this screen closes.
                        EventBusUtils.post(new PartyTabActivityEvent(2));
                        RouteNavigator.openPartyWeb(PartyActivityUrls.volunteerDetailUrl(subjectId), "活动详情");
                        finish();
                    } else {
                        ToastUtils.show(summary);
                    }
                }
            });

            // Skips the info submission when showReport found saved text.
            if (contentFilled) {
                return;
            }

            // When orgType is "xiehui", both names get the same value; any other orgType gets two
            // different names.
            String ztName1 = "xiehui".equals(orgType) ? "zhiyuanzheyaoxun" : "dangwugongkai";
            String ztName2 = "xiehui".equals(orgType) ? "zhiyuanzheyaoxun" : "dangyuanhuodong";
            String zoneid = UserSession.getAreaId();
            // The title is themeContent with a fixed suffix, and the body and attachments are the
            // values validateInput stored in reportBean.
            ApiClient.submitInfo("", themeContent + "的活动总结", reportBean.reportContent,
                    null, reportBean.reportAttachid, "", zoneid, ztName1, ztName2, UserSession.getUserId(),
                    new CachedStringCallback() {
                        @Override
                        public void onResponse(int resultCode, JSONObject joInfo, String summary, int dataSource) {
                        }
                    });
        }
    }

    /**
     * Only request code 101 with RESULT_OK is handled. A non-empty selection shows the upload
     * message and goes to the grid, and the grid's finish listener later closes the dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            List<LocalMedia> selectList;
            if (requestCode == 101) {
                selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    showLoadingWithMessage("正在上传图片");
                    uploadGrid.addMedia(selectList);
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 10027:
                loadAttendance(subjectId);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The soft keyboard is hidden after super.onDestroy, and the dispatcher registration from
        // initViews is released.
        hideSoftInput();
        MessageDispatcher.getInstance().unregister(this);
    }
}
