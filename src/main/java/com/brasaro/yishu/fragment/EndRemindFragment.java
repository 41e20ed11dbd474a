/*
 * Shows a list of reminder entries fetched from the server with request type 3 for the stored user
 * id. The fetch is lazy: onCreateView builds the views, dialog and adapter, then fetches only if
 * the page is already visible, while setUserVisibleHint fetches each time the page becomes visible
 * once the view exists. The two flags make the first fetch wait for whichever of view creation and
 * visibility comes second. The data list from the response then replaces the adapter's rows.
 */
package com.brasaro.yishu.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.brasaro.yishu.view.DisconnectionView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 结拍的提醒
 */
public class EndRemindFragment extends BaseFragment implements AdapterView.OnItemClickListener{

    // 根视图
    private View mViews = null;

    // 控件
    private ListView  mListView   = null;
    private DisconnectionView msg_lvEmptyView = null;
    private Dialog mDialog = null;


    // 适配器
    private RemindAdapter mAdapter = null;

    // 数据
    private String userId;
    private List<Map<String, String>> mEndList = null;
    private boolean isVisible =false;        // 对用户是否可见(Fragment的懒加载)
    private boolean isOneLoad =false;      // 初始化是否加载过数据(Fragment的懒加载)

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mViews = inflater.inflate(R.layout.fragment_endremind, container, false);
        initData(); // 数据
        initView(); //界面
        initEvent();//事件
        // Set only after initView, so a visibility change that arrives earlier cannot call getData
        // while mDialog and mAdapter are still null.
        isOneLoad =true;
        if (isVisible)
            getData(3, userId);
        return mViews;
    }


    /**
     * 数据
     */
    private void initData() {

        mEndList = new ArrayList<Map<String, String>>();
        // Read once per view creation, so the id used by every later fetch is the one stored when
        // the view was built.
        userId=SharedHelper.getInstance(getActivity()).getUserId();
    }

    /**
     * 界面
     */
    private void initView() {
        mDialog = CustomProgressDialog.createLoadingDialog(getActivity(), "正在加载数据请稍后！！！");
        mListView  =(ListView)mViews.findViewById(R.id.endremind_listview);
        msg_lvEmptyView = (DisconnectionView) mViews.findViewById(R.id.endremind_empteyview);

        // The adapter starts on the empty list, so the empty view set in initEvent shows until a
        // response arrives.
        mAdapter = new RemindAdapter(mEndList, getActivity(),RemindAdapter.State.END);

    }

    /**
     * 事件
     */
    private void initEvent() {


        mListView.setOnItemClickListener(this);
        mListView.setEmptyView(msg_lvEmptyView);
        mListView.setAdapter(mAdapter);
    }



    /**
     * 得到数据
     */
    private void getData(int type,String userId) {

        // Shown before the request and dismissed in both callbacks, so each call path closes it.
        mDialog.show();
        ApiHelper.getInstance().remindAuction(getActivity(), type, userId, Constants.UserToken, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject jb) {
                mDialog.dismiss();
                // Only the "data" object is mapped by Gson into BindRemindEntity; the rest of the
                // response is not read.
                JSONObject jsonObject = JSONUtil.getJSONObject(jb, "data", null);
                Gson mGson = new Gson();
                BindRemindEntity mEntity =mGson.fromJson(jsonObject.toString(), BindRemindEntity.class);
                // The response list replaces mEndList and updates the adapter only when that list
                // is non-null, so an empty response clears the rows already shown.
                List<Map<String, String>> list = mEntity.getData();
                if(list!=null){
                    mEndList=list;
                    mAdapter.setList(mEndList);
                    mAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void errorCallback(JSONObject jb) {
                if (mDialog != null){
                    mDialog.dismiss();
                }
                Utility.showToastError(getActivity(), jb);
            }
        });
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getUserVisibleHint()) {
            isVisible= true;
            // Each return to visibility refetches; isOneLoad blocks calls made before onCreateView
            // has created the dialog and adapter.
            if (isOneLoad && isVisible)
                getData(3, userId);

        } else {
            isVisible =false;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        if(mEndList.size()!=0){
        }
    }
}
