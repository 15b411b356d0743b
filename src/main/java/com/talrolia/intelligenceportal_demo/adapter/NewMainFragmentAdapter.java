package com.talrolia.intelligenceportal_demo.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 首页 ViewPager 的页面：城市、我的，以及之后加入的页面。
 */
public class NewMainFragmentAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragments;

    public NewMainFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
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
