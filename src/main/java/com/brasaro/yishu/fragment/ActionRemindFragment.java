/*
 * Shows the signed-in user's auction-start reminders in a list. The view is built once, then data
 * is fetched when the page is visible: at creation if it is already visible, and again each time
 * the pager makes it visible afterwards. Each fetch shows a loading dialog and asks the server for
 * reminder type 1 with the stored user id and token. On success it swaps the parsed list into the
 * adapter; on error it shows a toast.
 */
package com.brasaro.yishu.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.RemindAdapter;
import com.brasaro.yishu.entity.BindRemindEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 开拍的提醒 (提醒类型 1, 结拍提醒见 EndRemindFragment)
 */
public class ActionRemindFragment extends BaseFragment {

    private List<Map<String, String>> mActionList = new ArrayList<Map<String, String>>();
    private RemindAdapter mAdapter;
    private Dialog mDialog;
    /**
     * Set once the view exists, so visibility changes that arrive before onCreateView do not touch
     * the null dialog and adapter.
     */
    private boolean isOneLoad = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_endremind, container, false);
        mDialog = CustomProgressDialog.createLoadingDialog(getActivity(), "正在加载数据请稍后！！！");
        ListView listView = $(view, R.id.endremind_listview);
        listView.setEmptyView($(view, R.id.endremind_empteyview));
        mAdapter = new RemindAdapter(mActionList, getActivity(), RemindAdapter.State.ACTION);
        listView.setAdapter(mAdapter);
        isOneLoad = true;
        // 第一页: 创建完视图就加载
        if (getUserVisibleHint()) {
            getData();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isOneLoad) {
            getData();
        }
    }

    private void getData() {
        mDialog.show();
        ApiHelper.getInstance().remindAuction(getActivity(), 1, SharedHelper.getInstance(getActivity()).getUserId(),
                Constants.UserToken, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject jb) {
                mDialog.dismiss();
                // The reminder list sits under the reply's "data" object, which Gson maps onto
                // BindRemindEntity.
                JSONObject jsonObject = JSONUtil.getJSONObject(jb, "data", null);
                BindRemindEntity mEntity = new Gson().fromJson(jsonObject.toString(), BindRemindEntity.class);
                // A reply with no list keeps the current rows instead of clearing them.
                if (mEntity.getData() != null) {
                    mActionList = mEntity.getData();
                    // The adapter is handed the new list reference because mActionList is
                    // replaced, not refilled.
                    mAdapter.setList(mActionList);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void errorCallback(JSONObject jb) {
                mDialog.dismiss();
                Utility.showToastError(getActivity(), jb);
            }
        });
    }
}
