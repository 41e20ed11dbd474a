/*
 * Shows the delivery addresses for an order screen in a ListView, one row per address with the
 * name, the phone number, an area line and a default-address marker. Each row keeps a ViewHolder
 * in its tag, so child views are found only once per inflated row. After that, getView just
 * rebinds those views from the list entry at that position.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.AddressEntity;

import java.util.List;

public class AddressAdapterForOrder extends BaseAdapter {
    /**
     * Kept as the caller's reference, not a copy, so getCount and getView always read the caller's
     * current contents.
     */
    private List<AddressEntity> mList;

    private LayoutInflater inflater;

    private Context mContext;

    private int mAddressId;

    public AddressAdapterForOrder(Context context, List<AddressEntity> list,
            int addressId) {
        super();
        this.mContext = context;
        this.mList = list;
        // The inflater is fetched once from the context and reused for every new row.
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mAddressId = addressId;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int id) {
        // Returns the position itself, so an id follows the position rather than the address.
        return id;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            // A row is inflated only when no recycled view is passed in.
            view = inflater.inflate(R.layout.item_address_for_order, null);
            viewHolder.etName = (TextView) view.findViewById(R.id.etName);
            viewHolder.etPhone = (TextView) view
                    .findViewById(R.id.etPhone);
            viewHolder.etArea = (TextView) view
                    .findViewById(R.id.etArea);
            viewHolder.ivIsDefault = (ImageView) view
                    .findViewById(R.id.ivIsDefault);
            // The holder is stored in the row's tag so that a recycled row skips findViewById on
            // the next bind.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        AddressEntity entity = mList.get(position);
        viewHolder.etName.setText(entity.getName());
        viewHolder.etPhone.setText(entity.getPhoneNumber());
        // Province, city and detail are joined with no separator: parts "A", "B", "C" display as
        // "ABC".
        viewHolder.etArea.setText(entity.getProvinceName()
                + entity.getCityName() + entity.getAddressDetail());
        // Both branches set an image, so a recycled row never shows the previous address's marker.
        if (entity.isDefault()) {
            viewHolder.ivIsDefault
                    .setImageDrawable(mContext.getResources().getDrawable(
                            R.drawable.icon_address_checked));
        } else {
            viewHolder.ivIsDefault.setImageDrawable(mContext.getResources()
                    .getDrawable(R.drawable.icon_address_check));
        }
        return view;
    }

    private class ViewHolder {
        TextView etName, etPhone, etArea;

        ImageView ivIsDefault;
    }
}
