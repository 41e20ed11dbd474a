/*
 * Runs the screen for creating or editing a product listing. The intent's enterType picks the
 * mode: 1 starts blank, 2 refills the form from the MallDetailEntity held by YiShuApp, and 3
 * fetches the product by goodsId and then refills the form. The listeners share form state through
 * fields: the chosen child category, sale type, three service flags, and imgModels, which keeps
 * server images ahead of locally picked files whose paths are mirrored in pathList. The header's
 * right button validates the form and opens a preview through YiShuApp. The publish button
 * validates again, also requires an image, and uploads everything through ApiHelper.
 */
package com.brasaro.yishu.gb;

import com.brasaro.yishu.entity.EntityImgModel;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;
import com.brasaro.yishu.R;
import com.brasaro.yishu.impl.BaseActivity;
import com.brasaro.yishu.activity.JishuFuwuActivity;
import com.brasaro.yishu.application.YiShuApp;
import com.brasaro.yishu.entity.CateEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.photo.FileUtils;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.ScreenHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.PopupWinModifyAlbum;
import com.brasaro.yishu.view.QBGridView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.brasaro.yishu.entity.MallDetailEntity;
import com.brasaro.yishu.view.GlideLoader;

/**
 * 商品发布
 * 
 */
public class StorePublishProductActivity extends BaseActivity implements
		View.OnClickListener
{
	private EditText title, price, count, miaoshu;
	private TextView wordNum, leimu, tvTitle, tvRight, pubish;
	private CheckBox xianhuo, dingzhi, zpbz, baoyou, tuihuo;
	private QBGridView girdview;
	private ImageView ivBack;
	private GridAdapter adapter;
	public int LEIMU_REQUEST_CODE = 6, LEIMU_RESPONSE_CODE = 3;
	private PublishLeimuPopup publishLeimuPopup;
	private PublishLeimuAdapter mAdapter;
	private List<CateEntity> mCateLists;
	private Context mContext;
	private PopupWinModifyAlbum popupWinModifyAlbum;
	private int leftIndex, rightIndex, pcatId;
	private String providerId = "0";
	private String pcatName;
	private int selectCCatId, selectPCatId;
	private String selectCCatName;
	/**
	 * Sale type code sent to the server: 10 for the xianhuo box and 20 for the dingzhi box. It
	 * starts at 10.
	 */
	private int saleType = 10;
	/**
	 * Price bounds filled in by loadPriceLimit. 0 means no bound on that side, and both stay 0
	 * until the response arrives.
	 */
	private double minPrice, maxPrice;
	private SharedPreferences sp;
	/**
	 * Paths of locally picked images, in the same order as the local entries at the end of
	 * imgModels. They are handed to the image selector as its already selected paths.
	 */
	private ArrayList<String> pathList = new ArrayList<String>();
	// 预览商品
	private MallDetailEntity mallGoods = new MallDetailEntity();

	/**
	 * Images shown in the grid and uploaded. Entries not marked local (server image names) come
	 * first and local files follow; getImageNameSize and the delete handler rely on that order.
	 */
	private ArrayList<EntityImgModel> imgModels;
	/**
	 * Cached count of leading server images, recomputed before each use.
	 */
	private int imageNameSize;
	/**
	 * Product id sent on publish: "0" for a new product, or the loaded id when editing.
	 */
	private String procuctId = "0";
	/**
	 * Folder under external storage, passed to the upload call as the image save path. onCreate
	 * creates it if it is absent.
	 */
	private String dir = Environment.getExternalStorageDirectory().toString()
			+ "/yishu/goodsimg"; // 创建文件的路径

	private CheckBox[] checks;
	/**
	 * 1 for a new product, 2 to edit the entity held by YiShuApp, 3 to load the product by
	 * goodsId.
	 */
	private int editType = 1;
	private String goodsId;
	/**
	 * Item size parsed from the loaded product's Measure field and sent back unchanged on publish.
	 * It stays 0 for new products.
	 */
	private int optionsWidth, optionsHeight;
	private boolean isGenuine, isFreeShip, isSevenReturned;
	/**
	 * Cleared while a publish request is in flight, so repeated taps send only one request. Both
	 * callbacks set it back.
	 */
	private boolean isFabuCanClick = true;

	@Override
	protected void onRestart() {
		adapter.update();
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		FileUtils.deleteDir();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_store_publish_product);
		mContext = this;
		// getExtras() is dereferenced directly, so the launching intent has to carry extras.
		// enterType defaults to 1 when the key is absent.
		editType = getIntent().getExtras().getInt("enterType", 1);
		if (editType == 2) {
			// Uses the entity instance held by the application, so the preview later writes its
			// values into that same object.
			mallGoods = ((YiShuApp) getApplication()).getMallDetailEntity();
		} else if (editType == 3) {
			mallGoods = new MallDetailEntity();
			goodsId = getIntent().getStringExtra("goodsId");
		}
		// The category root used for the popup and the provider sent on publish are both read from
		// Constants here.
		pcatId = Constants.PROVIDER_CAT_ID;
		providerId = Constants.PROVIDER_ID;

		File path = new File(dir);
		if (!path.exists()) {
			path.mkdirs();
		}
		// Views must be bound before initData uses them. initData runs before initEvents, so
		// operate() in mode 2 sets the checkboxes before any change listener is attached.
		initViews();
		initData();
		initEvents();

	}

	ImageConfig imageConfig;

	/**
	 * Rebuilds imageConfig each time the selector opens. maxSize caps how many pictures can be
	 * picked, and pathList is passed as the already selected paths.
	 */
	private void intiConfig(final int maxSize) {
		imageConfig = new ImageConfig.Builder(
				// GlideLoader 可用自己用的缓存库
				new GlideLoader())
				.steepToolBarColor(getResources().getColor(R.color.transparent))
				// 设置标题栏颜色
				.titleBgColor(getResources().getColor(R.color.white))
				// 设置完成按钮的文本颜色
				.titleSubmitTextColor(
						getResources().getColor(R.color.half_black))
				// 设置标题栏文字的颜色
				.titleTextColor(getResources().getColor(R.color.red))

				// 开启多选
				.mutiSelect()
				// 多选时的最大数量
				.mutiSelectMaxSize(
						maxSize)
				// 显示相机按钮
				.showCamera()
				// 已选择的图片路径
				.pathList(pathList)
				// 保存文件的路径
				.filePath("/ImageSelector/Pictures").build();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		tvTitle = (TextView) $(R.id.tv_header_title);
		ivBack = (ImageView) $(R.id.iv_header_left);
		tvRight = (TextView) $(R.id.tv_header_right);
		leimu = (TextView) $(R.id.publish_pinlei);
		// TYPE_NULL means no text input is expected here; the category is picked through the popup
		// opened on touch.
		leimu.setInputType(InputType.TYPE_NULL);
		wordNum = (TextView) $(R.id.publish_edit_wordsnum);
		pubish = (TextView) $(R.id.publish_button);
		title = (EditText) $(R.id.publish_goods_name_edit);
		miaoshu = (EditText) $(R.id.publish_goods_miaoshu);
		price = (EditText) $(R.id.publish_set_price);
		count = (EditText) $(R.id.publish_set_num);
		zpbz = (CheckBox) $(R.id.publish_zpbz);
		baoyou = (CheckBox) $(R.id.publish_baoyou);
		tuihuo = (CheckBox) $(R.id.publish_tuihuo7);
		girdview = (QBGridView) $(R.id.publish_addinformation);
		xianhuo = (CheckBox) $(R.id.publish_xianhuo);
		dingzhi = (CheckBox) $(R.id.publish_dingzhi);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		imgModels = new ArrayList<EntityImgModel>();
		mCateLists = new ArrayList<CateEntity>();
		// Groups the three service checkboxes so setCheckClick can give them one shared listener.
		checks = new CheckBox[3];
		checks[0] = zpbz;
		checks[1] = baoyou;
		checks[2] = tuihuo;

		tvTitle.setText("发布商品");
		tvRight.setText("预览");
		tvRight.setTextColor(this.getResources().getColor(R.color.red));
		tvTitle.setTextColor(this.getResources().getColor(R.color.red));
		ivBack.setImageDrawable(this.getResources().getDrawable(
				R.drawable.icon_mall_back_black));

		girdview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		adapter.update();
		girdview.setAdapter(adapter);
		// Both requests start here and their results arrive later through callbacks. The category
		// list and the price bounds stay empty or zero until then.
		loadChildCates(pcatId);

		// 加载商品价格的限制
		loadPriceLimit();
		// Mode 3 fills the form only after the detail request returns, because loadData calls
		// operate. Mode 2 already has the entity and fills the form at once.
		if (editType == 3) {
			loadData(mContext, goodsId);
		}
		if (editType == 2) {
			operate();
		}
	}

	/**
	 * Copies mallGoods into the form. In mode 2 no listeners are attached yet, so the flags and
	 * saleType are set next to each setChecked call. Any saleType other than 10 is shown as
	 * dingzhi and stored as 20.
	 */
	private void operate() {
		if (mallGoods != null) {
			procuctId = mallGoods.getProdId();
			leimu.setText(mallGoods.getCategoryName());
			selectCCatId = mallGoods.getCategoryId();
			miaoshu.setText(mallGoods.getProdDetailInfo());
			// Counter shown as current length over the 10000 character limit.
			wordNum.setText(miaoshu.getText().toString().length() + "/" + "10000");
			price.setText(mallGoods.getLimitPrice());
			count.setText("" + mallGoods.getStockCount());
			title.setText((mallGoods.getProdName()));
			// Puts the cursor after the filled-in title.
			title.setSelection(title.length());
			// 注意：如果设置为checked，直接监听setChecked
			if (mallGoods.isGenuine()) {
				zpbz.setChecked(true);
				isGenuine = true;
			}
			if (mallGoods.isFreeShipp()) {
				baoyou.setChecked(true);
				isFreeShip = true;
			}
			if (mallGoods.isSevenReturned()) {
				tuihuo.setChecked(true);
				isSevenReturned = true;
			}
			if (mallGoods.getSaleType() == 10) {
				xianhuo.setChecked(true);
				dingzhi.setChecked(false);
				saleType = 10;
			} else {
				xianhuo.setChecked(false);
				dingzhi.setChecked(true);
				saleType = 20;
			}
			// Adopts the entity's image list itself. pathList is then rebuilt from the local
			// entries so the selector's preselection matches the grid.
			imgModels = mallGoods.getImgModels();
			pathList.clear();
			for (EntityImgModel model : imgModels) {
				if (model.isLocalExist()) {
					pathList.add(model.getImagePath());
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Fetches product detail for the current user and maps data.Entity onto mallGoods field by
	 * field, using the given defaults for absent keys. It then fills the form through operate.
	 */
	private void loadData(Context mContext, String prodctId) {
		Utility.showProgressDialog(mContext, "加载中...");
		ApiHelper.getInstance().mallGoodsDetailRequest(mContext, prodctId,
				Constants.UserId + "", new HttpUtil.CallBackResultPost() {

					@Override
					public void jsonCallback(JSONObject object) {
						Utility.dismissProgressDialog();
						JSONObject dataObject = JSONUtil.getJSONObject(object, "data", null);
						JSONObject entityObject = JSONUtil.getJSONObject(dataObject, "Entity", null);

						mallGoods.setProdName(JSONUtil.getString(entityObject, "Name", ""));
						mallGoods.setLikeCount(JSONUtil.getInt(entityObject, "LikeCount", 0));
						mallGoods.setSaleType(JSONUtil.getInt(entityObject, "SaleType", 0));
						mallGoods.setLimitPrice(JSONUtil.getString(entityObject, "MarketPrice", "0"));
						mallGoods.setProdId(JSONUtil.getString(entityObject, "ProductId", "0"));
						mallGoods.setProviderId(JSONUtil.getString(entityObject, "ProviderId", "0"));
						mallGoods.setProdDetailInfo(JSONUtil.getString(entityObject, "Info", ""));
						mallGoods.setCityName(JSONUtil.getString(entityObject, "GoodsCity", "0"));
						mallGoods.setStockCount(JSONUtil.getInt(entityObject, "InventoryCount", 0));

						mallGoods.setpCategoryName(JSONUtil.getString(entityObject, "OneLevelCategoryName", ""));
						mallGoods.setCategoryId(JSONUtil.getInt(entityObject, "TwoLevelCategoryId", 0));
						mallGoods.setCategoryName(JSONUtil.getString(entityObject, "TwoLevelCategoryName", ""));

						mallGoods.setProviderName(JSONUtil.getString(entityObject, "ProviderName", ""));
						mallGoods.setpCategoryId(JSONUtil.getInt(entityObject, "OneLevelCategoryId", 0));
						mallGoods.setAuthenticated(JSONUtil.getBoolean(entityObject, "IsAuthenticated", false));
						mallGoods.setCollected(JSONUtil.getBoolean(entityObject, "IsCollected", false));
						mallGoods.setFollowed(JSONUtil.getBoolean(entityObject, "IsFollowed", false));
						mallGoods.setLiked(JSONUtil.getBoolean(entityObject, "IsLiked", false));

						JSONObject optionsOjbect = JSONUtil.getJSONObject(entityObject, "OtherOption", null);
						
						mallGoods.setGenuine(JSONUtil.getBoolean(optionsOjbect, "Genuine", false));
						mallGoods.setSevenReturned(JSONUtil.getBoolean(optionsOjbect, "SevenReturned", false));
						mallGoods.setFreeShipp(JSONUtil.getBoolean(optionsOjbect, "FreeShipp", false));

						// 获取店铺信息
						mallGoods.setProviderUserId(JSONUtil.getString(entityObject, "ProviderCustomerId", "0"));
						mallGoods.setProviderImg(JSONUtil.getString(entityObject, "ProviderImageName", "0"));
						
						// 获取商品尺寸
						String optionsWH = JSONUtil.getString(entityObject, "Measure", "0,0");
						if (optionsWH.isEmpty()) {
							optionsWH = "0,0";
						}
						String[] sizes = optionsWH.split(",");
						try {
							mallGoods.setOptionsWidth(Integer.parseInt(sizes[0]));
						} catch (NumberFormatException e) {
							mallGoods.setOptionsWidth(0);
						}
						try {
							mallGoods.setOptionsHeight(Integer.parseInt(sizes[1]));
						} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
							mallGoods.setOptionsHeight(0);
						}
						optionsWidth = mallGoods.getOptionsWidth();
						optionsHeight = mallGoods.getOptionsHeight();

						// Each server image name becomes a non-local model appended to imgModels.
						// The grid later turns the name into a URL through ApiHelper.getImgUrl.
						JSONArray imgsJsonArray = JSONUtil.getJSONArray(entityObject, "ImageNames", null);
						for (int i = 0; imgsJsonArray != null && i < imgsJsonArray.length(); i++) {
							try {
								EntityImgModel model = new EntityImgModel();
								model.setLocalExist(false);
								model.setImageName(imgsJsonArray.getString(i));
								imgModels.add(model);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						mallGoods.setImgModels(imgModels);
						operate();
					}

					@Override
					public void errorCallback(JSONObject object) {
						Utility.dismissProgressDialog();
						Utility.showToastError(mContext, object);
					}
				});
	}

	/**
	 * 初始化事件
	 */
	private void initEvents() {
		ivBack.setOnClickListener(this);
		tvRight.setOnClickListener(this);
		pubish.setOnClickListener(this);
		setCheckClick();
		// The category popup is built on the first touch and reused. Each touch re-binds the
		// adapter and resets its list to mCateLists.
		leimu.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (publishLeimuPopup == null) {
					publishLeimuPopup = new PublishLeimuPopup(
							StorePublishProductActivity.this,
							StorePublishProductActivity.this);
				}
				publishLeimuPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				// pcatName is the parent category name set by loadChildCates.
				publishLeimuPopup.getLeimu().setText(pcatName);
				if (mAdapter == null) {
					mAdapter = publishLeimuPopup.getmAdapter();
				}
				publishLeimuPopup.getmListView().setAdapter(mAdapter);
				mAdapter.setList(mCateLists);
				mAdapter.setOnItemClickListener(new PublishLeimuAdapter.OnItemClickListener() {

					@Override
					public void onItemClick(View view, int pos) {
						// getLast_item is -1 while nothing is selected. Otherwise the previous
						// choice is unmarked, so only one child category stays selected.
						if (mAdapter.getLast_item() != -1) {
							mCateLists.get(mAdapter.getLast_item()).setSelect(
									false);
						}
						mCateLists.get(pos).setSelect(true);
						mAdapter.setList(mCateLists);
						mAdapter.setLast_item(pos);
						// selectCCatId is what validation checks (0 means none) and what publish
						// sends.
						selectCCatId = mCateLists.get(pos).getId();
						leimu.setText(mCateLists.get(pos).getName());
					}
				});
				// Returning false leaves the touch unconsumed, so the view still handles the event
				// itself.
				return false;
			}
		});

		title.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		miaoshu.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// This watcher keeps the character counter current and enforces the 10000 character limit.
		miaoshu.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				wordNum.setText(miaoshu.getText().length() + "/" + "10000");

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				int waitLength = s.length();
				// Deletes from the end one character at a time until 10000 remain; pasting 10003
				// characters loses the last three. The i <= s.length() test ends the loop once the
				// text is shorter than i.
				for (int i = waitLength; i > 10000 && i <= s.length(); i--) {
					s.replace(i - 1, i, "");
				}
			}
		});

		girdview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				// The tile right after the last image is the add tile. With 3 server images the
				// picker allows 9 - 3 = 6, and local picks already in pathList are passed as the
				// preselection.
				if (position == imgModels.size()) {
					imageNameSize = getImageNameSize();

					intiConfig(9 - imageNameSize);
					ImageSelector.open(StorePublishProductActivity.this, imageConfig);
				}
			}
		});

		price.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * checkbox的监听事件
	 */
	private void setCheckClick() {
		// xianhuo and dingzhi act as a pair: checking one unchecks the other and sets saleType.
		// Unchecking a box by itself leaves saleType at its last value.
		xianhuo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					dingzhi.setChecked(false);
					saleType = 10;
				}
			}
		});
		dingzhi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					xianhuo.setChecked(false);
					saleType = 20;
				}
			}
		});

		for (int i = 0; i < 3; i++) {
			// One listener serves all three service boxes, mapping each view id to its flag.
			checks[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						if (buttonView.getId() == R.id.publish_zpbz) {
							isGenuine = true;
						} else if (buttonView.getId() == R.id.publish_baoyou) {
							isFreeShip = true;
						} else if (buttonView.getId() == R.id.publish_tuihuo7) {
							isSevenReturned = true;
						}
					} else {
						if (buttonView.getId() == R.id.publish_zpbz) {
							isGenuine = false;
						} else if (buttonView.getId() == R.id.publish_baoyou) {
							isFreeShip = false;
						} else if (buttonView.getId() == R.id.publish_tuihuo7) {
							isSevenReturned = false;
						}
					}
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The returned select_result list replaces pathList. imgModels is rebuilt as the leading
		// server images followed by one local model per returned path. With 2 server images and 3
		// returned paths, the list holds 2 + 3 = 5 models.
		if (requestCode == ImageSelector.IMAGE_REQUEST_CODE
				&& resultCode == RESULT_OK) {
			if (data == null) {
				return;
			}
			pathList = data.getStringArrayListExtra("select_result");
			imageNameSize = getImageNameSize();
			if (imageNameSize > 0) {
				// Copying only the first imageNameSize entries into a new list drops the old local
				// entries; the returned paths take their place.
				ArrayList<EntityImgModel> models = new ArrayList<EntityImgModel>();
				for (int i = 0; i < imageNameSize; i++) {
					models.add(imgModels.get(i));
				}
				imgModels = models;
			} else {
				imgModels.clear();
			}
			for (int i = 0; i < pathList.size(); i++) {
				EntityImgModel imgModel = new EntityImgModel();
				imgModel.setImagePath(pathList.get(i));
				imgModel.setLocalExist(true);
				imgModels.add(imgModel);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.iv_header_left:
            finish();
            break;
		case R.id.tv_header_right:
			// 预览
			String limitPrice1 = price.getText().toString();
			String prodctDetailInfo1 = miaoshu.getText().toString();
			String titleTxt1 = title.getText().toString();
			if (selectCCatId == 0 || leimu.getText().equals("请选择")) {
				Utility.showToast(mContext, "请选择商品所属类目");
				break;
			}
			if (titleTxt1.length() == 0) {
				Utility.showToast(mContext, "请输入标题");
				break;
			}
			if (prodctDetailInfo1.length() == 0) {
				Utility.showToast(mContext, "请添加商品描述");
				break;
			}
			if (limitPrice1.length() == 0) {
				Utility.showToast(mContext, "请设置单价");
				break;
			}
			
			Double priceNum;
			try {
				priceNum = Double.parseDouble(limitPrice1);
			} catch (NumberFormatException e) {
				Utility.showToast(mContext, "请设置单价");
				break;
			}
			// A bound of 0 means no bound. With limits 10 and 500, a price of 600 stops here.
			if (maxPrice != 0 && priceNum > maxPrice) {
				Utility.showToast(mContext, "价格不能高于" + maxPrice);
				break;
			}
			if (minPrice != 0 && priceNum < minPrice) {
				Utility.showToast(mContext, "价格不能低于" + minPrice);
				break;
			}
			
			if (count.getText().toString().isEmpty()) {
				Utility.showToast(mContext, "请输入商品库存");
				break;
			}
			int goodsStock1;
			try {
				goodsStock1 = Integer.parseInt(count.getText().toString());
			} catch (NumberFormatException e) {
				Utility.showToast(mContext, "请输入商品库存");
				break;
			}
			// Only 0 is rejected here; the parse above already rejects empty or non-numeric text.
			if (goodsStock1 == 0) {
				Utility.showToast(mContext, "商品数量不小于1");
				break;
			}
			// The checked values are written into mallGoods, which goes to the detail screen
			// through YiShuApp together with enterType 2.
			mallGoods.setProdName(titleTxt1);
			mallGoods.setCategoryId(selectCCatId);
			mallGoods.setCategoryName(leimu.getText().toString());
			mallGoods.setProdDetailInfo(prodctDetailInfo1);
			mallGoods.setImgModels(imgModels);
			mallGoods.setLimitPrice(limitPrice1);
			mallGoods.setStockCount(goodsStock1);
			mallGoods.setSaleType(saleType);
			mallGoods.setGenuine(isGenuine);
			mallGoods.setSevenReturned(isSevenReturned);
			mallGoods.setFreeShipp(isFreeShip);
			mallGoods.setProdId(procuctId);
			Intent yulanIntent = new Intent(this, HomeMallDetailActivity.class);
			yulanIntent.putExtra("enterType", 2);
			((YiShuApp) getApplication()).setMallDetailEntity(mallGoods);
			startActivity(yulanIntent);
			break;
		case R.id.publish_button:
			// When Constants.IsNeedTechnology is 1, publish opens JishuFuwuActivity instead and
			// sends nothing.
			if (Constants.IsNeedTechnology == 1) {
				if (Constants.IsNeedTechnology == 1) {
					Intent intent = new Intent(mContext, JishuFuwuActivity.class);
					startActivity(intent);
				}
				break;
			}
			
			String limitPrice = price.getText().toString();
			String prodctDetailInfo = miaoshu.getText().toString();
			String titleTxt = title.getText().toString();
			if (selectCCatId == 0 || leimu.getText().equals("请选择")) {
				Utility.showToast(mContext, "请选择商品所属类目");
				break;
			}
			if (titleTxt.length() == 0) {
				Utility.showToast(mContext, "请输入标题");
				break;
			}
			if (prodctDetailInfo.length() == 0) {
				Utility.showToast(mContext, "请添加商品心得或描述");
				break;
			}
			// Publish also needs at least one image; the grid labels position 0 as the cover.
			if (imgModels.size() == 0) {
				Utility.showToast(mContext, "请选择一张图片作为主图");
				break;
			}
			if (limitPrice.length() == 0) {
				Utility.showToast(mContext, "请设置单价");
				break;
			}
			
			
			// 商品价格区间判断
			Double priceStrNum;
			try {
				priceStrNum = Double.parseDouble(limitPrice);
			} catch (NumberFormatException e) {
				Utility.showToast(mContext, "请设置单价");
				break;
			}
			if (minPrice != 0 && priceStrNum < minPrice) {
				Utility.showToast(mContext, "价格不能低于" + minPrice);
				break;
			}
			if (maxPrice != 0 && priceStrNum > maxPrice) {
				Utility.showToast(mContext, "价格不能高于" + maxPrice);
				break;
			}
			
			if (count.getText().toString().isEmpty()) {
				Utility.showToast(mContext, "请输入商品库存");
				break;
			}
			int goodsStock;
			try {
				goodsStock = Integer.parseInt(count.getText().toString());
			} catch (NumberFormatException e) {
				Utility.showToast(mContext, "请输入商品库存");
				break;
			}
			if (goodsStock == 0) {
				Utility.showToast(mContext, "商品数量不小于1");
				break;
			}

			// The guard is cleared before the request and restored in both callbacks, so a second
			// tap while waiting does nothing.
			if (isFabuCanClick) {
				isFabuCanClick = false;
				Utility.showSmallProgressDialog(mContext, "请稍后...");
				// procuctId is "0" for a new product and the loaded id when editing. imgModels
				// carries both server names and local paths.
				ApiHelper.getInstance().publishProductInfo(mContext,
						Constants.UserToken,
						Constants.UserId + "",
						providerId,
						procuctId,
						selectCCatId,
						limitPrice,
						goodsStock,
						prodctDetailInfo,
						saleType,
						titleTxt,
						isGenuine,
						isFreeShip,
						isSevenReturned,
						imgModels,
						// 保存图片的文件路径
						dir, new HttpUtil.CallBackResultPost() {

							@Override
							public void jsonCallback(JSONObject object) {
								isFabuCanClick = true;
								Utility.dismissSmallProgressDialog();
								// Sends the refresh broadcast, shows the server's message, opens
								// the detail page for the returned ProductId and closes this
								// screen.
								sendParentBroadcast();
								JSONObject data = JSONUtil.getJSONObject(object, "data", null);
								Utility.showToast(mContext,
										JSONUtil.getString(data, "ResponseMessage", ""));
								Intent intent = new Intent(mContext,
										HomeMallDetailActivity.class);
								intent.putExtra("ProductId", JSONUtil.getString(data, "ProductId", "0"));
								startActivity(intent);
								finish();
							}

							@Override
							public void errorCallback(JSONObject object) {
								isFabuCanClick = true;
								Utility.dismissSmallProgressDialog();
								Utility.showToastError(mContext, object);
							}
						}, optionsWidth, optionsHeight);
			}
			break;
		// R.id.ok closes the category popup if it exists. The chosen category was already stored
		// on item click.
		case R.id.ok:
			if (publishLeimuPopup != null) {
				publishLeimuPopup.dismiss();
			}
			break;
		default:
			break;
		}
	}

	private void sendParentBroadcast() {
		// Sends a broadcast with this fixed action after a successful publish, so any receiver
		// registered for it can refresh.
		Intent mIntent = new Intent();
		mIntent.setAction("com.brasaro.yishu.gb.refresh.mall.goods");
		sendBroadcast(mIntent);
	}

	/**
	 * 请求子类别
	 */
	private void loadChildCates(int pcatId) {
		// Reads only the first entry of data.DataList. Its CategoryName becomes the popup header,
		// and its Childs become CateEntity rows appended to mCateLists. A missing array leaves the
		// list unchanged.
		Utility.showSmallProgressDialog(this, "请稍后...");
		ApiHelper.getInstance().queryCategoryList(this, pcatId, false, new HttpUtil.CallBackResultPost() {

					@Override
					public void jsonCallback(JSONObject object) {
						Utility.dismissSmallProgressDialog();
						JSONObject dataObject = JSONUtil.getJSONObject(object, "data", null);
						JSONArray jsonArray = JSONUtil.getJSONArray(dataObject, "DataList", null);
						JSONObject childCatesObject = jsonArray == null ? null : JSONUtil.getJSONObject(jsonArray, 0, null);
						JSONArray jsonArray2 = JSONUtil.getJSONArray(childCatesObject, "Childs", null);
						pcatName = JSONUtil.getString(jsonArray == null ? null : JSONUtil.getJSONObject(jsonArray, 0, null), "CategoryName", "");
						for (int i = 0; jsonArray2 != null && i < jsonArray2.length(); i++) {
							CateEntity cateEntity = new CateEntity();
							int categoryId = JSONUtil.getInt(JSONUtil.getJSONObject(jsonArray2, i, null), "CategoryId", 0);
							cateEntity.setId(categoryId);
							String categoryName = JSONUtil.getString(JSONUtil.getJSONObject(jsonArray2, i, null), "CategoryName", "");
							cateEntity.setName(categoryName);
							mCateLists.add(cateEntity);
						}
					}

					@Override
					public void errorCallback(JSONObject object) {
						Utility.dismissSmallProgressDialog();
						Utility.showToastError(mContext, object);
					}
				});
	}

	/**
	 * Grid of image tiles plus one extra tile. getCount is imgModels.size() + 1, so with 4 images
	 * positions 0 to 3 show pictures and position 4 is the add tile.
	 */
	public class GridAdapter extends BaseAdapter {
		private int selectedPosition = -1;
		private boolean shape;
		private LayoutInflater inflater;

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public void update() {
			loading();
		}

		@Override
		public int getCount() {
			return imgModels.size() + 1;
		}

		@Override
		public Object getItem(int item) {
			return null;
		}

		@Override
		public long getItemId(int id) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		/**
		 * GridView Item设置
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				// 获得容器
				convertView = inflater.inflate(
						R.layout.agb_publish_item_published_grida, parent,
						false);
				// 初始化组件
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				holder.imageHide = (ImageView) convertView
						.findViewById(R.id.item_grida_image_hide);
				// Tiles are square, each a fifth of the screen width minus the dip_24 margin. On a
				// 1080 px screen with a 72 px margin, that is (1080 - 72) / 5 = 201 px after
				// integer division.
				convertView.setLayoutParams(new AbsListView.LayoutParams(
						(ScreenHelper.getScreenWidth(mContext) - getResources()
								.getDimensionPixelSize(R.dimen.dip_24)) / 5,
						(ScreenHelper.getScreenWidth(mContext) - getResources()
								.getDimensionPixelSize(R.dimen.dip_24)) / 5));

				holder.text = (TextView) convertView
						.findViewById(R.id.item_grida_fengmian);
				holder.del = (ImageView) convertView.findViewById(R.id.item_grida_dele);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.del.setTag(position);
			if (position < imgModels.size()) {
				// Only the first image shows the fengmian label, marking it as the cover.
				if (position == 0) {
					holder.text.setVisibility(View.VISIBLE);
				} else {
					holder.text.setVisibility(View.GONE);
				}
				if (imgModels.get(position).isLocalExist()) {
					ImageLoader.getInstance().displayImage(
							"file://" + imgModels.get(position).getImagePath(),
							holder.image);
				} else {
					ImageLoader.getInstance().displayImage(
							ApiHelper.getImgUrl(imgModels.get(position)
									.getImageName()), holder.image);
				}
				holder.image.setVisibility(View.VISIBLE);
				holder.del.setVisibility(View.VISIBLE);
				holder.imageHide.setVisibility(View.GONE);
			} else if (position == 9) {
				holder.image.setVisibility(View.GONE);
				holder.imageHide.setVisibility(View.GONE);
				holder.del.setVisibility(View.GONE);
				holder.text.setVisibility(View.GONE);
			} else {
				holder.image.setVisibility(View.GONE);
				holder.imageHide.setVisibility(View.VISIBLE);
				holder.text.setVisibility(View.GONE);
				holder.del.setVisibility(View.GONE);
			}
			// Delete relies on server images coming first. Below imageNameSize only the model is
			// removed; otherwise the matching path sits at position - imageNameSize. With 2 server
			// and 3 local images, deleting tile 3 removes imgModels[3] and pathList[1].
			holder.del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					imageNameSize = getImageNameSize();
					if (position < imageNameSize) {
						imgModels.remove(position);
					} else {
						imgModels.remove(position);
						pathList.remove(position - imageNameSize);
					}
					adapter.notifyDataSetChanged();
				}
			});
			holder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

				}
			});
			return convertView;
		}

		public void loading() {
		}

		public class ViewHolder {
			public ImageView image, del, imageHide;
			public TextView text;
		}

	}

	/**
	 * 获取网络图片数量
	 * 
	 * @return
	 */
	private int getImageNameSize() {
		// Counts entries before the first local one. For [server, server, local, local] it returns
		// 2; a server entry placed after a local one would not be counted.
		int imgNum = 0;
		for (int i = 0; i < imgModels.size(); i++) {
			if (imgModels.get(i).isLocalExist()) {
				break;
			} else {
				imgNum++;
			}
		}
		return imgNum;
	}

	/**
	 * Two decimal places with no forced integer digit: 12.5 becomes "12.50" and 0.5 becomes ".50".
	 */
	DecimalFormat format = new DecimalFormat("##.00");

	/**
	 * 加载价格限制
	 */
	private void loadPriceLimit() {
		// Stores the limits and picks the price hint by which bounds are nonzero. Min 10 with max
		// 500 gives the range hint, and min alone gives the lower-bound hint. With both 0 the hint
		// is left unchanged.
		ApiHelper.getInstance().productPriceLimitRequest(mContext, new HttpUtil.CallBackResultPost() {

			@Override
			public void jsonCallback(JSONObject object) {
				JSONObject dataObj = JSONUtil.getJSONObject(object, "data", null);
				minPrice = JSONUtil.getDouble(dataObj, "MinLimitPrice", 0.0);
				maxPrice = JSONUtil.getDouble(dataObj, "MaxLimitPrice", 0.0);
				if ((minPrice != 0) && (maxPrice != 0)) {
					price.setHint("价格区间为" + format.format(minPrice) + "~" + format.format(maxPrice));
				} else if (minPrice != 0) { // min
					price.setHint("价格大于" + format.format(minPrice));
				} else if (maxPrice != 0) { // max
					price.setHint("价格小于" + format.format(maxPrice));
				}
			}

			@Override
			public void errorCallback(JSONObject object) {
				Utility.showToastError(mContext, object);
			}
		});
	}
}
