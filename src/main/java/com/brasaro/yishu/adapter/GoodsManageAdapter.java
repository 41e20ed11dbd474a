/*
 * Drives a seller's goods list in a RecyclerView: setmDatas supplies EntityMallSimple items, and
 * onBindViewHolder fills each row with an image, title, sale-type icon, price, a status or stock
 * line and up to three text buttons. The buttons' visibility, colours, labels and actions are
 * chosen in a fixed order: first productType 201 or not, then getStatus() == 1 or not, then, for
 * productType 201 only, aucState 1, 2 or other. Button taps go to the CallBackWithStrings as an
 * action label and the row position, and whole-row taps go to the OnItemClickListener.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.EntityMallSimple;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.util.CallBackWithStrings;

import java.util.ArrayList;

/**
 * The adapter is untyped, so onBindViewHolder receives the base ViewHolder and casts it to
 * GBGoodsManageHolder after an instanceof check.
 */
public class GoodsManageAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Starts empty so getItemCount returns 0 before setmDatas is called; setmDatas then keeps a
     * reference to the caller's list as the backing store.
     */
    private ArrayList<EntityMallSimple> mDatas = new ArrayList<>();
    /**
     * Every bound row forwards whole-row taps to this listener, so it needs to be set before the
     * list can be tapped.
     */
    private OnItemClickListener mListener;
    /**
     * Receives each button tap as (action label, position string), for example ("下架", "3") for
     * tvBtn2 on row 3 when that item's status is 1.
     */
    private CallBackWithStrings mCallBackWithStrings;

    /**
     * Only the context is taken here; the data arrives later through setmDatas, and both listeners
     * arrive through their setters.
     */
    public GoodsManageAdapter(Context ctx) {
        this.mContext = ctx;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated without a parent, so the root's layout parameters are not resolved
        // against the RecyclerView; every viewType gets the same holder type.
        return new GBGoodsManageHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.agb_seller_goods_manage_item_layout, null, false));
    }

    /**
     * Redraws all rows. The adapter keeps reading this same list, so changes the caller makes to
     * it appear on the next bind or notify.
     */
    public void setmDatas(ArrayList<EntityMallSimple> entityMallSimples) {
        this.mDatas = entityMallSimples;
        notifyDataSetChanged();
    }

    public CallBackWithStrings getmCallBackWithStrings() {
        return mCallBackWithStrings;
    }

    public void setmCallBackWithStrings(CallBackWithStrings mCallBackWithStrings) {
        this.mCallBackWithStrings = mCallBackWithStrings;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only ever creates GBGoodsManageHolder, so this check passes for every
        // row.
        if (holder instanceof GBGoodsManageHolder){
            // The listener is replaced on every bind because holders are reused for other
            // positions; a tap reports the position this row was last bound to.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(v, position);
                }
            });
            EntityMallSimple entity = mDatas.get(position);
            // ApiHelper.getImgUrl turns the entity's image path into a full URL, and the universal
            // image loader then loads it into the row image.
            ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(entity.getImgUrl()), ((GBGoodsManageHolder) holder).imageView);
            ((GBGoodsManageHolder) holder).title.setText(entity.getProdName());
            ((GBGoodsManageHolder) holder).goodsNum.setText("数量：" + entity.getStockCount() + "件");
            // Items with productType 201 never show a sale-type icon. The drawable is set or
            // cleared on every bind so that a reused row never keeps the previous item's icon.
            if (entity.productType == 201) {//拍品
                ((GBGoodsManageHolder) holder).saleTypeImage.setImageDrawable(null);
            } else {
                // Only saleType 10 and 20 set an icon; any other value clears the drawable.
                if (entity.getSaleType() == 10) {
                    ((GBGoodsManageHolder) holder).saleTypeImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_goods_manage_xianhuo));
                } else if (entity.getSaleType() == 20) {
                    ((GBGoodsManageHolder) holder).saleTypeImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_goods_manage_dingzhi));
                } else {
                    ((GBGoodsManageHolder) holder).saleTypeImage.setImageDrawable(null);
                }
            }
            ((GBGoodsManageHolder) holder).price.setText("¥ " + entity.getLimitPrice() + "元");

            // Every branch below sets the visibility of all three buttons, so a recycled row never
            // keeps the previous item's layout. Status 1 hides tvBtn1 and shows two buttons, and
            // any other status shows all three. While tvBtn1 is invisible it receives no taps, so
            // a listener left over from an earlier binding has no effect.
            if (entity.productType == 201) { //拍品
                // A listed auction item always shows tvBtn2 as 下架 and tvBtn3 as 修改 with the same
                // actions; aucState changes only their colours and backgrounds.
                if (entity.getStatus() == 1) {//已上架
                    ((GBGoodsManageHolder) holder).tvBtn1.setVisibility(View.INVISIBLE);
                    ((GBGoodsManageHolder) holder).tvBtn2.setVisibility(View.VISIBLE);
                    ((GBGoodsManageHolder) holder).tvBtn3.setVisibility(View.VISIBLE);
                    // aucState 1 greys both buttons (grey_cc text on a grey background). aucState
                    // 2 gives a red-filled 修改 with white text and a red-outlined 下架. Any other
                    // value greys 修改 but keeps 下架 red-outlined. The click listeners below are
                    // attached whatever the colours are.
                    if (entity.aucState == 1) {
                        ((GBGoodsManageHolder) holder).tvBtn3.setTextColor(mContext.getResources().getColor(R.color.grey_cc));
                        ((GBGoodsManageHolder) holder).tvBtn3.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.grey_solid_grey_stroke_circle_rect_light));
                        ((GBGoodsManageHolder) holder).tvBtn3.setText("修改");

                        ((GBGoodsManageHolder) holder).tvBtn2.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.grey_solid_grey_stroke_circle_rect_light));
                        ((GBGoodsManageHolder) holder).tvBtn2.setTextColor(mContext.getResources().getColor(R.color.grey_cc));
                        ((GBGoodsManageHolder) holder).tvBtn2.setText("下架");
                    } else if (entity.aucState == 2) {
                        ((GBGoodsManageHolder) holder).tvBtn3.setTextColor(mContext.getResources().getColor(R.color.white));
                        ((GBGoodsManageHolder) holder).tvBtn3.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.red_stroke_red_solid_rect_bg));
                        ((GBGoodsManageHolder) holder).tvBtn3.setText("修改");

                        ((GBGoodsManageHolder) holder).tvBtn2.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.red_stroke_white_solid_rect_bg));
                        ((GBGoodsManageHolder) holder).tvBtn2.setTextColor(mContext.getResources().getColor(R.color.red));
                        ((GBGoodsManageHolder) holder).tvBtn2.setText("下架");
                    } else {
                        ((GBGoodsManageHolder) holder).tvBtn3.setTextColor(mContext.getResources().getColor(R.color.grey_cc));
                        ((GBGoodsManageHolder) holder).tvBtn3.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.grey_solid_grey_stroke_circle_rect_light));
                        ((GBGoodsManageHolder) holder).tvBtn3.setText("修改");

                        ((GBGoodsManageHolder) holder).tvBtn2.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.red_stroke_white_solid_rect_bg));
                        ((GBGoodsManageHolder) holder).tvBtn2.setTextColor(mContext.getResources().getColor(R.color.red));
                        ((GBGoodsManageHolder) holder).tvBtn2.setText("下架");
                    }
                    ((GBGoodsManageHolder) holder).tvBtn3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is sent as its decimal string, so a tap on row 0 sends
                            // ("修改", "0").
                            mCallBackWithStrings.callBackWithStrings("修改", "" + position);
                        }
                    });
                    ((GBGoodsManageHolder) holder).tvBtn2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCallBackWithStrings.callBackWithStrings("下架", "" + position);
                        }
                    });
                } else {
                    ((GBGoodsManageHolder) holder).tvBtn1.setVisibility(View.VISIBLE);
                    ((GBGoodsManageHolder) holder).tvBtn2.setVisibility(View.VISIBLE);
                    ((GBGoodsManageHolder) holder).tvBtn3.setVisibility(View.VISIBLE);
                    ((GBGoodsManageHolder) holder).tvBtn1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCallBackWithStrings.callBackWithStrings("修改", "" + position);
                        }
                    });
                    ((GBGoodsManageHolder) holder).tvBtn2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The label and action of tvBtn2 depend on status alone: 下架 for status
                            // 1 and 上架 otherwise, for both product types.
                            mCallBackWithStrings.callBackWithStrings("上架", "" + position);
                        }
                    });
                    ((GBGoodsManageHolder) holder).tvBtn3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 删除 is offered only when status is not 1, so a listed item has no
                            // delete action.
                            mCallBackWithStrings.callBackWithStrings("删除", "" + position);
                        }
                    });
                    // For an unlisted auction item, aucState changes only tvBtn1's style:
                    // red-outlined for 2 and grey for 1 or any other value. 上架 stays red-filled
                    // with white text and 删除 stays grey-outlined with qiqi_color text in every
                    // case. The listeners set above do not depend on these colours.
                    if (entity.aucState == 1) {
                        ((GBGoodsManageHolder) holder).tvBtn1.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.grey_solid_grey_stroke_circle_rect_light));
                        ((GBGoodsManageHolder) holder).tvBtn1.setTextColor(mContext.getResources().getColor(R.color.grey_cc));
                        ((GBGoodsManageHolder) holder).tvBtn1.setText("修改");

                        ((GBGoodsManageHolder) holder).tvBtn2.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.red_stroke_red_solid_rect_bg));
                        ((GBGoodsManageHolder) holder).tvBtn2.setTextColor(mContext.getResources().getColor(R.color.white));
                        ((GBGoodsManageHolder) holder).tvBtn2.setText("上架");

                        ((GBGoodsManageHolder) holder).tvBtn3.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.grey_stroke_white_solid_rect_bg));
                        ((GBGoodsManageHolder) holder).tvBtn3.setTextColor(mContext.getResources().getColor(R.color.qiqi_color));
                        ((GBGoodsManageHolder) holder).tvBtn3.setText("删除");
                    } else if (entity.aucState == 2) {
                        ((GBGoodsManageHolder) holder).tvBtn1.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.red_stroke_white_solid_rect_bg));
                        ((GBGoodsManageHolder) holder).tvBtn1.setTextColor(mContext.getResources().getColor(R.color.red));
                        ((GBGoodsManageHolder) holder).tvBtn1.setText("修改");

                        ((GBGoodsManageHolder) holder).tvBtn2.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.red_stroke_red_solid_rect_bg));
                        ((GBGoodsManageHolder) holder).tvBtn2.setTextColor(mContext.getResources().getColor(R.color.white));
                        ((GBGoodsManageHolder) holder).tvBtn2.setText("上架");

                        ((GBGoodsManageHolder) holder).tvBtn3.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.grey_stroke_white_solid_rect_bg));
                        ((GBGoodsManageHolder) holder).tvBtn3.setTextColor(mContext.getResources().getColor(R.color.qiqi_color));
                        ((GBGoodsManageHolder) holder).tvBtn3.setText("删除");
                    } else {
                        ((GBGoodsManageHolder) holder).tvBtn1.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.grey_solid_grey_stroke_circle_rect_light));
                        ((GBGoodsManageHolder) holder).tvBtn1.setTextColor(mContext.getResources().getColor(R.color.grey_cc));
                        ((GBGoodsManageHolder) holder).tvBtn1.setText("修改");

                        ((GBGoodsManageHolder) holder).tvBtn2.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.red_stroke_red_solid_rect_bg));
                        ((GBGoodsManageHolder) holder).tvBtn2.setTextColor(mContext.getResources().getColor(R.color.white));
                        ((GBGoodsManageHolder) holder).tvBtn2.setText("上架");

                        ((GBGoodsManageHolder) holder).tvBtn3.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.grey_stroke_white_solid_rect_bg));
                        ((GBGoodsManageHolder) holder).tvBtn3.setTextColor(mContext.getResources().getColor(R.color.qiqi_color));
                        ((GBGoodsManageHolder) holder).tvBtn3.setText("删除");
                    }
                }
            } else { //非拍品
                // Non-auction items ignore aucState. A listed one gets the same two buttons as a
                // listed auction item with aucState 2 (red-filled 修改, red-outlined 下架). An
                // unlisted one shows red-outlined 修改, red-filled 上架 and grey-outlined 删除, matching
                // an unlisted auction item with aucState 2.
                if (entity.getStatus() == 1) {//已上架
                    ((GBGoodsManageHolder) holder).tvBtn1.setVisibility(View.INVISIBLE);
                    ((GBGoodsManageHolder) holder).tvBtn2.setVisibility(View.VISIBLE);
                    ((GBGoodsManageHolder) holder).tvBtn3.setVisibility(View.VISIBLE);
                    ((GBGoodsManageHolder) holder).tvBtn3.setTextColor(mContext.getResources().getColor(R.color.white));
                    ((GBGoodsManageHolder) holder).tvBtn3.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.red_stroke_red_solid_rect_bg));
                    ((GBGoodsManageHolder) holder).tvBtn3.setText("修改");

                    ((GBGoodsManageHolder) holder).tvBtn2.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.red_stroke_white_solid_rect_bg));
                    ((GBGoodsManageHolder) holder).tvBtn2.setTextColor(mContext.getResources().getColor(R.color.red));
                    ((GBGoodsManageHolder) holder).tvBtn2.setText("下架");

                    ((GBGoodsManageHolder) holder).tvBtn3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCallBackWithStrings.callBackWithStrings("修改", "" + position);
                        }
                    });
                    ((GBGoodsManageHolder) holder).tvBtn2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCallBackWithStrings.callBackWithStrings("下架", "" + position);
                        }
                    });
                } else {
                    ((GBGoodsManageHolder) holder).tvBtn1.setVisibility(View.VISIBLE);
                    ((GBGoodsManageHolder) holder).tvBtn2.setVisibility(View.VISIBLE);
                    ((GBGoodsManageHolder) holder).tvBtn3.setVisibility(View.VISIBLE);

                    ((GBGoodsManageHolder) holder).tvBtn1.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.red_stroke_white_solid_rect_bg));
                    ((GBGoodsManageHolder) holder).tvBtn1.setTextColor(mContext.getResources().getColor(R.color.red));
                    ((GBGoodsManageHolder) holder).tvBtn1.setText("修改");

                    ((GBGoodsManageHolder) holder).tvBtn2.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.red_stroke_red_solid_rect_bg));
                    ((GBGoodsManageHolder) holder).tvBtn2.setTextColor(mContext.getResources().getColor(R.color.white));
                    ((GBGoodsManageHolder) holder).tvBtn2.setText("上架");

                    ((GBGoodsManageHolder) holder).tvBtn3.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.grey_stroke_white_solid_rect_bg));
                    ((GBGoodsManageHolder) holder).tvBtn3.setTextColor(mContext.getResources().getColor(R.color.qiqi_color));
                    ((GBGoodsManageHolder) holder).tvBtn3.setText("删除");

                    ((GBGoodsManageHolder) holder).tvBtn1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCallBackWithStrings.callBackWithStrings("修改", "" + position);
                        }
                    });
                    ((GBGoodsManageHolder) holder).tvBtn2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCallBackWithStrings.callBackWithStrings("上架", "" + position);
                        }
                    });
                    ((GBGoodsManageHolder) holder).tvBtn3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCallBackWithStrings.callBackWithStrings("删除", "" + position);
                        }
                    });
                }
            }


            // The status line is written after the buttons and replaces the stock text set
            // earlier, so an item with productType 201 never shows its stock count. For other
            // items a stock count of 5 shows "数量：5件".
            if (entity.productType == 201) {//拍品
                // An unlisted auction item shows 已下架 whatever its aucState. A listed one maps
                // aucState 1 to 热拍中, 2 to 预拍中 and any other value to 已结束.
                if (entity.getStatus() == 1) {
                    if (entity.aucState == 1) {
                        ((GBGoodsManageHolder) holder).goodsNum.setText("拍品状态：热拍中");
                    } else if (entity.aucState == 2) {
                        ((GBGoodsManageHolder) holder).goodsNum.setText("拍品状态：预拍中");
                    } else {
                        ((GBGoodsManageHolder) holder).goodsNum.setText("拍品状态：已结束");
                    }
                } else {
                    ((GBGoodsManageHolder) holder).goodsNum.setText("拍品状态：已下架");
                }
            } else {
                ((GBGoodsManageHolder) holder).goodsNum.setText("数量：" + entity.getStockCount() + "件");
            }

        }

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Holds the row's views, looked up once when the holder is created; the context is also passed
     * on to BaseRecyclerViewHolder.
     */
    class GBGoodsManageHolder extends BaseRecyclerViewHolder {
        ImageView imageView;
        TextView title, price, goodsTag, goodsNum, tvBtn1, tvBtn2, tvBtn3;
        ImageView saleTypeImage;

        public GBGoodsManageHolder(Context ctx, View view) {
            super(ctx, view);
            imageView = (ImageView) view.findViewById(R.id.seller_goods_manage_image);
            saleTypeImage= (ImageView) view.findViewById(R.id.sale_type);
            title = (TextView) view.findViewById(R.id.seller_goods_manage_title);
            price = (TextView) view.findViewById(R.id.seller_goods_manage_price);
            goodsNum = (TextView) view.findViewById(R.id.seller_goods_manage_goods_num);
            tvBtn1 = (TextView) view.findViewById(R.id.seller_goods_manage_btn1);
            tvBtn2 = (TextView) view.findViewById(R.id.seller_goods_manage_btn2);
            tvBtn3 = (TextView) view.findViewById(R.id.seller_goods_manage_btn3);

        }
    }

    /**
     * Implemented by the screen that hosts the list to handle taps on a whole row; pos is the
     * position the row was last bound to.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

}
