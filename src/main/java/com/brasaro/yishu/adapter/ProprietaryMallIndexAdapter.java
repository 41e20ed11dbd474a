/*
 * Builds the scrolling home list of a mall screen. The list has a banner and category header, two
 * six-cell goods grids with titles, a title row, a variable list of goods, and a loading footer.
 * setData copies four lists into the adapter's own lists and refreshes. getItemViewType then maps
 * each adapter position to a row type by fixed offsets, and onBindViewHolder reads the matching
 * list with the same offsets, so those offsets must stay in step. Taps on rows and header buttons
 * start other activities with intent extras. stringPos selects which category's grid titles are
 * shown.
 */
package com.brasaro.yishu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.ProprietaryEventActivity;
import com.brasaro.yishu.activity.ProprietaryEveryDaySpecialActivity;
import com.brasaro.yishu.activity.ProprietaryFragmentActivity;
import com.brasaro.yishu.activity.ProprietaryMallDetailActivity;
import com.brasaro.yishu.activity.ProprietaryMallIndexActivity;
import com.brasaro.yishu.activity.ProprietaryMasterSpecialActivity;
import com.brasaro.yishu.entity.ProprietaryMallEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.util.CallBackWithInt;
import com.brasaro.yishu.util.CommonUtils;
import com.brasaro.yishu.util.ImageTool;
import com.brasaro.yishu.util.ScreenHelper;
import com.brasaro.yishu.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Positions are fixed: 0 header, 1 and 8 grid titles, 2–7 and 9–14 grid cells, 15 common title,
 * then one row per other entity, then the footer.
 */
public class ProprietaryMallIndexAdapter extends RecyclerView.Adapter {
    private Activity mContext;
    private LayoutInflater mInflater;

    //头部
    public static final int TYPE_HEADER = 0;
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; any other
     * code makes onCreateViewHolder return null.
     */
    public static final int TYPE_GRID_TITLE = 1;
    public static final int TYPE_GRID = 2;
    public static final int TYPE_GOODS_COMMON_TITLE = 3;
    public static final int TYPE_GOODS_COMMON = 4;
    public static final int TYPE_FOOTER = 5;

    /**
     * Replaced each time a footer holder is created, so getFooterView returns the latest footer,
     * or null before the footer row was first created.
     */
    private LoadingMoreFooter footerView;
    /**
     * Rebuilt on every header bind, together with imageViews, whose length always equals
     * shuttersEntities.size() at that bind.
     */
    private ADPagerAdapter myPageAdapter;
    private ImageView[] imageViews;
    private DisplayImageOptions options;

    /**
     * Banner entries as string maps; the image path is read from the "ImgUrl" key, and the whole
     * list is handed to CommonUtils.intentParse when a page is tapped.
     */
    private ArrayList<HashMap<String, String>> shuttersEntities;
    private ArrayList<ProprietaryMallEntity> newUpEntities;
    private ArrayList<ProprietaryMallEntity> popularityEntities;
    private ArrayList<ProprietaryMallEntity> otherEntities;
    /**
     * Both title arrays hold five entries, so stringPos must stay within 0 to 4 or reading a grid
     * title throws ArrayIndexOutOfBoundsException.
     */
    private String[] newStrings;
    private String[] hotStrings;
    /**
     * Index into newStrings and hotStrings; the category buttons pass 1 to 4 as "StringPos",
     * matching each category's place in those arrays.
     */
    private int stringPos;
    private OnItemClickListener mListener;

    public void setStringPos(int stringPos) {
        this.stringPos = stringPos;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public ProprietaryMallIndexAdapter(Activity mContext) {
        shuttersEntities = new ArrayList();
        newUpEntities = new ArrayList();
        popularityEntities = new ArrayList();
        otherEntities = new ArrayList();

        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);

        // Index 0 is the general title, and 1 to 4 follow the order jadeware, painting, porcelain,
        // purple sands, the same order as the CategoryId values used by the header buttons.
        newStrings = new String[]{mContext.getString(R.string.new_goods_up),
                mContext.getString(R.string.new_jadeware),
                mContext.getString(R.string.new_painting),
                mContext.getString(R.string.new_porcelain),
                mContext.getString(R.string.new_purple_sands)};
        hotStrings = new String[]{
                mContext.getString(R.string.popularity_hot_sale),
                mContext.getString(R.string.hot_jadeware),
                mContext.getString(R.string.hot_painting),
                mContext.getString(R.string.hot_porcelain),
                mContext.getString(R.string.hot_purple_sands)};
        // Images are cached in memory only, decoded as RGB_565 (two bytes per pixel rather than
        // four for ARGB_8888), and show the gray placeholder while loading, on failure and for an
        // empty URI.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .showImageForEmptyUri(R.drawable.img_default_gray)
                .showImageOnFail(R.drawable.img_default_gray)
                .showImageOnLoading(R.drawable.img_default_gray)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }

    /**
     * The four lists are copied into the adapter's own lists, so later changes to the caller's
     * lists are not seen until setData is called again; a null argument makes addAll throw.
     */
    public void setData(ArrayList<ProprietaryMallEntity> entities, ArrayList<HashMap<String, String>> shuttersEntities,
                        ArrayList<ProprietaryMallEntity> newUpEntities, ArrayList<ProprietaryMallEntity> popularityEntities) {
        this.shuttersEntities.clear();
        this.shuttersEntities.addAll(shuttersEntities);
        this.newUpEntities.clear();
        this.newUpEntities.addAll(newUpEntities);
        this.popularityEntities.clear();
        this.popularityEntities.addAll(popularityEntities);
        otherEntities.clear();
        otherEntities.addAll(entities);
        notifyDataSetChanged();
    }

    /**
     * Holders have no per-position state; binding fills them by position, so a recycled holder is
     * fully rewritten in onBindViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_HEADER) {
            View view = mInflater.inflate(R.layout.proprietary_mall_item_header, null, false);
            holder = new HeaderHolder(view);
        } else if (viewType == TYPE_GRID_TITLE) {
            View view = mInflater.inflate(R.layout.proprietary_mall_item_title_and_more, null, false);
            holder = new GirdTypeHolder(view);
        } else if (viewType == TYPE_GRID) {
            View view = mInflater.inflate(R.layout.proprietary_mall_item_goods_with_price, null, false);
            holder = new GridHolder(view);
        } else if (viewType == TYPE_GOODS_COMMON_TITLE) {
            View view = mInflater.inflate(R.layout.proprietary_mall_item_selected_item, null, false);
            // Only the common title row is forced to match_parent width and a fixed 44 dp height,
            // converted to pixels for the current screen density.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    ScreenHelper.dip2px(mContext, 44.0F));
            view.setLayoutParams(layoutParams);
            holder = new CommonTitleHolder(view);
        } else if (viewType == TYPE_GOODS_COMMON) {
            View view = mInflater.inflate(R.layout.proprietary_mall_item_goods_common, null, false);
            holder = new CommonHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            footerView = new LoadingMoreFooter(mContext);
            holder = new FooterViewHolder(mContext, footerView);
        }
        return holder;
    }

    class HeaderHolder extends RecyclerView.ViewHolder {
        FrameLayout shutterRelayout;
        ViewPager viewPager;
        LinearLayout ll_point;
        TextView jadeware, painting, porcelain, purple_sands, sale_price, hot_goods, giving_gift, jade_master;

        public HeaderHolder(View itemView) {
            super(itemView);
            shutterRelayout = (FrameLayout) itemView.findViewById(R.id.proprietary_mall_shutter_layout);
            viewPager = (ViewPager) itemView.findViewById(R.id.proprietary_mall_banner_vp);
            ll_point = (LinearLayout) itemView.findViewById(R.id.proprietary_mall_indicator);

            jadeware = (TextView) itemView.findViewById(R.id.proprietary_mall_jadeware);
            painting = (TextView) itemView.findViewById(R.id.proprietary_mall_painting);
            porcelain = (TextView) itemView.findViewById(R.id.proprietary_mall_porcelain);
            purple_sands = (TextView) itemView.findViewById(R.id.proprietary_mall_purple_sands);
            sale_price = (TextView) itemView.findViewById(R.id.proprietary_mall_sale_price);
            hot_goods = (TextView) itemView.findViewById(R.id.proprietary_mall_hot_goods);
            giving_gift = (TextView) itemView.findViewById(R.id.proprietary_mall_giving_gift);
            jade_master = (TextView) itemView.findViewById(R.id.proprietary_mall_purple_jade_master);
        }
    }

    /**
     * Runs on each header bind and rebuilds the dot indicators, the image URL list and a new pager
     * adapter from the current shuttersEntities.
     */
    private void loadHeaderView(HeaderHolder holder) {
        imageViews = new ImageView[shuttersEntities.size()];
        //获取图片显示的控件
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        List<String> list = new ArrayList<String>();

        // Old dots are removed first, so a rebind does not stack extra dots from the previous
        // data.
        holder.ll_point.removeAllViews();
        for (int i = 0; i < shuttersEntities.size(); i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.shape_oval_indicator));
            layoutParams.leftMargin = 5;
            layoutParams.rightMargin = 5;
            holder.ll_point.addView(imageView, layoutParams);
            imageViews[i] = imageView;
            list.add(ApiHelper.getImgUrl(shuttersEntities.get(i).get("ImgUrl")));
        }
        // With one banner the dots are hidden, since there is nothing to page through; with two or
        // more, the first dot is marked to match page 0.
        if (shuttersEntities.size() > 1) {
            holder.ll_point.setVisibility(View.VISIBLE);
            drawPoint(0);
        } else {
            holder.ll_point.setVisibility(View.GONE);
        }
        // The callback gets the tapped page index, which lines up with shuttersEntities because
        // the URL list was filled in the same order.
        myPageAdapter = new ADPagerAdapter(mContext, list, new CallBackWithInt() {
            @Override
            public void backIntOpe(int i) {
                CommonUtils.intentParse(mContext, shuttersEntities, i);
            }
        });
        holder.viewPager.setAdapter(myPageAdapter);
        // Setting the limit to the banner count keeps every page alive, so paging back does not
        // reload images; for example, five banners keep all five pages attached.
        holder.viewPager.setOffscreenPageLimit(shuttersEntities.size());
        initViewpagerListener(holder);
    }

    /**
     * Marks the dot at index black and the rest translucent white; imageViews must already hold
     * one view per banner from loadHeaderView.
     */
    private void drawPoint(int index) {
        for (int i = 0; i < shuttersEntities.size(); i++) {
            if (i == index) {
                imageViews[i].setImageDrawable(mContext.getResources().getDrawable(R.drawable.shape_oval_indicator_black));
            } else {
                imageViews[i].setImageDrawable(mContext.getResources().getDrawable(R.drawable.shape_oval_indicator_white_tran));
            }
        }
    }

    private void initViewpagerListener(HeaderHolder holder) {
        holder.viewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                PointF downP = new PointF();
                PointF curP = new PointF();
                int act = event.getAction();
                // For down, move and up events the parent is asked not to intercept, so the
                // vertical list does not take over horizontal swipes; returning false leaves the
                // event to the pager's own handling.
                if (act == MotionEvent.ACTION_DOWN || act == MotionEvent.ACTION_MOVE || act == MotionEvent.ACTION_UP) {
                    ((ViewGroup) view).requestDisallowInterceptTouchEvent(true);
                    if (downP.x == curP.x && downP.y == curP.y) {
                        // onClick

                        return false;
                    }
                }
                return false;
            }
        });

        holder.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Keeps the indicator in step with the page the user settled on.
                drawPoint(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * Title row shown above each grid, with a "more" link whose target depends on whether it sits
     * at position 1 or 8.
     */
    class GirdTypeHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView more;

        public GirdTypeHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.hot_tag_title);
            more = (TextView) itemView.findViewById(R.id.hot_tag_more);
        }
    }

    /**
     * Cell of the six-item grids, showing image, name, current price and struck-through original
     * price.
     */
    class GridHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView price;
        TextView oriPrice;
        ImageView imageView;

        public GridHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.proprietary_mall_goods_with_price_img);
            title = (TextView) itemView.findViewById(R.id.proprietary_mall_goods_with_price_title);
            price = (TextView) itemView.findViewById(R.id.proprietary_mall_goods_with_price_cur_price);
            oriPrice = (TextView) itemView.findViewById(R.id.proprietary_mall_goods_with_price_ori_price);
        }
    }

    class CommonTitleHolder extends RecyclerView.ViewHolder {

        public CommonTitleHolder(View itemView) {
            super(itemView);
        }
    }

    class CommonHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView price;
        TextView oriPrice;
        ImageView imageView;

        public CommonHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.proprietary_mall_goods_common_img);
            title = (TextView) itemView.findViewById(R.id.proprietary_mall_goods_common_title);
            price = (TextView) itemView.findViewById(R.id.proprietary_mall_goods_common_price);
            oriPrice = (TextView) itemView.findViewById(R.id.proprietary_mall_goods_common_price_ori_price);
        }
    }

    class FooterViewHolder extends BaseRecyclerViewHolder {

        public FooterViewHolder(Context ctx, View view) {
            super(ctx, view);
        }
    }

    public LoadingMoreFooter getFooterView() {
        return footerView;
    }

    /**
     * Each branch picks by holder class rather than by view type, and all listeners are set again
     * on every bind because holders are recycled.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeaderHolder) {
            // The banner area is hidden with no banners, and loadHeaderView is only reached when
            // at least one exists.
            if (shuttersEntities.size() > 0) {
                ((HeaderHolder) holder).shutterRelayout.setVisibility(View.VISIBLE);
                loadHeaderView(((HeaderHolder) holder));
            } else {
                ((HeaderHolder) holder).shutterRelayout.setVisibility(View.GONE);
            }
            ((HeaderHolder) holder).jadeware.setOnClickListener(view -> {
                // Opens a category view of this same screen type; when the current screen already
                // shows a category (stringPos not 0), it finishes itself, so category pages
                // replace each other instead of stacking.
                mContext.startActivity(new Intent(mContext, ProprietaryMallIndexActivity.class).
                        putExtra("CategoryId", 1).
                        putExtra("CategoryName", mContext.getResources().getString(R.string.jadeware)).
                        putExtra("StringPos", 1));
                // With stringPos 0 the current screen stays underneath the new one.
                if (stringPos != 0) {
                    mContext.finish();
                }
            });
            ((HeaderHolder) holder).painting.setOnClickListener(view -> {
                mContext.startActivity(new Intent(mContext, ProprietaryMallIndexActivity.class).
                        putExtra("CategoryId", 2).
                        putExtra("CategoryName", mContext.getResources().getString(R.string.painting)).
                        putExtra("StringPos", 2));
                if (stringPos != 0) {
                    mContext.finish();
                }
            });
            ((HeaderHolder) holder).porcelain.setOnClickListener(view -> {
                mContext.startActivity(new Intent(mContext, ProprietaryMallIndexActivity.class).
                        putExtra("CategoryId", 3).
                        putExtra("CategoryName", mContext.getResources().getString(R.string.porcelain)).
                        putExtra("StringPos", 3));
                if (stringPos != 0) {
                    mContext.finish();
                }
            });
            ((HeaderHolder) holder).purple_sands.setOnClickListener(view -> {
                mContext.startActivity(new Intent(mContext, ProprietaryMallIndexActivity.class).
                        putExtra("CategoryId", 4).
                        putExtra("CategoryName", mContext.getResources().getString(R.string.purple_sands)).
                        putExtra("StringPos", 4));
                if (stringPos != 0) {
                    mContext.finish();
                }
            });
            ((HeaderHolder) holder).jade_master.setOnClickListener(view ->
                    mContext.startActivity(new Intent(mContext, ProprietaryMasterSpecialActivity.class)));
            ((HeaderHolder) holder).sale_price.setOnClickListener(view ->
                    mContext.startActivity(new Intent(mContext, ProprietaryEveryDaySpecialActivity.class)));
            ((HeaderHolder) holder).hot_goods.setOnClickListener(view -> {
                        // The two event buttons open the same activity and differ only in the
                        // extras: hot goods sends CategoryId 1 and IntentType 1, giving gift sends
                        // CategoryId 0 and IntentType 2.
                        mContext.startActivity(new Intent(mContext, ProprietaryEventActivity.class)
                                .putExtra("CategoryId", 1)
                                .putExtra("CategoryName", mContext.getResources().getString(R.string.hot_goods))
                                .putExtra("StringPos", 1)
                                .putExtra("IntentType", 1));
                    }
            );
            ((HeaderHolder) holder).giving_gift.setOnClickListener(view -> {
                        mContext.startActivity(new Intent(mContext, ProprietaryEventActivity.class)
                                .putExtra("CategoryId", 0)
                                .putExtra("CategoryName", mContext.getResources().getString(R.string.giving_gift))
                                .putExtra("StringPos", 0)
                                .putExtra("IntentType", 2));
                    }
            );
        } else if (holder instanceof GirdTypeHolder) {
            // Position 1 heads the new-goods grid and sends fromType 1; position 8 heads the
            // popularity grid and sends fromType 2. Both take their title from the array entry at
            // stringPos.
            if (position == 1) {
                ((GirdTypeHolder) holder).title.setText(newStrings[stringPos]);
                ((GirdTypeHolder) holder).more.setOnClickListener(view -> mContext.startActivity(new Intent(mContext, ProprietaryFragmentActivity.class)
                        .putExtra("fromType", 1)
                        .putExtra("id", stringPos)
                        .putExtra("name", newStrings[stringPos])));
            } else if (position == 8) {
                ((GirdTypeHolder) holder).title.setText(hotStrings[stringPos]);
                ((GirdTypeHolder) holder).more.setOnClickListener(view -> mContext.startActivity(new Intent(mContext, ProprietaryFragmentActivity.class)
                        .putExtra("fromType", 2)
                        .putExtra("id", stringPos)
                        .putExtra("name", hotStrings[stringPos])));
            }

        } else if (holder instanceof GridHolder) {
            // Grid cells always occupy positions 2–7 and 9–14, even when a list has fewer than six
            // items. A position past the end of its list leaves entity null, and the cell is
            // cleared.
            ProprietaryMallEntity entity = null;
            // Position 2 maps to newUpEntities index 0 and position 7 to index 5; position 9 maps
            // to popularityEntities index 0 and 14 to index 5.
            if (position > 1 && position < 8) {
                //内容
                if (newUpEntities.size() > position - 2) {
                    entity = newUpEntities.get(position - 2);
                }
            } else if (position > 8 && position < 15) {
                if (popularityEntities.size() > position - 9) {
                    entity = popularityEntities.get(position - 9);
                }
            }
            if (entity != null) {
                // The medium-size image URL is resolved to a full URL before loading.
                ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(ImageTool.getMSizeImageUrl(entity.getGoodsImg())),
                        ((GridHolder) holder).imageView, options);
                ((GridHolder) holder).title.setText(entity.getGoodsName());
                // Ask-price goods show the ask-price text instead of a number and hide the
                // original price.
                if (entity.isAskPrice()) {
                    ((GridHolder) holder).price.setText(mContext.getString(R.string.ask_price));
                    ((GridHolder) holder).oriPrice.setVisibility(View.INVISIBLE);
                } else {
                    Utility.proprietaryPriceTvStyle(((GridHolder) holder).price, entity.getGoodsPrice(), 14);
                    // An original price of exactly zero hides the field; a null original price
                    // skips the check and is still passed to the styling helper and shown. A
                    // non-numeric string makes parseDouble throw NumberFormatException.
                    if (entity.getGoodsOriPrice() != null && Double.parseDouble(entity.getGoodsOriPrice()) == 0) {
                        ((GridHolder) holder).oriPrice.setVisibility(View.INVISIBLE);
                    } else {
                        Utility.marketProprietaryPriceTvStyle(((GridHolder) holder).oriPrice, entity.getGoodsOriPrice());
                        ((GridHolder) holder).oriPrice.setVisibility(View.VISIBLE);
                        ((GridHolder) holder).oriPrice.setPaintFlags(((GridHolder) holder).oriPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                }
                // entity is reassigned above, so the lambda needs this unchanging copy.
                ProprietaryMallEntity finalEntity = entity;
                holder.itemView.setOnClickListener(view -> mContext.startActivity(new Intent(mContext, ProprietaryMallDetailActivity.class)
                        .putExtra("goodsId", String.valueOf(finalEntity.getGoodsId()))));
            } else {
                // A null URI makes the loader show the gray empty-URI placeholder, and the text is
                // cleared, so a recycled cell does not keep an earlier product.
                ImageLoader.getInstance().displayImage(null, ((GridHolder) holder).imageView, options);
                ((GridHolder) holder).title.setText("");
                ((GridHolder) holder).price.setText("");
                ((GridHolder) holder).oriPrice.setVisibility(View.INVISIBLE);
                // Removing the listener stops an empty cell from opening a product from an earlier
                // bind.
                holder.itemView.setOnClickListener(null);
            }

        } else if (holder instanceof CommonHolder) {
            // Common rows start at position 16, so position 16 reads otherEntities index 0;
            // getItemViewType only gives this type for positions below otherEntities.size() + 16.
            ProprietaryMallEntity entity = otherEntities.get(position - 16);
            ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(ImageTool.getMSizeImageUrl(entity.getGoodsImg())),
                    ((CommonHolder) holder).imageView, options);
            ((CommonHolder) holder).title.setText(entity.getGoodsName());
            // Ask-price rows blank the original price text; others style both prices, using a
            // larger size (16) than the grid cells (14).
            if (entity.isAskPrice()) {
                ((CommonHolder) holder).price.setText(mContext.getString(R.string.ask_price));
                ((CommonHolder) holder).oriPrice.setText("");
            } else {
                Utility.proprietaryPriceTvStyle(((CommonHolder) holder).price, entity.getGoodsPrice(), 16);
                Utility.marketProprietaryPriceTvStyle(((CommonHolder) holder).oriPrice, entity.getGoodsOriPrice());
                ((CommonHolder) holder).oriPrice.setPaintFlags(((CommonHolder) holder).oriPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            // The goods id is passed as a string, whatever type getGoodsId returns.
            holder.itemView.setOnClickListener(view -> mContext.startActivity(new Intent(mContext, ProprietaryMallDetailActivity.class)
                    .putExtra("goodsId", String.valueOf(entity.getGoodsId()))));
        } else if (holder instanceof FooterViewHolder) {
        }
    }

    @Override
    public int getItemCount() {
        // The 17 fixed rows are 1 header, 2 grid titles, 12 grid cells, 1 common title and 1
        // footer. With 3 other entities the count is 20, and the footer sits at position 19.
        return otherEntities.size() + 17;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position == 1 || position == 8) {
            return TYPE_GRID_TITLE;
        } else if ((position > 1 && position < 8) || (position > 8 && position < 15)) {
            return TYPE_GRID;
        } else if (position == 15) {
            return TYPE_GOODS_COMMON_TITLE;
        } else if (position >= 16 && position < otherEntities.size() + 16) {
            return TYPE_GOODS_COMMON;
        } else if (position == otherEntities.size() + 16) {
            return TYPE_FOOTER;
        }
        // Any position outside the ranges above falls back to the header type.
        return TYPE_HEADER;
    }

    /**
     * Callback shape that takes the row position and its goods entity.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos, ProprietaryMallEntity entity);
    }
}
