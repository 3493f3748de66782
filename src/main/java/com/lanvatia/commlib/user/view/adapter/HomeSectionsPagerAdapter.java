/*
 * FragmentPagerAdapter for a member's home screen with five tabs, whose titles come from tabTitles
 * in the same order as getItem's positions. Position 0 is the member home feed and position 1 the
 * answer list. Positions 2 to 4 are ReleasedFragment instances given 4, 5 and 6, plus userKey and
 * userId. userId arrives through setUserId, so it must be set before those pages are first
 * created.
 */
package com.lanvatia.commlib.user.view.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.question.view.fragment.AnswerListFragment;
import com.lanvatia.commlib.released.ReleasedFragment;
import com.lanvatia.commlib.user.view.fragment.MemberHomeFragment;

public class HomeSectionsPagerAdapter extends FragmentPagerAdapter {
    /**
     * Index i is the title of page i, and its length sets the page count; getPageTitle throws for
     * any position outside 0–4.
     */
    @StringRes
    private static final int[] tabTitles = new int[]{R.string.tab_text_4, R.string.tab_text_5, R.string.tab_text_1, R.string.tab_text_2,
            R.string.tab_text_3};
    private final Context context;
    private String userKey;
    /**
     * Stays null until setUserId is called. FragmentPagerAdapter calls getItem only for fragments
     * not already held by the FragmentManager, so a later change does not reach pages that already
     * exist.
     */
    private String userId;

    public HomeSectionsPagerAdapter(Context context, FragmentManager fm, String userKey) {
        super(fm);
        this.context = context;
        this.userKey = userKey;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return MemberHomeFragment.newInstance(userKey);
        } else if (position == 1) {
            return AnswerListFragment.newInstance(userKey);
        } else if (position == 2) {
            return ReleasedFragment.newInstance(4, userKey, userId);
        } else if (position == 3) {
            return ReleasedFragment.newInstance(5, userKey, userId);
        } else {
            // Any position from 4 upward lands here; getCount limits positions to 0–4.
            return ReleasedFragment.newInstance(6, userKey, userId);
        }
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return context.getResources().getString(tabTitles[position]);
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
