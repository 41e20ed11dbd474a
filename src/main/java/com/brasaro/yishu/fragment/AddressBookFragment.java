/*
 * Builds the contacts-friends screen in three chained steps started from onCreateView: read the
 * phone's contacts into mContacts, upload them, and after the upload succeeds fetch the server's
 * list of registered contacts. Registered entries are matched back to local contacts by phone
 * number, so the adapter gets two lists: registered users and the remaining contacts to invite. If
 * either request fails, the adapter gets an empty registered list and all local contacts.
 */
package com.brasaro.yishu.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.AddressBookAdapter;
import com.brasaro.yishu.entity.ContractInfo;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通讯录好友: 读手机联系人并上传, 再取回其中已注册掌拍的用户; 其余联系人可以短信邀请
 */
public class AddressBookFragment extends BaseFragment {

    private AddressBookAdapter mAdapter;
    private List<ContractInfo> mContacts = new ArrayList<ContractInfo>();

    public static BaseFragment newInstance() {
        return new AddressBookFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.fragment_address_book_page, container, false);
        RecyclerView recyclerView = $(ret, R.id.address_book_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new AddressBookAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);
        // readContacts runs synchronously and must finish first, since importContacts sends
        // mContacts as it stands at this moment.
        readContacts();
        importContacts();
        return ret;
    }

    /** 读取手机联系人 **/
    private void readContacts() {
        mContacts.clear();
        Cursor cursor;
        // Without contacts permission the query throws SecurityException; the toast asks for it
        // and mContacts stays empty, so an empty list is still uploaded.
        try {
            cursor = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, null);
        } catch (SecurityException e) {
            Utility.showToast(getActivity(), "请允许掌拍读取通讯录");
            return;
        }
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            // Keeps digits only, then drops a leading 86 when 13 digits remain; for example "+86
            // 138-0013-8000" becomes "8613800138000" and then "13800138000". A null number becomes
            // empty.
            String phone = cursor.getString(1) == null ? "" : cursor.getString(1).replaceAll("[^0-9]", "");
            // 去掉国家码 86
            if (phone.length() == 13 && phone.startsWith("86")) {
                phone = phone.substring(2);
            }
            // Rows with no digits are skipped, so every stored contact has a non-empty number,
            // which the matching loop relies on.
            if (phone.length() > 0) {
                ContractInfo info = new ContractInfo();
                info.setName(cursor.getString(0));
                info.setPhoneNumber(phone);
                info.setFrom("book");
                mContacts.add(info);
            }
        }
        cursor.close();
    }

    private void importContacts() {
        ApiHelper.getInstance().CustomerImportContactsRequest_KEY(getActivity(), mContacts, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject jsonObject) {
                loadZpFriends();
            }

            @Override
            public void errorCallback(JSONObject jsonObject) {
                Utility.showToastError(getActivity(), jsonObject);
                mAdapter.setData(new ArrayList<ContractInfo>(), mContacts);
            }
        });
    }

    /** 已注册掌拍的通讯录好友 (ContactType 1) **/
    private void loadZpFriends() {
        ApiHelper.getInstance().GetCustomerContactsRequest_KEY(getActivity(), 1, 1, 1000, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject jsonObject) {
                JSONArray array = JSONUtil.getJSONArray(JSONUtil.getJSONObject(jsonObject, "data", null), "DataList", null);
                List<ContractInfo> zpFriends = new ArrayList<ContractInfo>();
                // A copy, so removing matched contacts leaves mContacts whole for the error
                // fallbacks.
                List<ContractInfo> bookFriends = new ArrayList<ContractInfo>(mContacts);
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject item = JSONUtil.getJSONObject(array, i, null);
                    ContractInfo friend = new ContractInfo();
                    // A missing Phone becomes "", which can never match a stored contact because
                    // those are all non-empty.
                    friend.setPhoneNumber(JSONUtil.getString(item, "Phone", ""));
                    friend.setZpUserId(JSONUtil.getString(item, "CustomerId", ""));
                    friend.setZpName(JSONUtil.getString(item, "CustomerName", ""));
                    friend.setZpIcon(JSONUtil.getString(item, "HeadImage", ""));
                    friend.setCared(JSONUtil.getBoolean(item, "IsCollected", false));
                    friend.setZpUser(true);
                    // 已注册的联系人不再出现在邀请列表中
                    for (int j = bookFriends.size() - 1; j >= 0; j--) {
                        if (bookFriends.get(j).getPhoneNumber().equals(friend.getPhoneNumber())) {
                            friend.setName(bookFriends.get(j).getName());
                            bookFriends.remove(j);
                        }
                    }
                    zpFriends.add(friend);
                }
                // zpFriends keeps the server's order; bookFriends keeps the phone's contact order
                // minus the matched entries.
                mAdapter.setData(zpFriends, bookFriends);
            }

            @Override
            public void errorCallback(JSONObject jsonObject) {
                Utility.showToastError(getActivity(), jsonObject);
                mAdapter.setData(new ArrayList<ContractInfo>(), mContacts);
            }
        });
    }
}
