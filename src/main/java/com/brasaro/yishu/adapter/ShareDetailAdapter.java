/*
 * Feeds a RecyclerView with the detail of one share in a fixed order: an optional header view, one
 * row per moment, a single author row, one row per linked product, then one row per comment.
 * getItemViewType, getItemCount and the three position helpers all use the same offsets, and a set
 * mHeaderView shifts every row down by one. setShareData and setComments swap the data and redraw
 * the whole list, while setHeaderView reports one row inserted at position 0. Only moment rows get
 * text and a click callback to OnItemClickListener; the author row's button shows a toast.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.EntityComment;
import com.brasaro.yishu.entity.EntityMoments;
import com.brasaro.yishu.entity.EntityShare;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CircleImage;

import java.util.ArrayList;

public class ShareDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types returned by getItemViewType. TYPE_HEADER is only produced while a header view is
     * set.
     */
    public static final int TYPE_HEADER            = 0;
    public static final int TYPE_CONTENT           = 1;
    public static final int TYPE_CARE              = 2;
    public static final int TYPE_LINK_GOODS        = 3;
    public static final int TYPE_COMMENT           = 4;

    private View                     mHeaderView;
    private Context                  mContext;
    private EntityShare              entityShare;
    /**
     * Starts empty so getItemCount can add its size before setComments is called.
     */
    private ArrayList<EntityComment> comments;
    private int                      type           = TYPE_CONTENT;
    private ImageLoader              mImageLoader   = ImageLoader.getInstance();
    /**
     * Caches in memory but not on disk, decodes as RGB_565, scales with IN_SAMPLE_INT, and shows
     * the gray default image while loading, for empty URIs and on failure.
     */
    private DisplayImageOptions      options;
    private OnItemClickListener      mListener;
    private boolean                  isShowAddLink;

    public ShareDetailAdapter(Context context) {
        // entityShare starts as a new EntityShare so the count and type methods have an object to
        // read before setShareData.
        entityShare = new EntityShare();
        comments = new ArrayList<>();
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(false)
                .bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.img_default_gray)
                .showImageForEmptyUri(context.getResources().getDrawable(R.drawable.img_default_gray))
                .showImageOnFail(context.getResources().getDrawable(R.drawable.img_default_gray))
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setShareData(EntityShare entityShare) {
        this.entityShare = entityShare;
        notifyDataSetChanged();
    }

    public void setComments(ArrayList<EntityComment> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Every existing row moves down by one, and this is reported as an insertion at 0 rather
        // than a full refresh.
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    // Order: [header], contents, care row, linked goods, comments
    @Override
    public int getItemViewType(int position) {
        // Without a header, take 2 moments, 3 products and 4 comments. Positions 0-1 are content,
        // 2 is the care row, 3-5 are goods (below 2+3+1=6) and 6-9 are comments (below 10).
        if (mHeaderView == null) {
            if (position < entityShare.getEntityMomentsList().size()) {
                return TYPE_CONTENT;
            } else if (position == entityShare.getEntityMomentsList().size()) {
                return TYPE_CARE;
            } else if (position < entityShare.getEntityMomentsList().size() + entityShare.getProductList().size() + 1) {
                return TYPE_LINK_GOODS;
            } else if (position < entityShare.getEntityMomentsList().size() + entityShare.getProductList().size() + 1 + comments
                    .size()) {
                return TYPE_COMMENT;
            }
        } else {
            // With a header, the same data gives 0 header, 1-2 content, 3 care, 4-6 goods (below
            // 7) and 7-10 comments (below 11).
            if (position == 0) {
                return TYPE_HEADER;
            } else if (position < entityShare.getEntityMomentsList().size() + 1) {
                return TYPE_CONTENT;
            } else if (position == entityShare.getEntityMomentsList().size() + 1) {
                return TYPE_CARE;
            } else if (position < entityShare.getEntityMomentsList().size() + entityShare.getProductList().size() + 2) {
                return TYPE_LINK_GOODS;
            } else if (position < entityShare.getEntityMomentsList().size() + entityShare.getProductList().size() + 2 + comments
                    .size()) {
                return TYPE_COMMENT;
            }
        }
        // Any position outside the ranges above falls through to TYPE_CONTENT.
        return TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The header is wrapped in a HolderContent, whose constructor skips the row lookups for
        // that view.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            holder = new HolderContent(mHeaderView);
        } else {

            if (viewType == TYPE_CONTENT) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.agb_share_detail_content_item, parent,
                        false);
                holder = new HolderContent(v);
            } else if (viewType == TYPE_LINK_GOODS) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.agb_share_detail_goods_item, parent, false);
                holder = new HolderLinkGoods(v);
            } else if (viewType == TYPE_CARE) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.agb_share_detail_care_item, parent, false);
                holder = new HolderCare(v);
            } else if (viewType == TYPE_COMMENT) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.agb_share_detail_comment_item, parent,
                        false);
                holder = new HolderComment(v);
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header view is supplied whole by the caller, so there is nothing to bind.
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        if (holder instanceof HolderContent) {
            // The moment index comes from the holder's layout position with the header offset
            // removed. It is captured together with the entity for the click callback.
            final int pos = getRealContentPos(holder);
            final EntityMoments entity = entityShare.getEntityMomentsList().get(pos);
            ((HolderContent) holder).content.setText(entity.getContent());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The listener receives the index within the moment list, not the adapter
                        // position.
                        mListener.onItemClick(pos, entity, TYPE_CONTENT);
                    }
                }
            });

        } else if (holder instanceof HolderLinkGoods) {
            getReaLinkPos(holder);

        } else if (holder instanceof HolderCare) {


            ((HolderCare) holder).careBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows a fixed toast text through Utility.showToast.
                    Utility.showToast(mContext,"guanzhu");
                }
            });

        } else if (holder instanceof HolderComment) {
            getReaCommentPos(holder);

        }

    }

    /**
     * Adapter position minus the header; for example, with a header, position 2 maps to moment
     * index 1.
     */
    private int getRealContentPos(RecyclerView.ViewHolder holder) {
        if (mHeaderView == null) {
            return holder.getLayoutPosition();
        } else {
            return holder.getLayoutPosition() - 1;
        }
    }

    /**
     * Removes the header, the moments and the care row. With a header and 2 moments, position 4
     * gives 4-2-2=0, the first product.
     */
    private int getReaLinkPos(RecyclerView.ViewHolder holder) {
        if (mHeaderView == null) {
            return holder.getLayoutPosition() - entityShare.getEntityMomentsList().size() - 1;
        } else {
            return holder.getLayoutPosition() - 2 - entityShare.getEntityMomentsList().size();
        }
    }

    /**
     * Also removes the products. With a header, 2 moments and 3 products, position 7 gives
     * 7-2-2-3=0, the first comment.
     */
    private int getReaCommentPos(RecyclerView.ViewHolder holder) {
        if (mHeaderView == null) {
            return holder.getLayoutPosition() - entityShare.getEntityMomentsList().size() - 1 - entityShare.getProductList()
                    .size();
        } else {
            return holder.getLayoutPosition() - 2 - entityShare.getEntityMomentsList().size() - entityShare.getProductList()
                    .size();
        }
    }

    @Override
    public int getItemCount() {
        // Moments, products, comments and the one care row, plus one more when a header is set.
        // For example, 2+3+4+1=10 without a header and 11 with one.
        return mHeaderView == null ? entityShare.getEntityMomentsList().size() + entityShare.getProductList()
                .size() + 1 + comments.size() : entityShare.getEntityMomentsList().size() + entityShare.getProductList()
                .size() + 2 + comments.size();
    }

    /**
     * Holds moment rows and, when given mHeaderView, the header itself with its fields left null.
     */
    class HolderContent extends RecyclerView.ViewHolder {
        TextView  content;
        ImageView imageView;

        public HolderContent(View itemView) {
            super(itemView);
            // The header view is the caller's own layout, so the row ids are not searched in it.
            if (itemView == mHeaderView) {
                return;
            }
            content = (TextView) itemView.findViewById(R.id.share_detail_title);
            imageView = (ImageView) itemView.findViewById(R.id.share_detail_cover_img);
        }
    }

    class HolderLinkGoods extends RecyclerView.ViewHolder {
        TextView  buyBtn;
        ImageView goodsImage;
        TextView  goodsName;
        TextView  goodsPrice;
        TextView  goodsStock;

        public HolderLinkGoods(View itemView) {
            super(itemView);
            // Same header check as in HolderContent.
            if (itemView == mHeaderView) {
                return;
            }
            buyBtn = (TextView) itemView.findViewById(R.id.tv_tobuy);
            goodsImage = (ImageView) itemView.findViewById(R.id.iv_link_goods_cover);
            goodsName = (TextView) itemView.findViewById(R.id.link_goods_title);
            goodsPrice = (TextView) itemView.findViewById(R.id.link_goods_price);
            goodsStock = (TextView) itemView.findViewById(R.id.tv_link_goods_stock);
        }
    }

    class HolderCare extends RecyclerView.ViewHolder {
        TextView userName;
        CircleImage imageView;
        TextView userTag;
        TextView careBtn;

        public HolderCare(View itemView) {
            super(itemView);
            // Same header check as in HolderContent.
            if (itemView == mHeaderView) {
                return;
            }
            userName = (TextView) itemView.findViewById(R.id.share_author);
            imageView = (CircleImage) itemView.findViewById(R.id.share_author_img);
            userTag = (TextView) itemView.findViewById(R.id.share_author_tag);
            careBtn = (TextView) itemView.findViewById(R.id.share_author_care);
        }
    }

    class HolderComment extends RecyclerView.ViewHolder {
        RelativeLayout commentHeader;
        TextView commentNum;
        CircleImage image;
        TextView userName;
        TextView content;
        TextView time;
        TextView praise;

        /**
         * Looks up all comment views unconditionally, since it is only built from an inflated
         * comment layout.
         */
        public HolderComment(View itemView) {
            super(itemView);
            commentHeader = (RelativeLayout) itemView.findViewById(R.id.share_detail_title);
            commentNum = (TextView) itemView.findViewById(R.id.share_detail_coment_num);
            image = (CircleImage) itemView.findViewById(R.id.comment_user_img);
            content = (TextView) itemView.findViewById(R.id.comment_content);
            time = (TextView) itemView.findViewById(R.id.comment_time);
            praise = (TextView) itemView.findViewById(R.id.comment_praise);
            userName = (TextView) itemView.findViewById(R.id.comment_user_name);
        }
    }

    /**
     * Receives the item's index within its own section, the item object and one of the TYPE_
     * constants.
     */
    public interface OnItemClickListener {
        public void onItemClick(int pos, Object object, int type);
    }
}
