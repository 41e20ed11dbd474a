/*
 * Shows a full-screen pager of images, one ImageView per URL loaded through ImageLoader, with an
 * "n/total" counter. Subclasses supply a different URL list by overriding getImageUrls, which
 * onCreate calls before the pager is built. A tap on any image finishes the activity.
 */
package com.brasaro.yishu.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brasaro.yishu.R;
import com.brasaro.yishu.impl.BaseActivity;

import java.util.ArrayList;

/**
 * 图片浏览: 全屏翻看 image_urls 中的图片, 从 image_index 开始, 点击图片关闭
 */
public class ImagePagerActivity extends BaseActivity {

    private ArrayList<String> mUrls;
    private TextView mIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager_page);
        mUrls = getImageUrls();
        // A missing extra becomes an empty list, so the pager has no pages and the counter reads
        // "1/0".
        if (mUrls == null) {
            mUrls = new ArrayList<String>();
        }
        mIndicator = $(R.id.image_pager_indicator);
        ViewPager viewPager = $(R.id.image_pager_viewpager);
        // Pages are created on demand and removed when destroyed. Each page's key object is the
        // view itself, which isViewFromObject relies on.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImagePagerActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                ImageLoader.getInstance().displayImage(mUrls.get(position), imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        int index = getIntent().getIntExtra("image_index", 0);
        viewPager.setCurrentItem(index);
        // Called directly because no page-selected event fires when the starting index is 0, the
        // page that is already current.
        showIndex(index);
    }

    /** 要显示的图片地址 **/
    @SuppressWarnings("unchecked")
    protected ArrayList<String> getImageUrls() {
        // Expects a serializable ArrayList of strings under "image_urls". Elements of another type
        // are not rejected here, since the cast is unchecked.
        return (ArrayList<String>) getIntent().getSerializableExtra("image_urls");
    }

    private void showIndex(int position) {
        // Position is zero-based, so the first of 4 images shows "1/4".
        mIndicator.setText((position + 1) + "/" + mUrls.size());
    }
}
