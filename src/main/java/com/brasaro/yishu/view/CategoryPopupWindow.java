/*
 * Full-screen category picker showing a four-column grid of CateEntity items, with a divider
 * decoration in each direction. The grid starts hidden. showAsDropDown makes it visible and starts
 * a slide-in animation before showing the window, and dismiss hides it again so that every later
 * show starts from the same state. A tap on the empty area dismisses the popup, a tap on the icon
 * goes to the caller's listener, and the getters give callers the grid and its adapter.
 */
package com.brasaro.yishu.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.CategoryPopupAdapter;
import com.brasaro.yishu.entity.CateEntity;
import com.brasaro.yishu.util.RecyclerViewDivider;

import java.util.List;

public class CategoryPopupWindow extends PopupWindow {

    private Context context;
    private RecyclerView mRecyclerView;
    private ImageView btn;

    /**
     * Returns the grid for use after construction; its visibility is still controlled by
     * showAsDropDown and dismiss.
     */
    public RecyclerView getmRecyclerView() {
        return mRecyclerView;
    }

    public CategoryPopupAdapter getmAdapter() {
        return mAdapter;
    }

    private CategoryPopupAdapter mAdapter;
    private List<CateEntity> entities;

    public CategoryPopupWindow(Activity context, List<CateEntity> entities, View.OnClickListener mClickListener) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.category_popup_layout, null);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.category_rv);
        // Two decorations are added, one for each orientation, both using the f3f3f3 color
        // resource.
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(
                context, LinearLayoutManager.VERTICAL, 2, ContextCompat.getColor(context, R.color.f3f3f3)));
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(
                context, LinearLayoutManager.HORIZONTAL, 2, ContextCompat.getColor(context, R.color.f3f3f3)));
        mRecyclerView.setLayoutManager(new GridLayoutManager(context,4));
        this.entities = entities;
        mAdapter = new CategoryPopupAdapter(context);
        mAdapter.setList(entities);
        mRecyclerView.setAdapter(mAdapter);
        // Kept hidden until showAsDropDown, so the animation plays on a view that was not already
        // on screen.
        mRecyclerView.setVisibility(View.GONE);


        // Goes through the overridden dismiss, so the grid is hidden as well.
        view.findViewById(R.id.category_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        btn = (ImageView) view.findViewById(R.id.category_iv);
        btn.setOnClickListener(mClickListener);

        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
    }

    @Override
    public void dismiss() {
        // Resetting to GONE lets the next showAsDropDown run its animation from the hidden state.
        mRecyclerView.setVisibility(View.GONE);
        super.dismiss();
    }


    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.push_bottom_in);
        // The grid is made visible before the animation starts, so push_bottom_in is drawn from
        // its first frame.
        mRecyclerView.setVisibility(View.VISIBLE);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mRecyclerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mRecyclerView.startAnimation(animation);
        // The animation is attached before the window is shown and starts running once the popup's
        // view is drawn.
        super.showAsDropDown(anchor, xoff, yoff);
    }
}
