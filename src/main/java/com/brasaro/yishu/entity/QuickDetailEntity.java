/*
 * Extends the goods entry with an onlook count and the full list of image addresses, which are
 * read after the base fields.
 */
package com.brasaro.yishu.entity;

import com.brasaro.yishu.net.ApiHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuickDetailEntity extends QuickGoodsEntity {
    /**
     * 围观人数
     */
    private int weiNum;
    private ArrayList<String> imgs = new ArrayList<String>();



    /**
     * The base parser runs first, so a JSONException there stops before weiNum and imgs are read.
     * imgs is appended to without being cleared, so a second call adds the images again.
     */
    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        super.parseJson(jsonObject);
        weiNum = jsonObject.optInt("OnlookCount", 0);

        JSONArray imgArr = jsonObject.optJSONArray("ImagesUrl");
        if (imgArr != null && imgArr.length() != 0) {
            for (int i = 0; i < imgArr.length(); i++) {
                imgs.add(ApiHelper.getImgUrl(imgArr.getJSONObject(i)
                        .getString("ImageUrl")));
            }
        }
    }

    public int getWeiNum() {
        return weiNum;
    }

    public ArrayList<String> getImgs() {
        return imgs;
    }

}
