/*
 * Binds a list of goods orders to RecyclerView rows, each showing the item name, a fixed quantity
 * of one, the total price, an image, the seller, an order-state label with up to three action
 * buttons, and a label for where the order came from. The order state and the channel id together
 * decide which buttons appear and what they say. The channel id, then the order flag, then the
 * first character of the flag name decide the source label. The adapter does not act on clicks
 * itself. Row taps go to OnItemClickListener with the position. Taps on the buttons and the seller
 * go to CallBackWithStrings with a tag and the position as a string, so the owner looks the order
 * up through getList.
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
import com.brasaro.yishu.entity.MyGoodsEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.util.CallBackWithStrings;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the raw adapter type, so onBindViewHolder checks and casts every holder to USerOrderHolder
 * before touching its views.
 */
public class UserOrderAadpter extends RecyclerView.Adapter {
    /**
     * Starts empty, so getItemCount returns 0 and nothing binds until setList supplies data.
     */
    private List<MyGoodsEntity> goodsEntities = new ArrayList<>();
    private Context mContext;
    /**
     * Receives the tags "main", "sub", "cancel" and "seller" together with the row position as a
     * decimal string. It must be set before any of those views can be tapped, because the click
     * handlers call it without a check.
     */
    private CallBackWithStrings mCallBackWithStrings;
    /**
     * Returns the list the rows are bound from, so a position from either callback indexes
     * straight into it.
     */
    public List<MyGoodsEntity> getList(){return goodsEntities;}
    public UserOrderAadpter(Context ctx){
        mContext = ctx;
    }

    /**
     * Keeps the caller's list object rather than a copy, then redraws every row.
     */
    public void setList(List<MyGoodsEntity> goodsEntities){
        this.goodsEntities = goodsEntities;
        this.notifyDataSetChanged();
    }

    public CallBackWithStrings getmCallBackWithStrings() {
        return mCallBackWithStrings;
    }

    public void setmCallBackWithStrings(CallBackWithStrings mCallBackWithStrings) {
        this.mCallBackWithStrings = mCallBackWithStrings;
    }

    /**
     * Called from every row's click listener with the bound position; it must be set before rows
     * can be tapped.
     */
    private OnItemClickListener mListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each row receives the adapter's context and a freshly inflated item layout; viewType is
        // ignored because there is only one row kind.
        return new USerOrderHolder(mContext,LayoutInflater.from(mContext).inflate(R.layout.agb_user_order_item_layout,null,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Holders are recycled, so every listener, text and visibility below is reassigned on each
        // bind. The final position captured here is the one reported by all click callbacks for
        // this bind.
        if (holder instanceof USerOrderHolder){
            ((USerOrderHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(v, position);
                }
            });

            // Index into the current list; position comes from getItemCount, so it stays below
            // goodsEntities.size().
            MyGoodsEntity entity = goodsEntities.get(position);

            // 拍品名
            ((USerOrderHolder) holder).goodsName.setText(entity.getAct_name());
            // 数量
            ((USerOrderHolder) holder).goodsNum.setText("数量：1件");
            // 价格
            ((USerOrderHolder) holder).goodsPrice.setText("合计 ¥ "+entity.getBid_price());
            // 图
            ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(entity.getImageUrl()),((USerOrderHolder) holder).imageView);
            // 卖家昵称
            ((USerOrderHolder) holder).seller.setText(entity.getProviderName());
            // orderFlag and orderFlagName are used only by the source-label switch further down.
            int orderFlag = entity.getOrderFlag();
            String orderFlagName =  entity.getOrderFlagName();

            // channelId takes part in both the button layout and the source label.
            int channelId = entity.getChannelId();
            int orderState = entity.getOrderState();
            // The amount still to pay separates paid from unpaid rows within states 5 and -10.
            double soAmount = entity.getNeedPayAmount();
            // 订单状态
            if (orderState == 0){
                ((USerOrderHolder) holder).tvOrderState.setText("未处理");
                ((USerOrderHolder) holder).tvOrderState.setTextColor(mContext.getResources().getColor(R.color.red));
                // State 0: every channel gets the confirm and cancel buttons. Only channels 80 and
                // 81 also show the sub button, labelled to contact the seller. Other channels use
                // GONE, so the sub button takes no space.
                if (channelId == 80 || channelId == 81){
                    ((USerOrderHolder) holder).tvActionMain.setVisibility(View.VISIBLE);
                    ((USerOrderHolder) holder).tvActionSub.setVisibility(View.VISIBLE);
                    ((USerOrderHolder) holder).tvAuctionCancle.setVisibility(View.VISIBLE);
                    ((USerOrderHolder) holder).tvActionMain.setText("确认订单");
                    ((USerOrderHolder) holder).tvAuctionCancle.setText("取消订单");
                    ((USerOrderHolder) holder).tvActionSub.setText("联系卖家");
                }else {
                    ((USerOrderHolder) holder).tvActionMain.setVisibility(View.VISIBLE);
                    ((USerOrderHolder) holder).tvActionSub.setVisibility(View.GONE);
                    ((USerOrderHolder) holder).tvAuctionCancle.setVisibility(View.VISIBLE);
                    ((USerOrderHolder) holder).tvActionMain.setText("确认订单");
                    ((USerOrderHolder) holder).tvAuctionCancle.setText("取消订单");
                }

            }else if (orderState == 5){
                // In state 5 an exact 0.0 still-to-pay amount shows the paid label. All three
                // buttons become INVISIBLE, which keeps their space in the row, unlike GONE.
                if (soAmount == 0){
                    ((USerOrderHolder) holder).tvOrderState.setText("已付款");
                    ((USerOrderHolder) holder).tvOrderState.setTextColor(mContext.getResources().getColor(R.color.red));
                    ((USerOrderHolder) holder).tvActionMain.setVisibility(View.INVISIBLE);
                    ((USerOrderHolder) holder).tvActionSub.setVisibility(View.INVISIBLE);
                    ((USerOrderHolder) holder).tvAuctionCancle.setVisibility(View.INVISIBLE);
                }else {
                    ((USerOrderHolder) holder).tvOrderState.setText("未付款");
                    ((USerOrderHolder) holder).tvOrderState.setTextColor(mContext.getResources().getColor(R.color.red));
                    // The unpaid state 5 row adds the contact-seller sub button for channels 80,
                    // 81, 23 and 24. For example, channelId 24 shows three buttons, while
                    // channelId 17 shows only pay and cancel.
                    if (channelId == 80 || channelId == 81 || channelId == 24 || channelId == 23){
                        ((USerOrderHolder) holder).tvActionMain.setVisibility(View.VISIBLE);
                        ((USerOrderHolder) holder).tvActionSub.setVisibility(View.VISIBLE);
                        ((USerOrderHolder) holder).tvAuctionCancle.setVisibility(View.VISIBLE);
                        ((USerOrderHolder) holder).tvActionMain.setText("立即付款");
                        ((USerOrderHolder) holder).tvAuctionCancle.setText("取消订单");
                        ((USerOrderHolder) holder).tvActionSub.setText("联系卖家");
                    }else {
                        ((USerOrderHolder) holder).tvActionMain.setVisibility(View.VISIBLE);
                        ((USerOrderHolder) holder).tvActionSub.setVisibility(View.GONE);
                        ((USerOrderHolder) holder).tvAuctionCancle.setVisibility(View.VISIBLE);
                        ((USerOrderHolder) holder).tvActionMain.setText("立即付款");
                        ((USerOrderHolder) holder).tvAuctionCancle.setText("取消订单");
                    }

                }
            }else if (orderState == 10){
                ((USerOrderHolder) holder).tvOrderState.setText("已付款");
                ((USerOrderHolder) holder).tvOrderState.setTextColor(mContext.getResources().getColor(R.color.red));
                ((USerOrderHolder) holder).tvActionMain.setVisibility(View.INVISIBLE);
                ((USerOrderHolder) holder).tvActionSub.setVisibility(View.INVISIBLE);
                ((USerOrderHolder) holder).tvAuctionCancle.setVisibility(View.GONE);
            }else if (orderState == 20){
                ((USerOrderHolder) holder).tvOrderState.setText("待发货");
                ((USerOrderHolder) holder).tvOrderState.setTextColor(mContext.getResources().getColor(R.color.red));
                ((USerOrderHolder) holder).tvActionMain.setVisibility(View.INVISIBLE);
                ((USerOrderHolder) holder).tvActionSub.setVisibility(View.INVISIBLE);
                ((USerOrderHolder) holder).tvAuctionCancle.setVisibility(View.GONE);
            }else if (orderState == 100){
                ((USerOrderHolder) holder).tvOrderState.setText("已发货");
                ((USerOrderHolder) holder).tvOrderState.setTextColor(mContext.getResources().getColor(R.color.red));
                ((USerOrderHolder) holder).tvActionMain.setVisibility(View.VISIBLE);
                ((USerOrderHolder) holder).tvActionSub.setVisibility(View.VISIBLE);
                ((USerOrderHolder) holder).tvAuctionCancle.setVisibility(View.GONE);
                ((USerOrderHolder) holder).tvActionMain.setText("确认收货");
                ((USerOrderHolder) holder).tvActionSub.setText("查看物流");
            }else if (orderState == 200){
                ((USerOrderHolder) holder).tvOrderState.setText("已送达");
                ((USerOrderHolder) holder).tvOrderState.setTextColor(mContext.getResources().getColor(R.color.red));
                ((USerOrderHolder) holder).tvActionMain.setVisibility(View.INVISIBLE);
                ((USerOrderHolder) holder).tvActionSub.setVisibility(View.INVISIBLE);
                ((USerOrderHolder) holder).tvAuctionCancle.setVisibility(View.GONE);
            }else if (orderState == 300){
                ((USerOrderHolder) holder).tvOrderState.setText("交易成功");
                ((USerOrderHolder) holder).tvOrderState.setTextColor(mContext.getResources().getColor(R.color.red));
                ((USerOrderHolder) holder).tvActionSub.setVisibility(View.INVISIBLE);
                ((USerOrderHolder) holder).tvAuctionCancle.setVisibility(View.GONE);
                // State 300 offers an evaluation step only for channels 80 and 81. Every other
                // channel hides the main button and keeps the success label set just above.
                if (channelId == 80 || channelId == 81) {
                    // An evaluated order replaces the state label with the evaluated text and
                    // hides the main button. Otherwise the main button shows the to-evaluate
                    // label, and its tap arrives as the "main" tag.
                    if (entity.isEvaluate()){
                        ((USerOrderHolder) holder).tvOrderState.setText("已评价");
                        ((USerOrderHolder) holder).tvActionMain.setVisibility(View.INVISIBLE);
                    }else {
                        ((USerOrderHolder) holder).tvOrderState.setText("交易成功");
                        ((USerOrderHolder) holder).tvActionMain.setVisibility(View.VISIBLE);
                        ((USerOrderHolder) holder).tvActionMain.setText("待评价");
                    }

                }else {
                    ((USerOrderHolder) holder).tvActionMain.setVisibility(View.INVISIBLE);
                }

            }else if (orderState == 301){
                ((USerOrderHolder) holder).tvOrderState.setText("交易失败");
                ((USerOrderHolder) holder).tvOrderState.setTextColor(mContext.getResources().getColor(R.color.red));
                ((USerOrderHolder) holder).tvActionMain.setVisibility(View.INVISIBLE);
                ((USerOrderHolder) holder).tvActionSub.setVisibility(View.INVISIBLE);
                ((USerOrderHolder) holder).tvAuctionCancle.setVisibility(View.GONE);
            }else if (orderState == -10){
                // State -10 moves cancelling onto the sub button and hides the separate cancel
                // view. A "sub" callback therefore means cancel here but contact seller or view
                // logistics in other states, so the receiver must check orderState. A zero amount
                // offers confirm; otherwise the main button asks for the balance.
                if (soAmount == 0){
                    ((USerOrderHolder) holder).tvOrderState.setText("未处理");
                    ((USerOrderHolder) holder).tvOrderState.setTextColor(mContext.getResources().getColor(R.color.red));
                    ((USerOrderHolder) holder).tvActionMain.setVisibility(View.VISIBLE);
                    ((USerOrderHolder) holder).tvActionSub.setVisibility(View.VISIBLE);
                    ((USerOrderHolder) holder).tvActionMain.setText("确认订单");
                    ((USerOrderHolder) holder).tvActionSub.setText("取消订单");
                    ((USerOrderHolder) holder).tvAuctionCancle.setVisibility(View.GONE);
                }else {
                    ((USerOrderHolder) holder).tvOrderState.setText("未付款");
                    ((USerOrderHolder) holder).tvOrderState.setTextColor(mContext.getResources().getColor(R.color.red));
                    ((USerOrderHolder) holder).tvActionMain.setVisibility(View.VISIBLE);
                    ((USerOrderHolder) holder).tvActionSub.setVisibility(View.VISIBLE);
                    ((USerOrderHolder) holder).tvActionMain.setText("支付余款");
                    ((USerOrderHolder) holder).tvActionSub.setText("取消订单");
                    ((USerOrderHolder) holder).tvAuctionCancle.setVisibility(View.GONE);
                }

            }else if (orderState == -100){
                ((USerOrderHolder) holder).tvOrderState.setText("订单已取消");
                ((USerOrderHolder) holder).tvOrderState.setTextColor(mContext.getResources().getColor(R.color.grey_my));
                ((USerOrderHolder) holder).tvActionMain.setVisibility(View.INVISIBLE);
                ((USerOrderHolder) holder).tvActionSub.setVisibility(View.INVISIBLE);
                ((USerOrderHolder) holder).tvAuctionCancle.setVisibility(View.GONE);
            }else if (orderState == 210){
                ((USerOrderHolder) holder).tvOrderState.setText("退货中");//退货状态
                ((USerOrderHolder) holder).tvOrderState.setTextColor(mContext.getResources().getColor(R.color.red));
                ((USerOrderHolder) holder).tvActionMain.setVisibility(View.INVISIBLE);
                ((USerOrderHolder) holder).tvActionSub.setVisibility(View.INVISIBLE);
                ((USerOrderHolder) holder).tvAuctionCancle.setVisibility(View.GONE);
            }else if (orderState == 201){//未送达
                ((USerOrderHolder) holder).tvOrderState.setText("未送达");
                ((USerOrderHolder) holder).tvOrderState.setTextColor(mContext.getResources().getColor(R.color.red));
                ((USerOrderHolder) holder).tvActionMain.setVisibility(View.INVISIBLE);
                ((USerOrderHolder) holder).tvActionSub.setVisibility(View.INVISIBLE);
                ((USerOrderHolder) holder).tvAuctionCancle.setVisibility(View.GONE);
            }else if (orderState == 202){//用户拒收
                ((USerOrderHolder) holder).tvOrderState.setText("用户拒收");
                ((USerOrderHolder) holder).tvOrderState.setTextColor(mContext.getResources().getColor(R.color.red));
                ((USerOrderHolder) holder).tvActionMain.setVisibility(View.INVISIBLE);
                ((USerOrderHolder) holder).tvActionSub.setVisibility(View.INVISIBLE);
                ((USerOrderHolder) holder).tvAuctionCancle.setVisibility(View.GONE);
            }

            // 订单来源：先按 channelId，再按 orderFlag，最后按 orderFlagName 首字
            switch (channelId){
                // Channel id takes priority over orderFlag. For example, channelId 23 labels the
                // order 微拍订单 whatever its flag, and 80 or 81 gives 市集订单.
                case 80:
                case 81:
                    ((USerOrderHolder) holder).tvOrderFrom.setText("市集订单");
                    break;
                // Channels 16 and 18 share the seckill label.
                case 16:
                case 18:
                    ((USerOrderHolder) holder).tvOrderFrom.setText("秒杀订单");
                    break;
                // Channels 17, 19 and 37 share the mall label, which orderFlag 5 also produces
                // below.
                case 17:
                case 19:
                case 37:
                    ((USerOrderHolder) holder).tvOrderFrom.setText("商城订单");
                    break;
                // Channels 23 and 24 share one label; they are also two of the channels that get
                // the contact-seller button in state 5.
                case 23:
                case 24:
                    ((USerOrderHolder) holder).tvOrderFrom.setText("微拍订单");
                    break;
                // Reached only when channelId matches none of the cases above; the order flag
                // decides from here.
                default:
                    // For example, channelId 50 with orderFlag 3 gives 展厅订单, and with orderFlag
                    // 124 gives PC秒杀订单.
                    switch (orderFlag){
                        // Flags 1, 100 and 101 all map to the auction label.
                        case 100:
                        case 101:
                        case 1:
                            ((USerOrderHolder) holder).tvOrderFrom.setText("拍卖订单");
                            break;
                        // Flag 2 and the range 121 to 127 share the PC seckill label.
                        case 2:
                        case 121:
                        case 122:
                        case 123:
                        case 124:
                        case 125:
                        case 126:
                        case 127:
                            ((USerOrderHolder) holder).tvOrderFrom.setText("PC秒杀订单");
                            break;
                        // Flag 3 has its own label.
                        case 3:
                            ((USerOrderHolder) holder).tvOrderFrom.setText("展厅订单");
                            break;
                        // Flag 5 maps to the same mall label as channels 17, 19 and 37.
                        case 5:
                            ((USerOrderHolder) holder).tvOrderFrom.setText("商城订单");
                            break;
                        // Reached when neither the channel id nor the order flag matched a listed
                        // case.
                        default:
                            // An empty flag name leaves tvOrderFrom with whatever text it already
                            // holds.
                            if (orderFlagName.length() > 0){
                                // Takes one UTF-16 unit, which is enough to test for the
                                // single-character prefixes below.
                                String tag = orderFlagName.substring(0,1);
                                switch (tag){
                                    // A name starting with 拍 maps to the same auction label as
                                    // flags 1, 100 and 101.
                                    case "拍":
                                        ((USerOrderHolder) holder).tvOrderFrom.setText("拍卖订单");
                                        break;
                                    // A name starting with 秒 maps to the PC seckill label.
                                    case "秒":
                                        ((USerOrderHolder) holder).tvOrderFrom.setText("PC秒杀订单");
                                        break;
                                    // Any other name is shown with 订单 appended, so a name X
                                    // appears as X订单.
                                    default:
                                        ((USerOrderHolder) holder).tvOrderFrom.setText(orderFlagName+"订单");
                                        break;
                                }

                            }
                            break;
                     }
                    // Ends the outer default branch so control leaves the channel switch.
                    break;
            }



            // 按钮
            ((USerOrderHolder) holder).tvActionMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is sent as a string; the receiver parses it to index getList().
                    mCallBackWithStrings.callBackWithStrings("main",""+position);
                }
            });
            ((USerOrderHolder) holder).tvActionSub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Depending on orderState, this sub button was labelled contact seller, view
                    // logistics or cancel.
                    mCallBackWithStrings.callBackWithStrings("sub",""+position);
                }
            });
            ((USerOrderHolder) holder).tvAuctionCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This view is shown only in states 0 and unpaid 5; in every other state it is
                    // GONE and cannot be tapped.
                    mCallBackWithStrings.callBackWithStrings("cancel",""+position);
                }
            });

            ((USerOrderHolder) holder).seller.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The seller name is tappable in every state and reports the row position with
                    // the "seller" tag.
                    mCallBackWithStrings.callBackWithStrings("seller",""+position);
                }
            });




        }
    }


    @Override
    public int getItemCount()
    {
        // One row per entity; there is no header or footer row.
        return goodsEntities.size();
    }

    /**
     * Holds the row's views so each bind sets text and visibility without searching the layout
     * again.
     */
    class USerOrderHolder extends BaseRecyclerViewHolder{
        ImageView imageView;
        TextView seller;
        TextView tvOrderState;
        TextView goodsName;
        TextView goodsNum;
        TextView goodsPrice;
        TextView tvActionMain;
        TextView tvActionSub;
        TextView tvOrderFrom;
        TextView tvAuctionCancle;


        /**
         * Looks up every child view once, when the row is created; onBindViewHolder only reuses
         * these references.
         */
        public USerOrderHolder(Context ctx,View view) {
            super(ctx,view);
            imageView = (ImageView)view.findViewById(R.id.ivGoodsPic);
            seller = (TextView)view.findViewById(R.id.tvOrderSaler);
            tvOrderState = (TextView)view.findViewById(R.id.tvOrderState);

            goodsName = (TextView)view.findViewById(R.id.tvGoodsName);
            goodsNum = (TextView)view.findViewById(R.id.tvGoodsNum);
            goodsPrice = (TextView)view.findViewById(R.id.tvPriceTag);

            tvActionSub = (TextView)view.findViewById(R.id.tvActionSub);
            tvActionMain = (TextView)view.findViewById(R.id.tvActionMain);
            // The source label is stored in the view with id tvOrderFlag.
            tvOrderFrom = (TextView)view.findViewById(R.id.tvOrderFlag);
            // The cancel field maps to the view with id tvActionCancle.
            tvAuctionCancle = (TextView)view.findViewById(R.id.tvActionCancle);

        }
    }


    /**
     * Implemented by the owner to handle whole-row taps.
     */
    public interface OnItemClickListener{
        void onItemClick(View view ,int position);
    }

}
