/*
 * Runs the first-launch guide: PAGES become text pages in a ViewPager, and the start button
 * appears only on the last page. Pressing the button stores is_guide as false in the "config"
 * preferences, opens MainActivity and closes the guide.
 */
package com.brasaro.yishu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.ViewPagerAdapter;
import com.brasaro.yishu.impl.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动的引导页, 看完后记下 is_guide = false 并进入首页
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each entry becomes one page, and its newline splits a title from its subtitle. Adding an
     * entry adds a page and moves the start button to the new last page.
     */
    private static final String[] PAGES = {"艺术品拍卖\n名家精品 在线竞拍", "微艺集\n微拍与好物 一站淘宝", "艺术社区\n资讯 话题 顾问 一起聊艺术"};
    private View mStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_page);
        mStart = $(R.id.guide_start);
        // Hidden at first because page 0 is not the last. INVISIBLE rather than GONE keeps the
        // button's space, so the layout does not shift when it appears.
        mStart.setVisibility(View.INVISIBLE);
        mStart.setOnClickListener(this);
        ViewPager viewPager = $(R.id.guide_viewpager);
        List<View> pages = new ArrayList<View>();
        for (String page : PAGES) {
            TextView tv = new TextView(this);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(22);
            tv.setTextColor(Color.parseColor("#DC392E"));
            tv.setText(page);
            pages.add(tv);
        }
        ViewPagerAdapter adapter = new ViewPagerAdapter();
        adapter.setList(pages);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 最后一页才显示"立即体验"
                mStart.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // commit() writes the flag synchronously before the switch to MainActivity; it is the only
        // preference this page writes.
        getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("is_guide", false).commit();
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the guide from the back stack, so pressing back in MainActivity does
        // not return to it.
        finish();
    }
}
