/*
 * Shows the signed-in user's profile page: header icons, avatar, cover image, a nickname with
 * badge icons, four counters and a two-tab pager. onResume calls getCustomerDetail, which replaces
 * the shared Constants.userInfoEntity and stores parts of it in SharedHelper, then sends message 0
 * to the handler so setData, setUserPic and getMsgCount run on the handler's thread. The nickname,
 * avatar and background are edited through a dialog or a picker popup, then sent with
 * ApiHelper.editUserInfo; picked images come back through a callback registered on MainActivity in
 * onAttach. Sharing builds a ShareWithCallBack in shareClick, which the share_* click cases then
 * use.
 */
package com.brasaro.yishu.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.MainActivity;
import com.brasaro.yishu.activity.MineCareActivity;
import com.brasaro.yishu.activity.MineLikeActivity;
import com.brasaro.yishu.activity.RecentlyViewedActivity;
import com.brasaro.yishu.activity.SettingListActivity;
import com.brasaro.yishu.activity.UserDiscoveryFriendActivity;
import com.brasaro.yishu.adapter.TabFragmentAdapter;
import com.brasaro.yishu.entity.EntityCallBack;
import com.brasaro.yishu.entity.MyAccountMsgNnumber;
import com.brasaro.yishu.entity.UserInfoEntity;
import com.brasaro.yishu.impl.MyEvent;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.ApiHelperUtil;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.net.HttpUtil.CallBackResultPost;
import com.brasaro.yishu.util.CallBackWithStrings;
import com.brasaro.yishu.util.CommonUtils;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.ImageTool;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.LogUtil;
import com.brasaro.yishu.util.MyImageSpan;
import com.brasaro.yishu.util.ParseJsonUtils;
import com.brasaro.yishu.util.PlaceHolderDrawableHelper;
import com.brasaro.yishu.util.ScreenHelper;
import com.brasaro.yishu.util.ShareWithCallBack;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.GlideLoader;
import com.brasaro.yishu.view.PopupWinModifyAlbum;
import com.brasaro.yishu.view.RoundedImageView;
import com.brasaro.yishu.view.ShareBottomPopup;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONObject;

/**
 * The fragment is its own click listener, so one onClick switch on view id serves the header
 * icons, counters, edit label, phone line and the share popup buttons.
 */
public class MyCenterFragment extends BaseFragment implements OnClickListener {
    private static final String TAG = "MyCenterFragment";
    private Context mContext;
    private TextView serviceTel;
    private TextView tvNick;

    private LinearLayout mHeaderLayout;
    private ImageView ivMessage;
    private ImageView ivSetting;
    private ImageView ivShare;

    private ImageView storeCover;

    private RoundedImageView userPhoto;
    private TextView nameEdit;
    private TextView infoTv1;
    private TextView infoTv2;
    private TextView infoTv3;
    private TextView infoTv4;
    private View infoLine4;
    private MyImageSpan levelSpan;
    private MyImageSpan dianSpan;
    private MyImageSpan baoSpan;
    private MyImageSpan mingSpan;
    private MyImageSpan mingedSpan;

    private ViewPager mViewpager;
    private TabFragmentAdapter pagerAdapter;
    private TabLayout mTabLayout;
    private ArrayList<Fragment> fragmentList;
    private String[] tabTitles;
    private MainActivity mainActivity;

    private PopupWinModifyAlbum modifyAlbumPop;

    private boolean isShowOpen = false;

    /**
     * Picks which profile field the next picked image updates: 1 is the background image and 2 is
     * the avatar. At its starting value 0 the picker callback uploads nothing.
     */
    private int changePhotoType;
    private FragmentManager fragmentManager;

    /**
     * The selection list passed to the picker as pathList; both initConfigIcon and initConfigBg
     * replace it with a new empty list, so each picker opens with nothing preselected.
     */
    private ArrayList<String> imgBgPath;
    private ImageConfig imageConfigIcon;
    private ImageConfig imageConfigBg;

    private View ret;
    /**
     * Built with the no-argument constructor, so the handler runs on the thread that created the
     * fragment. Network callbacks send it messages instead of touching the views themselves.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                // What 0 redraws the whole header from Constants.userInfoEntity and posts a
                // MyEvent with eventType 1 to this fragment's own eventBus, where initFragment has
                // registered the seller tab. getMsgCount later sends what 1, which goes to the
                // default branch, so the refresh does not repeat itself.
                case 0:
                    setData();
                    setUserPic();
                    getMsgCount();
                    MyEvent myEvent = new MyEvent();
                    myEvent.eventType = 1;
                    eventBus.post(myEvent);
                    break;
                default:
                    break;
            }
        }
    };


    private PopupWindow shareWin;
    /**
     * Created in shareClick; the share_* cases in onClick dereference it and shareWin, so they
     * assume shareClick ran first.
     */
    ShareWithCallBack shareBackTool;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means this fragment can only be attached to MainActivity; any other host
        // activity throws ClassCastException here.
        mainActivity = (MainActivity) activity;
        if (mainActivity != null) {
            // MainActivity calls back with the picked image path in paras[0]. The image is encoded
            // with ImageTool.getImageStrUtf8 and sent with editUserInfo under the field name that
            // changePhotoType selects.
            mainActivity.setCallBackWithStrings(new CallBackWithStrings() {
                @Override
                public void callBackWithStrings(final String... paras) {

                    if (changePhotoType == 1) {
                        ApiHelper.getInstance().editUserInfo(mContext, "BackgroundImgData", 0, ImageTool.getImageStrUtf8(paras[0]),
                                Constants.UserId, Constants.UserToken, false, new CallBackResultPost() {
                                    @Override
                                    public void jsonCallback(JSONObject object) {
                                        Utility.showToast(mContext, "修改成功");
                                        ImageLoader.getInstance().displayImage("file://" + paras[0], storeCover);
                                    }

                                    @Override
                                    public void errorCallback(JSONObject object) {
                                        Utility.showToastError(mContext, object);
                                    }
                                });

                    } else if (changePhotoType == 2) {
                        ApiHelper.getInstance().editUserInfo(mContext, "ImageData", 0, ImageTool.getImageStrUtf8(paras[0]),
                                Constants.UserId, Constants.UserToken, false, new CallBackResultPost() {
                                    @Override
                                    public void jsonCallback(JSONObject object) {
                                        Utility.showToast(mContext, "修改成功");
                                        ImageLoader.getInstance().displayImage("file://" + paras[0], userPhoto);
                                    }

                                    @Override
                                    public void errorCallback(JSONObject object) {
                                        Utility.showToastError(mContext, object);
                                    }
                                });
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for toasts, spans and Intents; it stays null until onCreate runs, so code that uses
        // it must run after that.
        mContext = getActivity();

    }

    private void initConfigIcon() {
        imgBgPath = new ArrayList<>();
        // The avatar picker allows a single image or a camera shot, cropped to a 1:1 square and
        // saved at 300x300.
        imageConfigIcon = new ImageConfig.Builder(
                new GlideLoader())
                // 使用沉浸式状态栏
                .steepToolBarColor(getResources().getColor(R.color.transparent))
                // 标题的背景颜色
                .titleBgColor(getResources().getColor(R.color.white))
                // 提交按钮字体的颜色
                .titleSubmitTextColor(getResources().getColor(R.color.half_black))
                // 标题颜色
                .titleTextColor(getResources().getColor(R.color.red))
                // 开启单选
                .singleSelect()
                // 开启拍照功能
                .showCamera()
                // 加载选中的路径图片
                .pathList(imgBgPath)
                .crop(1,1,300,300)
                .filePath("/ImageSelector/Pictures")
                .build();
    }

    private void initConfigBg() {
        imgBgPath = new ArrayList<>();
        // The crop ratio is screen width to 180dp, the same as the output size. At 1080px wide
        // and density 3, 180dp is 540px, which gives a 2:1 crop written out at 1080x540.
        imageConfigBg = new ImageConfig.Builder(
                new GlideLoader())
                // 使用沉浸式状态栏
                .steepToolBarColor(getResources().getColor(R.color.transparent))
                // 标题的背景颜色
                .titleBgColor(getResources().getColor(R.color.white))
                // 提交按钮字体的颜色
                .titleSubmitTextColor(getResources().getColor(R.color.half_black))
                // 标题颜色
                .titleTextColor(getResources().getColor(R.color.red))
                // 开启单选
                .singleSelect()
                // 开启拍照功能
                .showCamera()
                // 加载选中的路径图片
                .pathList(imgBgPath)
                .crop(ScreenHelper.getScreenWidth(getActivity()), ScreenHelper.dip2px(getActivity(), 180), ScreenHelper.getScreenWidth(getActivity()), ScreenHelper.dip2px(getActivity(), 180))
                .filePath("/ImageSelector/Pictures")
                .build();
    }


    /**
     * When the profile has a picture URL, the image is loaded from the path that getCustomerDetail
     * last saved in SharedHelper rather than from the entity itself. With no picture, store
     * accounts (USER_TYPE 2) get the store icon and every other account gets the edit icon.
     */
    public void setUserPic() {
        if (!Constants.userInfoEntity.getPicUrl().equals("")) {
            ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(SharedHelper
                            .getInstance(getActivity()).getUserPic()), userPhoto,
                    PlaceHolderDrawableHelper.getDisplayImageIconOptions());
        } else {
            if (Constants.USER_TYPE == 2) {
                userPhoto.setImageResource(R.drawable.icon_mall_store);
            } else {
                userPhoto.setImageResource(R.drawable.icon_zp_edit);
            }
        }
    }

    /**
     * Only store accounts (USER_TYPE 2) get the cover image and the badge spans; every account
     * gets the nickname and the four counters. changeNickStyle must run after the spans are built
     * here, because it places the spans as they are at that moment.
     */
    private void setData() {
        //设置卖家信息
        if (Constants.USER_TYPE == 2) {
            // An empty but non-null background path shows the bundled cover drawable; any other
            // value is handed to ImageLoader through ApiHelper.getImgUrl.
            if (Constants.userInfoEntity.getBackgroundImage() != null &&
                    Constants.userInfoEntity.getBackgroundImage().isEmpty()) {
                storeCover.setVisibility(View.VISIBLE);
                storeCover.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_bg_saler2));
            } else {
                storeCover.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(Constants.userInfoEntity.getBackgroundImage()),
                        storeCover, PlaceHolderDrawableHelper.getDisplayCenterBgOptions());
            }

            // The level and badge spans are only rebuilt when a level name is present; otherwise
            // the spans from an earlier call stay in place.
            if (Constants.userInfoEntity.getLevelName() != null && !Constants.userInfoEntity.getLevelName().isEmpty()) {

                //会员等级展示
                switch (Constants.userInfoEntity.getLevelName()) {
                    // Any level name not listed below falls to the default case, which uses the
                    // same icon as 钻石.
                    case "青铜":
                        levelSpan = new MyImageSpan(mContext, R.drawable.icon_vip_qingtong);
                        break;
                    case "白银":
                        levelSpan = new MyImageSpan(mContext, R.drawable.icon_vip_baiyin);
                        break;
                    case "黄金":
                        levelSpan = new MyImageSpan(mContext, R.drawable.icon_vip_huangjin);
                        break;
                    case "铂金":
                        levelSpan = new MyImageSpan(mContext, R.drawable.icon_vip_bojin);
                        break;
                    case "钻石":
                        levelSpan = new MyImageSpan(mContext, R.drawable.icon_vip_zuanshi);
                        break;
                    default:
                        levelSpan = new MyImageSpan(mContext, R.drawable.icon_vip_zuanshi);
                        break;
                }

                //实体店认证
                if (Constants.userInfoEntity.isShiTi()) {
                    dianSpan = new MyImageSpan(mContext, R.drawable.icon_user_center_shitidian);
                }

                //保证金认证
                if (Constants.userInfoEntity.isDeposit()) {
                    baoSpan = new MyImageSpan(mContext, R.drawable.icon_user_center_deposit);
                }

                //实名认证
                if (Constants.userInfoEntity.isShiMing()) {
                    // The real-name badge is always set, with one of two icons. The name-edit
                    // label is hidden once the account is verified and shown otherwise.
                    mingSpan = new MyImageSpan(mContext, R.drawable.icon_user_center_shiming);
                    nameEdit.setVisibility(View.GONE);
                } else {
                    mingSpan = new MyImageSpan(mContext, R.drawable.icon_user_center_shiming_ed);
                    nameEdit.setVisibility(View.VISIBLE);
                }


            }

        }

        // Each counter is a number, a line break and a label, so the number sits above its
        // caption; for example a browse count of 12 shows "12" over "足迹".
        changeNickStyle();

        infoTv1.setText(Constants.userInfoEntity.getBrowserCount() + "\n" + "足迹");
        infoTv2.setText((Constants.userInfoEntity.getCollectCount() + "\n" + "喜欢"));
        infoTv3.setText(Constants.userInfoEntity.getFollowCount() + "\n" + "关注");
        infoTv4.setText(Constants.userInfoEntity.getFansCount() + "\n" + "粉丝");
        // Click listeners are attached again on every refresh. Setting a listener replaces the old
        // one, so repeated calls stay harmless.
        infoLine4.setVisibility(View.VISIBLE);
        infoTv1.setOnClickListener(this);
        infoTv2.setOnClickListener(this);
        infoTv3.setOnClickListener(this);
        infoTv4.setOnClickListener(this);
    }

    /**
     * For store accounts the nickname is padded with spaces, and single spaces are then replaced
     * with image spans, so the level icon follows the name and the badges sit on a second line.
     * Other accounts show the plain nickname.
     */
    private void changeNickStyle() {
        if (Constants.USER_TYPE == 2) {
            //如果同时拥有实体店、实名认证
            if (Constants.userInfoEntity.isShiTi() && Constants.userInfoEntity.isShiMing()) {
                // For a nickname "ab" the text is "ab  \n     ", 10 chars long: level at 3, the
                // line break at 4, and then dian at 5, bao at 7 and ming at 9. Spaces at 6 and 8
                // stay as gaps.
                SpannableString spanStr = new SpannableString(Constants.userInfoEntity.getNick() +
                        "  " + "\n" + "     ");
                spanStr.setSpan(levelSpan, Constants.userInfoEntity.getNick().length() + 1,
                        Constants.userInfoEntity.getNick().length() + 2, Spannable
                                .SPAN_INCLUSIVE_EXCLUSIVE);
                // The offsets count back from the end, so they stay correct for any nickname
                // length; only the level offset depends on the nickname.
                spanStr.setSpan(dianSpan, spanStr.length() - 5, spanStr.length() - 4, Spannable
                        .SPAN_INCLUSIVE_EXCLUSIVE);
                spanStr.setSpan(baoSpan, spanStr.length() - 3, spanStr.length() - 2, Spannable
                        .SPAN_INCLUSIVE_EXCLUSIVE);
                spanStr.setSpan(mingSpan, spanStr.length() - 1, spanStr.length(), Spannable
                        .SPAN_INCLUSIVE_EXCLUSIVE);
                tvNick.setText(spanStr);

                //如果不同时拥有则根据情况展示
            } else if (Constants.userInfoEntity.isShiTi()){
                // With three trailing spaces and nickname "ab", the length is 8: level at 3, dian
                // at 5 and ming at 7, with a gap at 6.
                SpannableString spanStr = new SpannableString(Constants.userInfoEntity.getNick() + "  " + "\n" + "   ");
                spanStr.setSpan(levelSpan, Constants.userInfoEntity.getNick().length() + 1,
                        Constants.userInfoEntity.getNick().length() + 2, Spannable
                                .SPAN_INCLUSIVE_EXCLUSIVE);
                spanStr.setSpan(dianSpan, spanStr.length() - 3, spanStr.length() - 2, Spannable
                        .SPAN_INCLUSIVE_EXCLUSIVE);
                spanStr.setSpan(mingSpan, spanStr.length() - 1, spanStr.length(), Spannable
                        .SPAN_INCLUSIVE_EXCLUSIVE);
                tvNick.setText(spanStr);
            } else if (Constants.userInfoEntity.isShiMing()) {
                // Same layout as the branch above, but the badge at the first slot of the second
                // line is baoSpan instead of dianSpan.
                SpannableString spanStr = new SpannableString(Constants.userInfoEntity.getNick() + "  " + "\n" + "   ");
                spanStr.setSpan(levelSpan, Constants.userInfoEntity.getNick().length() + 1,
                        Constants.userInfoEntity.getNick().length() + 2, Spannable
                                .SPAN_INCLUSIVE_EXCLUSIVE);
                spanStr.setSpan(baoSpan, spanStr.length() - 3, spanStr.length() - 2, Spannable
                        .SPAN_INCLUSIVE_EXCLUSIVE);
                spanStr.setSpan(mingSpan, spanStr.length() - 1, spanStr.length(), Spannable
                        .SPAN_INCLUSIVE_EXCLUSIVE);
                tvNick.setText(spanStr);
            } else {
                // With no store or real-name flag, only the level icon is drawn, on the last of
                // the two padding spaces; "ab  " puts it at 3.
                SpannableString spanStr = new SpannableString(Constants.userInfoEntity.getNick() + "  ");
                spanStr.setSpan(levelSpan, spanStr.length() - 1, spanStr.length(), Spannable
                        .SPAN_INCLUSIVE_EXCLUSIVE);
                tvNick.setText(spanStr);
            }

        } else {
            tvNick.setText(Constants.userInfoEntity.getNick());
        }
    }


    /**
     * The reflection step in initViewFragment calls setMarginStart and setMarginEnd, which need
     * API 17; that is why this method carries the same API requirement.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with no parent, so layout params on the root come from the XML
        // alone and are not merged with the container.
        ret = inflater.inflate(R.layout.my_center_layout, null, false);

        mViewpager = (ViewPager) $(ret, R.id.viewpager);
        mTabLayout = (TabLayout) $(ret, R.id.tablayout);
        // The tab bar takes half the screen width; initViewFragment divides that width between the
        // two tabs.
        mTabLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenHelper.getScreenWidth(getActivity())/2, ViewGroup.LayoutParams.MATCH_PARENT));

        serviceTel = (TextView) $(ret, R.id.telephone_tv);

        infoTv1 = (TextView) $(ret, R.id.agb_user_center_works);
        infoTv2 = (TextView) $(ret, R.id.agb_user_center_like);
        infoTv3 = (TextView) $(ret, R.id.agb_user_center_care);
        infoTv4 = (TextView) $(ret, R.id.agb_user_center_fans);
        infoLine4 = $(ret, R.id.info_line_4);
        nameEdit = (TextView) $(ret, R.id.agb_user_center_edit);

        userPhoto = (RoundedImageView) $(ret, R.id.agb_user_center_image);
        storeCover = (ImageView) $(ret, R.id.center_bg);
        tvNick = (TextView) $(ret, R.id.agb_user_center_name);

        mHeaderLayout = (LinearLayout) $(ret, R.id.gb_store_header_layout);
        mHeaderLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
        ivMessage = (ImageView) $(ret, R.id.iv_header_left);
        ivShare = (ImageView) $(ret, R.id.iv_header_right);
        ivSetting = (ImageView) $(ret, R.id.iv_second_img);
        ret.findViewById(R.id.header_line).setVisibility(View.GONE);
        ivMessage.setImageDrawable(getResources().getDrawable(R.drawable.icon_user_center_message));
        ivSetting.setImageDrawable(getResources().getDrawable(R.drawable.icon_user_center_setting));
        ivShare.setImageDrawable(getResources().getDrawable(R.drawable.icon_user_center_share));

        // A private EventBus, not the shared default one, so only the seller tab registered in
        // initFragment receives the events posted from the handler.
        eventBus = new EventBus();

        // The bus must exist before initViewFragment, because initFragment registers the seller
        // fragment on it.
        initViewFragment();
        initData();
        initEvents();
        return ret;
    }

    private void initData() {
        // The phone number is wrapped in a font tag inside Html.fromHtml so that only the number
        // is shown in the accent color.
        serviceTel.setText(Html.fromHtml("如有疑问或遇到无法支付问题<br/>可拨打<font color='#0076ff'>"+ getString(R.string.yishu_telphone) + "</font>"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means changes made in other screens, such as settings or
        // follows, show up when the user comes back.
        getCustomerDetail();
    }


    /**
     * Asks the server for user statistics and stores the first entry's message count in
     * SharedHelper; on success or failure it then sends what 1 to the handler.
     */
    private void getMsgCount() {
        ApiHelper.getInstance().userStatistics(getActivity(), Constants.UserToken, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject object) {
                ParseJsonUtils.parseMyAccountMsgNumber(object, new EntityCallBack<MyAccountMsgNnumber>() {
                    @Override
                    public void getResult(LinkedList<MyAccountMsgNnumber> result) {
                        if (result != null && result.size() > 0) {
                            SharedHelper.getInstance(getActivity()).setMsgCount(result.get(0).getMsgcount());
                        }
                    }
                });


                handler.sendEmptyMessage(1);
            }

            @Override
            public void errorCallback(JSONObject object) {
                handler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * Assigned in onCreateView and used by initFragment and by the handler's what 0 case.
     */
    public EventBus eventBus;

    /**
     * Only logs the event's data.
     */
    public void onEvent(MyEvent event) {
        LogUtil.d("", "onEvent >> callback main>>>" + event.data);

    }

    /**
     * Hides the keyboard, rejects an empty name with a toast, and otherwise sends the new nickname
     * as the NickName field under a small progress dialog.
     */
    private void nameEditOpetate(EditText v, Dialog dialog) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is closed first, so the toast or progress dialog is not covered by it.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }

        if (v.getText().length() == 0) {
            Utility.showToast(mContext, "店铺名称不能为空");
        } else {
            Utility.showSmallProgressDialog(mContext, "请稍后...");
            ApiHelper.getInstance().editUserInfo(getActivity(), "NickName", 0, v.getText().toString(), Constants.UserId, Constants.UserToken, false, new CallBackResultPost() {
                @Override
                public void jsonCallback(JSONObject object) {
                    Utility.dismissSmallProgressDialog();
                    Utility.showToast(getActivity(), "修改成功");
                    dialog.dismiss();
                    // Only after the server accepts the name is the shared entity updated and the
                    // styled nickname redrawn, reusing the spans from the last setData.
                    Constants.userInfoEntity.setNick(v.getText().toString());
                    changeNickStyle();
                }

                @Override
                public void errorCallback(JSONObject object) {
                    // On error the input dialog stays open, so the user can fix the name and try
                    // again.
                    Utility.showToastError(getActivity(), object);
                    Utility.dismissSmallProgressDialog();
                }
            });
        }
    }

    private void initEvents() {
        ivSetting.setOnClickListener(this);
        ivMessage.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        serviceTel.setOnClickListener(this);

        nameEdit.setOnClickListener(this);

        // These two listeners are replaced a few lines below. A view keeps a single click
        // listener, so onClick never receives clicks on the avatar or the cover.
        userPhoto.setOnClickListener(this);
        storeCover.setOnClickListener(this);

        // The avatar and the cover share one popup. Each tap re-sets the popup's title listener,
        // so the picker type always matches the view that opened it.
        userPhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (modifyAlbumPop == null) {
                    modifyAlbumPop = new PopupWinModifyAlbum(getActivity(), MyCenterFragment.this);
                }
                // Store accounts (USER_TYPE 2) see 店铺 in the title and every other account sees
                // 用户.
                modifyAlbumPop.getTitle().setText("更换" + (Constants.USER_TYPE == 2 ? "店铺" : "用户") + "图像");
                modifyAlbumPop.showAtLocation(v, Gravity.CENTER, 0, 0);
                modifyAlbumPop.getTitle().setTag("Background");
                modifyAlbumPop.getTitle().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initConfigIcon();
                        ImageSelector.open(getActivity(), imageConfigIcon);
                        // The picker result arrives through MainActivity's callback only after
                        // this handler returns, so changePhotoType is already 2 when the upload
                        // runs.
                        changePhotoType = 2;
                        modifyAlbumPop.dismiss();
                    }
                });
            }
        });


        storeCover.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {

                if (modifyAlbumPop == null) {
                    modifyAlbumPop = new PopupWinModifyAlbum(mContext, MyCenterFragment.this);
                }
                modifyAlbumPop.getTitle().setText("更换背景图片");
                modifyAlbumPop.showAtLocation(v, Gravity.CENTER, 0, 0);
                // Uses the wide background crop, and type 1 makes the onAttach callback send
                // BackgroundImgData.
                modifyAlbumPop.getTitle().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initConfigBg();
                        ImageSelector.open(getActivity(), imageConfigBg);
                        changePhotoType = 1;
                        modifyAlbumPop.dismiss();
                    }
                });
            }
        });
    }


    /**
     * Tab order is fixed: index 0 is the buyer page and index 1 is the seller page, matching
     * tabTitles in the same order.
     */
    private void initFragment() {
        fragmentList = new ArrayList<>();
        fragmentList.add(new BuyerFragment());
        SellerFragment salerFragment = new SellerFragment();
        fragmentList.add(salerFragment);

        tabTitles = new String[]{"买家", "卖家"};
        // Registering the seller page lets it receive the MyEvent posted after each profile
        // refresh.
        eventBus.register(salerFragment);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initViewFragment() {
        initFragment();

        // Child fragment manager, so the tab fragments belong to this fragment and not to the
        // activity.
        pagerAdapter = new TabFragmentAdapter(fragmentList,tabTitles,getChildFragmentManager(),getActivity());

        mViewpager.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(mViewpager);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);

        int swcreenWidth = ScreenHelper.getScreenWidth(getActivity());
        // Each tab gets a quarter of the screen minus a 42sp content width, split between its two
        // sides. On a 1080px screen with 42sp at 126px: (270 - 126) / 2 = 72px per side, so each
        // tab's content is 126px wide.
        int margin = (swcreenWidth/4 - ScreenHelper.sp2px(getActivity(),42))/2;

        // 通过反射调整各标签的宽度与间距
        try {
            // slidingTabIndicator (the tab strip) is a private field of TabLayout, read by reflection. If it cannot be found
            // or read, the exceptions below are caught and the tabs keep their default sizing.
            Field tabStrip = mTabLayout.getClass().getDeclaredField("slidingTabIndicator");
            tabStrip.setAccessible(true);
            LinearLayout ll_tab = (LinearLayout) tabStrip.get(mTabLayout);
            for (int i = 0; i < ll_tab.getChildCount(); i++) {
                View child = ll_tab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                // Width 0 with weight 1 shares the strip equally between the two tabs, and the
                // margins then shrink each tab to its content width.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.setMarginStart(margin);
                params.setMarginEnd(margin);
                child.setLayoutParams(params);
                child.invalidate();
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }


        // With only two pages, a limit of 2 keeps both tab fragments alive, so switching tabs
        // never recreates them.
        mViewpager.setOffscreenPageLimit(2);

        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Does nothing while UserId is 0. Otherwise it fetches the profile, replaces
     * Constants.UserInfoList and Constants.userInfoEntity, and saves the avatar path, account
     * fields and bind mobile to SharedHelper and login_user_info.
     */
    public void getCustomerDetail() {
        if (Constants.UserId != 0) {

            ApiHelper.getInstance().customerDetail(getActivity(), Constants.UserToken, "" + Constants.UserId, "" + Constants.UserId,
                    new CallBackResultPost() {

                        @Override
                        public void jsonCallback(JSONObject object) {
                            Utility.dismissProgressDialog();
                            JSONObject data = JSONUtil.getJSONObject(object, "data", null);
                            if (data != null) {
                                ParseJsonUtils.parseCustomerDetail(data, new EntityCallBack<UserInfoEntity>() {
                                    @Override
                                    public void getResult(LinkedList<UserInfoEntity> result) {

                                        if (result != null && result.size() > 0) {
                                            // Other screens read these globals, so a refresh here
                                            // changes what they see as well.
                                            Constants.UserInfoList = result;
                                            Constants.userInfoEntity = result.get(0);
                                            SharedHelper.getInstance(getActivity()).setUserPic(Constants.userInfoEntity.getPicUrl());
                                            SharedHelper.getInstance(getActivity()).setAccount(Constants.UserAccount);
                                            SharedHelper.getInstance(getActivity()).setUserName(Constants.UserName);
                                            SharedHelper.getInstance(getActivity()).setProviderId(Constants.PROVIDER_ID);
                                            SharedHelper.getInstance(getActivity()).setUserType(Constants.USER_TYPE);
                                            SharedHelper.getInstance(getActivity()).setCatId(Constants.PROVIDER_CAT_ID);
                                            SharedHelper.getInstance(getActivity()).setBindPhone(Constants.userInfoEntity.getBindMobile());
                                            CommonUtils.saveUserInfoEntity(result.get(0), getActivity(), "login_user_info");
                                        }
                                    }
                                }, Constants.UserId, 1);

                                // Sent whenever the response has a data object, even if the parsed
                                // list came back empty; in that case the views are redrawn from
                                // the old entity.
                                handler.sendEmptyMessage(0);
                            }

                        }

                        @Override
                        public void errorCallback(JSONObject object) {
                            // Failures only dismiss the progress dialog and show the server error;
                            // the views keep their current values.
                            Utility.dismissProgressDialog();
                            Utility.showToastError(getActivity(), object);
                        }
                    });
        }
    }

    /**
     * Set by shareClick and read by the share_copy case, so copying gives the URL of the last
     * share opened.
     */
    String shareUrl = "";

    /**
     * Opens the share popup and prepares title, content, image and url. USER_TYPE 1 shares a
     * personal page and every other type shares a store page, both ending in the current UserId.
     */
    private void shareClick() {
        shareWin = new ShareBottomPopup(getActivity(),this);
        shareWin.showAtLocation(ivMessage, Gravity.BOTTOM, 0, 0);
        HashMap<String, String> hashMap = new HashMap<>();
        if (Constants.USER_TYPE == 1) {
            shareUrl = "http://m.artmall.example/malls/personalbrowsing/0/" + Constants.UserId;
            hashMap.put("title", "我是#" + Constants.userInfoEntity.getNick() + "#我在掌拍艺术，一起来玩耍呀");
            hashMap.put("content", "掌拍艺术--一个懂艺术的APP");
        } else {
            shareUrl = "http://m.artmall.example/malls/shopbrowsing/0/" + Constants.UserId;
            hashMap.put("title", "掌拍市集力荐，一定要去看看哦");
            hashMap.put("content", "分享给你一个好店铺「" + Constants.userInfoEntity.getNick() + "」");
        }

        // Uses the profile thumbnail when there is one, and the app logo image otherwise.
        if (Constants.userInfoEntity.getImageThumb() != null && !Constants.userInfoEntity.getImageThumb().isEmpty()) {
            hashMap.put("image", ApiHelper.getImgUrl(Constants.userInfoEntity.getImageThumb()));
        }else {
            hashMap.put("image","http://www.artmall.example/Public/img/Api/icon_app_logo.png");
        }
        hashMap.put("url", shareUrl);
        // After a share, the tool calls back with a string in paras[0], which is reported to the
        // server along with the current time formatted as yyyy-MM-dd HH:mm:ss.
        shareBackTool = new ShareWithCallBack(mContext, new CallBackWithStrings() {
            @Override
            public void callBackWithStrings(String... paras) {
                // Personal pages report type 5 with the UserId, and store pages report type 2 with
                // the provider id. A logged-in sharer sends their stored id with the target in the
                // first id slot; a guest sends "0" with the target in the second slot.
                if (Constants.USER_TYPE == 1) {
                    if (DataUtil.isLogin()) {
                        ApiHelperUtil.customerShare(mContext, SharedHelper.getInstance(mContext).getUserId(), 5,
                                "" + Constants.UserId, "", paras[0],
                                Utility.dataFormat_custom(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                    } else {
                        ApiHelperUtil.customerShare(mContext, "0", 5, "", "" + Constants.UserId, paras[0],
                                Utility.dataFormat_custom(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                    }
                } else {
                    if (DataUtil.isLogin()) {
                        ApiHelperUtil.customerShare(mContext, SharedHelper.getInstance(mContext).getUserId(), 2,
                                Constants.userInfoEntity.getProviderId(), "", paras[0],
                                Utility.dataFormat_custom(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                    } else {
                        ApiHelperUtil.customerShare(mContext, "0", 2, "", Constants.userInfoEntity.getProviderId(), paras[0],
                                Utility.dataFormat_custom(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                    }
                }
            }
        }, hashMap);

    }

    /**
     * Handles the fragment's own views and the share popup buttons by id. Avatar and cover taps
     * never reach it, because initEvents gives those views their own listeners.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_left:
                startActivity(new Intent(getActivity(), UserDiscoveryFriendActivity.class));
                break;
            case R.id.iv_header_right:
                shareClick();
                break;
            // Opens a translucent full-screen dialog. Tapping outside the input area dismisses it,
            // and the publish button submits the name.
            case R.id.agb_user_center_edit:
                final Dialog dialog = new Dialog(getActivity(),
                        android.R.style.Theme_Translucent_NoTitleBar);
                dialog.setContentView(R.layout.craft_life_input_comment);
                dialog.findViewById(R.id.input_comment_dialog_container).setOnClickListener
                        (new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                final EditText input = (EditText) dialog.findViewById(R.id.input_comment);
                // The input starts with the current nickname, with the cursor at its end.
                input.setText(Constants.userInfoEntity.getNick());
                input.setSelection(Constants.userInfoEntity.getNick().length());
                TextView btn = (TextView) dialog.findViewById(R.id.btn_publish_comment);
                btn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Submitting an unchanged name only shows a toast, so no request is sent.
                        if (input.getText() != null && input.getText().toString().equals(Constants.userInfoEntity.getNick())) {
                            Utility.showToast(mContext, "请修改名称");
                        } else {
                            nameEditOpetate(input, dialog);
                        }
                    }
                });

                dialog.setCancelable(true);
                dialog.show();
                break;
            case R.id.agb_user_center_works:
                startActivity(new Intent(mContext,
                        RecentlyViewedActivity.class));
                break;
            case R.id.agb_user_center_like:
                // 我的喜欢
                startActivity(new Intent(mContext, MineLikeActivity.class));
                break;
            case R.id.agb_user_center_care:
                // 关注
                startActivity(new Intent(mContext,
                        MineCareActivity.class).putExtra("type", 2));
                break;
            case R.id.agb_user_center_fans:
                startActivity(new Intent(mContext,
                        MineCareActivity.class).putExtra("type", 1));
                break;
            case R.id.telephone_tv:
                // ACTION_CALL places the call at once instead of opening the dialer, which needs
                // the CALL_PHONE permission. The number comes from yishu_call_tel.
                Intent tel = new Intent(Intent.ACTION_CALL, Uri
                        .parse("tel:" + getString(R.string.yishu_call_tel)));
                startActivity(tel);
                break;
            // The share_* cases each dismiss the popup first and then pass the request to the tool
            // built in shareClick.
            case R.id.share_delete:
                shareWin.dismiss();
                break;
            case R.id.iv_second_img:
                Intent settingIntent = new Intent(getActivity(), SettingListActivity.class);
                // Settings opens with request code 4.
                this.startActivityForResult(settingIntent, 4);

                break;
            case R.id.share_qq:
                shareWin.dismiss();
                shareBackTool.shareToQQ();
                break;
            case R.id.share_weixin:
                shareWin.dismiss();
                shareBackTool.shareToWechat();
                break;
            case R.id.share_sina:
                shareWin.dismiss();
                shareBackTool.shareToSina();
                break;
            case R.id.share_pyq:
                shareWin.dismiss();
                shareBackTool.shareToWechatMoments();
                break;
            case R.id.share_qzone:
                shareWin.dismiss();
                shareBackTool.shareToQzone();
                break;
            case R.id.share_shortmsg:
                shareWin.dismiss();
                shareBackTool.shareToSMS();
                break;
            // Copies the last prepared share URL and leaves the popup open.
            case R.id.share_copy:
                Utility.copy(shareUrl, mContext);
                Utility.showToast(mContext, "已复制到剪贴板");
                break;

            default:
                break;

        }
    }


    /**
     * Broadcast receiver declared as an inner class, so it can reach this fragment's handler. On
     * UPDATE_VIEW_ACTION it reloads the user statistics.
     */
    public class MyIsPointVisiable extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            String action = arg1.getAction();
            // The action is compared by exact string, so any other action is ignored.
            if (action.equals("com.brasaro.yishu.UPDATE_VIEW_ACTION")) {
                // 获取用户统计信息
                ApiHelper.getInstance().userStatistics(getActivity(), Constants.UserToken,
                        new CallBackResultPost() {
                            @Override
                            public void jsonCallback(JSONObject object) {
                                ParseJsonUtils.parseMyAccountMsgNumber(object, new EntityCallBack<MyAccountMsgNnumber>() {

                                    @Override
                                    public void getResult(LinkedList<MyAccountMsgNnumber> result) {
                                        if (result != null && result.size() > 0) {
                                            SharedHelper.getInstance(getActivity()).setMsgCount(result.get
                                                    (0).getMsgcount());
                                        }
                                        // Sent after every successful parse, so the full header
                                        // refresh runs, and that refresh calls getMsgCount once
                                        // more.
                                        handler.sendEmptyMessage(0);
                                    }
                                });
                            }

                            @Override
                            public void errorCallback(JSONObject object) {
                                Utility.showToastError(getActivity(), object);
                            }
                        });
            }
        }
    }
}
