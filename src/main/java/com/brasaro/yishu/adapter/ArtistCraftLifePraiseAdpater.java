/*
 * Binds one praiser in the horizontal praise strip of a craft-life row: the avatar is loaded into
 * a circular image view through the shared Universal Image Loader instance, and the customer level
 * is shown as text.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.PraiseCustomer;
import com.brasaro.yishu.view.CircleImage;

public class ArtistCraftLifePraiseAdpater extends BaseRecyclerAdapter<PraiseCustomer> {
    public ArtistCraftLifePraiseAdpater(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.craft_life_item_praise_layout;
    }

    @Override
    public void bindData(BaseRecyclerViewHolder holder, int position, PraiseCustomer entity) {

        System.out.println("=d=============");

        // No display options are passed, so the loader's global defaults apply.
        ImageLoader.getInstance().displayImage(entity.getHeadImage(),
                (CircleImage)holder.getView(R.id.craft_life_item_praise_img));
        ((TextView)holder.getView(R.id.craft_life_item_praise_level)).setText(String.valueOf(entity.getCustLevel()));
    }
}
