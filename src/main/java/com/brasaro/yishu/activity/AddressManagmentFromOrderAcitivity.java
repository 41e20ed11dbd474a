/*
 * Lets the user pick a shipping address for an order and returns the choice to the caller with
 * result code 123. Each onResume shows a loading dialog and fetches the list. Only replies whose
 * result is true are used; the default is moved to the front and remembered in entity. Message 91
 * then refreshes the adapter, which was given the incoming addressId. Tapping a row puts its id in
 * the launching intent and finishes. The back icon and back key return that same intent, adding
 * addressId only once entity is set. The edit text opens AddressManagmentAcitivity in mode 1 with
 * a copy of the current list.
 */
package com.brasaro.yishu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.AddressAdapterForOrder;
import com.brasaro.yishu.entity.AddressEntity;
import com.brasaro.yishu.entity.EntityCallBack;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.ParseJsonUtils;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

public class AddressManagmentFromOrderAcitivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView lvAddress;
    private AddressAdapterForOrder adapter;
    private LinkedList<AddressEntity> addressEntities;
    private ImageView ivBack;
    private TextView tvEdit;
    /**
     * Starts as the "addressId" extra, or -1 if it is absent, and changes only when a row is
     * tapped. A default found during loading sets entity but not this id.
     */
    private int addressId;
    private AddressEntity entity;
    /**
     * Shown in onResume and dismissed in the success path, the error path and the handler.
     */
    private Dialog progressDialog;

    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_display);
        initView();
        init();
    }

    private void initView() {
        progressDialog = CustomProgressDialog.createLoadingDialog(this, " 正在获取地址列表...");
        lvAddress = (ListView) findViewById(R.id.lvAddress);
        ivBack = (ImageView) findViewById(R.id.ivBack);

        tvTitle = (TextView) findViewById(R.id.tvTitle);

        tvTitle.setText("收货地址");

        // The header's tvSave view is reused as the edit button, so onClick handles it under
        // R.id.tvSave.
        tvEdit = (TextView) findViewById(R.id.tvSave);
        tvEdit.setText("修改");
        tvEdit.setVisibility(View.VISIBLE);
        tvEdit.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        lvAddress.setOnItemClickListener(this);


    }

    private void init() {
        // -1 when the caller sent no id; the adapter receives this value.
        addressId = getIntent().getIntExtra("addressId", -1);
        addressEntities = new LinkedList<>();
        adapter = new AddressAdapterForOrder(this, addressEntities, addressId);
        lvAddress.setAdapter(adapter);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSave:
                // Passes a copy as an ArrayList together with type 1, so the management screen
                // shows these entries on its first resume without fetching. This screen reloads in
                // onResume on return.
                ArrayList<AddressEntity> arrayListAddress = linkedToArray(addressEntities);
                Intent iLinkAddress = new Intent(this,AddressManagmentAcitivity.class);
                iLinkAddress.putParcelableArrayListExtra("addressList", arrayListAddress);
                iLinkAddress.putExtra("type",1);
                startActivity(iLinkAddress);
                break;

            case R.id.ivBack:
                Intent intentBack = getIntent();
                // addressId is added only after a load has set entity; the reused launching intent
                // may already carry the caller's own value.
                if (entity != null) {
                    intentBack.putExtra("addressId", addressId);
                }
                // Back and row selection both use result code 123 and differ only in the extras.
                setResult(123, intentBack);
                finish();
                break;

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Loads on every resume, including the return from the management screen, so changes made
        // there show up here.
        if (progressDialog != null) progressDialog.show();
        getData();
    }


    private void getData() {
        ApiHelper.getInstance().MyAddress(this, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject result) {
                try {
                    if (progressDialog != null) progressDialog.dismiss();
                    // A false result shows the reply's "data" string instead of parsing. Malformed
                    // JSON shows a generic toast.
                    if (result.getBoolean("result")) {
                        ParseJsonUtils.parseJsonAddressList(result, new EntityCallBack<AddressEntity>() {
                            @Override
                            public void getResult(LinkedList<AddressEntity> t) {
                                addressEntities.clear();
                                if (t != null && t.size() > 0) {
                                    // Same default-first move as on the management screen; for
                                    // example, [A, B(default)] becomes [B, A]. entity is set only
                                    // when a default exists and otherwise keeps its previous
                                    // value. The break ends the loop right after t.remove.
                                    for(AddressEntity addressEntity : t) {
                                        if(addressEntity.isDefault()) {
                                            AddressEntity defaultAdd = addressEntity;
                                            t.remove(addressEntity);
                                            addressEntities.addFirst(defaultAdd);
                                            entity = addressEntities.getFirst();
                                            break;
                                        }

                                    }

                                    addressEntities.addAll(t);
                                }
                                handler.obtainMessage(91, "加载成功.").sendToTarget();
                            }
                        });
                    } else {
                        Utility.showToast(AddressManagmentFromOrderAcitivity.this, result.getString("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utility.showToast(AddressManagmentFromOrderAcitivity.this, "数据异常！");
                }
            }

            @Override
            public void errorCallback(JSONObject result) {
                if (progressDialog != null) progressDialog.dismiss();
                Utility.showToastError(AddressManagmentFromOrderAcitivity.this, result);
            }
        }, SharedHelper.getInstance(AddressManagmentFromOrderAcitivity.this).getUserToken());
    }

    /**
     * Copies the references, in order, into a new ArrayList for the intent extra.
     */
    public ArrayList<AddressEntity> linkedToArray(LinkedList<AddressEntity> list) {
        ArrayList<AddressEntity> arrayList = new ArrayList<>();
        for (int index = 0; index < list.size(); index++) {
            arrayList.add(list.get(index));
        }
        return arrayList;
    }


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Also dismisses the dialog. Message 91 only refreshes the rows; this screen has no
            // empty-state layout.
            if (progressDialog != null) progressDialog.dismiss();
            String result = (String) msg.obj;
            switch (msg.what) {
                case 91:
                    adapter.notifyDataSetChanged();
                    break;

            }
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key the result is set before the event goes on to the default handling, so
        // the caller gets code 123, as with the back icon.
        if (keyCode == KeyEvent.KEYCODE_BACK || event.equals(0)) {
            Intent intentBack = getIntent();
            if (entity != null) {
                intentBack.putExtra("addressId", addressId);
            }
            setResult(123, intentBack);
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Records the tapped entry, writes its id into the launching intent and finishes with code
        // 123.
        entity = addressEntities.get(position);
        addressId = addressEntities.get(position).getId();
        Intent intent = getIntent();
        intent.putExtra("addressId", addressId);
        setResult(123, intent);
        finish();

    }
}
