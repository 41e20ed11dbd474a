/*
 * Drives a RecyclerView for editing a share: an optional header view, one editable text row per
 * moment, then one row per linked product. getItemViewType, getItemCount and the two position
 * helpers map positions with the same header offset. A moment row's menu visibility is stored on
 * the entity's isShowMenuLayout flag, so it survives view recycling. Product rows switch between
 * an add-link prompt and a goods card depending on whether the entry is empty. setData must come
 * before the list asks for its count, since entityShare has no initial value and getItemCount
 * reads it.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.ShareAddLinkActivity;
import com.brasaro.yishu.entity.EntityMoments;
import com.brasaro.yishu.entity.EntityProductMaps;
import com.brasaro.yishu.entity.EntityShare;

public class ShareFeelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int     TYPE_HEADER = 0;
    public static final int     TYPE_CONTENT = 1;
    public static final int     TYPE_LINK_GOODS = 2;

    private View mHeaderView;
    private Context mContext;
    private EntityShare entityShare;
    private ImageLoader    mImageLoader = ImageLoader.getInstance();
    /**
     * Caches in memory only, decodes as RGB_565, scales with IN_SAMPLE_INT, and shows the gray
     * default image for loading, empty URIs and failures.
     */
    private DisplayImageOptions options;
    private OnItemClickListener mListener;
    private boolean isShowAddLink;

    public ShareFeelAdapter(Context context) {
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(false).bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.img_default_gray)
                .showImageForEmptyUri(context.getResources().getDrawable(R.drawable.img_default_gray))
                .showImageOnFail(context.getResources().getDrawable(R.drawable.img_default_gray))
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setData(EntityShare data) {
        // Replaces the whole share and redraws every row.
        entityShare = data;
        notifyDataSetChanged();
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Shifts every row down by one and reports it as an insertion at position 0.
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header, 2 moments and 1 product give content at 0-1 and a product row at 2,
        // since 2 is within [2, 3).
        if (mHeaderView == null) {
            if(position < entityShare.getEntityMomentsList().size()){
                return TYPE_CONTENT;
            }else if(position>=entityShare.getEntityMomentsList().size() && position < entityShare.getEntityMomentsList().size()+entityShare.getProductList().size()){
                return TYPE_LINK_GOODS;
            }
        }else {
            // With a header there is no explicit content branch. For 2 moments and 1 product, 0 is
            // the header, 3 is the product row in [3, 4), and 1-2 reach the final return.
            if(position == 0){
                return TYPE_HEADER;
            } else if(position>=entityShare.getEntityMomentsList().size()+1 && position < entityShare.getEntityMomentsList().size()+entityShare.getProductList().size()+1){
                return TYPE_LINK_GOODS;
            }
        }
        // Content rows, and any position outside the ranges above, end here.
        return TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The header goes into a HolderContent, whose constructor leaves the edit views unset for
        // it.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            holder = new HolderContent(mHeaderView);
        } else {
            if(viewType == TYPE_CONTENT){
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.agb_share_content_edit_item, parent, false);
                holder = new HolderContent(v);
            }else if(viewType == TYPE_LINK_GOODS){
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.agb_share_add_link_item, parent, false);
                holder = new HolderLinkGoods(v);
            }
        }
        return  holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position) == TYPE_HEADER){
            return;
        }
        if(holder instanceof HolderContent) {
            // pos is the index into the moment list, taken from the layout position minus the
            // header. It is captured for the click handlers.
            final int pos = getRealContentPos(holder);
           final EntityMoments entity = entityShare.getEntityMomentsList().get(pos);
            ((HolderContent)holder).content.setText(entity.getContent());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(pos, entity,TYPE_CONTENT);
                    }
                }
            });

            ((HolderContent)holder).btnMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the flag on the stored moment as well as the view, so the next bind of
                    // this position restores the same state.
                    if(entity.isShowMenuLayout()) {
                        entityShare.getEntityMomentsList().get(pos).isShowMenuLayout = false;
                        ((HolderContent)holder).menuLayout.setVisibility(View.GONE);
                    }else {
                        entityShare.getEntityMomentsList().get(pos).isShowMenuLayout = true;
                        ((HolderContent)holder).menuLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Reapplied on every bind, because a recycled holder may still show another moment's
            // menu state.
            if(entity.isShowMenuLayout) {
                ((HolderContent)holder).menuLayout.setVisibility(View.VISIBLE);
            }else {
                ((HolderContent)holder).menuLayout.setVisibility(View.INVISIBLE);
            }
        }else if(holder instanceof HolderLinkGoods){
            // Index into the product list; for example, with a header and 2 moments, position 3
            // maps to 3-1-2=0.
            final int pos = getReaLinkPos(holder);
            final EntityProductMaps entityProductMaps = entityShare.getProductList().get(pos);
            // An empty entry shows only the title bar and the add button. It also clears any click
            // listener left by a recycled row.
            if(entityProductMaps.isEmpty()){
                ((HolderLinkGoods)holder).relativeLayout.setVisibility(View.VISIBLE);
                ((HolderLinkGoods)holder).addBtn.setVisibility(View.VISIBLE);
                ((HolderLinkGoods)holder).goodsLayout.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(null);
            }else {
                // Only the first product keeps the title bar, so it appears once above the product
                // rows; later products show just the goods card.
                if(pos == 0){
                    ((HolderLinkGoods)holder).relativeLayout.setVisibility(View.VISIBLE);
                    ((HolderLinkGoods)holder).addBtn.setVisibility(View.GONE);
                    ((HolderLinkGoods)holder).goodsLayout.setVisibility(View.VISIBLE);
                }else {
                    ((HolderLinkGoods)holder).relativeLayout.setVisibility(View.GONE);
                    ((HolderLinkGoods)holder).addBtn.setVisibility(View.GONE);
                    ((HolderLinkGoods)holder).goodsLayout.setVisibility(View.VISIBLE);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            // The product is read again from the list when clicked, using the
                            // index captured at bind time.
                            mListener.onItemClick(pos, entityShare.getProductList().get(pos),TYPE_LINK_GOODS);
                        }
                    }
                });

            }

            ((HolderLinkGoods)holder).addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set on every bind whether or not the button is visible. It opens
                    // ShareAddLinkActivity with no extras.
                    mContext.startActivity(new Intent(mContext,ShareAddLinkActivity.class));
                }
            });
        }
    }

    private  int getRealContentPos(RecyclerView.ViewHolder holder) {
        if(mHeaderView == null){
            return holder.getLayoutPosition();
        }else {
            return holder.getLayoutPosition() - 1;
        }
    }
   private  int getReaLinkPos(RecyclerView.ViewHolder holder) {
        if(mHeaderView == null){
            // There is no care row here, so only moments are subtracted. Without a header and with
            // 2 moments, position 2 maps to product 0.
            return holder.getLayoutPosition() - entityShare.getEntityMomentsList().size();
        }else {
            return holder.getLayoutPosition() - 1 - entityShare.getEntityMomentsList().size();
        }
    }

    @Override
    public int getItemCount() {
        // Moments plus products, plus one when a header is set; for example, 2+1=3 rows, or 4 with
        // a header.
        return mHeaderView == null ? entityShare.getEntityMomentsList().size() + entityShare.getProductList().size() : entityShare.getEntityMomentsList().size() + entityShare.getProductList().size() + 1;
    }


    /**
     * Holds editable moment rows and, when given mHeaderView, the header with every field left
     * null.
     */
    class HolderContent extends RecyclerView.ViewHolder {
        EditText content;
        ImageView btnDel;
        ImageView btnUp;
        ImageView btnDown;
        ImageView btnMenu;
        LinearLayout menuLayout;

        public HolderContent(View itemView) {
            super(itemView);
            if (itemView == mHeaderView) {
                return;
            }
            content = (EditText) itemView.findViewById(R.id.id_text);

            menuLayout = (LinearLayout)itemView.findViewById(R.id.edit_action_buttons);
            btnUp= (ImageView) itemView.findViewById(R.id.btn_up);
            btnDown= (ImageView) itemView.findViewById(R.id.btn_down);
            btnDel= (ImageView) itemView.findViewById(R.id.btn_del);
            btnMenu = (ImageView)itemView.findViewById(R.id.btn_more);

        }
    }

    /**
     * A product row with a title bar, an add-link button and a goods card; bind chooses which of
     * them are visible.
     */
    class HolderLinkGoods extends RecyclerView.ViewHolder {
        ImageView goodsImage;
        TextView  goodsName;
        TextView  goodsPrice;
        TextView  goodsStock;
        TextView  addBtn;
        ImageView ivDel;
        RelativeLayout relativeLayout;
        RelativeLayout goodsLayout;
        TextView titleNum;
        public HolderLinkGoods(View itemView) {
            super(itemView);
            if (itemView == mHeaderView) {
                return;
            }
            titleNum = (TextView)itemView.findViewById(R.id.title_linked);
            goodsImage = (ImageView) itemView.findViewById(R.id.iv_link_goods_cover);
            goodsName = (TextView) itemView.findViewById(R.id.link_goods_title);
            goodsPrice = (TextView) itemView.findViewById(R.id.link_goods_price);
            goodsStock = (TextView) itemView.findViewById(R.id.tv_link_goods_stock);
            ivDel = (ImageView) itemView.findViewById(R.id.iv_del);
            addBtn = (TextView) itemView.findViewById(R.id.tv_add_link);
            relativeLayout = (RelativeLayout)itemView.findViewById(R.id.link_title_layout);
            goodsLayout = (RelativeLayout)itemView.findViewById(R.id.layout_goods);
        }
    }

    /**
     * Receives the index within the moment or product list, the item, and TYPE_CONTENT or
     * TYPE_LINK_GOODS.
     */
    public interface OnItemClickListener {
        public void onItemClick(int pos, Object object,int type);
    }
}
