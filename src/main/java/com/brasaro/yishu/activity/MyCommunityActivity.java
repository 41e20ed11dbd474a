/*
 * Shows the user's community content as tabbed pages, with a publish action in the header and a
 * popup of publish choices. onCreate stores the activity as mContext before initData, because the
 * pager adapter and the screen-size math both take it. initViews has to run first, because
 * initData wires up the pager and tabs that initViews finds. initData builds the header, adapter,
 * popup and tab spacing. initEvents then makes this activity the click handler for the header's
 * back and publish views.
 */
package com.brasaro.yishu.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.MyCommunityFragmentPagerAdapter;
import com.brasaro.yishu.util.ScreenHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;

//我的社区
public class MyCommunityActivity extends BaseFragmentActivity implements View.OnClickListener {

    private MyCommunityFragmentPagerAdapter pagerAdapter;

    private String[] tabTitles;
    private ArrayList<SparseArray<String>> categoryList;
    private int[] tabIds;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private TextView headerRight;
    private Context mContext;
    private PopupWindow mPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_community);
        mContext = this;
        initViews();
        initData();
        initEvents();
    }

    private void initViews() {
        mTabLayout = $(R.id.hot_topic_tablayout);
        mViewPager = $(R.id.hot_topic_viewpager);
        
    }

    /**
     * The annotation lets initData call setMarginStart and setMarginEnd, which the platform added
     * in API 17, without a lint error.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void initData() {
        categoryList=new ArrayList<SparseArray<String>>();
        ((TextView) $(R.id.tv_header_title)).setText("我的社区");
        headerRight=$(R.id.tv_header_right);
        headerRight.setText("发布");
        headerRight.setTextColor(getResources().getColor(R.color.red));
        Drawable fabu=getResources().getDrawable(R.drawable.icon_agb_publish);
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // minimum size here. Without them the icon would have empty bounds.
        fabu.setBounds(0,0,fabu.getMinimumWidth(),fabu.getMinimumHeight());
        headerRight.setCompoundDrawables(fabu,null,null,null);
        headerRight.setCompoundDrawablePadding(5);
        pagerAdapter=new MyCommunityFragmentPagerAdapter(getSupportFragmentManager(),mContext);
        mViewPager.setAdapter(pagerAdapter);
        // Once the TabLayout is linked to the pager, it builds its tabs from the adapter's page
        // titles.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mViewPager.setCurrentItem(0);
        // Keeps up to three pages on each side of the current one alive, instead of the default of
        // one.
        mViewPager.setOffscreenPageLimit(3);
        View contentView = getLayoutInflater().inflate(
        		R.layout.community_publish_popup, null);
        // Each option view in the popup sends its clicks to this activity's onClick.
        contentView.findViewById(R.id.publish_empty).setOnClickListener(this);
        contentView.findViewById(R.id.publish_delete).setOnClickListener(this);
        contentView.findViewById(R.id.publish_zatan).setOnClickListener(this);
        contentView.findViewById(R.id.publish_quwen).setOnClickListener(this);
        contentView.findViewById(R.id.publish_gongyi).setOnClickListener(this);
        contentView.findViewById(R.id.publish_shaibao).setOnClickListener(this);
        mPopupWindow = new PopupWindow(contentView,
        		LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(false);      
        int swcreenWidth=ScreenHelper.getScreenWidth(mContext);
        // Takes one third of the screen width, subtracts 28sp converted to pixels, and halves the
        // rest. For a 1080px screen where sp2px returns 84, this gives (360 - 84) / 2 = 138px on
        // each side of a tab.
        int margin=((swcreenWidth/3)-ScreenHelper.sp2px(mContext,28.0F))/2;
        //设置mTabLayout tabs之间的间距
        try {
			// This reads the private slidingTabIndicator field (the tab strip) of TabLayout by reflection. If the field is
			// missing, the exception is caught and the tabs keep their default spacing.
			Field tabStrip = mTabLayout.getClass().getDeclaredField("slidingTabIndicator");
			tabStrip.setAccessible(true);
			LinearLayout ll_tab = (LinearLayout) tabStrip.get(mTabLayout);

			for (int i = 0; i < ll_tab.getChildCount(); i++) {
				View child = ll_tab.getChildAt(i);
                // Clears the tab view's own padding, so only the margins set below decide its
                // spacing.
                child.setPadding(0,0,0,0);
				// Zero width with weight 1 gives every tab an equal share of the strip. The start
				// and end margins then pull each tab in from both sides by the computed amount.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
                params.setMarginStart(margin);
                params.setMarginEnd(margin);
                child.setLayoutParams(params);
				child.invalidate();
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
    }

    private void initEvents() {
        $(R.id.iv_header_left).setOnClickListener(this);
        headerRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_left:
                finish();
                break;
            case R.id.tv_header_right:
            	// Tapping the header's publish text opens the publish screen directly and passes
            	// fromType 2 in the intent.
            	startActivity(new Intent(mContext, CommunityPublishActivity.class)
                .putExtra("fromType", 2));
                break;
            case R.id.publish_empty:
            	// Tapping the popup's empty area closes the popup.
            	mPopupWindow.dismiss();
            	break;
            default:
            	break;
        }
    }
}
