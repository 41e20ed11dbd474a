/*
 * Fills a ListView with withdrawal records from the list passed in at construction, showing an
 * amount, a date and a status text whose colour follows the record's colorType. getView uses the
 * view-holder pattern. A new row is inflated, its three text views are looked up once and cached
 * in the row's tag, and that cache is reused whenever the list hands back a recycled row.
 */
package com.brasaro.yishu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.WithdrawRecordEntity;

import java.util.List;

public class WithdrawRecordListAdapter extends BaseAdapter {

    private Context mContext;
    private List<WithdrawRecordEntity> mList;
    private LayoutInflater inflater;


    public WithdrawRecordListAdapter(Context context, List<WithdrawRecordEntity> list) {
        this.mContext = context;
        this.mList = list;
        // The inflater is fetched from the system service once and reused for every new row.
        this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // The position doubles as the id, so an id names a slot in the list rather than a
        // particular record.
        return id;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means no row is available for reuse, so a new row is built.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.withdraw_record_list_item, null);
            viewHolder.tv_withdraw_money = (TextView) convertView
                    .findViewById(R.id.tv_withdraw_money);
            viewHolder.tv_record_date = (TextView) convertView
                    .findViewById(R.id.tv_record_date);

            viewHolder.tv_record_state = (TextView) convertView
                    .findViewById(R.id.tv_record_state);
            // Storing the holder as the tag is what lets the else branch skip the findViewById
            // lookups for recycled rows.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        WithdrawRecordEntity entity = mList.get(position);
        viewHolder.tv_withdraw_money.setText(entity.getWithdrawMoney());
        viewHolder.tv_record_date.setText(entity.getRecordDate());
        final int colorType = entity.getColorType();
        String status = entity.getRecordState();
        // colorType values 0 to 3 each set the status text and pick one of four colours. Any other
        // value leaves the status view with whatever text and colour it already had.
        switch (colorType) {
            case 0: // 提现中

                viewHolder.tv_record_state.setText(status);
                viewHolder.tv_record_state.setTextColor(mContext.getResources().getColor(R.color.withdraw_ing));
                break;
            case 1: // 提现成功
                viewHolder.tv_record_state.setText(status);
                viewHolder.tv_record_state.setTextColor(mContext.getResources().getColor(R.color.withdraw_success));
                break;
            case 2:
                viewHolder.tv_record_state.setText(status);
                viewHolder.tv_record_state.setTextColor(mContext.getResources().getColor(R.color.withdraw_fail));
                break;
            case 3:
                viewHolder.tv_record_state.setText(status);
                // The fourth status uses the shared text_ass colour rather than a
                // withdraw-specific one.
                viewHolder.tv_record_state.setTextColor(mContext.getResources().getColor(R.color.text_ass));
                break;

            default:
                break;
        }

        return convertView;
    }

    private class ViewHolder {

        TextView tv_withdraw_money;
        TextView tv_record_date;
        TextView tv_record_state;
    }

}
