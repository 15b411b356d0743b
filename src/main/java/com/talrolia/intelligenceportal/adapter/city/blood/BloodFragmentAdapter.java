package com.talrolia.intelligenceportal.adapter.city.blood;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 献血页面的分页适配器：每页一个 Fragment，按列表顺序排列。页面可见时 Fragment 收到 setUserVisibleHint(true)。
 */
public class BloodFragmentAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> fragments;

    public BloodFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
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
