/*
 * Collects a product listing (category, title, description, price, stock, sale type, three option
 * flags and up to nine images), then previews it or submits it to the server. onCreate reads the
 * "enterType" extra. With 2 it takes the entity held by the application object and fills the form
 * through operate(); with 3 it fetches an existing product and fills the form the same way;
 * otherwise the form starts empty. Image state lives in imgModels: server images come first, then
 * locally picked files. pathList mirrors the picker's selection, and GridAdapter draws imgModels
 * plus one trailing add cell. Category choices and the allowed price range load asynchronously,
 * and onClick validates the form before it previews or publishes.
 */
package com.brasaro.yishu.activity;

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
import com.brasaro.yishu.adapter.PublishLeimuAdapter;
import com.brasaro.yishu.application.YiShuApp;
import com.brasaro.yishu.entity.CateEntity;
import com.brasaro.yishu.entity.EntityImgModel;
import com.brasaro.yishu.entity.MallDetailEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.photo.FileUtils;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.ScreenHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CommonImplyPopup;
import com.brasaro.yishu.view.GlideLoader;
import com.brasaro.yishu.view.PopupWinModifyAlbum;
import com.brasaro.yishu.view.PublishLeimuPopup;
import com.brasaro.yishu.view.QBGridView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

/**
 * 发布商品
 */
public class MallProductPublishActivity extends BaseActivity implements View.OnClickListener {

	public int LEIMU_REQUEST_CODE = 6;
	public int LEIMU_RESPONSE_CODE = 3;
	private TextView leimu;
	private TextView wordNum;
	private TextView pubish;
	private EditText title;
	private QBGridView girdview;
	private GridAdapter adapter;
	private ImageView ivBack;
	private TextView tvRight;
	private TextView tvTitle;
	private Context mContext;
	/**
	 * Replaced in onCreate by Constants.PROVIDER_ID and sent as the provider id on publish.
	 */
	private String providerId = "0";
	private EditText miaoshu, price, count;
	private CheckBox zpbz, baoyou, tuihuo, xianhuo, dingzhi;
	/**
	 * 10 when the xianhuo box is checked and 20 when dingzhi is checked; the default of 10 is sent
	 * unless a box changes it.
	 */
	private int saleType = 10;
	ImageConfig imageConfig;
	/**
	 * Paths returned by the image selector; intiConfig passes them back so the picker opens with
	 * them already selected.
	 */
	private ArrayList<String> pathList = new ArrayList<String>();
	private PopupWinModifyAlbum popupWinModifyAlbum;
	private MallDetailEntity mallGoods = new MallDetailEntity();
	/**
	 * "0" is what publish sends for a product without an id; a successful publish replaces it with
	 * the server's ProductId for the detail jump.
	 */
	private String procuctId = "0";
	/**
	 * Working folder, created in onCreate if absent and handed to publishProductInfo with the
	 * images.
	 */
	private String dir = Environment.getExternalStorageDirectory().toString() + "/yishu/goodsimg";
	private int editType = 1;// 2是预览进入，3是再次编辑发布
	/**
	 * Cached result of getImageNameSize, the count of leading server images, refreshed before each
	 * use.
	 */
	private int imageNameSize;
	/**
	 * Index order matters: setCheckClick maps index 0 to isGenuine, 1 to isFreeShip and 2 to
	 * isSevenReturned.
	 */
	private CheckBox[] checks;
	private List<CateEntity> mCateLists;
	private boolean isGenuine, isFreeShip, isSevenReturned;
	private SharedPreferences sp;
	private PublishLeimuPopup publishLeimuPopup;
	private PublishLeimuAdapter mAdapter;
	private int pcatId;
	private String pcatName;
	private String selectCCatName;
	private int selectCCatId;
	private int selectPCatId;
	/**
	 * When true, publish sends product id "0" and preview leaves the entity's product id as
	 * loaded.
	 */
	private boolean changeId;
	private String goodsId;
	private CommonImplyPopup implyPopup;
	/**
	 * Ordered images for the grid and for publish; entries not present locally (server names) are
	 * kept ahead of local paths.
	 */
	private ArrayList<EntityImgModel> imgModels;
	/**
	 * A bound of 0 means no limit on that side, both for validation in onClick and for the price
	 * hint.
	 */
	private double minPrice, maxPrice;
	private int rightIndex, leftIndex;
	/**
	 * Parsed from the "Measure" field in loadData and sent on publish; they stay 0 for a new
	 * product.
	 */
	private int optionsWidth, optionsHeight;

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
		setContentView(R.layout.activity_store_publish_product);
		mContext = this;
		Bundle bundle = getIntent().getExtras();
		// Falls back to 1 when the extra is absent, which leaves the form empty.
		editType = bundle.getInt("enterType", 1);
		if (editType == 2) {
			// Reuses the entity the preview branch of onClick stores with setMallDetailEntity.
			mallGoods = ((YiShuApp) getApplication()).getMallDetailEntity();
		} else if (editType == 3) {
			mallGoods = new MallDetailEntity();
			changeId = bundle.getBoolean("changeId", false);
			goodsId = getIntent().getStringExtra("goodsId");
		}
		pcatId = Constants.PROVIDER_CAT_ID;
		providerId = Constants.PROVIDER_ID;
		// Creates the working folder before anything can pass it to publish.
		File path = new File(dir);
		if (!path.exists()) {
			path.mkdirs();
		}
		// Order matters: initData needs the views found here, and setCheckClick in initEvents
		// reads the checks array that initData builds. Because operate() runs inside initData
		// before the listeners exist, it sets the option flags itself.
		initViews();
		initData();
		initEvents();

	}

	/**
	 * Builds a multi-select picker config with camera, limited to maxSize picks. The caller passes
	 * 9 minus the number of server images, so with 3 server images at most 6 local files can be
	 * chosen, keeping the total at nine.
	 */
	private void intiConfig(int maxSize) {
		imageConfig = new ImageConfig.Builder(// GlideLoader 可用自己用的缓存库
				new GlideLoader()).steepToolBarColor(getResources().getColor(R.color.transparent)).titleBgColor(getResources().getColor(R.color.white)).titleSubmitTextColor(getResources().getColor(R.color.half_black))
				.titleTextColor(getResources().getColor(R.color.red))
				// 开启多选 （默认为多选）
				.mutiSelect()
				// 多选时的最大数量
				.mutiSelectMaxSize(maxSize)
				// 已选择的图片路径
				.showCamera().pathList(pathList).filePath("/ImageSelector/Pictures")
				.build();
	}

	private void initViews() {
		tvTitle = (TextView) $(R.id.tv_header_title);
		ivBack = (ImageView) $(R.id.iv_header_left);
		tvRight = (TextView) $(R.id.tv_header_right);
		leimu = (TextView) $(R.id.publish_pinlei);
		// The category field takes no typed input; the touch listener in initEvents opens the
		// category popup instead.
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

	private void initData() {
		imgModels = new ArrayList<EntityImgModel>();
		mCateLists = new ArrayList<CateEntity>();
		// Holds the three option boxes so one shared listener loop in setCheckClick can tell them
		// apart by view id.
		checks = new CheckBox[3];
		checks[0] = zpbz;
		checks[1] = baoyou;
		checks[2] = tuihuo;
		tvTitle.setText("发布商品");
		tvRight.setText("预览");
		tvRight.setTextColor(getResources().getColor(R.color.red));
		tvTitle.setTextColor(getResources().getColor(R.color.red));
		ivBack.setImageDrawable(getResources().getDrawable(R.drawable.icon_store_detail_back));
		girdview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		adapter.update();
		girdview.setAdapter(adapter);
		// Both requests are asynchronous; mCateLists and the price bounds stay empty or zero until
		// their replies arrive.
		loadChildCates(pcatId);
		loadPriceLimit();
		// Type 3 fills the form when loadData's reply comes back, while type 2 already holds its
		// entity and fills it at once.
		if (editType == 3) {
			loadData(mContext, goodsId);
		}
		if (editType == 2) {
			operate();
		}
	}

	/**
	 * Copies mallGoods into the form: category text and id, description with its counter, price,
	 * stock and title with the cursor at the end. It also sets the check boxes together with their
	 * flags and the sale type, then rebuilds the image list. Nothing happens if the entity is
	 * null.
	 */
	private void operate() {
		if (mallGoods != null) {
			procuctId = mallGoods.getProdId();
			leimu.setText(mallGoods.getCategoryName());
			selectCCatId = mallGoods.getCategoryId();
			miaoshu.setText(mallGoods.getProdDetailInfo());
			// Counter format is current length over the 10000 limit, for example "120/10000".
			wordNum.setText((miaoshu.getText().toString()).length() + "/" + 10000);
			price.setText(mallGoods.getLimitPrice());
			count.setText(mallGoods.getStockCount() + "");
			title.setText(mallGoods.getProdName());
			// Moves the cursor to the end of the filled title.
			title.setSelection(title.length());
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
			// 发售类型
			if (mallGoods.getSaleType() == 10) {
				// Any sale type other than 10 is shown as dingzhi and stored as 20.
				xianhuo.setChecked(true);
				dingzhi.setChecked(false);
				saleType = 10;
			} else {
				xianhuo.setChecked(false);
				dingzhi.setChecked(true);
				saleType = 20;
			}
			// 回显图片
			imgModels = mallGoods.getImgModels();
			// Only locally present images go back into pathList, so the picker reopens with them
			// preselected. Server images are shown from imgModels alone.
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
	 * Fetches the product detail with goodsId and the current user id, maps each JSON field into
	 * mallGoods with a default when a field is missing, and then calls operate() to fill the form.
	 * On error it only closes the dialog and shows the server message.
	 */
	private void loadData(Context mContext, String goodsId) {
		Utility.showProgressDialog(mContext, "加载中...");
		ApiHelper.getInstance().mallGoodsDetailRequest(mContext, goodsId, Constants.UserId + "", new HttpUtil.CallBackResultPost() {
			@Override
			public void jsonCallback(JSONObject object) {
				Utility.dismissProgressDialog();
				JSONObject data = JSONUtil.getJSONObject(object, "data", null);
				JSONObject json = JSONUtil.getJSONObject(data, "Entity", null);
				mallGoods.setProdName(JSONUtil.getString(json, "Name", ""));
				mallGoods.setLikeCount(JSONUtil.getInt(json, "LikeCount", 0));
				mallGoods.setSaleType(JSONUtil.getInt(json, "SaleType", 0));
				mallGoods.setLimitPrice(JSONUtil.getString(json, "MarketPrice", "0"));
				mallGoods.setProdId(JSONUtil.getString(json, "ProductId", "0"));
				mallGoods.setProviderId(JSONUtil.getString(json, "ProviderId", "0"));
				mallGoods.setProdDetailInfo(JSONUtil.getString(json, "Info", ""));
				mallGoods.setCityName(JSONUtil.getString(json, "GoodsCity", "0"));
				mallGoods.setStockCount(JSONUtil.getInt(json, "InventoryCount", 0));
				mallGoods.setpCategoryName(JSONUtil.getString(json, "OneLevelCategoryName", ""));
				mallGoods.setCategoryId(JSONUtil.getInt(json, "TwoLevelCategoryId", 0));
				mallGoods.setCategoryName(JSONUtil.getString(json, "TwoLevelCategoryName", ""));
				mallGoods.setProviderName(JSONUtil.getString(json, "ProviderName", ""));
				mallGoods.setpCategoryId(JSONUtil.getInt(json, "OneLevelCategoryId", 0));
				mallGoods.setAuthenticated(JSONUtil.getBoolean(json, "IsAuthenticated", false));
				mallGoods.setCollected(JSONUtil.getBoolean(json, "IsCollected", false));
				mallGoods.setFollowed(JSONUtil.getBoolean(json, "IsFollowed", false));
				mallGoods.setLiked(JSONUtil.getBoolean(json, "IsLiked", false));
				JSONObject otherOption = JSONUtil.getJSONObject(json, "OtherOption", null);
				mallGoods.setGenuine(JSONUtil.getBoolean(otherOption, "Genuine", false));
				mallGoods.setSevenReturned(JSONUtil.getBoolean(otherOption, "SevenReturned", false));
				mallGoods.setFreeShipp(JSONUtil.getBoolean(otherOption, "FreeShipp", false));
				mallGoods.setProviderUserId(JSONUtil.getString(json, "ProviderCustomerId", "0"));
				mallGoods.setProviderImg(JSONUtil.getString(json, "ProviderImageName", "0"));
				// "Measure" is expected as "width,height"; an empty value is treated as "0,0".
				String optionsWH = JSONUtil.getString(json, "Measure", "0,0");
				if (optionsWH.isEmpty()) {
					optionsWH = "0,0";
				}
				// For "30,40" this yields width 30 and height 40. For "30" the second read throws
				// an index error and the height falls back to 0, and a non-numeric part falls back
				// to 0.
				String[] str = optionsWH.split(",");
				try {
					mallGoods.setOptionsWidth(Integer.parseInt(str[0]));
				} catch (NumberFormatException e) {
					mallGoods.setOptionsWidth(0);
				}
				try {
					mallGoods.setOptionsHeight(Integer.parseInt(str[1]));
				} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
					mallGoods.setOptionsHeight(0);
				}
				optionsWidth = mallGoods.getOptionsWidth();
				optionsHeight = mallGoods.getOptionsHeight();
				JSONArray imgNames = JSONUtil.getJSONArray(json, "ImageNames", null);
				// Server images carry only a name and are marked as not local; GridAdapter turns
				// the name into a URL with ApiHelper.getImgUrl. They are appended to imgModels,
				// which initData created empty.
				for (int i = 0; imgNames != null && i < imgNames.length(); i++) {
					try {
						EntityImgModel imgModel = new EntityImgModel();
						imgModel.setLocalExist(false);
						imgModel.setImageName(imgNames.getString(i));
						imgModels.add(imgModel);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// The same list object now belongs to both mallGoods and this activity, and
				// operate() reads it back from the entity.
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

	private void initEvents() {
		ivBack.setOnClickListener(this);
		tvRight.setOnClickListener(this);
		pubish.setOnClickListener(this);
		setCheckClick();

		// The popup is created on first touch and reused, and its adapter is captured once so
		// selection state survives between openings.
		leimu.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (publishLeimuPopup == null) {
					publishLeimuPopup = new PublishLeimuPopup(MallProductPublishActivity.this, MallProductPublishActivity.this);
				}
				publishLeimuPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				// Shows the parent category name set by loadChildCates; it stays null until that
				// reply arrives.
				publishLeimuPopup.getLeimu().setText(pcatName);
				if (mAdapter == null) {
					mAdapter = publishLeimuPopup.getmAdapter();
				}
				publishLeimuPopup.getmListView().setAdapter(mAdapter);
				// A last item of -1 means nothing has been picked in the popup yet, so the entry
				// matching selectCCatId (from a loaded product) is marked instead. Only the first
				// matching id is marked.
				if (mAdapter.getLast_item() == -1) {
					// 回显选中的分类
					for (int i = 0; i < mCateLists.size(); i++) {
						if (selectCCatId == mCateLists.get(i).getId()) {
							mCateLists.get(i).setSelect(true);
							break;
						}
					}
				}
				mAdapter.setList(mCateLists);
				// Clears the previous mark, which is either the preselected entry from a loaded
				// product or the last picked row. It then marks the tapped row, remembers its
				// position and stores its id and name as the chosen category.
				mAdapter.setOnItemClickListener(new PublishLeimuAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(View view, int pos) {
						if (mAdapter.getLast_item() == -1) {
							for (int i = 0; i < mCateLists.size(); i++) {
								if (selectCCatId == mCateLists.get(i).getId()) {
									mCateLists.get(i).setSelect(false);
									break;
								}
							}
						} else {
							mCateLists.get(mAdapter.getLast_item()).setSelect(false);
						}
						mCateLists.get(pos).setSelect(true);
						mAdapter.setList(mCateLists);
						mAdapter.setLast_item(pos);
						selectCCatId = mCateLists.get(pos).getId();
						leimu.setText(mCateLists.get(pos).getName());
					}
				});
				// Returns false so the touch is not consumed and the view still handles it
				// normally.
				return false;
			}
		});

		title.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		miaoshu.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// The counter follows every edit, and afterTextChanged enforces the 10000 character cap.
		miaoshu.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				wordNum.setText(miaoshu.getText().length() + "/" + 10000);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				int num = 10000;
				// Trims one character at a time from the end; pasting text that makes 10003
				// characters removes the last 3. Each replace fires the watcher again, which then
				// finds the length within the limit.
				while (s.length() > num) {
					s.replace(s.length() - 1, s.length(), "");
				}
			}
		});

		girdview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Only the trailing cell after the images opens the picker; taps on image cells do
				// nothing here.
				if (arg2 == imgModels.size()) {

					imageNameSize = getImageNameSize();

					// With 2 server images the picker allows 7 picks.
					intiConfig(9 - imageNameSize);

					ImageSelector.open(MallProductPublishActivity.this, imageConfig);

					// 回调的逻辑写在 onActivityResult（） 方法中

				}

			}

		});

		price.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Makes xianhuo and dingzhi exclusive: checking one unchecks the other and sets saleType.
	 * Unchecking a box leaves saleType unchanged, so with both boxes clear the last chosen type is
	 * still sent.
	 */
	private void setCheckClick() {
		xianhuo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					dingzhi.setChecked(false);
					saleType = 10;
				}
			}
		});
		dingzhi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					xianhuo.setChecked(false);
					saleType = 20;
				}
			}
		});

		// One listener per option box; it finds the box by comparing view ids with the checks
		// array and mirrors its checked state into the matching flag.
		for (int i = 0; i < 3; i++) {
			checks[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						if (buttonView.getId() == checks[0].getId()) {
							isGenuine = true;
						} else if (buttonView.getId() == checks[1].getId()) {
							isFreeShip = true;
						} else if (buttonView.getId() == checks[2].getId()) {
							isSevenReturned = true;
						}
					} else {
						if (buttonView.getId() == checks[0].getId()) {
							isGenuine = false;
						} else if (buttonView.getId() == checks[1].getId()) {
							isFreeShip = false;
						} else if (buttonView.getId() == checks[2].getId()) {
							isSevenReturned = false;
						}
					}
				}
			});
		}

	}

	// 获得图片的路径
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The picker result replaces pathList completely. The leading server images are kept, any
		// earlier local entries are dropped, and the new selection is appended in order. Because
		// the picker was seeded with pathList, kept local picks come back in the result. For
		// example, 2 server images with 3 local ones, plus a result of 4 paths, gives 6 entries.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ImageSelector.IMAGE_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					pathList = data.getStringArrayListExtra("select_result");
					imageNameSize = getImageNameSize();
					// Copies only the leading server entries into a new list, discarding every
					// local entry that followed them.
					if (imageNameSize > 0) {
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
		}
	}

	/**
	 * Blocks a second publish while one is in flight; both callbacks set it back to true.
	 */
	private boolean isFabuCanClick = true;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_header_left:
			finish();
			break;
		case R.id.publish_button:
			// When Constants.IsNeedTechnology is 1, the publish button opens
			// TechnicalServiceFeeActivity and skips validation and upload entirely.
			if (Constants.IsNeedTechnology==1) {
				if (Constants.IsNeedTechnology==1) {
					Intent intent=new Intent(mContext, TechnicalServiceFeeActivity.class);
					startActivity(intent);
				}
				break;
			}
			final String limitPrice = price.getText().toString();
			final String prodctDetailInfo = miaoshu.getText().toString();
			final String titleTxt = title.getText().toString();
			// Checks run in a fixed order, and the first failure shows its toast and leaves the
			// switch through break, so only one message appears per tap.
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
			if (imgModels.size() == 0) {
				Utility.showToast(mContext, "请选择一张图片作为主图");
				break;
			}
			if (limitPrice.length() == 0) {
				Utility.showToast(mContext, "请设置单价");
				break;
			}
			Double priceNum;
			try {
				priceNum = Double.parseDouble(limitPrice);
			} catch (NumberFormatException e) {
				Utility.showToast(mContext, "请设置单价");
				break;
			}
			// With minPrice 10 and maxPrice 0, a price of 5 is rejected and 500 is accepted,
			// because a zero bound is skipped.
			if (minPrice != 0 && priceNum < minPrice) {
				Utility.showToast(mContext, "价格不能低于" + minPrice);
				break;
			}
			if (maxPrice != 0 && priceNum > maxPrice) {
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
			// A stock of zero is rejected; the text must still parse as an int first.
			if (goodsStock == 0) {
				Utility.showToast(mContext, "商品数量不小于1");
				break;
			}

			if (isFabuCanClick) {
				isFabuCanClick = false;
				Utility.showSmallProgressDialog(mContext, "请稍后...");
				// changeId forces a new product id of "0" instead of the loaded one.
				if (changeId) {
					procuctId = "0";
				}
				ApiHelper.getInstance().publishProductInfo(mContext, Constants.UserToken, Constants.UserId + "", providerId, procuctId, selectCCatId, limitPrice, goodsStock, prodctDetailInfo,
						saleType, titleTxt, isGenuine, isFreeShip, isSevenReturned, imgModels, dir, new HttpUtil.CallBackResultPost() {
							@Override
							public void jsonCallback(JSONObject object) {
								isFabuCanClick = true;
								Utility.dismissSmallProgressDialog();
								// Announces the change through the
								// "com.brasaro.yishu.gb.refresh.mall.goods" action before the
								// result popup appears.
								sendParentBroadcast();
								JSONObject data = JSONUtil.getJSONObject(object, "data", null);
								// Keeps the new server id so the imply_btn branch can open the
								// product detail.
								procuctId = JSONUtil.getString(data, "ProductId", "0");

								// The popup is built once with this activity as its click
								// listener; its buttons come back to onClick as imply_btn2 and
								// imply_btn.
								if (implyPopup == null) {
									implyPopup = new CommonImplyPopup(MallProductPublishActivity.this, MallProductPublishActivity.this);
									implyPopup.getBtn1().setText("继续发布");
									implyPopup.getBtn().setText("确定");
									implyPopup.getSubcontent().setVisibility(View.GONE);
									implyPopup.getContent().setText("发布成功即将跳转至详情");
								}
								implyPopup.showAtLocation(title, Gravity.CENTER, 0, 0);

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

		// Runs the same checks as publish except the image check, testing the maximum price before
		// the minimum. It then copies the form into mallGoods, stores the entity on the
		// application object and opens the detail screen with enterType 2.
		case R.id.tv_header_right:// 预览
			final String limitPrice1 = price.getText().toString();
			final String prodctDetailInfo1 = miaoshu.getText().toString();
			final String titleTxt1 = title.getText().toString();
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
			Double priceNum1;
			try {
				priceNum1 = Double.parseDouble(limitPrice1);
			} catch (NumberFormatException e) {
				Utility.showToast(mContext, "请设置单价");
				break;
			}
			if (maxPrice != 0 && priceNum1 > maxPrice) {
				Utility.showToast(mContext, "价格不能高于" + maxPrice);
				break;
			}
			if (minPrice != 0 && priceNum1 < minPrice) {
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
			if (goodsStock1 == 0) {
				Utility.showToast(mContext, "商品数量不小于1");
				break;
			}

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
			// The loaded product id is kept unless changeId is set.
			if (!changeId) {
				mallGoods.setProdId(procuctId);
			}
			Intent yulanIntent = new Intent(this, MallGoodsDetailActivity.class);
			yulanIntent.putExtra("enterType", 2);
			((YiShuApp) getApplication()).setMallDetailEntity(mallGoods);
			startActivity(yulanIntent);

			break;

		// Resets the form for another listing, including procuctId back to "0". Unchecking the
		// option boxes fires their listeners, which clear the three flags, but saleType keeps its
		// last value.
		case R.id.imply_btn2:// 重复编辑
			if (implyPopup != null) {
				implyPopup.dismiss();
			}
			procuctId = "0";
			leimu.setText("");
			selectCCatId = 0;
			miaoshu.setText("");
			// Runs after miaoshu is cleared, so the "0/10000" its watcher just wrote is replaced
			// by an empty label.
			wordNum.setText("");
			price.setText("");
			count.setText("");
			title.setText("");
			zpbz.setChecked(false);
			baoyou.setChecked(false);
			tuihuo.setChecked(false);
			xianhuo.setChecked(false);
			dingzhi.setChecked(false);
			imgModels.clear();
			pathList.clear();
			adapter.notifyDataSetChanged();
			break;
		// Opens the detail of the product just published, with the "fabu" flag, and closes this
		// screen.
		case R.id.imply_btn:// 跳转详情
			Intent intent = new Intent(mContext, MallGoodsDetailActivity.class);
			intent.putExtra("ProductId", procuctId);
			intent.putExtra("fabu", true);
			startActivity(intent);
			finish();
			break;
		// The category popup's confirm button only closes the popup; the choice was already
		// applied when the row was tapped.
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
		Intent mIntent = new Intent();
		mIntent.setAction("com.brasaro.yishu.gb.refresh.mall.goods");
		sendBroadcast(mIntent);
	}

	/**
	 * Grid over imgModels with one extra trailing cell. Image cells show a picture and a delete
	 * icon; the trailing cell shows the add image, or nothing once nine images fill the grid.
	 */
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private int selectedPosition = -1;
		private boolean shape;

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
			// One more than the images, for the trailing cell.
			return imgModels.size() + 1;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.agb_publish_item_published_grida, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				holder.imageHide = (ImageView) convertView.findViewById(R.id.item_grida_image_hide);
				// Square cells, each one fifth of the screen width after subtracting the dip_15
				// dimension in pixels.
				convertView.setLayoutParams(new AbsListView.LayoutParams((ScreenHelper.getScreenWidth(mContext) - getResources().getDimensionPixelSize(R.dimen.dip_15)) / 5,
						(ScreenHelper.getScreenWidth(mContext) - getResources().getDimensionPixelSize(R.dimen.dip_15)) / 5));
				holder.text = (TextView) convertView.findViewById(R.id.item_grida_fengmian);
				holder.del = (ImageView) convertView.findViewById(R.id.item_grida_dele);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The delete icon is tagged with its current position because recycled views move
			// between positions.
			holder.del.setTag(position);

			if (position < imgModels.size()) {
				// Only the first image shows the item_grida_fengmian label.
				if (position == 0) {
					holder.text.setVisibility(View.VISIBLE);
				} else {
					holder.text.setVisibility(View.GONE);
				}
				if (imgModels.get(position).isLocalExist()) {
					ImageLoader.getInstance().displayImage("file://" + imgModels.get(position).getImagePath(), holder.image);
				} else {
					ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(imgModels.get(position).getImageName()), holder.image);
				}
				holder.image.setVisibility(View.VISIBLE);
				holder.del.setVisibility(View.VISIBLE);
				holder.imageHide.setVisibility(View.GONE);

			} else {
				// Position 9 is the trailing cell only when nine images exist, so it is left blank
				// and the grid offers no add cell past nine.
				if (position == 9) {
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
			}
			// Removes the image at this cell. For a local entry it also removes the pathList entry
			// at position minus the number of leading server images: with 2 server images,
			// deleting position 3 removes pathList index 1.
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
				public void onClick(View v) {
				}
			});

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
			public ImageView imageHide;
			public TextView text;
			public ImageView del;
		}

		public void loading() {
		}
	}

	// 获取商品主分类下的子分类
	private void loadChildCates(int catId) {
		// Reads the first entry of DataList. Its CategoryName becomes the popup header, and each
		// of its Childs is appended to mCateLists as an id and name, defaulting to 0 and "".
		// Missing parts of the reply leave the list unchanged.
		Utility.showSmallProgressDialog(this, "请稍后...");
		ApiHelper.getInstance().queryCategoryList(this, catId, false, new HttpUtil.CallBackResultPost() {
			@Override
			public void jsonCallback(JSONObject object) {
				Utility.dismissSmallProgressDialog();
				JSONObject data = JSONUtil.getJSONObject(object, "data", null);
				JSONArray array = JSONUtil.getJSONArray(data, "DataList", null);
				// Each step tolerates a missing array or entry, so a reply without DataList or
				// Childs yields null and adds no categories.
				JSONArray data1 = JSONUtil.getJSONArray(array == null ? null : JSONUtil.getJSONObject(array, 0, null), "Childs", null);
				pcatName = JSONUtil.getString(array == null ? null : JSONUtil.getJSONObject(array, 0, null), "CategoryName", "");
				for (int i = 0; data1 != null && i < data1.length(); i++) {
					CateEntity entity = new CateEntity();
					entity.setId(JSONUtil.getInt(JSONUtil.getJSONObject(data1, i, null), "CategoryId", 0));
					entity.setName(JSONUtil.getString(JSONUtil.getJSONObject(data1, i, null), "CategoryName", ""));
					mCateLists.add(entity);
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
	 * Two decimals with no forced integer digit: 9.5 becomes "9.50" and 0.5 becomes ".50".
	 */
	DecimalFormat format = new DecimalFormat("##.00");

	// 列表开头已上传（非本地）图片的数量
	private int getImageNameSize() {
		// Counts entries until the first local one, so [server, server, local, server] gives 2 and
		// a list with no entries gives 0.
		int size = 0;
		for (int i = 0; i < imgModels.size(); i++) {
			if (imgModels.get(i).isLocalExist()) {
				break;
			}
			size++;
		}
		return size;
	}

	private void loadPriceLimit() {
		// Fetches the price bounds into minPrice and maxPrice, defaulting each to 0 (no limit),
		// and shows them as the price field's hint. No progress dialog is shown for this request.
		ApiHelper.getInstance().productPriceLimitRequest(mContext, new HttpUtil.CallBackResultPost() {
			@Override
			public void jsonCallback(JSONObject object) {
				JSONObject data = JSONUtil.getJSONObject(object, "data", null);
				minPrice = JSONUtil.getDouble(data, "MinLimitPrice", 0.0);
				maxPrice = JSONUtil.getDouble(data, "MaxLimitPrice", 0.0);
				// Both bounds set, for example 10 and 500, give the hint "价格区间为10.00~500.00"; one
				// bound gives a one-sided hint, and neither leaves the hint unchanged.
				if (minPrice != 0 && maxPrice != 0) {
					price.setHint("价格区间为" + format.format(minPrice) + "~" + format.format(maxPrice));
				} else if (minPrice != 0) {
					price.setHint("价格大于" + format.format(minPrice));
				} else if (maxPrice != 0) {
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
