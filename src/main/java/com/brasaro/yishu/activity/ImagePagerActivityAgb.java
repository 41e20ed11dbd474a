/*
 * Extends the image pager for goods images: "image_urls" holds EntityImgModel items whose image
 * names are turned into full addresses. An info text under the pager shows the "info" extra.
 */
package com.brasaro.yishu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.EntityImgModel;
import com.brasaro.yishu.net.ApiHelper;

import java.util.ArrayList;

/**
 * 商品图片浏览: image_urls 是商品的图片列表(EntityImgModel), 下方显示商品说明 info
 */
public class ImagePagerActivityAgb extends ImagePagerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent's onCreate sets the layout and calls the overridden getImageUrls, so the info
        // view can only be looked up after it.
        super.onCreate(savedInstanceState);
        TextView tvInfo = $(R.id.image_pager_info);
        tvInfo.setVisibility(View.VISIBLE);
        tvInfo.setText(getIntent().getStringExtra("info"));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected ArrayList<String> getImageUrls() {
        ArrayList<EntityImgModel> models = (ArrayList<EntityImgModel>) getIntent().getSerializableExtra("image_urls");
        if (models == null) {
            // Returning null lets the parent fall back to its empty list.
            return null;
        }
        ArrayList<String> urls = new ArrayList<String>();
        for (EntityImgModel model : models) {
            urls.add(ApiHelper.getImgUrl(model.getImageName()));
        }
        return urls;
    }
}
