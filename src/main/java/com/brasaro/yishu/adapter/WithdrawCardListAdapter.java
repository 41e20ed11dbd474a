/*
 * Shows withdrawal bank cards. The constructor reads two parallel resource arrays, bank names and
 * bank icons, and each row finds the card's bank name among the names to take the icon at the same
 * index. The row text joins name, card tail and a default marker, for example a default card with
 * tail 1234 reads name（尾号1234）  默认.
 */
package com.brasaro.yishu.adapter;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.WithdrawCardEntity;

import java.util.Arrays;
import java.util.List;

/**
 * 提现银行卡列表：银行图标、银行名、卡号尾号，默认卡后加“默认”。
 */
public class WithdrawCardListAdapter extends ListBaseAdapter<WithdrawCardEntity> {
	private Activity mContext;
	private List<String> bankNames;
	private int[] bankIcons;

	public WithdrawCardListAdapter(Activity mContext, List<WithdrawCardEntity> mList) {
		super(mList);
		this.mContext = mContext;
		bankNames = Arrays.asList(mContext.getResources().getStringArray(R.array.bank_name_ary));
		TypedArray icons = mContext.getResources().obtainTypedArray(R.array.bank_icon_ary);
		// Icon resource ids are copied into an int array so the TypedArray can be recycled right
		// away.
		bankIcons = new int[icons.length()];
		for (int i = 0; i < bankIcons.length; i++) {
			// An entry that is not a resource reference yields 0.
			bankIcons[i] = icons.getResourceId(i, 0);
		}
		icons.recycle();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.withdraw_bank_list_item, parent, false);
		}
		WithdrawCardEntity entity = mList.get(position);
		// indexOf needs an exact string match and gives -1 for an unknown bank; the bounds check
		// also covers a names array longer than the icons array.
		int index = bankNames.indexOf(entity.getBankName());
		ImageView icon = (ImageView) convertView.findViewById(R.id.iv_bank_icon);
		if (index >= 0 && index < bankIcons.length) {
			icon.setImageResource(bankIcons[index]);
		} else {
			// Clearing the image keeps a recycled row from showing another bank's icon.
			icon.setImageDrawable(null);
		}
		((TextView) convertView.findViewById(R.id.tv_bank_name)).setText(entity.getBankName()
				+ "（尾号" + entity.getCardNumber() + "）" + (entity.isDefault() ? "  默认" : ""));
		return convertView;
	}
}
