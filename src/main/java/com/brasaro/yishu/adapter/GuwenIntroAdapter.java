/*
 * Shows a list of question-and-answer cards in a RecyclerView and lets a logged-in user vote each
 * answer useful or not useful. onBindViewHolder fills each row from a GuwenIntroEntity: two
 * avatars loaded through ImageLoader, the question and answer texts each led by an inline icon,
 * and two vote buttons whose icon and label depend on the entity's attitude code and vote counts.
 * A vote click sends AnswerIsUsefulRequest; on success the server's counts and the new attitude
 * are written back into the entity, and the row is repainted only if it still shows that entity.
 * setDataList supplies the rows, and a row click goes to the listener from setOnItemClickListener,
 * so that listener must be set before any row is tapped.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.LoginActivity;
import com.brasaro.yishu.entity.GuwenIntroEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.CallBackWithStrings;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CircleImage;
import com.brasaro.yishu.view.DrawableCenterTextView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Attitude codes used throughout: 0 means no vote, 1 means voted useful, 2 means voted not useful.
 */
public class GuwenIntroAdapter extends RecyclerView.Adapter {


    private static final String TAG = "CommunityGuwenListAdapt";
    /**
     * Called straight from every row's click handler without a null check.
     */
    private OnItemClickListener mListener;

    private Context mContext;
    private CallBackWithStrings callBackWithStrings;
    /**
     * Starts empty, so getItemCount returns 0 until setDataList is called.
     */
    private ArrayList<GuwenIntroEntity> guwenEntities = new ArrayList<>();

    private DisplayImageOptions options;
    /**
     * The "ed" variants are the highlighted icons for the vote the user has cast. The same
     * Drawable instances are shared by every row.
     */
    private Drawable answerDrawable,askDrawable,youyongDrawable,youyongedDrawable;
    private Drawable meiyongDrawable,meiyongedDrawable;

    /**
     * Each drawable is given bounds equal to its intrinsic size here because both ImageSpan and
     * setCompoundDrawables draw with the bounds already on the drawable; without setBounds they
     * would draw at zero size.
     */
    public GuwenIntroAdapter(Context context) {
        mContext = context;
        answerDrawable=mContext.getResources().getDrawable(R.drawable.icon_guwen_answer);
        answerDrawable.setBounds(0, 0, answerDrawable.getIntrinsicWidth(),
                answerDrawable.getIntrinsicHeight());
        askDrawable=mContext.getResources().getDrawable(R.drawable.icon_guwen_ask);
        askDrawable.setBounds(0, 0, askDrawable.getIntrinsicWidth(),
                askDrawable.getIntrinsicHeight());

        youyongDrawable=mContext.getResources().getDrawable(R.drawable.icon_youyong);
        youyongDrawable.setBounds(0, 0, youyongDrawable.getIntrinsicWidth(),
                youyongDrawable.getIntrinsicHeight());

        youyongedDrawable=mContext.getResources().getDrawable(R.drawable.icon_youyong_ed);
        youyongedDrawable.setBounds(0, 0, youyongedDrawable.getIntrinsicWidth(),
                youyongedDrawable.getIntrinsicHeight());

        meiyongDrawable=mContext.getResources().getDrawable(R.drawable.icon_meiyong);
        meiyongDrawable.setBounds(0, 0, meiyongDrawable.getIntrinsicWidth(),
                meiyongDrawable.getIntrinsicHeight());

        meiyongedDrawable=mContext.getResources().getDrawable(R.drawable.icon_meiyong_ed);
        meiyongedDrawable.setBounds(0, 0, meiyongedDrawable.getIntrinsicWidth(),
                meiyongedDrawable.getIntrinsicHeight());
        // Images are cached neither in memory nor on disk. The same placeholder is shown while
        // loading, on failure and for an empty URI. RGB_565 uses 2 bytes per pixel instead of 4
        // for ARGB_8888, and IN_SAMPLE_INT decodes downscaled by a whole-number factor.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(false).cacheOnDisk(false)
                .showImageForEmptyUri(R.drawable.icon_zp_edit)
                .showImageOnFail(R.drawable.icon_zp_edit)
                .showImageOnLoading(R.drawable.icon_zp_edit)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // The row is inflated with no parent and not attached, so RecyclerView adds it itself.
        return new GuwenHolder(LayoutInflater.from(mContext).inflate(R.layout
                .agb_guwen_intro_item, null, false));

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                 final int position) {


        if (holder instanceof GuwenHolder) {
            // The tag holds the bound entity. The asynchronous vote callbacks compare against it
            // to tell whether this recycled holder has since been rebound to another entity.
            holder.itemView.setTag(guwenEntities.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured when the row is bound, so the click reports the entity
                    // at that index of the current list.
                    mListener.onItemClick(position, guwenEntities
                            .get(position));
                }
            });
            ((GuwenHolder) holder).meiyong.setOnClickListener(new View
                    .OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Voting requires login; otherwise the login screen is opened instead and
                    // nothing is sent.
                    if (DataUtil.isLogin()) {
                        // Attitude other than 2: send a "not useful" vote (false). If it is
                        // already 2, the same request is sent again and success resets the
                        // attitude to 0, so a second tap toggles the vote off.
                        if (guwenEntities.get(position).getAttitude() !=
                                2) {
                            ApiHelper.getInstance().AnswerIsUsefulRequest(mContext,guwenEntities.get(position).getConsultantId(),
                                    guwenEntities.get(position).getAnswerId(), false, new HttpUtil.CallBackResultPost() {
                                        @Override
                                        public void jsonCallback(JSONObject result) {
                                            // Counts are taken from the reply's "data" object,
                                            // with 0 given as the fallback for each key, and
                                            // replace the local counts.
                                            JSONObject data = JSONUtil.getJSONObject(result,"data",null);
                                            guwenEntities.get(position).setYouyongCount(
                                                    JSONUtil.getInt(data,"AnswerUsefulCount",0));
                                            guwenEntities.get(position).setWuyongCount(
                                                    JSONUtil.getInt(data,"AnswerUnUsefulCount",0));


                                            // The entity is updated before the tag check, so the
                                            // new state persists even if the view has been
                                            // recycled, and the next bind of this entity shows it.
                                            guwenEntities.get(position).setAttitude(2);
                                            // Reference comparison: if the holder now shows
                                            // another entity, its views are left alone. A count
                                            // above 0 is shown as the number, for example 3 shows
                                            // "3", while 0 shows the word label instead.
                                            if (holder.itemView.getTag() != guwenEntities.get(position)) return;
                                            ((GuwenHolder) holder).meiyong.setCompoundDrawables(meiyongedDrawable, null, null, null);
                                            ((GuwenHolder) holder).youyong.setCompoundDrawables(youyongDrawable, null, null, null);
                                            ((GuwenHolder) holder).youyong.setText(guwenEntities.get(position).getYouyongCount()>0?
                                                    guwenEntities.get(position).getYouyongCount()+"":"有用");
                                            ((GuwenHolder) holder).meiyong.setText(guwenEntities.get(position).getWuyongCount()>0?
                                                    guwenEntities.get(position).getWuyongCount()+"":"无用");
                                        }

                                        // On failure only a toast is shown; the entity and both
                                        // buttons keep their previous state.
                                        @Override
                                        public void errorCallback(JSONObject result) {
                                            Utility.showToastError(mContext, result);
                                        }
                                    });
                        } else {
                            // Already voted "not useful": the request repeats with false and
                            // success clears the vote.
                            ApiHelper.getInstance().AnswerIsUsefulRequest(mContext,guwenEntities.get(position).getConsultantId(),
                                    guwenEntities.get(position).getAnswerId(), false, new HttpUtil.CallBackResultPost() {
                                        @Override
                                        public void jsonCallback(JSONObject result) {
                                            JSONObject data = JSONUtil.getJSONObject(result,"data",null);
                                            guwenEntities.get(position).setYouyongCount(
                                                    JSONUtil.getInt(data,"AnswerUsefulCount",0));
                                            guwenEntities.get(position).setWuyongCount(
                                                    JSONUtil.getInt(data,"AnswerUnUsefulCount",0));
                                            // Back to no vote, so both buttons get their plain
                                            // icons below.
                                            guwenEntities.get(position).setAttitude(0);
                                            if (holder.itemView.getTag() != guwenEntities.get(position)) return;
                                            ((GuwenHolder) holder).meiyong.setCompoundDrawables(meiyongDrawable, null, null, null);
                                            ((GuwenHolder) holder).youyong.setCompoundDrawables(youyongDrawable, null, null, null);
                                            ((GuwenHolder) holder).youyong.setText(guwenEntities.get(position).getYouyongCount()>0?
                                                    guwenEntities.get(position).getYouyongCount()+"":"有用");
                                            ((GuwenHolder) holder).meiyong.setText(guwenEntities.get(position).getWuyongCount()>0?
                                                    guwenEntities.get(position).getWuyongCount()+"":"无用");

                                        }

                                        @Override
                                        public void errorCallback(JSONObject result) {
                                            Utility.showToastError(mContext, result);
                                        }
                                    });
                        }
                    } else {
                        mContext.startActivity(new Intent(mContext,
                                LoginActivity.class));
                    }
                }
            });
            ((GuwenHolder) holder).youyong.setOnClickListener(new View
                    .OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mirror of the "not useful" handler: attitude other than 1 sends true and
                    // success sets 1; attitude 1 sends true again and success sets 0.
                    if (DataUtil.isLogin()) {
                        if (guwenEntities.get(position).getAttitude() !=
                                1) {
                            ApiHelper.getInstance().AnswerIsUsefulRequest(mContext, guwenEntities.get(position).getConsultantId(),
                                    guwenEntities.get(position).getAnswerId(), true, new HttpUtil.CallBackResultPost() {
                                        @Override
                                        public void jsonCallback(JSONObject result) {
                                            JSONObject data = JSONUtil.getJSONObject(result, "data", null);
                                            guwenEntities.get(position).setYouyongCount(
                                                    JSONUtil.getInt(data, "AnswerUsefulCount", 0));
                                            guwenEntities.get(position).setWuyongCount(
                                                    JSONUtil.getInt(data, "AnswerUnUsefulCount", 0));


                                            guwenEntities.get(position).setAttitude(1);
                                            // Same recycled-holder guard as the other handler;
                                            // only the useful button gets the highlighted icon
                                            // here.
                                            if (holder.itemView.getTag() != guwenEntities.get(position)) return;
                                            ((GuwenHolder) holder).meiyong.setCompoundDrawables(meiyongDrawable, null, null, null);
                                            ((GuwenHolder) holder).youyong.setCompoundDrawables(youyongedDrawable, null, null, null);
                                            ((GuwenHolder) holder).youyong.setText(guwenEntities.get(position).getYouyongCount()>0?
                                                    guwenEntities.get(position).getYouyongCount()+"":"有用");
                                            ((GuwenHolder) holder).meiyong.setText(guwenEntities.get(position).getWuyongCount()>0?
                                                    guwenEntities.get(position).getWuyongCount()+"":"无用");
                                        }

                                        @Override
                                        public void errorCallback(JSONObject result) {
                                            // Failure leaves the vote state and counts untouched.
                                            Utility.showToastError(mContext, result);
                                        }
                                    });
                        } else {
                            // Already voted useful: repeating the true request and getting success
                            // clears the vote to 0.
                            ApiHelper.getInstance().AnswerIsUsefulRequest(mContext, guwenEntities.get(position).getConsultantId(),
                                    guwenEntities.get(position).getAnswerId(), true, new HttpUtil.CallBackResultPost() {
                                        @Override
                                        public void jsonCallback(JSONObject result) {
                                            JSONObject data = JSONUtil.getJSONObject(result, "data", null);
                                            guwenEntities.get(position).setYouyongCount(
                                                    JSONUtil.getInt(data, "AnswerUsefulCount", 0));
                                            guwenEntities.get(position).setWuyongCount(
                                                    JSONUtil.getInt(data, "AnswerUnUsefulCount", 0));

                                            // Cleared vote, so both icons below are the plain
                                            // ones.
                                            guwenEntities.get(position).setAttitude(0);
                                            if (holder.itemView.getTag() != guwenEntities.get(position)) return;
                                            ((GuwenHolder) holder).meiyong.setCompoundDrawables(meiyongDrawable, null, null, null);
                                            ((GuwenHolder) holder).youyong.setCompoundDrawables(youyongDrawable, null, null, null);
                                            ((GuwenHolder) holder).youyong.setText(guwenEntities.get(position).getYouyongCount()>0?
                                                    guwenEntities.get(position).getYouyongCount()+"":"有用");
                                            ((GuwenHolder) holder).meiyong.setText(guwenEntities.get(position).getWuyongCount()>0?
                                                    guwenEntities.get(position).getWuyongCount()+"":"无用");


                                        }

                                        @Override
                                        public void errorCallback(JSONObject result) {
                                            Utility.showToastError(mContext, result);
                                        }
                                    });
                        }
                    } else {
                        mContext.startActivity(new Intent(mContext,
                                LoginActivity.class));
                    }
                }
            });
            // getImgUrl turns the entity's stored image value into the URL that ImageLoader
            // fetches into the round image view.
            ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(guwenEntities.get(position).getGuwenImage()),
                    ((GuwenHolder) holder).guwenImg, options);
            ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(guwenEntities.get(position).getAskImage()),
                    ((GuwenHolder) holder).askImg, options);

            // the "[icon]" placeholder is replaced by the drawable
            SpannableString spannable = new SpannableString("[icon]  " + guwenEntities.get(position).getAskQuestion());
            // ALIGN_BASELINE sits the icon's bottom on the text baseline of the first line.
            ImageSpan span1 = new ImageSpan(askDrawable, ImageSpan.ALIGN_BASELINE);
            // The span covers indices 0 to 6, the six characters of the placeholder, so those
            // characters are drawn as the icon and the two spaces after it stay as a gap before
            // the question text.
            spannable.setSpan(span1, 0, "[icon]".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            SpannableString spannable1 = new SpannableString("[icon]  " + guwenEntities.get(position).getGuwenAnswer());
            ImageSpan span2 = new ImageSpan(answerDrawable, ImageSpan.ALIGN_BASELINE);
            // Same layout for the answer text, with the answer icon in place of the question icon.
            spannable1.setSpan(span2, 0, "[icon]".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            ((GuwenHolder) holder).guwenAnswer.setText(spannable1);
            ((GuwenHolder) holder).askQuestion.setText(spannable);
            ((GuwenHolder) holder).askName.setText(guwenEntities.get(position).getAskName());
            ((GuwenHolder) holder).guwenName.setText(guwenEntities.get(position).getGuwenName());



            // Icons are reset on every bind because holders are recycled. An attitude outside 0, 1
            // and 2 matches no branch and leaves whichever icons the recycled view last had.
            if(guwenEntities.get(position).getAttitude()==0) {

                ((GuwenHolder) holder).meiyong.setCompoundDrawables(meiyongDrawable, null, null, null);
                ((GuwenHolder) holder).youyong.setCompoundDrawables(youyongDrawable, null, null, null);
            } else if(guwenEntities.get(position).getAttitude()==1) {

                ((GuwenHolder) holder).meiyong.setCompoundDrawables(meiyongDrawable, null, null, null);
                ((GuwenHolder) holder).youyong.setCompoundDrawables(youyongedDrawable, null, null, null);
            } else if(guwenEntities.get(position).getAttitude()==2) {

                ((GuwenHolder) holder).meiyong.setCompoundDrawables(meiyongedDrawable, null, null, null);
                ((GuwenHolder) holder).youyong.setCompoundDrawables(youyongDrawable, null, null, null);
            }


            ((GuwenHolder) holder).youyong.setText(guwenEntities.get(position).getYouyongCount()>0?
                    guwenEntities.get(position).getYouyongCount()+"":"有用");
            ((GuwenHolder) holder).meiyong.setText(guwenEntities.get(position).getWuyongCount()>0?
                    guwenEntities.get(position).getWuyongCount()+"":"无用");

        }

    }
    /**
     * Keeps the caller's list itself rather than a copy, so the vote callbacks' changes to
     * entities are visible to the caller. notifyDataSetChanged rebinds every visible row.
     */
    public void setDataList(ArrayList<GuwenIntroEntity> guwenEntities) {

        this.guwenEntities = guwenEntities;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's child views once, so binding does not search the view tree each time.
     */
    class GuwenHolder extends RecyclerView.ViewHolder {
        CircleImage guwenImg;
        CircleImage askImg;
        TextView guwenName;
        TextView guwenAnswer;
        TextView askName;
        TextView askQuestion;
        DrawableCenterTextView meiyong;
        DrawableCenterTextView youyong;


        public GuwenHolder(View itemView) {
            super(itemView);
            // Each cast assumes the inflated layout holds a view of that type under that id; a
            // missing id would leave the field null.
            guwenImg = (CircleImage) itemView.findViewById(R.id.guwen_image);
            askImg = (CircleImage) itemView.findViewById(R.id.guwen_tiwen_image);
            guwenName = (TextView) itemView.findViewById(R.id.guwen_name);
            guwenAnswer = (TextView) itemView.findViewById(R.id.guwen_answers);
            askName = (TextView) itemView.findViewById(R.id.guwen_tiwen_name);
            askQuestion = (TextView) itemView.findViewById(R.id.guwen_tiwen_answers);
            meiyong = (DrawableCenterTextView) itemView.findViewById(R.id.guwen_meiyong);
            youyong = (DrawableCenterTextView) itemView.findViewById(R.id.guwen_youyong);

        }
    }

    @Override
    public int getItemCount() {
        // One row per entity; no header or footer rows are added.
        return guwenEntities.size();
    }


    /**
     * Receives the row index as it was at bind time, together with the entity at that index.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, GuwenIntroEntity guwenIntroEntity);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setCallBackWithStrings(CallBackWithStrings
                                               callBackWithStrings) {
        this.callBackWithStrings = callBackWithStrings;
    }


}
