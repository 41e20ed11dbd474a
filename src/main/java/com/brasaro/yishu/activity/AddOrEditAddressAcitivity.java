/*
 * Edits a delivery address in one form that has two modes, taken from the "type" extra: 1 creates
 * a new AddressEntity, and 2 loads the "addressEntity" extra and prefills the fields. The area
 * field accepts no typing; touching it opens a city picker that is tied to that field. On save the
 * inputs are checked in a fixed order, copied into the entity, and sent with the mode and the user
 * token through ApiHelper. A success closes the page, and a failure shows the server's error.
 */
package com.brasaro.yishu.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.AddressEntity;
import com.brasaro.yishu.impl.BaseActivity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CityPicker;

import org.json.JSONObject;

/**
 * 新增 / 编辑收货地址: type 1 新增, type 2 编辑 addressEntity
 */
public class AddOrEditAddressAcitivity extends BaseActivity implements View.OnClickListener {

    private EditText etName, etPhone, etArea, etDetail, etZip;
    private View mPickerLayout;
    private CityPicker cityPicker;
    /**
     * The entity that save() fills and sends. In edit mode it is the parcel from the intent, so
     * fields the form does not show, such as the city id when no area is picked, keep the values
     * they arrived with.
     */
    private AddressEntity addressEntity;
    /**
     * Mode from the intent, defaulting to 1. Any value other than 2 takes the add path here, but
     * the value is passed unchanged to the save request.
     */
    private int type;
    //编辑时不重新选择地区则沿用原来的城市
    private boolean isAreaPicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edit_address_page);
        type = getIntent().getIntExtra("type", 1);
        // initViews must run before the prefill because it looks up the fields the prefill writes
        // to. It also reads type for the title, which is why type is set first.
        initViews();
        if (type == 2) {
            addressEntity = getIntent().getParcelableExtra("addressEntity");
            etName.setText(addressEntity.getName());
            etPhone.setText(addressEntity.getPhoneNumber());
            // The area shows the province and city names separated by a space, while the ids
            // behind them stay in the entity.
            etArea.setText(addressEntity.getProvinceName() + " " + addressEntity.getCityName());
            etDetail.setText(addressEntity.getAddressDetail());
            etZip.setText(addressEntity.getPostalCode());
        } else {
            addressEntity = new AddressEntity();
        }
    }

    private void initViews() {
        ((TextView) $(R.id.tv_header_title)).setText(type == 2 ? "编辑收货地址" : "新增收货地址");
        etName = $(R.id.address_edit_name);
        etPhone = $(R.id.address_edit_phone);
        etArea = $(R.id.address_edit_area);
        etDetail = $(R.id.address_edit_detail);
        etZip = $(R.id.address_edit_zip);
        mPickerLayout = $(R.id.citypicker_layout);
        cityPicker = $(R.id.citypicker);
        // 地区只能从城市选择器中选
        etArea.setInputType(InputType.TYPE_NULL);
        cityPicker.setTvDisplay(etArea);
        cityPicker.getBtn().setVisibility(View.VISIBLE);
        cityPicker.getBtn().setOnClickListener(this);
        etArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Acts only when the finger lifts, so one tap opens the picker once. The keyboard
                // is hidden first because the area field takes no typing.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    Utility.hideInput(AddOrEditAddressAcitivity.this, etArea);
                    mPickerLayout.setVisibility(View.VISIBLE);
                    // 编辑时第一次打开选择器, 从原来的城市开始
                    if (type == 2 && !isAreaPicked) {
                        cityPicker.setCityId(addressEntity.getCityId());
                    }
                    // From here on save() takes the city id from the picker, even if the user
                    // closes it without changing anything.
                    isAreaPicked = true;
                }
                // Returning false lets the EditText handle the touch as well.
                return false;
            }
        });
        $(R.id.iv_header_left).setOnClickListener(this);
        $(R.id.address_edit_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The picker's button is matched by reference because its id is not among those the switch
        // handles. It only hides the picker layout, and the area shown in the field stays.
        if (v == cityPicker.getBtn()) {
            mPickerLayout.setVisibility(View.GONE);
            return;
        }
        switch (v.getId()) {
            case R.id.iv_header_left:
                finish();
                break;
            case R.id.address_edit_save:
                save();
                break;
        }
    }

    private void save() {
        String name = etName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String detail = etDetail.getText().toString().trim();
        // Checks run in the order name, phone, area, detail, and the first one that fails shows
        // its toast and stops. The postal code is optional and is not checked.
        if (name.equals("")) {
            Utility.showToast(this, "请输入收货人姓名");
            return;
        }
        if (!Utility.isPhoneNumberValid(phone)) {
            Utility.showToast(this, "请输入有效的手机号码");
            return;
        }
        // Only the area text is checked, not the city id. In edit mode the prefilled text passes
        // without the picker being opened.
        if (etArea.getText().toString().trim().equals("")) {
            Utility.showToast(this, "请选择所在地区");
            return;
        }
        if (detail.equals("")) {
            Utility.showToast(this, "请输入详细地址");
            return;
        }
        addressEntity.setName(name);
        addressEntity.setPhoneNumber(phone);
        addressEntity.setAddressDetail(detail);
        addressEntity.setPostalCode(etZip.getText().toString().trim());
        // In edit mode without a pick, the loaded address's city id is kept.
        if (isAreaPicked) {
            addressEntity.setCityId(cityPicker.getCityId());
        }
        // The progress dialog is dismissed in both callbacks, so each outcome of the request must
        // end in one of them.
        Utility.showSmallProgressDialog(this, "请稍后...");
        ApiHelper.getInstance().AddOrEditAddress(this, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject result) {
                Utility.dismissSmallProgressDialog();
                Utility.showToast(AddOrEditAddressAcitivity.this, "保存成功");
                // 返回地址管理页时会重新加载列表
                finish();
            }

            @Override
            public void errorCallback(JSONObject result) {
                Utility.dismissSmallProgressDialog();
                Utility.showToastError(AddOrEditAddressAcitivity.this, result);
            }
        }, addressEntity, type, Constants.UserToken);
    }
}
