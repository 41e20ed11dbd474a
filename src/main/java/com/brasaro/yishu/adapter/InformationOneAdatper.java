/*
 * Lists hot news items in a ListView, each with author, date, title, summary, view and praise
 * counts, a thumbnail, and a hot badge on the first six rows. Which items the user has praised is
 * kept locally in one SharedPreferences string, re-read on every getView to pick the praise icon.
 * Tapping a row's praise area sends a praise request. On success the icon changes with an
 * animation, a +1 label pops up and the count rises, the title is appended to the stored string,
 * and the whole list is rebound. Items are matched to stored praises by title, not by news id.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.HotNewsEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.NetConnectionHelp;
import com.brasaro.yishu.util.Utility;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class InformationOneAdatper extends BaseAdapter {

    private List<HotNewsEntity> list;

    private DisplayImageOptions options;
    /**
     * Praise string as last read in getView, shared by every row; a successful praise appends to
     * it and saves it, and it is reloaded from preferences on the next bind.
     */
    String likeNum;
    SharedPreferences sp;
    private String[] num;

    public InformationOneAdatper(Context context, List<HotNewsEntity> list) {
        this.context = context;
        this.list = list;
        // Images are cached in memory only, decoded as RGB_565, shown with a gray placeholder
        // while loading, on failure or for an empty URI, and faded in over 1500 ms.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .showImageForEmptyUri(R.drawable.img_default_gray)
                .showImageOnFail(R.drawable.img_default_gray)
                .showImageOnLoading(R.drawable.img_default_gray)
                .displayer(new FadeInBitmapDisplayer(1500, true, true, true))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
        sp = context.getSharedPreferences("remen_praise", Context.MODE_APPEND);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        // View recycling: child views are looked up once per inflated row, and afterwards the
        // holder is taken back from the tag.
        if(convertView==null){
            holder=new ViewHolder();
            convertView=LayoutInflater.from(context).inflate(R.layout.item_information_one,null);
            holder.ll= (RelativeLayout) convertView.findViewById(R.id.ll_item_information_one_praise);
            holder.tv_name= (TextView) convertView.findViewById(R.id.tv_item_information_one_name);
            holder.tv_time=(TextView)convertView.findViewById(R.id.tv_item_information_one_time);
            holder.tv_title= (TextView) convertView.findViewById(R.id.tv_item_information_one_title);
            holder.tv_content= (TextView) convertView.findViewById(R.id.tv_item_information_one_content);
            holder.tv_examine= (TextView) convertView.findViewById(R.id.tv_item_information_one_examine);
            holder.tv_praise= (TextView) convertView.findViewById(R.id.tv_item_information_one_praise);
            holder.tv_add1= (TextView) convertView.findViewById(R.id.tv_item_information_one_add1);
            holder.iv= (ImageView) convertView.findViewById(R.id.iv_item_information_one);
            holder.img_praise= (ImageView)convertView.findViewById(R.id.img_item_information_one_praise);
            holder.tv_remen= (TextView) convertView.findViewById(R.id.tv_item_information_remen);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }

        HotNewsEntity entity = list.get(position);

        SharedPreferences sp2 = context.getSharedPreferences("remen_praise",
                Context.MODE_APPEND);
        // The value is a run of entries each written as "1" + title + "&&&"; null means nothing
        // has been praised yet.
        likeNum = sp2.getString("likeNum", null);

        if (likeNum != null) {
            // For example, "1Kiln&&&1Glaze&&&" splits into two entries, because String.split drops
            // the trailing empty string.
            num = likeNum.split("&&&");
            boolean isLike=false;
            for (int i1 = 0; i1 < num.length; i1++) {
                // Each stored entry has a leading "1" before the title, so the title is compared
                // with that prefix added.
                if(num[i1].equals("1" + entity.getNews_name())){
                    isLike=true;
                    break;
                }
            }
            if(isLike){
                holder.img_praise.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.icon_nice_hover));
            }else {
                holder.img_praise.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.icon_nice));
            }
        } else {
            holder.img_praise.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.icon_nice));
        }


        holder.tv_name.setText(entity.getNews_author());
        // The stored time is multiplied by 1000 to get milliseconds; the L suffix keeps the
        // product long, so 1,500,000,000 becomes 1,500,000,000,000 instead of overflowing int.
        holder.tv_time.setText(Utility.dataFormat(entity.getNews_createtime()*1000L));
        holder.tv_title.setText(entity.getNews_name());
        holder.tv_title.setTypeface(Typeface.DEFAULT_BOLD);
        holder.tv_content.setText(entity.getNewsSummary());
        holder.tv_examine.setText(entity.getExamine()+"");
        // The entity rides on the praise area's tag, so the click listener reads the current item
        // from the clicked view rather than from a position.
        holder.ll.setTag(entity);
        holder.tv_praise.setText(entity.getPraise() + "");
        // The +1 label stays hidden except during the praise animation.
        holder.tv_add1.setVisibility(View.GONE);
        ImageLoader.getInstance().displayImage(
                "http://res.artshop.example" + entity.getThumb(), holder.iv, options);

        // Positions 0 through 5 show the hot badge; the choice is by position, not by any entity
        // flag.
        if (position < 6) {
            holder.tv_remen.setVisibility(View.VISIBLE);
        } else {
            holder.tv_remen.setVisibility(View.GONE);
        }


        // A new listener is attached on each bind; its fields are filled on each click from the
        // clicked view, so the delayed animations act on the views and entity of that click.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            ImageView praise;
            TextView add;
            TextView tv;
            HotNewsEntity entity;
            @Override
            public void onClick(final View v) {

                praise = (ImageView) v.findViewById(R.id.img_item_information_one_praise);
                add = (TextView) v.findViewById(R.id.tv_item_information_one_add1);
                tv = (TextView) v.findViewById(R.id.tv_item_information_one_praise);
                entity = (HotNewsEntity) v.getTag();
                ApiHelper.getInstance().setNewsPraise(context, new NetConnectionHelp.CallBackResult() {
                    @Override
                    public void jsonCallback(JSONObject jsonObject) {
                        try {
                            // Nothing changes unless the response carries result true; a
                            // JSONException from a missing key is printed and otherwise ignored.
                            if(jsonObject.getBoolean("result")){
                                Animation praiseAnimation = AnimationUtils.loadAnimation(context, R.anim.praise_anim);
                                praise.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_nice_hover));
                                praise.setAnimation(praiseAnimation);
                                // Timing: the icon switches at once, the +1 label appears after
                                // 400 ms, and after a further 800 ms it is hidden and the count
                                // goes up, about 1200 ms after the response.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Animation addAnimation = AnimationUtils.loadAnimation(context, R.anim.praise_add_one);
                                        add.setVisibility(View.VISIBLE);
                                        add.setAnimation(addAnimation);
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                add.setVisibility(View.GONE);
                                                // The count is raised on the entity itself, so the
                                                // new value survives later rebinds of this row.
                                                entity.setPraise(entity.getPraise() + 1);
                                                tv.setText(entity.getPraise() + "");
                                            }
                                        }, 800);
                                    }
                                }, 400);

                                // Appends this item's entry in the format getView parses; a null
                                // string is first replaced by an empty one, so the first praise
                                // yields "1" + title + "&&&".
                                if (likeNum != null) {
                                    likeNum = likeNum.concat("1"+ entity.getNews_name().concat("&&&"));
                                } else {
                                    likeNum = "";
                                    likeNum = likeNum.concat("1"+ entity.getNews_name().concat("&&&"));

                                }

                                // commit writes synchronously, so the next getView lookup sees the
                                // new entry.
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString("likeNum", likeNum);
                                editor.commit();
                                // Rebinding every row makes each one re-read the store and show
                                // the praised icon, without waiting for the delayed animations.
                                notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void errorCallback() {

                    }
                }, ((HotNewsEntity) v.getTag()).getNews_id());
            }
        });

        return convertView;
    }

    Context context;
    /**
     * Holds a row's child views so recycled rows skip the findViewById lookups.
     */
    class ViewHolder{
        TextView tv_name,tv_time,tv_title,tv_content,tv_examine,tv_praise,tv_add1,tv_remen;
        ImageView iv,img_praise;
        RelativeLayout ll;
    }
}
