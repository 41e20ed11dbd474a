/*
 * Builds a confirm button above two side-by-side wheels, fills the province wheel from AREAS and
 * refills the city wheel whenever the province changes. Selections are written to the display
 * field, and find and getCityId convert between wheel positions and the shared numbering in both
 * directions.
 */
package com.brasaro.yishu.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 省市选择器：左边选省，右边选市，顶部“确定”按钮由调用方处理。每次选定后把“省 市”写入
 * setTvDisplay给的输入框。省和市共用一个编号序列：每个省的编号后面紧跟它各个市的编号
 * （北京1、北京市2、天津3、天津市4……）。
 */
public class CityPicker extends LinearLayout {

	/** 每行：省名，后面是它的市 */
	private static final String[][] AREAS = {
			{"北京", "北京市"},
			{"天津", "天津市"},
			{"上海", "上海市"},
			{"重庆", "重庆市"},
			{"河北", "石家庄", "唐山", "保定"},
			{"山东", "济南", "青岛", "烟台"},
			{"江苏", "南京", "苏州", "无锡"},
			{"浙江", "杭州", "宁波", "温州"},
			{"福建", "福州", "厦门", "泉州"},
			{"广东", "广州", "深圳", "东莞"},
			{"河南", "郑州", "洛阳", "开封"},
			{"湖北", "武汉", "宜昌", "襄阳"},
			{"湖南", "长沙", "株洲", "湘潭"},
			{"四川", "成都", "绵阳", "德阳"},
			{"陕西", "西安", "宝鸡", "咸阳"},
			{"江西", "南昌", "景德镇", "九江"}};

	private final ScrollerNumberPicker mProvincePicker;
	private final ScrollerNumberPicker mCityPicker;
	private final TextView mBtn;
	private EditText mTvDisplay;

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		float density = context.getResources().getDisplayMetrics().density;
		mBtn = new TextView(context);
		mBtn.setText("确定");
		mBtn.setTextColor(Color.parseColor("#f44939"));
		mBtn.setTextSize(16);
		mBtn.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		mBtn.setPadding(0, 0, (int) (15 * density), 0);
		addView(mBtn, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (44 * density)));
		LinearLayout wheels = new LinearLayout(context);
		mProvincePicker = new ScrollerNumberPicker(context);
		mCityPicker = new ScrollerNumberPicker(context);
		wheels.addView(mProvincePicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		wheels.addView(mCityPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(wheels, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		ArrayList<String> provinces = new ArrayList<String>();
		for (String[] area : AREAS) {
			provinces.add(area[0]);
		}
		mProvincePicker.setData(provinces);
		// Fills the city wheel for the first province so both wheels have data before any
		// selection.
		showCities(0);
		mProvincePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void endSelect(int id, String text) {
				// The city wheel is refilled before display reads it, so the shown text pairs the
				// new province with one of its own cities.
				showCities(id);
				display();
			}

			@Override
			public void selecting(int id, String text) {
			}
		});
		mCityPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void endSelect(int id, String text) {
				display();
			}

			@Override
			public void selecting(int id, String text) {
			}
		});
	}

	private void showCities(int province) {
		String[] area = AREAS[province];
		// Element 0 of each row is the province name, so the sublist from 1 holds only cities.
		mCityPicker.setData(new ArrayList<String>(Arrays.asList(area).subList(1, area.length)));
	}

	private void display() {
		if (mTvDisplay != null) {
			mTvDisplay.setText(mProvincePicker.getSelectedText() + " " + mCityPicker.getSelectedText());
		}
	}

	/** 编号id在序列中对应的[省下标, 市下标]，市下标-1表示id是省 */
	private static int[] find(int id) {
		// next is the id of province p; its cities are next + 1 onward, and the following province
		// starts at next + row length. Example: id 11 passes four two-entry rows (next reaches 9),
		// then 11 < 9 + 4 gives {4, 1}, the second city of that row. An id past the table gives
		// {0, 0}.
		int next = 1;
		for (int p = 0; p < AREAS.length; p++) {
			if (id < next + AREAS[p].length) {
				return new int[]{p, id - next - 1};
			}
			next += AREAS[p].length;
		}
		return new int[]{0, 0};
	}

	/**
	 * @return “确定”按钮
	 */
	public TextView getBtn() {
		return mBtn;
	}

	public int getCityId() {
		// Reverses find, e.g. province 4 with city 1 gives 1 + 2·4 + 1 + 1 = 11.
		int id = 1;
		for (int p = 0; p < mProvincePicker.getSelected(); p++) {
			id += AREAS[p].length;
		}
		return id + 1 + mCityPicker.getSelected();
	}

	public void setProvinceId(int provinceId) {
		int province = find(provinceId)[0];
		// The city wheel is refilled only when the province changes, so the current city stays
		// otherwise.
		if (province != mProvincePicker.getSelected()) {
			mProvincePicker.setDefault(province);
			showCities(province);
		}
	}

	/**
	 * 选中编号为cityId的市（同时选中它所在的省）。
	 */
	public void setCityId(int cityId) {
		int[] position = find(cityId);
		setProvinceId(cityId);
		// A province id yields city index -1, raised to 0 so its first city is chosen.
		mCityPicker.setDefault(Math.max(0, position[1]));
	}

	/**
	 * @param tvDisplay 显示所选省市的输入框
	 */
	public void setTvDisplay(EditText tvDisplay) {
		mTvDisplay = tvDisplay;
	}
}
