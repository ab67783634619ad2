/*
 * Supplies an append-only list of pager fragments to a FragmentPagerAdapter and uses each
 * fragment's own tab title as its page title. Nothing here notifies the pager of additions, so
 * fragments should be added before it first reads the count.
 */
package com.ixrovio.library.common.adapters;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixrovio.library.common.ViewPagerFragment;

import java.util.ArrayList;
import java.util.List;

public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {
    private final List<ViewPagerFragment> _fragmentList = new ArrayList<>();

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        // With this behavior only the visible page reaches the resumed state, and the other pages
        // stay at most started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public ViewPagerFragment getItem(int position) {
        return _fragmentList.get(position);
    }

    public void addFragment(ViewPagerFragment fragment) {
        _fragmentList.add(fragment);
    }

    @Override
    public int getCount() {
        return _fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return _fragmentList.get(position).getTabTitle();
    }
}
