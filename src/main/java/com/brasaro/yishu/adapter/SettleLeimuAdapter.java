/*
 * Lists CateEntity rows, each showing the entity's name, the text from getChildSome and a check
 * mark. The selected look comes from each entity's own isSelect flag. Selection is therefore
 * changed on the entities in mEntities and shows when the list redraws.
 */
package com.brasaro.yishu.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.CateEntity;

import java.util.List;

public class SettleLeimuAdapter extends BaseAdapter {


    /**
     * Used only as the Context for inflating rows.
     */
    private Activity mContext;
    private List<CateEntity> mEntities;

    public SettleLeimuAdapter(Activity mContext, List<CateEntity> mEntities) {
        this.mContext = mContext;
        this.mEntities = mEntities;
    }

    @Override
    public int getCount() {
        return mEntities.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem gives null and getItemId gives 0 for every row, so callers take entries from the
        // list they supplied.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponHolder holder;
        // Views are looked up once per inflated row and cached in the tag for reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.agb_popup_settle_leimu_item, null, false);

            holder = new CouponHolder();
            holder.title = (TextView) convertView.findViewById(R.id.one_category);
            holder.secondCategory = (TextView) convertView.findViewById(R.id.second_category);
            holder.check = (ImageView) convertView.findViewById(R.id.item_select);
            convertView.setTag(holder);
        } else {
            holder = (CouponHolder) convertView.getTag();
        }

        CateEntity cateEntity = mEntities.get(position);
        holder.title.setText(cateEntity.getName());
        holder.secondCategory.setText(cateEntity.getChildSome());

        // Both branches reset the check and both text colors, so a recycled row never keeps
        // another row's selected look. INVISIBLE rather than GONE keeps the check's space, so the
        // text does not shift when selection changes.
        if (cateEntity.isSelect()) {
            holder.check.setVisibility(View.VISIBLE);
            holder.title.setTextColor(Color.RED);
            holder.secondCategory.setTextColor(Color.RED);
        } else {
            holder.check.setVisibility(View.INVISIBLE);
            holder.title.setTextColor(Color.parseColor("#717171"));
            holder.secondCategory.setTextColor(Color.parseColor("#B4B4B4"));
        }

        return convertView;
    }


    private static class CouponHolder {
        ImageView check;
        TextView  title;
        TextView  secondCategory;
    }
}
