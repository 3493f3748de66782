/*
 * Supplies a three-tab pager. Each tab is a ReleasedFragment built with the number 1, 2 or 3 and
 * the current user id, and each tab is titled from a string resource.
 */
package com.lanvatia.commlib.released.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.released.ReleasedFragment;
import com.lanvatia.nflib.data.UserSession;

public class SectionsPagerAdapter extends FragmentPagerAdapter {

    @StringRes
    private static final int[] TAB_TITLES = new int[]{R.string.tab_text_1, R.string.tab_text_2, R.string.tab_text_3};
    private final Context context;

    public SectionsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            // The user id is read when the fragment is created, not when the tab is shown; any
            // position above 1 gets number 3.
            return ReleasedFragment.newInstance(1, UserSession.getUserId());
        } else if (position == 1) {
            return ReleasedFragment.newInstance(2, UserSession.getUserId());
        } else {
            return ReleasedFragment.newInstance(3, UserSession.getUserId());
        }
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return context.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        return TAB_TITLES.length;
    }
}
