/*
 * Fills a list view with address rows, each showing name, phone, the joined province, city and
 * detail, and a checked or unchecked default mark. The four action views in a row share one click
 * listener supplied by the caller. Each of them carries its row position as its tag, so the
 * listener finds the address by reading getTag. The list is held by reference, so changes made
 * through getmList or setmList appear after the caller triggers a refresh.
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

public class MyAddressAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The caller's list itself, not a copy.
     */
    private List<AddressEntity> mList;
    private LayoutInflater inflater;
    private View.OnClickListener onClickListener;

    private int type;

    public MyAddressAdapter(Context context, List<AddressEntity> list, View.OnClickListener onClickListener) {
        this.mContext = context;
        this.mList = list;
        inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        this.onClickListener = onClickListener;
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
        // The row id is just the position.
        return id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated, and its child views are stored in a ViewHolder tag, only when no
        // recycled view is passed in; recycled rows reuse the holder in their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.address_item_layout, null);
            holder.etName = (TextView) convertView.findViewById(R.id.etName);
            holder.etPhone = (TextView) convertView.findViewById(R.id.etPhone);
            holder.etArea = (TextView) convertView.findViewById(R.id.etArea);
            holder.ivIsDefault = (ImageView) convertView.findViewById(R.id.ivIsDefault);
            holder.tvIsDefault = (TextView) convertView.findViewById(R.id.tvIsDefault);
            holder.edit = (TextView) convertView.findViewById(R.id.edit);
            holder.delete = (TextView) convertView.findViewById(R.id.delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AddressEntity address = mList.get(position);
        holder.etName.setText(address.getName());
        holder.etPhone.setText(address.getPhoneNumber());
        // The parts are joined with no separator, e.g. province A, city B and detail C give "ABC".
        holder.etArea.setText(address.getProvinceName() + address.getCityName() + address.getAddressDetail());

        // The checked icon marks the default address and the unchecked icon marks the rest.
        if (address.isDefault()) {
            holder.ivIsDefault.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_address_checked));
        } else {
            holder.ivIsDefault.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_address_check));
        }
        // Tags are reset on every bind because a recycled view may still carry another row's
        // position; the shared listener reads this Integer to find the address.
        holder.ivIsDefault.setTag(position);
        holder.ivIsDefault.setOnClickListener(onClickListener);
        holder.tvIsDefault.setTag(position);
        holder.tvIsDefault.setOnClickListener(onClickListener);
        holder.edit.setTag(position);
        holder.edit.setOnClickListener(onClickListener);
        holder.delete.setTag(position);
        holder.delete.setOnClickListener(onClickListener);
        return convertView;
    }

    private class ViewHolder {
        TextView etName;
        TextView etPhone;
        TextView etArea;
        ImageView ivIsDefault;
        TextView tvIsDefault;
        TextView edit;
        TextView delete;
    }

    public List<AddressEntity> getmList() {
        return mList;
    }

    /**
     * Swaps the list without calling notifyDataSetChanged, so the rows change only at the next
     * refresh.
     */
    public void setmList(List<AddressEntity> mList) {
        this.mList = mList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
