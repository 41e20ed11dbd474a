/*
 * Loads and shows the user's withdrawal history with one request when the screen opens. onCreate
 * reads the user id and builds a loading dialog. It then calls initView, which creates the empty
 * record list and its adapter, and then getDate. On success, getDate appends the parsed records to
 * that shared list and toggles the empty-state view. On error it closes the dialog and shows the
 * server's error.
 */
package com.brasaro.yishu.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.WithdrawRecordListAdapter;
import com.brasaro.yishu.entity.EntityCallBack;
import com.brasaro.yishu.entity.WithdrawRecordEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.ParseJsonUtils;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CustomProgressDialog;
import com.brasaro.yishu.view.DisconnectionView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

public class WithdrawRecordListActivity extends BaseActivity {
    private ListView lvRecord;
    private List<WithdrawRecordEntity> recordEntities;
    private WithdrawRecordListAdapter adapter;
    private DisconnectionView lvEmpty;
    private ImageView ivBack;
    private TextView tvTitle;
    private Dialog progressDialog;
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdraw_record_list_layout);
        uid = SharedHelper.getInstance(this).getUserId();
        progressDialog = CustomProgressDialog.createLoadingDialog(this, "正在加载...");
        // initView must run before getDate, because the reply callback adds to recordEntities and
        // notifies the adapter, both created there.
        initView();
        getDate();
    }

    private void getDate() {
        progressDialog.show();
        ApiHelper.getInstance().getWithdrawRecordList(this, uid, Constants.UserToken, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject object) {
                // The loading dialog is closed on both the success and the error path.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ParseJsonUtils.parseWithdrawRecordList(object, new EntityCallBack<WithdrawRecordEntity>() {
                    @Override
                    public void getResult(LinkedList<WithdrawRecordEntity> result) {
                        // Records are appended, not replaced; the list is filled only once per
                        // screen, from onCreate.
                        recordEntities.addAll(result);
                        // The empty-state view shows when the reply parses to zero records.
                        if (recordEntities.size() > 0) {
                            lvEmpty.setVisibility(View.GONE);
                        } else {
                            lvEmpty.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });

            }

            @Override
            public void errorCallback(JSONObject object) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Utility.showToastError(WithdrawRecordListActivity.this, object);
            }
        });

    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_header_title);
        lvRecord = (ListView) findViewById(R.id.lv_withdraw_record);
        ivBack = (ImageView) findViewById(R.id.iv_header_left);
        lvEmpty = (DisconnectionView) findViewById(R.id.lvEmpty);
        tvTitle.setText("提现记录");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter holds this same list object, so notifyDataSetChanged after appending shows
        // the new records.
        recordEntities = new ArrayList<WithdrawRecordEntity>();
        adapter = new WithdrawRecordListAdapter(this, recordEntities);
        lvRecord.setAdapter(adapter);
    }
}
