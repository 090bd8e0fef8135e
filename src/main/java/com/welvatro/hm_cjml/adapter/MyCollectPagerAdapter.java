/*
 * Supplies two collection tabs, merchants first and goods second, and each page is a
 * MyCollectFragment built from its position.
 */
package com.welvatro.hm_cjml.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.welvatro.hm_cjml.fragment.MyCollectFragment;

public class MyCollectPagerAdapter extends FragmentPagerAdapter {
    private boolean IsGroup, IsMerchant;

    public MyCollectPagerAdapter(FragmentManager fm, boolean IsGroup, boolean IsMerchant) {
        super(fm);
        this.IsGroup = IsGroup;
        this.IsMerchant = IsMerchant;
    }

    /**
     * Both the tab count and the titles come from this array: position 0 is merchants and position
     * 1 is goods.
     */
    private String tabTitles[] = new String[] {"收藏的商家", "收藏的商品"};
    public String postion() {
        // Builds a new fragment that is never attached, only to return its getPosition() result.
        MyCollectFragment f = new MyCollectFragment();
        return f.getPosition();
    }

    @Override
    public Fragment getItem(int position) {
       // FragmentPagerAdapter calls this only when no fragment exists yet for the position.
       return MyCollectFragment.getInstance(position);
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

}
