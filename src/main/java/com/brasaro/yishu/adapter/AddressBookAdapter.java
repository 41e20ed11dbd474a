/*
 * Shows phone-book contacts in one RecyclerView with two sections: contacts who already have an
 * account come first, followed by contacts to invite by SMS. Positions below mZpFriends.size() get
 * view type 0 and a ZpHolder; the rest get type 1 and a BookHolder indexed by position minus that
 * size. Follow, unfollow and follow-all taps change the cached flags and buttons first, then call
 * ApiHelper. The single-follow handlers undo the change and rebind if the request fails. For a
 * user who is not logged in, the single-follow buttons open LoginActivity instead. The invite
 * header is shown only on the first invite row.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.BrowseTheUserActivity;
import com.brasaro.yishu.activity.LoginActivity;
import com.brasaro.yishu.entity.ContractInfo;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CircleImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddressBookAdapter extends RecyclerView.Adapter {
    /**
     * Contacts matched to accounts; they always take up adapter positions 0 to mZpFriends.size() -
     * 1.
     */
    private List<ContractInfo> mZpFriends;
    /**
     * Contacts to invite, placed after every entry of mZpFriends.
     */
    private List<ContractInfo> mBookFriends;

    private Context mContext;
    private DisplayImageOptions options;

    public AddressBookAdapter(Context context) {
        mContext = context;
        mZpFriends = new ArrayList<ContractInfo>();
        mBookFriends = new ArrayList<ContractInfo>();
        // Images are cached in memory only, and RGB_565 halves the per-pixel memory compared with
        // ARGB_8888. The same drawable is shown for an empty URI, while loading and on failure.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(false).showImageForEmptyUri(R.drawable.icon_zp_edit)
                .showImageOnFail(R.drawable.icon_zp_edit)
                .showImageOnLoading(R.drawable.icon_zp_edit)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType: 0 builds an account row, and any other value builds
        // an invite row.
        return viewType == 0 ? new ZpHolder(LayoutInflater.from(mContext).inflate(R.layout.address_book_zp_friend, null, false)) :
                new BookHolder(LayoutInflater.from(mContext).inflate(R.layout.address_book_invite_friend, null, false));
    }

    /**
     * Copies both lists into the adapter's own lists, so later changes to the arguments are not
     * seen until the next setData. Passing null for either list makes addAll throw.
     */
    public void setData(List<ContractInfo> zpFriends, List<ContractInfo> bookFriends) {
        mBookFriends.clear();
        mZpFriends.clear();
        mBookFriends.addAll(bookFriends);
        mZpFriends.addAll(zpFriends);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Only position 0 shows the account section header with the matched-contact count. Other
        // rows hide it, so a recycled holder does not carry the header over.
        if (holder instanceof ZpHolder) {

            // header
            if (position == 0) {
                ((ZpHolder) holder).zpHeader.setVisibility(View.VISIBLE);
                ((ZpHolder) holder).careCount.setText(Html.fromHtml("已有<font color='#dc392e'>"+mZpFriends.size()+"</font>个好友在掌拍"));
            } else {
                ((ZpHolder) holder).zpHeader.setVisibility(View.GONE);
            }

            // basic info of friends
            ((ZpHolder) holder).name.setText(mZpFriends.get(position).getZpName());
            // Falls back to a fixed label when the contact has no phone-book name.
            String contactName = mZpFriends.get(position).getName() == null ? "来自手机通讯录" : mZpFriends.get(position).getName();
            ((ZpHolder) holder).bookName.setText("手机联系人:" + contactName);
            // The stored icon name becomes a full URL through ApiHelper.getImgUrl, and the
            // options' placeholder covers loading and failure.
            ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(mZpFriends.get(position).getZpIcon()),
                    ((ZpHolder) holder).icon, options);
            // The cancel button shows for followed contacts and the follow button shows otherwise.
            // INVISIBLE keeps both buttons in the same layout space.
            if (mZpFriends.get(position).isCared()) {
                ((ZpHolder) holder).careBtn.setVisibility(View.VISIBLE);
                ((ZpHolder) holder).toCareBtn.setVisibility(View.INVISIBLE);
            } else {
                ((ZpHolder) holder).careBtn.setVisibility(View.INVISIBLE);
                ((ZpHolder) holder).toCareBtn.setVisibility(View.VISIBLE);
            }

            // 一键关注
            boolean isAllCared = true;
            // Every bind scans the account list to decide whether follow-all is shown. The scan
            // stops at the first unfollowed contact: with three contacts where the second is
            // unfollowed, it checks two.
            for (int i = 0; i < mZpFriends.size(); i ++) {
                if (!mZpFriends.get(i).isCared()) {
                    isAllCared = false;
                    break;
                }
            }
            if (isAllCared) {
                ((ZpHolder) holder).careAll.setVisibility(View.INVISIBLE);
            } else {
                ((ZpHolder) holder).careAll.setVisibility(View.VISIBLE);
            }

            ((ZpHolder) holder).careBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Local state and buttons change before the request is sent. The success
                    // callback does nothing, and an error shows a toast and switches them back.
                    if (DataUtil.isLogin()) {
                        // The handler acts only if the contact is still flagged as followed, so a
                        // second tap before a rebind does nothing.
                        if (mZpFriends.get(position).isCared()) {
                            mZpFriends.get(position).setCared(false);
                            ((ZpHolder) holder).careBtn.setVisibility(View.GONE);
                            ((ZpHolder) holder).toCareBtn.setVisibility(View.VISIBLE);
                            ((ZpHolder) holder).careAll.setVisibility(View.VISIBLE);
                            ApiHelper.getInstance().cancelAttentionNew(mContext, mZpFriends.get(position).getZpUserId()
                                    , Constants.UserId + "", Constants.UserToken, new HttpUtil.CallBackResultPost() {
                                @Override
                                public void jsonCallback(JSONObject jsonObject) {
                                }

                                @Override
                                public void errorCallback(JSONObject jsonObject) {
                                    Utility.showToastError(mContext,jsonObject);
                                    // Puts the followed flag back and rebinds all rows, so the
                                    // buttons and follow-all match the flags again.
                                    mZpFriends.get(position).setCared(true);
                                    notifyDataSetChanged();
                                }
                            }, 10);
                        }
                    } else {
                        // When not logged in, the tap opens the login screen and changes no state.
                        mContext.startActivity(new Intent(mContext,LoginActivity.class));
                    }
                }
            });

            ((ZpHolder) holder).toCareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DataUtil.isLogin()) {
                        // Mirrors the cancel handler: it acts only if the contact is not yet
                        // flagged as followed.
                        if (!mZpFriends.get(position).isCared()) {
                            mZpFriends.get(position).setCared(true);
                            ((ZpHolder) holder).careBtn.setVisibility(View.VISIBLE);
                            ((ZpHolder) holder).toCareBtn.setVisibility(View.GONE);
                            // The follow-all button is not touched here; the next bind recomputes
                            // it from the flags.
                            ApiHelper.getInstance().attentionObjNew(mContext, mZpFriends.get(position).getZpUserId(),
                                    Constants.UserId + "", Constants.UserToken, new HttpUtil.CallBackResultPost() {
                                @Override
                                public void jsonCallback(JSONObject jsonObject) {
                                }

                                @Override
                                public void errorCallback(JSONObject jsonObject) {
                                    Utility.showToastError(mContext,jsonObject);
                                    // Clears the flag again and rebinds, reverting the buttons
                                    // that were switched before the request.
                                    mZpFriends.get(position).setCared(false);
                                    notifyDataSetChanged();
                                }
                            }, 10, 9);

                        }
                    } else {
                        mContext.startActivity(new Intent(mContext,LoginActivity.class));
                    }
                }
            });
            ((ZpHolder) holder).careAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every account contact is flagged as followed before the request, and the
                    // rebind hides follow-all on each row.
                    for (int i = 0; i < mZpFriends.size(); i ++) {
                        mZpFriends.get(i).setCared(true);
                    }
                    notifyDataSetChanged();
                    ((ZpHolder) holder).careAll.setVisibility(View.INVISIBLE);
                    // One request carries the whole account list. On error only a toast is shown,
                    // and the flags stay set.
                    ApiHelper.getInstance().CollectInAllRequest(mContext,mZpFriends,
                            Constants.UserId + "", Constants.UserToken, new HttpUtil.CallBackResultPost() {
                        @Override
                        public void jsonCallback(JSONObject jsonObject) {

                        }

                        @Override
                        public void errorCallback(JSONObject jsonObject) {
                            Utility.showToastError(mContext,jsonObject);
                        }
                    }, 10, 9);
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens that user's profile, passing the account id under the "customerId"
                    // extra.
                    mContext.startActivity(new Intent(mContext, BrowseTheUserActivity.class).putExtra("customerId",mZpFriends.get(position).getZpUserId()));
                }
            });
        } else if (holder instanceof BookHolder) {

            // header
            if (position == mZpFriends.size()) {
                ((BookHolder) holder).inviteHeader.setVisibility(View.VISIBLE);
            } else {
                ((BookHolder) holder).inviteHeader.setVisibility(View.GONE);
            }

            // basic info
            ((BookHolder) holder).name.setText(mBookFriends.get(position - mZpFriends.size()).getName());
            ((BookHolder) holder).inviteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter position is turned into an invite-list index by subtracting the
                    // account count: with 3 accounts, position 5 is the third contact to invite.
                    Uri smsToUri = Uri.parse("smsto://" + mBookFriends.get(position - mZpFriends.size()).getPhoneNumber());
                    // ACTION_SENDTO with an smsto URI opens an SMS app addressed to the contact.
                    Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                    // The prefilled message holds the user's name and an invite link that ends in
                    // the user's id.
                    sendIntent.putExtra("sms_body", "我是："+Constants.UserName+"，快来和我做朋友吧！" + "http://m.app.example/zhangpai/invite/" + Constants.UserId);  // 短信内容
                    mContext.startActivity(sendIntent);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 account contacts, positions 0 to 2 return 0 and position 3 onward returns 1.
        return position < mZpFriends.size() ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // The row count is both sections together; headers are part of rows, not separate items.
        return mZpFriends.size() + mBookFriends.size();
    }

    /**
     * Holds the views of an account row. The section header, count and follow-all button are
     * present in every row, and the bind decides whether they show.
     */
    class ZpHolder extends RecyclerView.ViewHolder {
        RelativeLayout zpHeader;
        TextView name;
        TextView bookName;
        TextView toCareBtn;
        TextView careBtn;
        TextView careAll;
        TextView careCount;
        CircleImage icon;

        public ZpHolder(View itemView) {
            super(itemView);
            zpHeader = (RelativeLayout) itemView.findViewById(R.id.zp_friends_header);
            icon = (CircleImage) itemView.findViewById(R.id.ivShopIcon);
            name = (TextView) itemView.findViewById(R.id.tvShopName);
            bookName = (TextView) itemView.findViewById(R.id.tvShopBookName);
            toCareBtn = (TextView) itemView.findViewById(R.id.tvCareShop);
            careBtn = (TextView) itemView.findViewById(R.id.tvCancelCareShop);
            careAll = (TextView) itemView.findViewById(R.id.zp_care_all);
            careCount = (TextView) itemView.findViewById(R.id.zp_count);
        }
    }

    /**
     * Invite rows use a separate layout but reuse the same view ids for the name and the button.
     */
    class BookHolder extends RecyclerView.ViewHolder {
        LinearLayout inviteHeader;
        TextView name;
        TextView inviteBtn;

        public BookHolder(View itemView) {
            super(itemView);
            inviteHeader = (LinearLayout) itemView.findViewById(R.id.zp_header_id);
            name = (TextView) itemView.findViewById(R.id.tvShopName);
            inviteBtn = (TextView) itemView.findViewById(R.id.tvCareShop);
        }
    }
}
