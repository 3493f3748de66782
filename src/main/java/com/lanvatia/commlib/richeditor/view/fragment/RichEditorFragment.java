/*
 * Shows an article editor with a title, a cover image and a vertical list of content items. The
 * content items are held in one list that is shared with RichEditorAdapter. The view tree is built
 * once and reused, and the bean taken from the host activity's intent collects the cover path,
 * title and items. Cover picks and title edits come back through onActivityResult, and other
 * successful results go to the adapter. publish checks the title and the list, fills the bean and
 * opens the preview, while checkExit decides whether leaving needs a confirmation dialog.
 */
package com.lanvatia.commlib.richeditor.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.richeditor.model.EContenBean;
import com.lanvatia.commlib.richeditor.model.EContent;
import com.lanvatia.commlib.richeditor.utils.RichEditorNavigator;
import com.lanvatia.commlib.richeditor.view.acitivty.TitleEidtorActivity;
import com.lanvatia.commlib.richeditor.view.adapter.RichEditorAdapter;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.MessageDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 富文本编辑器
 * 头部是标题和封面
 * 中部是所有富文本内容
 */
public class RichEditorFragment extends BaseFragment {
    /**
     * Request code for the image picker that replaces the cover; matched in onActivityResult.
     */
    private static final int changeBgRequestCode = 1001;
    /**
     * Request code for the title editor; the title branch also expects the editor to return this
     * same value as its result code.
     */
    private static final int setTitleRequestCode = 1003;
    /**
     * Last title returned by the title editor; passed back to it as starting text, or an empty
     * string when unset.
     */
    private String title;
    private TextView titleView;
    private ImageView coverImageView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private RichEditorAdapter adapter;
    /**
     * The same list instance is handed to the adapter and later read by publish and checkExit.
     */
    private ArrayList<EContent> contents;
    private EContenBean contentBean;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are inflated and wired only on the first call; later calls return the same tree,
        // keeping what it already shows.
        if (rootView == null) {
            rootView = View.inflate(getContext(), R.layout.frag_cms_richeditor, null);
            hostActivity = getActivity();
            initViews();
        }
        // A reused root may still be attached to its old container, and Android refuses to add a
        // view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Read again on every call; handleCoverResult and publish write into this bean.
        contentBean = getActivity().getIntent().getParcelableExtra("contenBean");
        loadData();
        return rootView;
    }

    private void initViews() {
        titleView = rootView.findViewById(R.id.tv_richeditor_title);
        coverImageView = rootView.findViewById(R.id.iv_richeditor_bg);
        recyclerView = rootView.findViewById(R.id.rv_itemlist);

        rootView.findViewById(R.id.iv_richeditor_bg).setOnClickListener(this);
        rootView.findViewById(R.id.tv_richeditor_changebg).setOnClickListener(this);

        layoutManager = new LinearLayoutManager(hostActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        // Created once and never replaced, so the adapter's reference to it stays valid.
        contents = new ArrayList<>();
        adapter = new RichEditorAdapter(hostActivity, contents);
        recyclerView.setAdapter(adapter);
    }

    private void loadData() {


    }


    /**
     * 更换背景图片
     */
    public void onChangeBG() {
        RouteNavigator.openImagePicker(hostActivity, 1, changeBgRequestCode);

    }

    /**
     * 更换标题
     */
    public void onSetTitle() {
        Intent i = new Intent(hostActivity, TitleEidtorActivity.class);
        i.putExtra("title", TextUtils.isEmpty(title) ? "" : title);
        startActivityForResult(i, setTitleRequestCode);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == changeBgRequestCode && resultCode == Activity.RESULT_OK) {
            handleCoverResult(data);
        } else if (requestCode == setTitleRequestCode && resultCode == setTitleRequestCode) {
            title = data.getStringExtra("title");
            titleView.setText(title);
        } else if (resultCode == Activity.RESULT_OK) {
            if (CommonUtils.isEmptyValue(contentBean.coverUrl) && (requestCode == setTitleRequestCode || requestCode == RichEditorAdapter.REQUEST_ADD_IMAGE)) {
                handleCoverResult(data);
            }
            if (adapter != null) {
                adapter.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    private void handleCoverResult(Intent data) {
        // Only the first selected item is used; its compressed path is preferred, and the original
        // path is used when the compressed one is null or empty.
        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
        if (selectList != null && selectList.size() > 0) {
            String s = selectList.get(0).getCompressPath();
            if (s == null || "".equals(s)) {
                s = selectList.get(0).getPath();
            }
            // Stored on the bean so the cover travels with it into publish and the preview.
            contentBean.coverUrl = s;
            ImageLoader2.loadUrlWithFallback(s, hostActivity, coverImageView);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_richeditor_bg) {
            onSetTitle();
        } else if (id == R.id.tv_richeditor_changebg) {
            onChangeBG();
        } else if (id == R.id.txt_header_right) {
            publish();
        }
    }

    /**
     * 发表
     */
    public void publish() {
        // Read from the view rather than the field, so whatever is displayed is what gets
        // published.
        String title = titleView.getText().toString();
        if (CommonUtils.isEmptyValue(title)) {
            ToastUtils.showToast("请输入文章标题");
            return;
        }
        if (contents.size() == 0) {
            ToastUtils.showToast("请至少添加一个段落");
            return;
        }
        contentBean.title = title;
        // The bean receives the live list, not a copy.
        contentBean.contents = contents;
        RichEditorNavigator.previewTemplate(hostActivity, contentBean);
    }

    public boolean checkExit() {
        // Returns true so the caller can leave at once when no item was added; otherwise it shows
        // the dialog and returns false.
        if (contents == null || contents.size() == 0) {
            return true;
        }
        final MessageDialog messageDialog = new MessageDialog(hostActivity, MessageDialog.STYLE_NF);
        messageDialog.setTitle("提示");
        messageDialog.setMessage("退出本次编辑?");
        messageDialog.setYesButton("确定", new MessageDialog.YesClickListener() {
            @Override
            public void onYesClick() {
                // Confirming finishes the host activity; cancelling does nothing further.
                getActivity().finish();
            }
        });
        messageDialog.setNoButton("取消", new MessageDialog.NoClickListener() {
            @Override
            public void onNoClick() {

            }
        });
        messageDialog.show();
        return false;
    }
}
