/*
 * Feeds a RecyclerView of coupons in one of two layouts chosen by isHistory. In normal mode it
 * shows the coupons of couponEntities followed by one footer whose link opens
 * MyCouponHistoryActivity. In history mode it shows up to two sections, each headed by a label:
 * couponEntities labelled used and couponEntities2 labelled invalid. Any section whose list is
 * empty is left out along with its header. getItemCount, getItemViewType and onBindViewHolder each
 * compute the same position layout and must be changed together. setList replaces the lists and
 * redraws, and row clicks reach an OnItemClickListener with the coupon's index inside its own
 * list.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.MyCouponHistoryActivity;
import com.brasaro.yishu.entity.CouponEntity;
import com.brasaro.yishu.util.CallBackWithStrings;
import com.brasaro.yishu.util.ScreenHelper;

import java.util.ArrayList;

public class MyCouponAdapter2 extends RecyclerView.Adapter {
    /**
     * These view types are returned by getItemViewType and turned into holders by
     * onCreateViewHolder.
     */
    private final int TYPE_HEADER = 0;
    private final int TYPE_COUPON = 1;
    private final int TYPE_FOOTER = 2;
    /**
     * In normal mode this is the only list shown; in history mode it is the first (used) section.
     * Both lists start empty, so the counts work before setList is called.
     */
    private ArrayList<CouponEntity> couponEntities = new ArrayList<>();
    /**
     * Read only in history mode, as the second (invalid) section.
     */
    private ArrayList<CouponEntity> couponEntities2 = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mListener;
    private CallBackWithStrings callBackWithStrings;
    /**
     * Selects the layout for every count, type and bind. setHistory does not notify, so it should
     * be set before data arrives.
     */
    private boolean isHistory;
    /**
     * When true, coupons flagged invalid get a cover view drawn over them.
     */
    private boolean isFromOrder;


    public MyCouponAdapter2(Context context) {
        mContext = context;
    }

    public void setFromOrder(boolean isFromOrder) {
        this.isFromOrder = isFromOrder;
    }

    public void setHistory(boolean history) {
        isHistory = history;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder holder = null;
        if (type == TYPE_HEADER) {
            holder = new CouponType(LayoutInflater.from(mContext).inflate(R.layout.my_coupon_item_type, null, false));
        } else if (type == TYPE_COUPON) {
            holder = new CouponHolder(LayoutInflater.from(mContext).inflate(R.layout.my_coupon_item, null, false));
        } else if (type == TYPE_FOOTER) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.my_coupon_bottom_layout, null, false);
            // The footer is given an explicit full-width row height of 50dp, converted to pixels,
            // because it was inflated without a parent.
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, ScreenHelper.dip2px(mContext, 50.0F)));
            holder = new CouponBottom(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        if (isHistory) {
            if (viewHolder instanceof CouponType) {
                // With both sections, the header at position 0 reads used and the only other
                // header, at couponEntities.size() + 1, reads invalid. With one section, its
                // single header gets that section's label.
                if (couponEntities.size() > 0 && couponEntities2.size() > 0) {
                    if (i == 0) {
                        ((CouponType) viewHolder).couponType.setText(R.string.coupon_used);
                    } else {
                        ((CouponType) viewHolder).couponType.setText(R.string.coupon_unvalid);
                    }
                } else if (couponEntities.size() > 0) {
                    ((CouponType) viewHolder).couponType.setText(R.string.coupon_used);
                } else if (couponEntities2.size() > 0) {
                    ((CouponType) viewHolder).couponType.setText(R.string.coupon_unvalid);
                }
            } else if (viewHolder instanceof CouponHolder) {
                CouponEntity entity = null;
                int realPos = 0;
                // Example: 3 used and 2 invalid coupons give header 0, used positions 1 to 3
                // (indexes 0 to 2), header 4, then positions 5 and 6 mapping to 5 - 2 - 3 = 0 and
                // 1 in couponEntities2.
                if (couponEntities.size() > 0 && couponEntities2.size() > 0) {
                    // Because the first header sits at 0, positions 1 through
                    // couponEntities.size() belong to the first section.
                    if (i <= couponEntities.size()) {
                        realPos = i - 1;
                        entity = couponEntities.get(realPos);
                    } else {
                        // skip both section headers
                        realPos = i - 2 - couponEntities.size();
                        entity = couponEntities2.get(realPos);
                    }
                } else if (couponEntities.size() > 0) {
                    realPos = i - 1;
                    entity = couponEntities.get(realPos);
                } else if (couponEntities2.size() > 0) {
                    realPos = i - 1;
                    entity = couponEntities2.get(realPos);
                }
                // realPos is the index within the chosen list, not the adapter position, and it is
                // what the click listener receives.
                initHolder(realPos, entity, viewHolder);
            }
        } else {
            if (viewHolder instanceof CouponBottom) {
                ((CouponBottom) viewHolder).history.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, MyCouponHistoryActivity.class));
                    }
                });
            } else if (viewHolder instanceof CouponHolder) {
                // In normal mode there are no headers, so the position is the list index; the
                // footer at the last position never reaches here.
                CouponEntity entity = couponEntities.get(i);
                initHolder(i, entity, viewHolder);
            }
        }
    }

    /**
     * Shared by both modes to fill one coupon row. Every view is set explicitly so a recycled
     * holder keeps nothing from its previous coupon.
     */
    private void initHolder(final int realPos, final CouponEntity entity, RecyclerView.ViewHolder viewHolder) {

        if (isFromOrder && entity.isInvalid()) {
            ((CouponHolder) viewHolder).couponCover.setVisibility(View.VISIBLE);
        } else {
            ((CouponHolder) viewHolder).couponCover.setVisibility(View.GONE);
        }
        // The listener captures realPos and entity at bind time, but reads mListener only when
        // clicked, so a listener set later still takes effect.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(realPos, entity);
                }
            }
        });
        ((CouponHolder) viewHolder).imgTxt.setText("¥ " + entity.getCutValue());
        ((CouponHolder) viewHolder).title.setText(entity.getCouponName());
        ((CouponHolder) viewHolder).time.setText(entity.getValidTime());
        ((CouponHolder) viewHolder).intro.setText("购物满¥" + entity.getFitValue() + "使用");
        // The colours follow the same tiers as the ListView coupon adapter: up to 50 blue, up to
        // 100 green, otherwise yellow, with status 3 always grey.
        if (entity.getCutValue() <= 50) {
            if (entity.getStatus() == 3) {
                ((CouponHolder) viewHolder).leftLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_coupon_grey));
            } else {
                ((CouponHolder) viewHolder).leftLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_coupon_blue));
            }
        } else if (entity.getCutValue() <= 100) {
            if (entity.getStatus() == 3) {
                ((CouponHolder) viewHolder).leftLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_coupon_grey));
            } else {
                ((CouponHolder) viewHolder).leftLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_coupon_green));
            }
        } else {
            if (entity.getStatus() == 3) {
                ((CouponHolder) viewHolder).leftLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_coupon_grey));
            } else {
                ((CouponHolder) viewHolder).leftLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_coupon_yellow));
            }
        }

        // Any status other than 1, 2 or 3 keeps the icon of the recycled holder.
        if (entity.getStatus() == 1) {
            ((CouponHolder) viewHolder).tagImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_coupon_unused));
        } else if (entity.getStatus() == 2) {
            ((CouponHolder) viewHolder).tagImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_coupon_used));
        } else if (entity.getStatus() == 3) {
            ((CouponHolder) viewHolder).tagImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_coupon_unvalid));
        }
    }

    @Override
    public int getItemCount() {
        // History mode adds one header per non-empty section, and two empty lists give 0 rows.
        // Normal mode always adds the footer, so an empty list still shows one row.
        if (isHistory) {
            if (couponEntities.size() > 0 && couponEntities2.size() > 0) {
                return couponEntities.size() + couponEntities2.size() + 2;
            } else if (couponEntities.size() > 0) {
                return couponEntities.size() + 1;
            } else if (couponEntities2.size() > 0) {
                return couponEntities2.size() + 1;
            } else {
                return 0;
            }

        } else {
            return couponEntities.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isHistory) {
            // Example: with 3 used and 2 invalid coupons, headers sit at positions 0 and 4, and
            // every other position is a coupon.
            if (couponEntities.size() > 0 && couponEntities2.size() > 0) {
                if (position == 0 || position == (couponEntities.size() + 1)) {
                    return TYPE_HEADER;
                } else {
                    return TYPE_COUPON;
                }
            } else if (couponEntities.size() > 0) {
                if (position == 0) {
                    return TYPE_HEADER;
                } else {
                    return TYPE_COUPON;
                }
            } else if (couponEntities2.size() > 0) {
                if (position == 0) {
                    return TYPE_HEADER;
                } else {
                    return TYPE_COUPON;
                }
            } else {
                // Reached only when both lists are empty, where getItemCount is 0, so no position
                // is ever asked for.
                return TYPE_COUPON;
            }
        } else {
            // The footer is the row just past the last coupon, matching the +1 in getItemCount.
            if (position == couponEntities.size()) {
                return TYPE_FOOTER;
            } else {
                return TYPE_COUPON;
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public void setCallBackWithStrings(CallBackWithStrings callBackWithStrings) {
        this.callBackWithStrings = callBackWithStrings;
    }

    /**
     * A null argument keeps the list already held for that slot rather than clearing it; the whole
     * RecyclerView is then redrawn.
     */
    public void setList(ArrayList<CouponEntity> couponEntities, ArrayList<CouponEntity> couponEntities2) {
        if (couponEntities != null) {
            this.couponEntities = couponEntities;
        }
        if (couponEntities2 != null) {
            this.couponEntities2 = couponEntities2;
        }
        notifyDataSetChanged();
    }

    /**
     * pos is the coupon's index within its own list, as computed in onBindViewHolder.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos, CouponEntity entity);
    }

    /**
     * Holds the views of one coupon row, including the cover toggled by isFromOrder.
     */
    class CouponHolder extends RecyclerView.ViewHolder {

        TextView imgTxt;
        TextView title;
        TextView time;
        TextView intro;
        ImageView tagImg;
        RelativeLayout leftLayout;
        View couponCover;


        public CouponHolder(View itemView) {
            super(itemView);
            leftLayout = (RelativeLayout) itemView.findViewById(R.id.my_coupon_item_imgtxt_layout);
            imgTxt = (TextView) itemView.findViewById(R.id.my_coupon_item_bottom);
            title = (TextView) itemView.findViewById(R.id.my_coupon_item_name);
            time = (TextView) itemView.findViewById(R.id.my_coupon_item_valid);
            intro = (TextView) itemView.findViewById(R.id.my_coupon_item_intro);
            tagImg = (ImageView) itemView.findViewById(R.id.my_coupon_item_tag);
            couponCover = itemView.findViewById(R.id.coupon_cover);
        }
    }

    /**
     * Holds the section label shown in history mode.
     */
    class CouponType extends RecyclerView.ViewHolder {
        TextView couponType;

        public CouponType(View itemView) {
            super(itemView);
            couponType = (TextView) itemView.findViewById(R.id.my_coupon_type);
        }
    }

    /**
     * Holds the footer link to the coupon history, used only in normal mode.
     */
    class CouponBottom extends RecyclerView.ViewHolder {
        TextView history;

        public CouponBottom(View itemView) {
            super(itemView);
            history = (TextView) itemView.findViewById(R.id.my_coupon_check_history);

        }
    }


}
