/*
 * Hosts the publish screen with two tabs, a simple editor and a rich editor, each in its own
 * fragment swapped into one container. The title bar's back, publish/next button, the system back
 * key and activity results are all sent to whichever fragment `currentTab` marks as active.
 * Leaving the screen is allowed only when that fragment's `checkExit` agrees. The activity
 * registers on the event bus so a VillagePlaceholder event, which PreviewActivity posts after a
 * successful publish, closes it.
 */
package com.lanvatia.commlib.richeditor.view.acitivty;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.utils.DensityUtil;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.richeditor.view.fragment.RichEditorFragment;
import com.lanvatia.commlib.richeditor.view.fragment.SimpleEditorFragment;
import com.lanvatia.commlib.village.navigation.VillagePlaceholder;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.utils.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发布界面
 */
public class EditorActivity extends BaseActivity {


    private FragmentManager fragmentManager;
    private TextView richTab, simpleTab;
    private TextView rightButton;
    private View currentTab;

    private RichEditorFragment richEditorFragment;
    private SimpleEditorFragment simpleEditorFragment;

    /**
     * Stays true until the rich tab is first opened; that first switch briefly disables the simple
     * tab.
     */
    private boolean richTabFirstClick = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_cms_editor);
        EventBusUtils.register(this);
        initViews();
    }

    private void initViews() {
        setLeftIcon(R.mipmap.title_back);
        findViewById(R.id.txt_header_left).setOnClickListener(this);
        rightButton = (TextView) findViewById(R.id.txt_header_right);
        rightButton.setOnClickListener(this);

        richTab = (TextView) findViewById(R.id.txt_richor);
        simpleTab = (TextView) findViewById(R.id.txt_simple);
        richTab.setOnClickListener(this);
        simpleTab.setOnClickListener(this);
        // The simple fragment always exists, so the simple branches below call it without a null
        // check, while the rich fragment is created on first use.
        simpleEditorFragment = new SimpleEditorFragment();


        // The simple editor is the default tab, so `currentTab` is set to `simpleTab` before any
        // click can read it.
        updateTabStyles(R.id.txt_simple);
        switchFragment(R.id.txt_simple);//默认是简洁模板

    }

    public void setLeftIcon(int drawable) {   //标题的左图标
        Drawable drawable1 = ContextCompat.getDrawable(this,
                drawable);
        // Shrinks the drawable bounds by 5dp in each dimension from its minimum size before
        // setting it as the left compound drawable.
        drawable1.setBounds(0, 0,
                drawable1.getMinimumWidth() - DensityUtil.dp2px(this, 5),
                drawable1.getMinimumHeight() - DensityUtil.dp2px(this, 5));
        TextView leftTv = (TextView) this.findViewById(com.lanvatia.nflib.R.id.txt_header_left);
        leftTv.setCompoundDrawables(drawable1, null, null, null);
    }

    //切换Fragment
    private void switchFragment(int clickId) {
        BaseFragment fragment = null;
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        if (clickId == R.id.txt_simple) {
            currentTab = simpleTab;
            fragment = simpleEditorFragment;
        } else {
            currentTab = richTab;
            if (richEditorFragment == null) {
                richEditorFragment = new RichEditorFragment();
            }
            fragment = richEditorFragment;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Replaces the container's fragment and tags both the fragment and the back-stack entry
        // with the clicked view id as text. Committing with state loss allowed avoids an exception
        // if the state was already saved.
        fragmentTransaction.replace(R.id.fl_container, fragment, Integer.toString(clickId));
        fragmentTransaction.addToBackStack(Integer.toString(clickId));
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        if (clickId == R.id.txt_header_left) {
            // The back arrow closes the screen only when the active fragment's `checkExit` returns
            // true; otherwise that fragment decides what happens next.
            if (currentTab == simpleTab) {
                if (simpleEditorFragment.checkExit()) {
                    finish();
                }
            } else {
                if (richEditorFragment != null && richEditorFragment.checkExit()) {
                    finish();
                }
            }
        } else if (clickId == R.id.txt_simple) {
            if (currentTab != simpleTab) {
                updateTabStyles(clickId);
                switchFragment(R.id.txt_simple);
            }
        } else if (clickId == R.id.txt_richor) {
            if (currentTab != richTab) {
                updateTabStyles(clickId);
                hideSoftInput();
                switchFragment(R.id.txt_richor);
                // On the first switch to the rich tab, the simple tab is disabled for 300 ms, so
                // an immediate tap back cannot start a second fragment transaction straight away.
                if (richTabFirstClick) {
                    richTabFirstClick = false;
                    simpleTab.setEnabled(false);
                    simpleTab.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            simpleTab.setEnabled(true);
                        }
                    }, 300);
                }
            }
        } else if (clickId == R.id.txt_header_right) {
            // The right button means "publish" on the simple tab and "next step" on the rich tab,
            // matching the labels set in `updateTabStyles`.
            if (currentTab == simpleTab) {
                simpleEditorFragment.publish();
            } else {
                if (richEditorFragment != null) {
                    richEditorFragment.publish();
                }
            }
        }
    }

    //更新tab页样式
    private void updateTabStyles(int clickId) {
        // The chosen tab gets no background and orange text, and the other tab gets the orange
        // background and white text. The right button text also changes with the mode.
        if (clickId == R.id.txt_simple) {
            rightButton.setText("发布");
            richTab.setBackgroundResource(R.drawable.nf_orange_bg);
            richTab.setTextColor(0xFFFFFFFF);
            simpleTab.setBackgroundResource(0);
            simpleTab.setTextColor(ContextCompat.getColor(activity, R.color.nf_orange));
        } else {
            simpleTab.setBackgroundResource(R.drawable.nf_orange_bg);
            simpleTab.setTextColor(0xFFFFFFFF);
            richTab.setBackgroundResource(0);
            richTab.setTextColor(ContextCompat.getColor(activity, R.color.nf_orange));
            rightButton.setText("下一步");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded by hand to the active fragment, so a result arriving while the
        // other tab is shown never reaches its original requester.
        if (currentTab == simpleTab) {
            simpleEditorFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            if (richEditorFragment != null) {
                richEditorFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is consumed unless the active fragment allows exit. When the rich tab is active but
        // its fragment is still null, nothing happens.
        if (currentTab == simpleTab) {
            if (simpleEditorFragment.checkExit()) {
                super.onBackPressed();
                finish();
            }
        } else {
            if (richEditorFragment != null && richEditorFragment.checkExit()) {
                super.onBackPressed();
                finish();
            }
        }
    }

    /**
     * Closes the editor once a publish finishes, because PreviewActivity posts VillagePlaceholder
     * on success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void releseSuc(VillagePlaceholder villagePlaceholder) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the superclass teardown so no event is delivered to a destroyed
        // activity.
        EventBusUtils.unregister(this);
        super.onDestroy();

    }
}
