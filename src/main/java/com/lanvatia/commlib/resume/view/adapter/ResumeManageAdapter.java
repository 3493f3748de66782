/*
 * Shows the user's resumes, each row with type, name, time and a completeness percentage on a
 * progress bar, plus a hidden grid of actions. Tapping a row fills its grid and animates it open
 * from 0 to 180dp, while the row that was open before animates closed. selectedPosition and
 * lastExpandedGrid remember the open row, so getView can reopen it when rows are rebound. The grid
 * actions read selectedPosition to pick their resume; deleting goes through an action sheet, then
 * a UserApi call and a reload in the activity. The list is disabled while a height animation runs.
 */
package com.lanvatia.commlib.resume.view.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.resume.intent.ResumeNavigator;
import com.lanvatia.commlib.resume.model.ResumeManageBean;
import com.lanvatia.commlib.resume.view.activity.ManageResumeActivity;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResumeManageAdapter extends BaseAdapter {
    private ManageResumeActivity activity;
    private List<ResumeManageBean> resumes;
    private final int viewType = 1;
    /**
     * Holds the resume being bound; it only means anything during a getView call.
     */
    private ResumeManageBean currentResume;
    private ListView listView;

    private View footerView;
    private TextView createText;
    private TextView goWorkText;

    /**
     * Not null while a row's grid is open; getView reopens a grid only when this is set and the
     * row is selectedPosition.
     */
    private GridView lastExpandedGrid = null;

    private LayoutInflater inflater;
    /**
     * Stays -1 until the first row click.
     */
    private int selectedPosition = -1;

    /**
     * setupFooter adds a footer to listView; on platform versions before KitKat that must happen
     * before the list gets its adapter, so this constructor has to run first.
     */
    public ResumeManageAdapter(ManageResumeActivity activity, List<ResumeManageBean> resumes, ListView listView) {
        this.activity = activity;
        this.resumes = resumes;
        this.listView = listView;
        loadingDialog = new LoadingDialog(activity);
        inflater = activity.getLayoutInflater();
        setupFooter();
        setupItemClick();
    }

    /**
     * Called again on every row click, so each time a new SimpleAdapter and listener replace the
     * grid's old ones; the arrays it reads are field initializers, which are already filled before
     * the constructor body runs.
     */
    private void setupGridItems(GridView gridView) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (int i = 0; i < iconIds.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("txtName", labels[i]);
            map.put("image", iconIds[i]);
            data.add(map);
        }
        gridAdapter = new SimpleAdapter(
                activity,
                data,
                R.layout.item_resume_simple,
                new String[]{"image", "txtName"},
                new int[]{R.id.grid_resume_manage_image, R.id.grid_resume_manage_txt});
        gridView.setAdapter(gridAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The index follows the order of labels and iconIds. Each case reads
                // resumes.get(selectedPosition), which the row click set before the grid became
                // visible.
                switch (i) {
                    case 0:
                        ResumeNavigator.openResumeShow(activity, resumes.get(selectedPosition).resumeid);
                        break;
                    case 1:
                        ResumeNavigator.openResumeRevised(activity, resumes.get(selectedPosition).resumeid);
                        break;
                    case 2:
                        // Applies the action sheet library's style to the activity before the
                        // sheet is built, so the sheet takes that style.
                        activity.setTheme(com.baoyz.actionsheet.R.style.ActionSheetStyleiOS7);
                        ActionSheet.createBuilder(activity, activity.getSupportFragmentManager())
                                .setCancelButtonTitle("取消")
                                .setOtherButtonTitles(new String[]{"确认删除"})
                                .setCancelableOnTouchOutside(true)
                                .setListener(new ActionSheet.ActionSheetListener() {
                                    @Override
                                    public void onDismiss(ActionSheet w, boolean isCancel) {

                                    }

                                    @Override
                                    public void onOtherButtonClick(ActionSheet w, int index) {
                                        // The sheet has a single extra button, so any button press
                                        // means confirm; cancelling goes to onDismiss, which does
                                        // nothing.
                                        deleteResume();
                                    }
                                })
                                .show();
                        break;
                    case 3:
                        showLoading();
                        break;
                }
            }
        });
    }

    private void deleteResume() {
        // selectedPosition is read when the confirm button is pressed, not when the sheet opened.
        // On errno 0 the activity reloads its resumes with loadResumes(1).
        UserApi.postTypedRecord(resumes.get(selectedPosition).resumeid, "info", new CachedStringCallback() {
            @Override
            public void onResponse(int errno, com.alibaba.fastjson.JSONObject rawJson, String msg, int extra) {
                if (errno == 0) {
                    ToastUtils.showToast(activity, "删除成功");
                    activity.loadResumes(1);
                } else {
                    ToastUtils.showToast(activity, "删除失败");
                }
            }
        });

    }

    LoadingDialog loadingDialog;

    /**
     * The no-argument Handler posts to the calling thread's looper, here the UI thread, so the
     * dismiss runs 1500ms later on that thread.
     */
    private void showLoading() {
        loadingDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
            }
        }, 1500);
    }


    /**
     * Index order must match labels and the switch cases 0 to 3; the fill loop runs over
     * iconIds.length and indexes labels with it, so labels needs at least as many entries.
     */
    private int[] iconIds = new int[]{
            R.mipmap.iconfont_resume_chakan,
            R.mipmap.iconfont_resume_xiugai,
            R.mipmap.iconfont_resume_delete,
            R.mipmap.iconfont_resume_jianli
    };

    private String[] labels = new String[]{
            "查看",
            "修改",
            "删除",
            "设为默认简历"
    };

    SimpleAdapter gridAdapter;
    /**
     * The grid of the row clicked most recently.
     */
    GridView expandedGrid;


    private void setupItemClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                expandedGrid = ((GridView) view.findViewById(R.id.grid_resume_manage));
                setupGridItems(expandedGrid);
                // GONE means this row is closed, so the click opens it.
                if (expandedGrid.getVisibility() == View.GONE) {
                    int previousPosition = selectedPosition;
                    selectedPosition = position;
                    expandGrid(expandedGrid);
                    // A child index is the adapter position minus the first visible position:
                    // previous 5 with first visible 3 gives child 2. A scrolled-off row or a
                    // previous value of -1 yields null, and the close is skipped; getView closes
                    // that row anyway when it is rebound.
                    View previousRow = listView.getChildAt(previousPosition - listView.getFirstVisiblePosition());
                    if (lastExpandedGrid != null && previousPosition != position && previousRow != null) {
                        GridView previousGrid = (GridView) previousRow.findViewById(R.id.grid_resume_manage);
                        // The check against expandedGrid covers a recycled view that now shows the
                        // clicked position.
                        if (previousGrid != null && previousGrid != expandedGrid
                                && previousGrid.getVisibility() == View.VISIBLE) {
                            collapseGrid(previousGrid);
                        }
                    }
                    lastExpandedGrid = expandedGrid;
                } else {
                    // Clearing lastExpandedGrid stops getView from reopening this row;
                    // selectedPosition keeps its old value.
                    collapseGrid(expandedGrid);
                    lastExpandedGrid = null;
                }
            }
        });
    }


    @Override
    public int getCount() {
        return resumes.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ResumeManageViewHolder holder;
        final View viewInflate;

        currentResume = resumes.get(position);

        if (convertView == null) {

            holder = new ResumeManageViewHolder();

            viewInflate = inflater.inflate(R.layout.manage_resume_item, null);
            holder.nameText = (TextView) viewInflate.findViewById(R.id.txt_resume_name);
            holder.timeText = (TextView) viewInflate.findViewById(R.id.txt_resume_time);
            holder.integrityText = (TextView) viewInflate.findViewById(R.id.txt_resume_integrity);
            holder.typeText = (TextView) viewInflate.findViewById(R.id.txt_resume_typ);
            holder.progressBar = (ProgressBar) viewInflate.findViewById(R.id.progress_resume);
            holder.gridView = (GridView) viewInflate.findViewById(R.id.grid_resume_manage);
            holder.completeView = viewInflate.findViewById(R.id.resume_wanshan);
            viewInflate.setTag(holder);
        } else {
            viewInflate = convertView;
            holder = (ResumeManageViewHolder) viewInflate.getTag();
        }
        // The position stored in the tag lets the click listener below read the row the recycled
        // view shows at click time.
        holder.completeView.setTag(position);
        holder.typeText.setText(currentResume.resumeTyp);
        holder.nameText.setText(currentResume.resumeName);
        holder.timeText.setText(currentResume.resumeTime);
        // resumeIntegrity must be an integer string, or parseInt throws NumberFormatException.
        holder.progressBar.setProgress(Integer.parseInt(currentResume.resumeIntegrity));
        // A recycled view may carry an open grid from another position, so every bind starts with
        // it closed.
        holder.gridView.setVisibility(View.GONE);
        holder.integrityText.setText(currentResume.resumeIntegrity + "%完整");

        if (selectedPosition == position && lastExpandedGrid != null) {
            holder.gridView.setVisibility(View.VISIBLE);
        }

        // This is an exact string match, so only "100" hides the prompt to complete the resume.
        if (currentResume.resumeIntegrity.equals("100")) {
            holder.completeView.setVisibility(View.GONE);
        } else {
            holder.completeView.setVisibility(View.VISIBLE);

            holder.completeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ResumeNavigator.openCreateSecond(activity, resumes.get((Integer) holder.completeView.getTag()).resumeschool, resumes.get((Integer) holder.completeView.getTag()).resumework, resumes.get((Integer) holder.completeView.getTag()).resumeleble, resumes.get((Integer) holder.completeView.getTag()).resumeid);
                }
            });
        }
        return viewInflate;
    }

    /**
     * Sets the layout height on every animation frame. The list is disabled from start to end, so
     * clicks cannot start overlapping animations.
     */
    private ValueAnimator createHeightAnimator(final View view, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                listView.setEnabled(true);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                listView.setEnabled(false);
            }
        });
        return animator;
    }

    private void expandGrid(GridView gridView) {
        gridView.setVisibility(View.VISIBLE);
        // At density 3 the target height is 540px.
        createHeightAnimator(gridView, 0, dp2px(activity, 180f)).start();
    }

    private void collapseGrid(final View gridView) {
        // This end listener runs after the shared one and sets GONE, so the next row click at the
        // GONE check sees the grid as closed.
        ValueAnimator animator = createHeightAnimator(gridView, dp2px(activity, 180f), 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                gridView.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    private void setupFooter() {
        footerView = activity.getLayoutInflater().inflate(R.layout.manage_resume_foot, null);
        listView.addFooterView(footerView);
        createText = (TextView) footerView.findViewById(R.id.txt_resume_foot_create);
        goWorkText = (TextView) footerView.findViewById(R.id.txt_resume_foot_gowork);

        // Consumes clicks on the footer so the list's item click handler does not receive them
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        goWorkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.showToast(activity, "找工作");
            }
        });
        createText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the create-resume route with an empty argument.
                RouteNavigator.openCreateResume("");
            }
        });
    }

    /**
     * Only swaps the list reference; the caller has to call notifyDataSetChanged for the list to
     * redraw. selectedPosition keeps its value.
     */
    public void setResumes(List<ResumeManageBean> resumes) {
        this.resumes = resumes;
    }

    static class ResumeManageViewHolder {
        public TextView nameText;
        public TextView timeText;
        public TextView integrityText;
        public TextView typeText;
        public ProgressBar progressBar;
        public GridView gridView;
        public View completeView;
    }

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel in the same way as in the resume-look adapter.
        return (int) (dp * density + 0.5f);
    }

}
