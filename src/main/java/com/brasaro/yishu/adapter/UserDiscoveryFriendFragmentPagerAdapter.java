/*
 * Supplies four tab pages for finding friends. The first page shows an address book fragment, and
 * the other three reuse one fragment class with the arguments 0, 1 and 2. getPageTitle and
 * getTabView take their titles from the same array, so each title index matches its page index.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.brasaro.yishu.fragment.AddressBookFragment;
import com.brasaro.yishu.fragment.BaseFragment;
import com.brasaro.yishu.fragment.ThirdPartBookFragment;

public class UserDiscoveryFriendFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Must agree with the length of tabTitles and with the cases in getItem; a larger count would
     * index past the titles.
     */
    final int PAGE_COUNT = 4;
    private String tabTitles[] = new String[] { "通讯录", "微信", "微博", "QQ" };
    private Context mContext;

    public UserDiscoveryFriendFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        //设置四个页面的内容
        BaseFragment baseFragment = null;
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position; a
        // position outside 0 to 3 returns null.
        switch (position){
            case 0:
                baseFragment = AddressBookFragment.newInstance();
                break;
            case 1:
                baseFragment = ThirdPartBookFragment.newInstance(0);
                break;
            case 2:
                baseFragment = ThirdPartBookFragment.newInstance(1);
                break;
            case 3:
                baseFragment = ThirdPartBookFragment.newInstance(2);
                break;
        }
        return baseFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    /**
     * Builds a bare TextView holding the page's title, with no styling applied.
     */
    public View getTabView(int position){
        TextView textView = new TextView(mContext);
        textView.setText(tabTitles[position]);
        return textView;
    }

}
