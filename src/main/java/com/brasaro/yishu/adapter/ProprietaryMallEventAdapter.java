/*
 * Backs a RecyclerView for a mall event screen with a fixed row layout: a banner header at 0, two
 * six-cell goods grids (rows 1–8 and 9–16), each with a title row above and a "more" row below, a
 * title at 17, then one row per ordinary goods item and a loading footer last. setData copies four
 * caller lists into adapter-owned lists and refreshes. getItemViewType and onBindViewHolder must
 * use the same position arithmetic, since binding picks entities by position offsets.
 * setIntentType and setStringPos choose the title strings and the extras sent from the "more"
 * rows, so they should be set before rows bind. Binding the header rebuilds the banner pager and
 * its indicator dots, and page changes recolour those dots through drawPoint, which shares the
 * imageViews array.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.ProprietaryFragmentActivity;
import com.brasaro.yishu.activity.ProprietaryMallDetailActivity;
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

public class ProprietaryMallEventAdapter extends RecyclerView.Adapter {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; each code
     * maps to exactly one layout and holder class there.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_GRID_TITLE = 1;
    public static final int TYPE_GRID_MORE = 2;
    public static final int TYPE_GRID = 3;
    public static final int TYPE_GOODS_COMMON_TITLE = 4;
    public static final int TYPE_GOODS_COMMON = 5;
    public static final int TYPE_FOOTER = 6;

    private LayoutInflater mInflater;
    private Context mContext;
    private LoadingMoreFooter footerView;

    // for viewpager
    private ADPagerAdapter myPageAdapter;
    /**
     * One indicator dot per banner entry, rebuilt on each header bind; drawPoint indexes it with
     * every shutter position, so its length must equal shuttersEntities.size().
     */
    private ImageView[] imageViews;

    /**
     * Each map is one banner entry: its "ImgUrl" value supplies the page image, and the whole list
     * is handed to CommonUtils.intentParse when a page is tapped.
     */
    private ArrayList<HashMap<String, String>> shuttersEntities = new ArrayList<>();
    private ArrayList<ProprietaryMallEntity> newUpEntities = new ArrayList<>();
    private ArrayList<ProprietaryMallEntity> popularityEntities = new ArrayList<>();
    private ArrayList<ProprietaryMallEntity> otherEntities = new ArrayList<>();
    /**
     * Both arrays hold two strings and are indexed by stringPos, so stringPos must be 0 or 1.
     */
    private String[] newStrings;
    private String[] hotStrings;

    /**
     * A value of 1 selects one set of extras for the "more" rows; any other value selects the
     * other set.
     */
    private int intentType;
    private int stringPos;

    public void setIntentType(int type) {
        intentType = type;
    }

    public void setStringPos(int pos) {
        stringPos = pos;
    }

    private OnItemClickListener mListener;

    /**
     * Interface for receiving events.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, ProprietaryMallEntity data);
    }

    /**
     * Register the listener
     *
     * @param listener
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        mListener = listener;
    }

    public ProprietaryMallEventAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.newStrings = new String[]{context.getString(R.string.new_goods_up),
                context.getString(R.string.hot_good_goods)};
        this.hotStrings = new String[]{context.getString(R.string.popularity_hot_sale),
                context.getString(R.string.selection_hot_goods)};
    }

    /**
     * Clears each owned list, then refills it, so later changes to the caller's lists do not show
     * until setData is called again; passing a null list throws from addAll.
     */
    public void setData(ArrayList<ProprietaryMallEntity> listDatas, ArrayList<HashMap<String, String>> shutterDatas,
                        ArrayList<ProprietaryMallEntity> gridNewUps, ArrayList<ProprietaryMallEntity> gridPopularity) {
        this.shuttersEntities.clear();
        this.shuttersEntities.addAll(shutterDatas);
        this.newUpEntities.clear();
        this.newUpEntities.addAll(gridNewUps);
        this.popularityEntities.clear();
        this.popularityEntities.addAll(gridPopularity);
        this.otherEntities.clear();
        this.otherEntities.addAll(listDatas);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_HEADER) {
            View viewHeader = mInflater.inflate(R.layout.proprietary_mall_item_header, null, false);
            holder = new HeaderHolder(viewHeader);
        } else if (viewType == TYPE_GRID_TITLE) {
            View viewItem = mInflater.inflate(R.layout.proprietary_mall_event_item_title, null, false);
            // A full-width row 44dp high.
            viewItem.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, ScreenHelper.dip2px(mContext, 44)));
            holder = new GirdTypeHolder(viewItem);
        } else if (viewType == TYPE_GRID_MORE) {
            View viewItem = mInflater.inflate(R.layout.proprietary_mall_event_item_more, null, false);
            holder = new GirdMoreHolder(viewItem);
        } else if (viewType == TYPE_GRID) {
            View viewItem = mInflater.inflate(R.layout.proprietary_mall_item_goods_with_price, null, false);
            holder = new GridHolder(viewItem);
        } else if (viewType == TYPE_GOODS_COMMON_TITLE) {
            View viewItem = mInflater.inflate(R.layout.proprietary_mall_item_selected_item, null, false);
            viewItem.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, ScreenHelper.dip2px(mContext, 44)));
            holder = new CommonTitleHolder(viewItem);
        } else if (viewType == TYPE_GOODS_COMMON) {
            View viewItem = mInflater.inflate(R.layout.proprietary_mall_item_goods_common, null, false);
            holder = new CommonHolder(viewItem);
        } else if (viewType == TYPE_FOOTER) {
            // Kept in a field so getFooterView can return it; each new footer holder replaces the
            // previous reference.
            footerView = new LoadingMoreFooter(mContext);
            holder = new FooterViewHolder(mContext, footerView);
        }

        return holder;
    }

    private void loadHeaderView(HeaderHolder viewHolder) {
        imageViews = new ImageView[shuttersEntities.size()];
        // One LayoutParams object is shared by every dot, and its 5 margins are raw pixels, not
        // dp.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        List<String> bannerImages = new ArrayList<>();
        // drop indicators left over from an earlier bind
        viewHolder.ll_point.removeAllViews();
        for (int j = 0; j < shuttersEntities.size(); j++) {
            // ADD indicator of VP
            ImageView imageView = new ImageView(mContext);
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.shape_oval_indicator));
            layoutParams.leftMargin = 5;
            layoutParams.rightMargin = 5;
            viewHolder.ll_point.addView(imageView, layoutParams);
            imageViews[j] = imageView;
            // Banner URLs are added in shutter order, so page j, dot j and shutter entry j stay
            // aligned for drawPoint and the click callback.
            bannerImages.add(ApiHelper.getImgUrl(shuttersEntities.get(j).get("ImgUrl")));
        }
        // Dots show only with two or more banners. With a single banner, the row is hidden and no
        // dot is highlighted.
        if (shuttersEntities.size() > 1) {
            viewHolder.ll_point.setVisibility(View.VISIBLE);
            drawPoint(0);
        } else {
            viewHolder.ll_point.setVisibility(View.GONE);
        }
        // The pager reports the tapped page index, which is also the index into shuttersEntities.
        myPageAdapter = new ADPagerAdapter(mContext, bannerImages, new CallBackWithInt() {
            @Override
            public void backIntOpe(int position) {
                CommonUtils.intentParse(mContext, shuttersEntities, position);
            }
        });
        viewHolder.viewPager.setAdapter(myPageAdapter);
        // Keeps up to five pages on each side of the current one alive instead of recreating them
        // while swiping.
        viewHolder.viewPager.setOffscreenPageLimit(5);
        initViewpagerListener(viewHolder);
    }

    /**
     * Paints the dot at index black and every other dot translucent white. For example, with three
     * banners drawPoint(1) makes dots 0 and 2 white and dot 1 black. An index outside the range
     * leaves all dots white.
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

    private void initViewpagerListener(final HeaderHolder viewHolder) {
        // The pager asks its parent not to intercept down, move and up events, so horizontal
        // swipes reach it instead of being taken by the list's scrolling. Returning false still
        // lets the pager handle the event itself.
        viewHolder.viewPager.setOnTouchListener(new View.OnTouchListener() {
            private PointF downP = new PointF();
            private PointF curP = new PointF();

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int act = event.getAction();

                if (act == MotionEvent.ACTION_DOWN
                        || act == MotionEvent.ACTION_MOVE
                        || act == MotionEvent.ACTION_UP) {
                    // 通知parent不对ontouch事件进行拦截
                    ((ViewGroup) v).requestDisallowInterceptTouchEvent(true);
                    if (downP.x == curP.x && downP.y == curP.y) {
                    }
                }
                return false;
            }
        });
        // Only page selection matters here: the selected page index drives the dot highlight.
        viewHolder.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                drawPoint(arg0);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Returns null until a footer row has been created by onCreateViewHolder.
     */
    public LoadingMoreFooter getFooterView() {
        return footerView;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            // With no banner entries, the header frame is hidden and loadHeaderView is skipped, so
            // imageViews is not rebuilt.
            if (shuttersEntities.size() > 0) {
                ((HeaderHolder) holder).shutterRelayout.setVisibility(View.VISIBLE);
                loadHeaderView((HeaderHolder) holder);
            } else {
                ((HeaderHolder) holder).shutterRelayout.setVisibility(View.GONE);
            }
        } else if (holder instanceof GirdTypeHolder) {
            String data = mContext.getResources().getString(R.string.proprietary_mall_event_title);
            // Position 1 titles the first grid with a newStrings entry. The other grid title, at
            // position 9, uses hotStrings. The resource string is a format pattern and receives
            // the chosen word.
            if (position == 1) {
                data = String.format(data, newStrings[stringPos]);
            } else {
                data = String.format(data, hotStrings[stringPos]);
            }
            ((GirdTypeHolder) holder).title.setText(data);
        } else if (holder instanceof GirdMoreHolder) {
            String data = mContext.getResources().getString(R.string.search_more);
            // The "more" label is also a format pattern, filled with the list footer's normal hint
            // text.
            data = String.format(data, mContext.getString(R.string.xlistview_footer_hint_normal));
            ((GirdMoreHolder) holder).more.setText(data);
            // Position 8 closes the first grid and position 16 the second. Both open
            // ProprietaryFragmentActivity with extras chosen by intentType: at 8, type 1 sends
            // fromType 2 / titleType 1 and other types send fromType 1 / titleType 2. At 16,
            // fromType is 2 and titleType is 3 or 4.
            if (position == 8) {
                // A new listener is set on every bind because holders are recycled between the two
                // "more" positions.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intentViewAll = new Intent(mContext, ProprietaryFragmentActivity.class);
                        if (intentType == 1) {
                            intentViewAll.putExtra("fromType", 2);
                            intentViewAll.putExtra("titleType", 1);
                            intentViewAll.putExtra("name", newStrings[stringPos]);
                        } else {
                            intentViewAll.putExtra("fromType", 1);
                            intentViewAll.putExtra("titleType", 2);
                            intentViewAll.putExtra("name", newStrings[stringPos]);
                        }
                        mContext.startActivity(intentViewAll);
                    }
                });
            } else {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intentViewAll = new Intent(mContext, ProprietaryFragmentActivity.class);
                        if (intentType == 1) {
                            intentViewAll.putExtra("fromType", 2);
                            intentViewAll.putExtra("titleType", 3);
                            intentViewAll.putExtra("name", hotStrings[stringPos]);
                        } else {
                            intentViewAll.putExtra("fromType", 2);
                            intentViewAll.putExtra("titleType", 4);
                            intentViewAll.putExtra("name", hotStrings[stringPos]);
                        }
                        mContext.startActivity(intentViewAll);
                    }
                });
            }
        } else if (holder instanceof GridHolder) {
            ProprietaryMallEntity entity = null;
            // Grid rows 2–7 map to newUpEntities indexes 0–5 and rows 10–15 to popularityEntities
            // indexes 0–5. For example, position 12 reads popularityEntities.get(2). If the list
            // is empty, entity stays null and the binding below is skipped.
            if (position > 1 && position < 8) {
                if (newUpEntities.size() > 0) {
                    entity = newUpEntities.get(position - 2);
                }
            } else if (position > 9 && position < 16) {
                if (popularityEntities.size() > 0) {
                    entity = popularityEntities.get(position - 10);
                }
            }

            if (entity != null) {
                ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(ImageTool.getMSizeImageUrl(entity.getGoodsImg())),
                        ((GridHolder) holder).imageView);
                ((GridHolder) holder).title.setText(entity.getGoodsName());
                // Ask-price goods show the ask-price text and hide the original price with
                // INVISIBLE, so the cell keeps its height.
                if (entity.isAskPrice()) {
                    ((GridHolder) holder).price.setText(mContext.getString(R.string.ask_price));
                    ((GridHolder) holder).oriPrice.setVisibility(View.INVISIBLE);
                } else {
                    Utility.proprietaryPriceTvStyle(((GridHolder) holder).price, entity.getGoodsPrice(), 14);
                    // The original price is hidden only when it parses to exactly zero. For
                    // example, "0.00" is hidden and "128" is shown struck through. A null original
                    // price falls to the else branch and is passed on unchanged.
                    if (entity.getGoodsOriPrice() != null && Double.parseDouble(entity.getGoodsOriPrice()) == 0) {
                        ((GridHolder) holder).oriPrice.setVisibility(View.INVISIBLE);
                    } else {
                        Utility.marketProprietaryPriceTvStyle(((GridHolder) holder).oriPrice, entity.getGoodsOriPrice());
                        ((GridHolder) holder).oriPrice.setVisibility(View.VISIBLE);
                        ((GridHolder) holder).oriPrice.setPaintFlags(((GridHolder) holder).oriPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                }
                // Copied to a final local so the lambda can capture it; entity itself is
                // reassigned above and is not effectively final.
                final ProprietaryMallEntity clickedEntity = entity;
                holder.itemView.setOnClickListener(view -> {
                    mContext.startActivity(new Intent(mContext, ProprietaryMallDetailActivity.class)
                            .putExtra("goodsId", String.valueOf(clickedEntity.getGoodsId())));
                });
            }
        } else if (holder instanceof CommonHolder) {
            // Ordinary goods start at position 18, so position 18 reads otherEntities.get(0) and
            // position 18 + n − 1 reads the last of n items.
            final ProprietaryMallEntity entity = otherEntities.get(position - 18);
            ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(ImageTool.getMSizeImageUrl(entity.getGoodsImg())),
                    ((CommonHolder) holder).imageView);
            ((CommonHolder) holder).title.setText(entity.getGoodsName());
            // For ask-price goods, the original price text is cleared rather than hidden. Other
            // goods get a 16-size price, larger than the 14 used in the grid, plus a
            // struck-through original price.
            if (entity.isAskPrice()) {
                ((CommonHolder) holder).price.setText(mContext.getString(R.string.ask_price));
                ((CommonHolder) holder).oriPrice.setText("");
            } else {
                Utility.proprietaryPriceTvStyle(((CommonHolder) holder).price, entity.getGoodsPrice(), 16);
                Utility.marketProprietaryPriceTvStyle(((CommonHolder) holder).oriPrice, entity.getGoodsOriPrice());
                ((CommonHolder) holder).oriPrice.setPaintFlags(((CommonHolder) holder).oriPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mContext.startActivity(new Intent(mContext, ProprietaryMallDetailActivity.class)
                            .putExtra("goodsId", String.valueOf(entity.getGoodsId())));
                }
            });
        } else if (holder instanceof FooterViewHolder) {

        }
    }

    @Override
    public int getItemCount() {
        // The 19 fixed rows are the header, two grid titles, twelve grid cells, two "more" rows,
        // the goods title and the footer. For example, five ordinary goods give 24 rows, with the
        // footer at 23.
        return otherEntities.size() + 19;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position that matches no branch below falls back to the header type.
        int type = TYPE_HEADER;
        if (position == 0) {
            type = TYPE_HEADER;
        } else if (position == 1 || position == 9) {
            type = TYPE_GRID_TITLE;
        } else if (position == 8 || position == 16) {
            type = TYPE_GRID_MORE;
        } else if ((position > 1 && position < 8)
                || (position > 9 && position < 16)) {
            type = TYPE_GRID;
        } else if (position == 17) {
            type = TYPE_GOODS_COMMON_TITLE;
        } else if (position >= 18 && position < otherEntities.size() + 18) {
            type = TYPE_GOODS_COMMON;
        } else if (position == otherEntities.size() + 18) {
            type = TYPE_FOOTER;
        }
        return type;
    }

    /**
     * The two category layouts are hidden as soon as the holder is built, and nothing in this
     * adapter shows them again.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {
        FrameLayout shutterRelayout;
        ViewPager viewPager;
        LinearLayout layout1, layout2;
        LinearLayout ll_point;

        public HeaderHolder(View view) {
            super(view);
            shutterRelayout = (FrameLayout) view.findViewById(R.id.proprietary_mall_shutter_layout);
            viewPager = (ViewPager) view.findViewById(R.id.proprietary_mall_banner_vp);
            ll_point = (LinearLayout) view.findViewById(R.id.proprietary_mall_indicator);
            layout1 = (LinearLayout) view.findViewById(R.id.proprietary_mall_category_1);
            layout2 = (LinearLayout) view.findViewById(R.id.proprietary_mall_category_2);
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);
        }
    }

    class GirdTypeHolder extends RecyclerView.ViewHolder {
        TextView title;

        public GirdTypeHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.event_title);
        }
    }

    class GirdMoreHolder extends RecyclerView.ViewHolder {
        TextView more;

        public GirdMoreHolder(View view) {
            super(view);
            more = (TextView) view.findViewById(R.id.event_more);
        }
    }

    class GridHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView title, price, oriPrice;

        public GridHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.proprietary_mall_goods_with_price_img);
            title = (TextView) view.findViewById(R.id.proprietary_mall_goods_with_price_title);
            price = (TextView) view.findViewById(R.id.proprietary_mall_goods_with_price_cur_price);
            oriPrice = (TextView) view.findViewById(R.id.proprietary_mall_goods_with_price_ori_price);
        }
    }

    /**
     * Holds no view references, and onBindViewHolder has no branch for it, so the goods title row
     * shows its layout as inflated.
     */
    class CommonTitleHolder extends RecyclerView.ViewHolder {

        public CommonTitleHolder(View view) {
            super(view);
        }
    }

    class CommonHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView title, price, oriPrice;

        public CommonHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.proprietary_mall_goods_common_img);
            title = (TextView) view.findViewById(R.id.proprietary_mall_goods_common_title);
            price = (TextView) view.findViewById(R.id.proprietary_mall_goods_common_price);
            oriPrice = (TextView) view.findViewById(R.id.proprietary_mall_goods_common_price_ori_price);
        }
    }

    /**
     * Nothing is bound here; the loading state lives in the LoadingMoreFooter returned by
     * getFooterView.
     */
    class FooterViewHolder extends BaseRecyclerViewHolder {

        public FooterViewHolder(Context context, View itemView) {
            super(context, itemView);
        }
    }
}
