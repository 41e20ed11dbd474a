/*
 * Shows a shop's level page: the current level, deposit, slots on sale and experience, plus a list
 * of newcomer tasks and a grid of growth tasks. Each time the screen resumes, loadData requests
 * the level info from the server and stores the parsed values in fields. Then operate,
 * initAfterQingTong and checkNewHandTask restyle the rows and register clicks from those fields.
 * onClick reads the completion and progress flags that checkNewHandTask set, so a tapped newcomer
 * row does nothing, opens the form that starts the task, or opens the progress screen for a task
 * already begun. The level name from the server also updates the shared Constants.userInfoEntity
 * level id.
 */
package com.brasaro.yishu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.LevelProgressView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

/**
 * 店铺升级页面
 */
public class StoreUpdateActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Set to this activity in onCreate and used wherever a Context is needed, including inside the
	 * anonymous request callbacks.
	 */
	private Context mContext;

	private ImageView ivBack;// 返回键
	private TextView title;

	/**
	 * Header texts filled by loadData from HierarchyInfo: level name, deposit, slots on sale and
	 * experience.
	 */
	private TextView levelTv, baoNum, puNum, jingNum;

	private TextView guizeBtn;// 升级规则

	/**
	 * Newcomer task rows; checkNewHandTask greys a row and shows its matching over image when the
	 * server marks that task complete.
	 */
	private RelativeLayout newhandBao, newhandShiming, newhandShiti,
			newhandYingye, newhandTag;// 新手任务的五个

	private TextView newhandTask, grownupTask;

	/**
	 * Growth task rows; only grownupBao, grownupShareGoods and grownupInvite get a click listener,
	 * and only once initAfterQingTong sees a level name above 青铜.
	 */
	private RelativeLayout grownupBao, grownupShareGoods, grownupInvite,
			grownupShareDealAount, grownupDealAmount, grownupBaoAmount;// 成长任务的六个

	private LinearLayout newhandLayout, grownupLayout;

	/**
	 * over1 to over5 mark the newcomer rows (deposit, real name, entity, licence, tag) and over6
	 * to over11 the growth rows in field order; only over1 to over5 are made visible in this
	 * class.
	 */
	private ImageView over1, over2, over3, over4, over5, over6, over7, over8,
			over9, over10, over11;// 完成的图片

	private TextView newhandBaoTitle, newhandBaoText, newhandBaoAmount;
	private TextView newhandShimingTitle, newhandShimingText;
	private TextView newhandShitiTitle, newhandShitiText;
	private TextView newhandYingyeTitle, newhandYingyeText;
	private TextView newhandTagTitle, newhandTagText;

	private TextView grownupBaoCount, grownupBaoTitle, grownupBaoText;
	private TextView grownupShareGoodsCount, grownupShareGoodsTitle,
			grownupShareGoodsBaoText;
	private TextView grownupInviteCount, grownupInviteTitle, grownupInviteText;
	private TextView grownupShareDealAountCount, grownupShareDealAountTitle,
			grownupShareDealAountText;
	private TextView grownupDealAmountCount, grownupDealAmountTitle,
			grownupDealAmountText;
	private TextView grownupBaoAmountCount, grownupBaoAmountTitle,
			grownupBaoAmountText;
	
	private LevelProgressView progressView;// 进度条

	/**
	 * Parsed from HierarchyInfo; currentCount also drives the progress bar, and HierarchyName
	 * selects the growth styling and the shared level id.
	 */
	private int currentCount;
	private double currentDeposit;
	private int currentExp;
	private String HierarchyName;

	/**
	 * Printed as a double, so a deposit of 500 appears as 500.0元.
	 */
	private double newhandDepositNum;// 新手任务所需保证金
	/**
	 * These growth values come from GrowUpTask and keep their previous values when that object is
	 * missing from the response.
	 */
	private double grownupBaoNum;// 成长任务完成的保证金
	private double grownupDepositNum;// 成长任务所需保证金
	private int grownupShareGoodsNum;// 成长任务分享商品数量
	private int grownupInviteNum;// 成长任务邀请好友数量
	private int grownupShareAndDealNum;// 成长任务分享交易人数
	private int grownupDealNum;// 成长任务成交金额

	/**
	 * Rebuilt from DataList on each successful load and read by checkNewHandTask.
	 */
	private ArrayList<GrownupTask> theTasks;// 所有任务

	/**
	 * Set true by checkNewHandTask when a task of the matching type is returned, and never reset
	 * here, so from then on a tap opens the progress screen instead of the form.
	 */
	private boolean isStartProgressShiTi = false;// 是否启动过实体认证
	private boolean isStartProgressShiMing = false;// 是否启动过实名
	private boolean isStartProgressShiYing = false;// 是否启动过营业执照
	
	/**
	 * Lets the first load show the full progress dialog while later reloads from onResume show the
	 * small one.
	 */
	private boolean isFirstLoad = true;

	/**
	 * One DataList entry; a parse failure leaves the defaults false, 0, 0, and type 0 is ignored
	 * by checkNewHandTask.
	 */
	class GrownupTask {
		boolean isCompleteTask;
		int taskType;
		int taskScheduleValue;
	}

	/**
	 * @Description 任务已经完成
	 */
	private boolean isFristComplete;// 保证金
	/**
	 * Each flag is written only when its task type appears in theTasks, so a type missing from a
	 * response keeps its old value; while false, onClick lets the row start or resume the task.
	 */
	private boolean isSecondComplete;// 实名
	private boolean isThirdComplete;// 实体
	private boolean isFourComplete;// 营业执照
	private boolean isFiveComplete;// 标签

	/**
	 * Binds every view by id through $; it must run before initData and initEvents, which use
	 * these fields. The bar starts at 5 until loadData replaces it with currentCount.
	 */
	private void initViews() {
		ivBack = (ImageView) $(R.id.iv_header_left);
		title = (TextView) $(R.id.tv_header_title);
		levelTv = (TextView) $(R.id.store_level_mine);
		baoNum = (TextView) $(R.id.store_update_baozheng);
		puNum = (TextView) $(R.id.store_update_puwei);
		jingNum = (TextView) $(R.id.store_update_jingyanzhi);
		guizeBtn = (TextView) $(R.id.store_level_guize);
		newhandBao = (RelativeLayout) $(R.id.fresh_hand_baozhengjing_layout);
		newhandShiming = (RelativeLayout) $(R.id.fresh_hand_shimingrenzheng_layout);
		newhandShiti = (RelativeLayout) $(R.id.fresh_hand_shitirenzheng_layout);
		newhandYingye = (RelativeLayout) $(R.id.fresh_hand_yinyezhizhao_layout);
		newhandTag = (RelativeLayout) $(R.id.fresh_hand_addtag_layout);
		grownupBao = (RelativeLayout) $(R.id.growup_baozhengjing_layout);
		grownupShareGoods = (RelativeLayout) $(R.id.growup_sharegoods_layout);
		grownupInvite = (RelativeLayout) $(R.id.growup_invitefriend_layout);
		grownupShareDealAount = (RelativeLayout) $(R.id.growup_sharegoodsanddeal_layout);
		grownupDealAmount = (RelativeLayout) $(R.id.growup_dealamount_layout);
		grownupBaoAmount = (RelativeLayout) $(R.id.growup_baozhengjinamount_layout);
		newhandTask = (TextView) $(R.id.fresh_hand_txt);
		grownupTask = (TextView) $(R.id.growup_txt);
		newhandBaoTitle = (TextView) $(R.id.fresh_hand_baozhengjing_title);
		newhandBaoText = (TextView) $(R.id.fresh_hand_baozhengjing_text);
		newhandBaoAmount = (TextView) $(R.id.fresh_hand_baozhengjing_amount);
		over1 = (ImageView) $(R.id.fresh_hand_baozhengjing_over);

		newhandShimingTitle = (TextView) $(R.id.fresh_hand_shimingrenzheng_title);
		newhandShimingText = (TextView) $(R.id.fresh_hand_shimingrenzheng_text);
		over2 = (ImageView) $(R.id.fresh_hand_shimingrenzheng_over);

		newhandShitiTitle = (TextView) $(R.id.fresh_hand_shitirenzheng_title);
		newhandShitiText = (TextView) $(R.id.fresh_hand_shitirenzheng_text);
		over3 = (ImageView) $(R.id.fresh_hand_shitirenzheng_over);

		newhandYingyeTitle = (TextView) $(R.id.fresh_hand_yinyezhizhao_title);
		newhandYingyeText = (TextView) $(R.id.fresh_hand_yinyezhizhao_text);
		over4 = (ImageView) $(R.id.fresh_hand_yinyezhizhao_over);

		newhandTagTitle = (TextView) $(R.id.fresh_hand_addtag_title);
		newhandTagText = (TextView) $(R.id.fresh_hand_addtag_text);
		over5 = (ImageView) $(R.id.fresh_hand_addtag_over);

		grownupBaoCount = (TextView) $(R.id.growup_baozhengjing_count);
		grownupBaoTitle = (TextView) $(R.id.growup_baozhengjing_title);
		grownupBaoText = (TextView) $(R.id.growup_baozhengjing_text);
		over6 = (ImageView) $(R.id.growup_baozhengjing_over);

		grownupShareGoodsCount = (TextView) $(R.id.growup_sharegoods_count);
		grownupShareGoodsTitle = (TextView) $(R.id.growup_sharegoods_title);
		grownupShareGoodsBaoText = (TextView) $(R.id.growup_sharegoods_text);
		over7 = (ImageView) $(R.id.growup_sharegoods_over);

		grownupInviteCount = (TextView) $(R.id.growup_invitefriend_count);
		grownupInviteTitle = (TextView) $(R.id.growup_invitefriend_title);
		grownupInviteText = (TextView) $(R.id.growup_invitefriend_text);
		over8 = (ImageView) $(R.id.growup_invitefriend_over);

		grownupShareDealAountCount = (TextView) $(R.id.growup_sharegoodsanddeal_count);
		grownupShareDealAountTitle = (TextView) $(R.id.growup_sharegoodsanddeal_title);
		grownupShareDealAountText = (TextView) $(R.id.growup_sharegoodsanddeal_text);
		over9 = (ImageView) $(R.id.growup_sharegoodsanddeal_over);

		grownupDealAmountCount = (TextView) $(R.id.growup_dealamount_count);
		grownupDealAmountTitle = (TextView) $(R.id.growup_dealamount_title);
		grownupDealAmountText = (TextView) $(R.id.growup_dealamount_text);
		over10 = (ImageView) $(R.id.growup_dealamount_over);

		grownupBaoAmountCount = (TextView) $(R.id.growup_baozhengjinamount_count);
		grownupBaoAmountTitle = (TextView) $(R.id.growup_baozhengjinamount_title);
		grownupBaoAmountText = (TextView) $(R.id.growup_baozhengjinamount_text);
		over11 = (ImageView) $(R.id.growup_baozhengjinamount_over);

		newhandLayout = (LinearLayout) $(R.id.refreshhand_layout);
		grownupLayout = (LinearLayout) $(R.id.growup_layout);

		progressView = (LevelProgressView) $(R.id.section_1);
		progressView.setCurrent(5);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks views up.
		setContentView(R.layout.agb_store_update_activity);
		mContext = this;
		// Views first, then fixed texts and the empty task list, then listeners; the data itself
		// loads in onResume, which runs after onCreate.
		initViews();
		initData();
		initEvents();
	}

	private void initData() {
		// 顶部导航栏
		title.setText("店铺升级");
		// Each section heading is a normal label followed by a smaller note, built as HTML.
		newhandTask.setText(Html
				.fromHtml("<font color='#333333'>新手任务</font>"
						+ "<small>"
						+ "<font color='#333333'>（升级白银店铺必备）</small></font>"));
		grownupTask
				.setText(Html
						.fromHtml("<font color='#333333'>成长任务"
								+ "<small>"
								+ "（只对白银店铺以上等级的商户开放）</small></font>"));

		// Created here so every loadData call can clear and refill it.
		theTasks = new ArrayList<GrownupTask>();
	}

	/**
	 * 初始化点击事件监听
	 */
	private void initEvents() {
		// Only the header, rules link and five newcomer rows are wired here; checkNewHandTask sets
		// the newcomer ones again and initAfterQingTong adds growth rows by level.
		ivBack.setOnClickListener(this);
		guizeBtn.setOnClickListener(this);
		newhandBao.setOnClickListener(this);
		newhandShiming.setOnClickListener(this);
		newhandShiti.setOnClickListener(this);
		newhandYingye.setOnClickListener(this);
		newhandTag.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_header_left:
			finish();
			break;
		case R.id.store_level_guize:// 升级规则
			// Opens RuleActivity with a page address, the title and type 1 as extras.
			startActivity(new Intent(mContext, RuleActivity.class).putExtra(
					"url", "http://m.store.example/malls/shopruleexplain").putExtra(
					"name", "升级规则").putExtra("type", 1));
			break;
		case R.id.fresh_hand_baozhengjing_layout:// 缴纳保证金
			// While the deposit task is not complete, the server is first told about the task and
			// the deposit screen opens only on success; on error the dialog just closes and
			// nothing opens.
			if (!isFristComplete) {
				Utility.showSmallProgressDialog(mContext, "请稍后...");
				ApiHelper.getInstance().ProviderAddTaskRequest(
								StoreUpdateActivity.this,
								Constants.UserId + "", Constants.PROVIDER_ID,
								new HttpUtil.CallBackResultPost() {

									@Override
									public void jsonCallback(JSONObject obj) {
										Utility.dismissSmallProgressDialog();
										Intent intent = new Intent();
										intent.setClass(StoreUpdateActivity.this,
												PayTheDepositActivity.class);
										startActivity(intent);
									}

									@Override
									public void errorCallback(JSONObject obj) {
										Utility.dismissSmallProgressDialog();
									}
								});
			}

			break;
		case R.id.fresh_hand_shimingrenzheng_layout:// 实名认证
			// Real-name row: the form while no task of type 10 has been returned, otherwise the
			// progress screen with searchType 1.
			if (!isSecondComplete) {
				if (!isStartProgressShiMing) {
					startActivity(new Intent(mContext,
							RealNameAuthenticationActivity.class));
				} else {
					startActivity(new Intent(mContext,
							CertificationProgressActivity.class).putExtra(
							"searchType", 1));
				}
			}
			break;
		case R.id.fresh_hand_shitirenzheng_layout:// 实体认证
			// Entity row: the form until a type 80 task is returned, then the progress screen with
			// searchType 3.
			if (!isThirdComplete) {
				if (!isStartProgressShiTi) {
					startActivity(new Intent(mContext,
							EntityAuthenticationActivity.class));
				} else {
					startActivity(new Intent(mContext,
							CertificationProgressActivity.class).putExtra(
							"searchType", 3));
				}
			}
			break;
		case R.id.fresh_hand_yinyezhizhao_layout:// 营业执照
			// Licence row: the form until a type 70 task is returned, then the progress screen
			// with searchType 2.
			if (!isFourComplete) {
				if (!isStartProgressShiYing) {
					startActivity(new Intent(mContext,
							BusinessLicenseActivity.class));
				} else {
					startActivity(new Intent(mContext,
							CertificationProgressActivity.class).putExtra(
							"searchType", 2));
				}
			}
			break;
		case R.id.fresh_hand_addtag_layout:// 标签
			// Tag row opens BrowseTheUserActivity with the user and provider ids as strings; this
			// task has no progress screen.
			if (!isFiveComplete) {
				startActivity(new Intent(mContext, BrowseTheUserActivity.class)
						.putExtra("customerId", Constants.UserId + "").putExtra("providerId",
								Constants.PROVIDER_ID + ""));
			}
			break;
		case R.id.growup_baozhengjing_layout:// 成长任务 保证金
			// Reached only after initAfterQingTong registers this row, i.e. at 白银 and above;
			// unlike the newcomer deposit row it opens the deposit screen with no server call
			// first.
			Intent intent2 = new Intent();
			intent2.setClass(this, PayTheDepositActivity.class);
			startActivity(intent2);
			break;
		// Any other id, including the share and invite growth rows, does nothing.
		default:
			break;
		}
	}

	/**
	 * Fetches level and task data and pushes it into fields and views; called from onResume, so it
	 * runs on every return to this screen.
	 */
	private void loadData() {
		if(isFirstLoad){
			Utility.showProgressDialog(mContext, "加载中...");
			isFirstLoad = false;
		}else{
			Utility.showSmallProgressDialog(mContext, "正在更新...");
		}
		ApiHelper.getInstance().providerTaskUpRequest(mContext, Constants.UserId
						+ "", Constants.PROVIDER_ID,
				new HttpUtil.CallBackResultPost() {

					@Override
					public void jsonCallback(JSONObject obj) {
						// Both dialogs are dismissed because either one may be showing, depending
						// on isFirstLoad.
						Utility.dismissProgressDialog();
						Utility.dismissSmallProgressDialog();
						JSONObject data = JSONUtil.getJSONObject(obj, "data",
								null);
						JSONObject HierarchyInfo = JSONUtil.getJSONObject(data,
								"HierarchyInfo", null);
						// Missing keys fall back to 0, 0.0 or an empty name; an empty name matches
						// no case in the switches below, so the level id and growth styling stay
						// as they were.
						currentCount = JSONUtil.getInt(HierarchyInfo,
								"CurrentCount", 0);
						currentDeposit = JSONUtil.getDouble(HierarchyInfo,
								"CurrentDeposit", 0.0);
						currentExp = JSONUtil.getInt(HierarchyInfo,
								"CurrentExp", 0);
						HierarchyName = JSONUtil.getString(HierarchyInfo,
								"HierarchyName", "");
						
						// Maps the level name to the shared level id: 白银 2, 黄金 3, 铂金 4, 钻石 5; 青铜
						// and any other name leave the id unchanged.
						switch (HierarchyName) {
						case "白银":
							Constants.userInfoEntity.setLevelId(2);
							break;
						case "黄金":
							Constants.userInfoEntity.setLevelId(3);
							break;
						case "铂金":
							Constants.userInfoEntity.setLevelId(4);
							break;
						case "钻石":
							Constants.userInfoEntity.setLevelId(5);
							break;
						default:
							break;
						}
						
						newhandDepositNum = JSONUtil.getDouble(HierarchyInfo,
								"NeedDeposit", 0.0);
						newhandBaoAmount.setText(Html
								.fromHtml("<font color='#dc392e'>"
										+ newhandDepositNum + "</font>"
										+ "<font color='#999999'>元</font>"));

						levelTv.setText(Html
										.fromHtml("<font color='#333333'>您当前店铺等级为 </font><font color='#f44939'>"
												+ HierarchyName
												+ "</font>"));
						baoNum.setText(Html
								.fromHtml("<font color='#777777'>保证金<br/></font><font color='#333333'/>"
										+ currentDeposit + "</font>"));
						puNum.setText(Html
								.fromHtml("<font color='#777777'>在售铺位<br/></font><font color='#333333'/>"
										+ currentCount + "</font>"));
						jingNum.setText(Html
								.fromHtml("<font color='#777777'>经验值<br/></font><font color='#333333'/>"
										+ currentExp + "</font>"));

						// Cleared first so a reload replaces the list rather than appending to it;
						// with no DataList the list stays empty and checkNewHandTask changes
						// nothing.
						theTasks.clear();
						JSONArray DataList = JSONUtil.getJSONArray(data,
								"DataList", null);
						if (DataList != null && DataList.length() > 0) {
							for (int i = 0; i < DataList.length(); i++) {
								GrownupTask task = new GrownupTask();
								// If getJSONObject throws, the task is still added, keeping
								// whichever fields were set before the failure.
								try {
									task.isCompleteTask = JSONUtil.getBoolean(
											DataList.getJSONObject(i),
											"IsCompleteTask", false);
									task.taskType = JSONUtil.getInt(
											DataList.getJSONObject(i),
											"TaskType", 0);
									task.taskScheduleValue = JSONUtil.getInt(
											DataList.getJSONObject(i),
											"TaskScheduleValue ", 0);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								theTasks.add(task);
							}
						}

						JSONObject GrowUpTask = JSONUtil.getJSONObject(data,
								"GrowUpTask", null);
						if (GrowUpTask != null) {
							grownupShareGoodsNum = JSONUtil.getInt(
									GrowUpTask, "ShareProductCount", 0);
							grownupInviteNum = JSONUtil.getInt(
									GrowUpTask, "InviteFriendCount", 0);
							grownupShareAndDealNum = JSONUtil.getInt(
									GrowUpTask, "ShareTurnover", 0);
							grownupDealNum = JSONUtil.getInt(GrowUpTask,
									"TurnoverDecimal", 0);
							grownupBaoNum = JSONUtil.getDouble(
									GrowUpTask, "CurrentDeposit", 0.0);
							grownupDepositNum = JSONUtil.getDouble(
									GrowUpTask, "NeedDeposit", 0.0);
						}
						// The bar follows the slot count, not experience; for example 3 slots on
						// sale sets it to 3.
						progressView.setCurrent(currentCount);

						// Order matters: operate prints the growth values parsed above,
						// initAfterQingTong then adds growth clicks, and checkNewHandTask last
						// sets the newcomer flags that onClick reads.
						operate();
						initAfterQingTong();
						checkNewHandTask();// 改变新手任务当前进度状态
					}

					@Override
					public void errorCallback(JSONObject obj) {
						// On error the server message is shown as a toast and all fields and views
						// keep their previous state.
						Utility.dismissProgressDialog();
						Utility.dismissSmallProgressDialog();
						Utility.showToastError(mContext, obj);
					}
				}, Constants.UserToken, false);
	}

	/**
	 * @Description 处理新手任务
	 */
	private void checkNewHandTask() {
		// Handles five task types: 10 real name, 20 tag, 30 deposit, 70 business licence, 80
		// entity; any other type is skipped. A complete task greys its row, shows its mark and
		// sets its flag, and the row's listener is set again either way.
		for (int i = 0; i < theTasks.size(); i++) {
			switch (theTasks.get(i).taskType) {
			case 10:
				// Set before the completion check, so any returned real-name task, finished or
				// not, switches later taps to the progress screen.
				isStartProgressShiMing = true;
				if (theTasks.get(i).isCompleteTask) {
					newhandShiming
							.setBackgroundResource(R.drawable.item_fram_home_grey);
					over2.setVisibility(View.VISIBLE);
					newhandShimingText.setTextColor(Color.parseColor("#999999"));
					newhandShimingTitle.setTextColor(Color
							.parseColor("#999999"));
					isSecondComplete = true;
				} else {
					isSecondComplete = false;
				}
				newhandShiming.setOnClickListener(this);
				break;
			case 20:
				if (theTasks.get(i).isCompleteTask) {
					newhandTag
							.setBackgroundResource(R.drawable.item_fram_home_grey);
					over5.setVisibility(View.VISIBLE);
					newhandTagText
							.setTextColor(Color.parseColor("#999999"));
					newhandTagTitle.setTextColor(Color
							.parseColor("#999999"));
					isFiveComplete = true;
				} else {
					isFiveComplete = false;
				}
				newhandTag.setOnClickListener(this);
				break;
			case 30:
				if (theTasks.get(i).isCompleteTask) {
					newhandBao
							.setBackgroundResource(R.drawable.item_fram_home_grey);
					over1.setVisibility(View.VISIBLE);
					// The required amount is hidden once the deposit task is complete.
					newhandBaoAmount.setVisibility(View.GONE);
					newhandBaoText.setTextColor(Color.parseColor("#999999"));
					newhandBaoTitle.setTextColor(Color.parseColor("#999999"));
					isFristComplete = true;
				} else {
					isFristComplete = false;
				}
				newhandBao.setOnClickListener(this);
				break;
			case 70:
				isStartProgressShiYing = true;
				if (theTasks.get(i).isCompleteTask) {
					newhandYingye
							.setBackgroundResource(R.drawable.item_fram_home_grey);
					over4.setVisibility(View.VISIBLE);
					newhandYingyeText
							.setTextColor(Color.parseColor("#999999"));
					newhandYingyeTitle.setTextColor(Color
							.parseColor("#999999"));
					isFourComplete = true;
				} else {
					isFourComplete = false;
				}
				newhandYingye.setOnClickListener(this);
				break;
			case 80:
				isStartProgressShiTi = true;
				if (theTasks.get(i).isCompleteTask) {
					newhandShiti
							.setBackgroundResource(R.drawable.item_fram_home_grey);
					over3.setVisibility(View.VISIBLE);
					newhandShitiText
							.setTextColor(Color.parseColor("#999999"));
					newhandShitiTitle.setTextColor(Color
							.parseColor("#999999"));
					isThirdComplete = true;
				} else {
					isThirdComplete = false;
				}
				newhandShiti.setOnClickListener(this);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Growth rows become clickable only for the four names above 青铜, each with the same three
	 * rows; 青铜 and unknown names register nothing.
	 */
	private void initAfterQingTong() {
		switch (HierarchyName) {
		case "青铜":
			break;
		case "白银":
			grownupBao.setOnClickListener(this);
			grownupShareGoods.setOnClickListener(this);
			grownupInvite.setOnClickListener(this);
			break;
		case "黄金":
			grownupBao.setOnClickListener(this);
			grownupShareGoods.setOnClickListener(this);
			grownupInvite.setOnClickListener(this);
			break;
		case "铂金":
			grownupBao.setOnClickListener(this);
			grownupShareGoods.setOnClickListener(this);
			grownupInvite.setOnClickListener(this);
			break;
		case "钻石":
			grownupBao.setOnClickListener(this);
			grownupShareGoods.setOnClickListener(this);
			grownupInvite.setOnClickListener(this);
			break;
		default:
			break;
		}
	}

	/**
	 * Chooses the growth styling by level: 青铜 gets the grey layout, the four higher names the
	 * active one, and any other name keeps the current look.
	 */
	private void operate() {
		switch (HierarchyName) {
		case "青铜":
			greyGrownupLayout();
			break;
		case "白银":
			okGrownupLayout();
			break;
		case "黄金":
			okGrownupLayout();
			break;
		case "铂金":
			okGrownupLayout();
			break;
		case "钻石":
			okGrownupLayout();
			break;
		default:
			break;
		}
	}

	/**
	 * 还未到达成长任务层
	 */
	private void greyGrownupLayout() {
		// Greys all six growth rows and sets their texts to #cccccc; the count texts are not
		// filled here, so they keep what the layout already shows.
		grownupBao
				.setBackgroundResource(R.drawable.item_fram_home_grey);
		grownupShareGoods
				.setBackgroundResource(R.drawable.item_fram_home_grey);
		grownupInvite
				.setBackgroundResource(R.drawable.item_fram_home_grey);
		grownupShareDealAount
				.setBackgroundResource(R.drawable.item_fram_home_grey);
		grownupDealAmount
				.setBackgroundResource(R.drawable.item_fram_home_grey);
		grownupBaoAmount
				.setBackgroundResource(R.drawable.item_fram_home_grey);

		grownupBaoCount.setTextColor(Color.parseColor("#cccccc"));
		grownupBaoTitle.setTextColor(Color.parseColor("#cccccc"));
		grownupBaoText.setTextColor(Color.parseColor("#cccccc"));

		grownupShareGoodsCount.setTextColor(Color.parseColor("#cccccc"));
		grownupShareGoodsTitle.setTextColor(Color.parseColor("#cccccc"));
		grownupShareGoodsBaoText.setTextColor(Color.parseColor("#cccccc"));

		grownupInviteCount.setTextColor(Color.parseColor("#cccccc"));
		grownupInviteTitle.setTextColor(Color.parseColor("#cccccc"));
		grownupInviteText.setTextColor(Color.parseColor("#cccccc"));

		grownupShareDealAountCount.setTextColor(Color.parseColor("#cccccc"));
		grownupShareDealAountTitle.setTextColor(Color.parseColor("#cccccc"));
		grownupShareDealAountText.setTextColor(Color.parseColor("#cccccc"));

		grownupDealAmountCount.setTextColor(Color.parseColor("#cccccc"));
		grownupDealAmountTitle.setTextColor(Color.parseColor("#cccccc"));
		grownupDealAmountText.setTextColor(Color.parseColor("#cccccc"));

		grownupBaoAmountCount.setTextColor(Color.parseColor("#cccccc"));
		grownupBaoAmountTitle.setTextColor(Color.parseColor("#cccccc"));
		grownupBaoAmountText.setTextColor(Color.parseColor("#cccccc"));
	}

	/**
	 * 已经到达成长任务层
	 */
	private void okGrownupLayout() {
		// Restores the active background and fills each count with its value and unit; for example
		// grownupInviteNum 4 shows 4笔 and grownupBaoNum 1000.0 shows 1000.0元.
		grownupBao.setBackgroundResource(R.drawable.selector_update_store_bg);
		grownupShareGoods.setBackgroundResource(R.drawable.selector_update_store_bg);
		grownupInvite.setBackgroundResource(R.drawable.selector_update_store_bg);
		grownupShareDealAount.setBackgroundResource(R.drawable.selector_update_store_bg);
		grownupDealAmount.setBackgroundResource(R.drawable.selector_update_store_bg);
		grownupBaoAmount.setBackgroundResource(R.drawable.selector_update_store_bg);

		// This row shows the required deposit from NeedDeposit, while the last row shows the
		// current deposit from CurrentDeposit.
		grownupBaoCount.setText(Html
				.fromHtml("<font color='#dc392e'>"
						+ grownupDepositNum + "</font>"
						+ "<font color='#999999'>元</font>"));
		grownupBaoTitle.setTextColor(Color.parseColor("#333333"));
		grownupBaoText.setTextColor(Color.parseColor("#999999"));

		grownupShareGoodsCount.setText(Html
				.fromHtml("<font color='#dc392e'>"
						+ grownupShareGoodsNum + "</font>"
						+ "<font color='#999999'>次</font>"));
		grownupShareGoodsTitle.setTextColor(Color.parseColor("#333333"));
		grownupShareGoodsBaoText.setTextColor(Color.parseColor("#999999"));

		grownupInviteCount.setText(Html
				.fromHtml("<font color='#dc392e'>"
						+ grownupInviteNum + "</font>"
						+ "<font color='#999999'>笔</font>"));
		grownupInviteTitle.setTextColor(Color.parseColor("#333333"));
		grownupInviteText.setTextColor(Color.parseColor("#999999"));

		grownupShareDealAountCount.setText(Html
				.fromHtml("<font color='#dc392e'>"
						+ grownupShareAndDealNum + "</font>"
						+ "<font color='#999999'>人</font>"));
		grownupShareDealAountTitle.setTextColor(Color.parseColor("#333333"));
		grownupShareDealAountText.setTextColor(Color.parseColor("#999999"));

		grownupDealAmountCount.setText(Html
				.fromHtml("<font color='#dc392e'>"
						+ grownupDealNum + "</font>"
						+ "<font color='#999999'>元</font>"));
		grownupDealAmountTitle.setTextColor(Color.parseColor("#333333"));
		grownupDealAmountText.setTextColor(Color.parseColor("#999999"));

		grownupBaoAmountCount.setText(Html
				.fromHtml("<font color='#dc392e'>"
						+ grownupBaoNum + "</font>"
						+ "<font color='#999999'>元</font>"));
		grownupBaoAmountTitle.setTextColor(Color.parseColor("#333333"));
		grownupBaoAmountText.setTextColor(Color.parseColor("#999999"));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading here refreshes the page whenever the user comes back from a screen opened by
		// onClick, and also performs the first load after onCreate.
		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
