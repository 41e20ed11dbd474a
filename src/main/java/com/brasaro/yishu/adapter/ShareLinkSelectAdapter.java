/*
 * Describes rows of a RecyclerView list of EntityLinkGoods on top of BaseRecyclerAdapter:
 * getItemLayoutId names the row layout, bindData is the per-item hook, and GoodsHolder looks up
 * each row's title, price, stock, cover and selection views once so later binds can reuse them.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.EntityLinkGoods;

// 分享链接选择商品适配器
public class ShareLinkSelectAdapter  extends BaseRecyclerAdapter<EntityLinkGoods> {

    // 构造函数
    public ShareLinkSelectAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.agb_share_link_select_item;
    }


    @Override
    public void bindData(BaseRecyclerViewHolder holder, int position, EntityLinkGoods item) {
        if (holder instanceof GoodsHolder) {
        }
    }


    class GoodsHolder extends BaseRecyclerViewHolder {
        TextView title;
        TextView price;
        TextView stock;
        ImageView imageView;
        ImageView isSelected;
        public GoodsHolder(Context ctx, View itemView) {
            super(ctx, itemView);
            title = (TextView) itemView.findViewById(R.id.link_goods_title);
            price = (TextView) itemView.findViewById(R.id.link_goods_price);
            stock = (TextView) itemView.findViewById(R.id.tv_link_goods_stock);
            // The selection mark is looked up under the iv_del id, the same id
            // ShareLinkSelectedAdapter uses for its delete icon.
            isSelected = (ImageView) itemView.findViewById(R.id.iv_del);
            imageView = (ImageView) itemView.findViewById(R.id.iv_link_goods_cover);
        }
    }
}
