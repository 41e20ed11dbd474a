/*
 * Lists the user's shipping addresses and lets them set a default, edit, delete or add one. Data
 * reaches addressEntities along two paths. In mode 1, onResume shows the list the caller passed
 * in, once. Otherwise getData fetches from ApiHelper.MyAddress, moves the default to the front and
 * posts message 91, so the handler refreshes the adapter and picks the list or the empty layout.
 * Row controls reach onClick with their position in the view tag, and each server reply changes
 * addressEntities in place before the adapter is notified. Adding and editing open
 * AddOrEditAddressAcitivity, and on return onResume loads a fresh list.
 */
package com.brasaro.yishu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.MyAddressAdapter;
import com.brasaro.yishu.entity.AddressEntity;
import com.brasaro.yishu.entity.EntityCallBack;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.ParseJsonUtils;
import com.brasaro.yishu.util.Utility;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

/**
 * Implements both click interfaces itself. onClick serves the header and add views and is also
 * given to MyAddressAdapter as its third argument; onItemClick opens the editor for a tapped row.
 */
public class AddressManagmentAcitivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView lvAddress;
    private MyAddressAdapter adapter;
    /**
     * The one list the adapter is built on. It is only cleared and refilled in place, never
     * reassigned after init, so each change must be followed by notifyDataSetChanged for the rows
     * to update.
     */
    private LinkedList<AddressEntity> addressEntities;
    private ImageView ivBack;

    private RelativeLayout rlAdd;
    private RelativeLayout rlContent;
    private RelativeLayout rlAddAddressBottom;
    private PopupWindow window;
    private TextView tvTitle;

    //0表示地址管理，1表示从订单进入选择地址
    private int type = 0;
    /**
     * Addresses handed in by the caller when type is 1. onResume shows them once without a server
     * call and then empties this list, so later resumes fetch from the server.
     */
    private LinkedList<AddressEntity> passedEntities = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_address_layout);
        // type and passedEntities must be set before init(), because init() passes type to the
        // adapter.
        int intType = getIntent().getIntExtra("type",0);
        // Any type other than 1 keeps type 0 and leaves passedEntities null, so the screen loads
        // from the server.
        if(intType == 1) {
            type = 1;
            // The "addressList" extra must be present in mode 1, because arrayToLinked calls
            // size() on it.
            ArrayList<AddressEntity> list = (ArrayList<AddressEntity>) getIntent().getSerializableExtra("addressList");
            passedEntities = arrayToLinked(list);
        }
        // initView must come first: init sets the adapter on lvAddress, which initView looks up.
        initView();
        init();
    }

    private void initView() {
        rlContent = (RelativeLayout) findViewById(R.id.rlContent);
        rlAddAddressBottom = (RelativeLayout) findViewById(R.id.rlAddAddressBottom);
        rlAdd = (RelativeLayout) findViewById(R.id.rlAdd);
        lvAddress = (ListView) findViewById(R.id.lvAddress);
        ivBack = (ImageView) findViewById(R.id.ivBack);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("收货地址");
        ivBack.setOnClickListener(this);
        lvAddress.setOnItemClickListener(this);
        rlAdd.setOnClickListener(this);
        rlAddAddressBottom.setOnClickListener(this);
    }

    private void init() {
        addressEntities = new LinkedList<>();

        adapter = new MyAddressAdapter(this, addressEntities,this);
        adapter.setType(type);
        lvAddress.setAdapter(adapter);
    }



    @Override
    public void onClick(final View v) {
        switch (v.getId()) {

            // Both default controls share one path. The row position is taken from the view's tag
            // and turned into an address id before the request is sent.
            case R.id.ivIsDefault:
            case R.id.tvIsDefault:
                final int defaultId = addressEntities.get((Integer) v.getTag()).getId();
                ApiHelper.getInstance().setDefaultAddress(this, Constants.UserToken, defaultId, new HttpUtil.CallBackResultPost() {
                    @Override
                    public void jsonCallback(JSONObject result) {
                        //result 为 true 表示地址已经设置成功，false反之
                        try {
                            // Local flags change only when the server answers result true; a false
                            // answer leaves the list as it is and shows no message.
                            if (result.getBoolean("result")) {
                                // Marks the chosen id and clears every other entry; for example,
                                // ids 5, 8, 9 with defaultId 8 give false, true, false. List order
                                // is kept, so the new default moves to the top only on the next
                                // server load.
                                for (int i = 0; i < addressEntities.size(); i++) {
                                    if (addressEntities.get(i).getId() == defaultId) {
                                        addressEntities.get(i).setDefault(true);
                                    } else {
                                        addressEntities.get(i).setDefault(false);
                                    }
                                }
                                adapter.notifyDataSetChanged();
                                Utility.showToast(AddressManagmentAcitivity.this, "设置成功");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void errorCallback(JSONObject result) {
                        Utility.showToastError(AddressManagmentAcitivity.this, result);
                    }
                });
                break;
            case R.id.edit:
                int pos = (Integer) v.getTag();
                editAddress(pos);
                break;
            case R.id.delete:
                // The id is captured now and the callback removes the entry with that id, so a
                // reload before the reply arrives cannot make it remove a different entry.
                final int pos2 = (Integer) v.getTag();
                final int id2 = addressEntities.get(pos2).getId();
                ApiHelper.getInstance().DelAddress(this, new HttpUtil.CallBackResultPost() {
                    @Override
                    public void jsonCallback(JSONObject result) {
                        for (int i = 0; i < addressEntities.size(); i++) {
                            if (addressEntities.get(i).getId() == id2) {
                                addressEntities.remove(i);
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // A non-empty list shows the content area and the bottom add bar; an empty
                        // one hides both and shows only the rlAdd prompt. The handler applies the
                        // same rule after a load.
                        if (addressEntities != null && addressEntities.size() != 0) {
                            rlAdd.setVisibility(View.GONE);
                            rlAddAddressBottom.setVisibility(View.VISIBLE);
                            rlContent.setVisibility(View.VISIBLE);
                        } else {
                            rlAdd.setVisibility(View.VISIBLE);
                            rlAddAddressBottom.setVisibility(View.GONE);
                            rlContent.setVisibility(View.GONE);
                        }

                        Utility.showToast(AddressManagmentAcitivity.this, "删除成功");

                    }

                    @Override
                    public void errorCallback(JSONObject result) {
                        Utility.showToastError(AddressManagmentAcitivity.this, result);
                    }
                }, Constants.UserToken, addressEntities.get(pos2).getId());


                break;
            case R.id.rlAdd:
            case R.id.rlAddAddressBottom:
                // Opens the editor with type 1 and no address, whereas editAddress sends type 2
                // plus the entity. Neither waits for a result; the list is fetched again in
                // onResume when the user comes back.
                Intent intent1 = new Intent(this, AddOrEditAddressAcitivity.class);
                intent1.putExtra("type",1);
                startActivity(intent1);
                break;
            case R.id.ivBack:
                finish();
                break;


        }


    }




    private void editAddress(int position) {
        Intent intent = new Intent(this, AddOrEditAddressAcitivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("addressEntity", addressEntities.get(position));
        startActivity(intent);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A row tap opens the editor in both modes.
        editAddress(position);

    }

    @Override
    protected void onResume() {
        // Runs first right after onCreate. In mode 1 the passed addresses are shown in the order
        // received, without the default-first ordering that getData applies.
        if(passedEntities != null && passedEntities.size() > 0) {
            addressEntities.clear();
            addressEntities.addAll(passedEntities);
            adapter.notifyDataSetChanged();
            passedEntities.clear();
        } else
            getData();
        super.onResume();
    }

    private void getData() {
        ApiHelper.getInstance().MyAddress(this, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject result) {
                ParseJsonUtils.parseJsonAddressList(result, new EntityCallBack<AddressEntity>() {
                    @Override
                    public void getResult(LinkedList<AddressEntity> t) {
                        // Cleared before the refill, so an empty or null reply leaves an empty
                        // list and the handler switches to the empty layout.
                        addressEntities.clear();
                        if (t != null && t.size() > 0) {
                            // Moves the first default entry to the front; for example, [A,
                            // B(default), C] becomes [B, A, C]. The break right after t.remove
                            // stops the for-each loop before its iterator is used on the changed
                            // list, which could otherwise throw ConcurrentModificationException.
                            for(AddressEntity addressEntity : t) {
                                if(addressEntity.isDefault()) {
                                    AddressEntity defaultAdd = addressEntity;
                                    t.remove(addressEntity);
                                    addressEntities.addFirst(defaultAdd);
                                    break;
                                }
                            }
                            addressEntities.addAll(t);
                        }
                        // Views are updated by the handler, which is bound to the thread that
                        // built the activity, not in this callback. On an error reply the old list
                        // stays on screen.
                        handler.obtainMessage(91, "加载成功.").sendToTarget();
                    }
                });
            }

            @Override
            public void errorCallback(JSONObject result) {
                Utility.showToastError(AddressManagmentAcitivity.this, result);
            }
        }, Constants.UserToken);
    }




    private void deleteAddress(final int position, int id) {
        ApiHelper.getInstance().DelAddress(this, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject result) {
                addressEntities.remove(position);
                adapter.notifyDataSetChanged();
                if (addressEntities != null && addressEntities.size() != 0) {
                    rlAdd.setVisibility(View.GONE);
                    rlAddAddressBottom.setVisibility(View.VISIBLE);
                    rlContent.setVisibility(View.VISIBLE);
                } else {
                    rlAdd.setVisibility(View.VISIBLE);
                    rlAddAddressBottom.setVisibility(View.GONE);
                    rlContent.setVisibility(View.GONE);
                }
                Utility.showToast(AddressManagmentAcitivity.this, "删除成功");
            }

            @Override
            public void errorCallback(JSONObject result) {
                Utility.showToastError(AddressManagmentAcitivity.this, result);
            }
        }, Constants.UserToken, id);
    }

    /**
     * Handles only message 91: it refreshes the rows and picks the list or the empty layout. The
     * string in msg.obj is not used.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case 91:
                    adapter.notifyDataSetChanged();
                    if (addressEntities != null && addressEntities.size() != 0) {
                        rlAdd.setVisibility(View.GONE);
                        rlAddAddressBottom.setVisibility(View.VISIBLE);
                        rlContent.setVisibility(View.VISIBLE);
                    } else {
                        rlAdd.setVisibility(View.VISIBLE);
                        rlAddAddressBottom.setVisibility(View.GONE);
                        rlContent.setVisibility(View.GONE);
                    }
                    break;

            }
        }
    };
    /**
     * Copies the references, in order, into a new LinkedList; list must not be null.
     */
    public LinkedList<AddressEntity> arrayToLinked( ArrayList<AddressEntity> list ) {
        LinkedList<AddressEntity> lList = new LinkedList<>();
        for(int index = 0 ;index < list.size();index++) {
            lList.add(list.get(index));
        }
        return lList;
    }
}
