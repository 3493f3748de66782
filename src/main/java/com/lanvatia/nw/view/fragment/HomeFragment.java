/*
 * Hosts a home screen that shows one of three child fragments (general, info-officer and merchant)
 * in a container and switches between them through a floating identity menu. initFragments fills
 * the fragments list in a fixed order, and onClick, the logout handler and onActivityResult all
 * index into that order. switchFragment is the only method that changes currentFragment. The
 * identity menu entries are shown from session flags whenever updateMenuVisibility runs, for
 * example after mechanisms load. A release button, visible only on the general child, opens
 * publishing or login. Event bus subscriptions live from onCreate to onDestroy and react to login,
 * logout, routing and mechanism events.
 */
package com.lanvatia.nw.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.lanvatia.commlib.common.model.eventbean.LoginOutEvent;
import com.lanvatia.commlib.common.model.eventbean.LoginSuccessEvent;
import com.lanvatia.commlib.common.model.eventbean.MechanismEvent;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.news.model.TopNews;
import com.lanvatia.commlib.user.contract.HomeContract;
import com.lanvatia.commlib.user.presenter.UserInfoPresenter;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.MechanismBean;
import com.lanvatia.nflib.model.eventbean.RouterHostEvent;
import com.lanvatia.nflib.utils.statusbar.StatusBarUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nw.R;
import com.lanvatia.nw.home.ConvenientPresenter;
import com.lanvatia.nw.view.contract.SimpleContract;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment implements HomeContract.View2, SimpleContract.Presenter {
    private View rootView;
    private FloatingActionMenu identityMenu;
    private FloatingActionButton managerFab;
    private FloatingActionButton infoerFab;
    private FloatingActionMenu releaseMenu;


    /**
     * Child fragments in a fixed order: index 0 is NormalFragment, 1 is InfoerFragment and 2 is
     * ManagerFragment. Other methods cast and index by these positions, so reordering
     * initFragments changes what each menu entry and result forward reaches.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * The child most recently passed to switchFragment; it is null until initFragments makes the
     * first switch.
     */
    private Fragment currentFragment;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy, which is longer than the view's life, so the
        // subscribers can run whenever this fragment exists.
        EventBusUtils.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept across view recreation, so child fragments, presenters and
        // listeners are set up only once and later calls reuse them.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home, container, false);
            this.hostActivity = getActivity();
            // initFragments runs before initView, so the first switchFragment happens while
            // releaseMenu is still null; switchFragment checks for that.
            initFragments();
            initView(rootView);
        }
        // A reused root may still be attached to its previous container, and an Android view can
        // have only one parent, so it is detached before being returned.
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes the identity menu with animation on every resume, so it is shown closed when the
        // user returns.
        identityMenu.close(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Only on becoming visible: the status bar uses swapped mode true for a collapsed
        // NormalFragment, false for an expanded one, and true for any other child or none.
        if (!hidden) {
            if (getCurrentFragment() != null && getCurrentFragment() instanceof NormalFragment) {
                if (((NormalFragment) getCurrentFragment()).isCollapsed()) {
                    StatusBarUtils.applyStatusBarModeSwapped(true, getActivity());
                } else {
                    StatusBarUtils.applyStatusBarModeSwapped(false, getActivity());
                }
            } else {
                StatusBarUtils.applyStatusBarModeSwapped(true, getActivity());
            }
        }
    }


    private ConvenientPresenter presenter;

    private void initView(View view) {
        // refreshIdentity runs before identityMenu is looked up, which is why it checks
        // identityMenu for null. userPresenter must already exist, because refreshIdentity calls
        // it when a user ID is present.
        userPresenter = new UserInfoPresenter(this);
        refreshIdentity();
        presenter = new ConvenientPresenter(this);
        //初始化商户菜单
        managerFab = (FloatingActionButton) view.findViewById(R.id.menu_manager);
        // This fragment is the click listener for all three identity entries, and onClick tells
        // them apart by view ID.
        managerFab.setOnClickListener(this);
        //初始化信息员菜单
        infoerFab = (FloatingActionButton) view.findViewById(R.id.menu_infoer);
        infoerFab.setOnClickListener(this);
        (view.findViewById(R.id.menu_normal)).setOnClickListener(this);
        identityMenu = (FloatingActionMenu) view.findViewById(R.id.identity_fa);
        // Swaps the menu icon: a cancel icon while open, the identity icon while closed.
        identityMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean b) {
                if (b) {
                    identityMenu.getMenuIconView().setImageResource(R.mipmap.icon_floating_cancel);
                } else {
                    identityMenu.getMenuIconView().setImageResource(R.mipmap.icon_floating_identity);
                }
            }
        });

        identityMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                identityMenu.toggle(true);
            }
        });
        identityMenu.setIconAnimated(false);
        identityMenu.setClosedOnTouchOutside(true);


        //初始化发布菜单
        releaseMenu = (FloatingActionMenu) view.findViewById(R.id.release_btn);
        releaseMenu.setIconAnimated(false);
        releaseMenu.setClosedOnTouchOutside(false);
        // Every toggle, whether opening or closing, runs onReleaseClick.
        releaseMenu.setOnMenuToggleListener(open -> onReleaseClick(open));


        // Initial load of activity info; refreshByRouter repeats it on each RouterHostEvent.
        presenter.loadActivityInfo();
    }

    private void onReleaseClick(boolean open) {
        // The open flag plays no part here: a logged-in session opens the common release page,
        // otherwise the login screen opens.
        if (UserSession.isLoggedIn()) {
            ItemRouter.openReleaseCommon(hostActivity);
        } else {
            RouteNavigator.openLogin();
        }
    }

    /**
     * 初始化fragmeng管理
     */
    private void initFragments() {
        //一般fragment
        NormalFragment normalFragment = (NormalFragment) getChildFragmentManager().findFragmentByTag(NormalFragment.class.getSimpleName());
        // Fragments restored by the child FragmentManager are found by their simple class name,
        // which is the same tag switchFragment adds them with, so recreation reuses them instead
        // of stacking duplicates.
        if (normalFragment == null) {
            normalFragment = new NormalFragment();
        }
        fragments.add(normalFragment);

        //信息员Fragment
        InfoerFragment infoFragment = (InfoerFragment) getChildFragmentManager().findFragmentByTag(InfoerFragment.class.getSimpleName());
        if (infoFragment == null) {
            infoFragment = new InfoerFragment();
        }
        fragments.add(infoFragment);
        //商户fragment
        ManagerFragment managerFragment = (ManagerFragment) getChildFragmentManager().findFragmentByTag(ManagerFragment.class.getSimpleName());
        if (managerFragment == null) {
            managerFragment = new ManagerFragment();
        }
        fragments.add(managerFragment);
        // Any restored child that is already added is hidden first, so only the child chosen by
        // the following switch is visible.
        android.support.v4.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
        switchFragment(fragments.get(0));
    }


    @Override
    public void onClick(View view) {
        // Each entry closes the menu through toggle, sets the status bar mode and then switches.
        // The info-officer and merchant entries always use mode true; the general entry matches
        // onHiddenChanged, true when NormalFragment is collapsed and false otherwise.
        switch (view.getId()) {
            case R.id.menu_infoer:
                identityMenu.toggle(true);
                StatusBarUtils.applyStatusBarModeSwapped(true, getActivity());
                switchFragment(fragments.get(1));
                break;
            case R.id.menu_manager:
                identityMenu.toggle(true);
                StatusBarUtils.applyStatusBarModeSwapped(true, getActivity());
                switchFragment(fragments.get(2));
                break;
            case R.id.menu_normal:
                identityMenu.toggle(true);
                if (((NormalFragment) fragments.get(0)).isCollapsed()) {
                    StatusBarUtils.applyStatusBarModeSwapped(true, getActivity());
                } else {
                    StatusBarUtils.applyStatusBarModeSwapped(false, getActivity());
                }
                switchFragment(fragments.get(0));
                break;
        }
    }

    /**
     * 切换fragment
     *
     * @param fragment
     */
    private void switchFragment(Fragment fragment) {
        // The release button belongs only to the general child and is hidden for the other two.
        // The null checks cover the first call from initFragments, made before initView assigns
        // releaseMenu.
        if (fragment instanceof NormalFragment) {
            if (releaseMenu != null) {
                releaseMenu.setVisibility(View.VISIBLE);
            }
        } else {
            if (releaseMenu != null) {
                releaseMenu.setVisibility(View.GONE);
            }
        }
        android.support.v4.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Hiding the previous child and adding or showing the new one happen in a single
        // transaction. The tag given on add is what initFragments looks up after recreation.
        // commitAllowingStateLoss lets this run from event handlers even after state was saved,
        // and the change may then be absent when state is restored.
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (!fragment.isAdded()) {
            transaction.add(R.id.container_fl, fragment, fragment.getClass().getSimpleName());
        } else {
            transaction.show(fragment);
        }
        transaction.commitAllowingStateLoss();
        currentFragment = fragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshByRouter(RouterHostEvent refreshEvent) {
        presenter.loadActivityInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginOutEvent(LoginOutEvent event) {
        // On logout, returns to the general child; the status bar mode and identity menu are not
        // touched here.
        switchFragment(fragments.get(0));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(LoginSuccessEvent event) {
        // After login, reloads mechanisms and top news for the new user ID.
        refreshIdentity();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshByMechanism(MechanismEvent event) {
        // the roles are saved by whichever loadMechanisms reply came first (MainActivity's or this one's)
        updateMenuVisibility();
    }


    private UserInfoPresenter userPresenter;

    private void refreshIdentity() {
        // Without a user ID, the only action is hiding the identity menu. With one, the account and
        // its mechanisms are loaded by mobile number, then the top news.
        if (TextUtils.isEmpty(UserSession.getUserId())) {
            if (identityMenu != null) {
                identityMenu.setVisibility(View.GONE);
            }
        } else {
            userPresenter.loadMechanisms(UserSession.getMobile());
            userPresenter.loadTopNews();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }


    @Override
    public void showTopNews(TopNews news) {

    }

    @Override
    public void showMessage(String s) {

    }


    @Override
    public void showMechanisms(List<MechanismBean> list) {
        updateMenuVisibility();
        // The list argument is not read, because visibility comes from session flags. This
        // fragment is registered for MechanismEvent, so posting it also runs its own
        // refreshByMechanism and updates the menu once more.
        EventBusUtils.post(new MechanismEvent());
    }

    protected void updateMenuVisibility() {
        // Everything is hidden first, then each button is shown from one session flag, and the
        // menu itself is shown only if at least one button ended up visible. Example:
        // isInfoApplied true and hasManagerArea false shows infoerFab, hides managerFab and shows
        // identityMenu; with both false the whole menu stays hidden. All three views are
        // dereferenced, so initView must have run.
        managerFab.setVisibility(View.GONE);
        infoerFab.setVisibility(View.GONE);
        identityMenu.setVisibility(View.GONE);
        identityMenu.setIconAnimated(false);
        if (UserSession.isInfoApplied()) {
            //身份为信息员
            infoerFab.setVisibility(View.VISIBLE);
        } else {
            infoerFab.setVisibility(View.GONE);
        }
        if (UserSession.hasManagerArea()) {
            //商户身份
            managerFab.setVisibility(View.VISIBLE);
        } else {
            managerFab.setVisibility(View.GONE);
        }
        //如果具有某个身份才让显示菜单
        if (infoerFab.getVisibility() == View.VISIBLE || managerFab.getVisibility() == View.VISIBLE) {
            identityMenu.setVisibility(View.VISIBLE);
        } else {
            identityMenu.setVisibility(View.GONE);
        }

    }

    @Override
    public void onMenuRefresh() {
        // Recomputes the menu from the current session flags.
        updateMenuVisibility();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go only to the general child at index 0, whichever child is current.
        Fragment fragment = fragments.get(0);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    public Fragment getCurrentFragment() {
        // Null before the first switch.
        return currentFragment;
    }
}
