/*
 * Backs a fragment pager with a caller-supplied list of fragments, returning the list entry at
 * each position and the list size as the page count.
 */
package com.jalrera.xumi.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalrera.xumi.ui.base.BaseFragment;

import java.util.List;

public class FragmentsAdapter extends FragmentPagerAdapter {


    private List<BaseFragment> fragments;
    public FragmentsAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        // The list is kept by reference, not copied.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
