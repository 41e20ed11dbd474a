/*
 * Turns server JSON responses into entity objects and hands each result to a callback as a list,
 * using static methods only. Each parser reads keys through JSONUtil with an explicit default per
 * key and builds one entity per array element, or a single entity for a flat object. It then calls
 * getResult at most once, and many parsers clear the list right after, so a callback must copy
 * whatever it keeps. A few parsers also write static fields on Constants (account, user and
 * provider type, provider ids, withdraw-card index), so code reading those fields sees them only
 * after such a parse. Failure handling varies: some parsers skip one bad element, some stop at the
 * first bad one, and some let the JSONException escape.
 */
package com.brasaro.yishu.util;

import com.brasaro.yishu.entity.AddressEntity;
import com.brasaro.yishu.entity.ArtistEntity;
import com.brasaro.yishu.entity.CouponEntity;
import com.brasaro.yishu.entity.EntityCallBack;
import com.brasaro.yishu.entity.EntityCallBack2;
import com.brasaro.yishu.entity.EntityTag;
import com.brasaro.yishu.entity.ExpressInfoEntity;
import com.brasaro.yishu.entity.FeedbackEntity;
import com.brasaro.yishu.entity.FinancialDetailEntity;
import com.brasaro.yishu.entity.MyAccountMsgNnumber;
import com.brasaro.yishu.entity.MyCareShopEntity;
import com.brasaro.yishu.entity.MyGoodsEntity;
import com.brasaro.yishu.entity.MyPrizeEntity;
import com.brasaro.yishu.entity.QuickBuyListEntity;
import com.brasaro.yishu.entity.SpecialEntity;
import com.brasaro.yishu.entity.UserInfoEntity;
import com.brasaro.yishu.entity.WangyinPayEntity;
import com.brasaro.yishu.entity.WithdrawCardEntity;
import com.brasaro.yishu.entity.WithdrawRecordEntity;
import com.brasaro.yishu.entity.YSpecailAndTTEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static parse methods. Depending on the method, callers pass either the whole
 * response, which the parser descends into through its data object, or an array already taken out
 * of it.
 */
public class ParseJsonUtils {
    /**
     * Builds one profile entity from a customer object and delivers it as a one-element list. The
     * type flag decides how much goes into the global Constants: only type 1 writes UserAccount,
     * UserName, USER_TYPE, PROVIDER_ID and PROVIDER_CAT_ID, while CustomerType is written on every
     * call. Provider figures and tags are read only when CustomerType is 20.
     */
    public static void parseCustomerDetail(JSONObject Mobject, EntityCallBack<UserInfoEntity> mCallBack, int userid,
            int type) {
        // This list exists only to match the callback's list signature and never holds more than
        // the one entity built below.
        LinkedList<UserInfoEntity> userList = new LinkedList<UserInfoEntity>();

        UserInfoEntity Entity = new UserInfoEntity();
        String mbindPhone = null;

        String mRealName = JSONUtil.getString(Mobject, "RealName", "");
        String mNickName = JSONUtil.getString(Mobject, "UserName", "");

        String mPic = JSONUtil.getString(Mobject, "ImageUrl", "");
        String mPicThumb = JSONUtil.getString(Mobject, "ImageThumb", "");

        JSONUtil.getString(Mobject, "username", "");
        // The literal string "null" is treated as no picture, so ImageUrl "null" is stored as ""
        // while any other value passes through unchanged.
        if (mPic.equals("null"))
            mPic = "";

        // An empty or "null" nickname is replaced by a fixed placeholder for display. The raw
        // value, not the placeholder, is what type 1 copies into Constants.UserName further down.
        if (mNickName.equals("") || mNickName.equals("null"))
            Entity.setNick("未填写昵称");
        else
            Entity.setNick(mNickName);

        int mSex = JSONUtil.getInt(Mobject, "Genner", 0);

        // This single Phone value feeds the phone number, the bound mobile and the account fields
        // below, so all three always match.
        mbindPhone = JSONUtil.getString(Mobject, "Phone", "");

        Entity.setUserId(userid);

        Entity.setRealName(mRealName);
        Entity.setPhoneNum(mbindPhone);
        Entity.setBindMobile(mbindPhone);
        Entity.setSex(mSex);
        Entity.setPicUrl(mPic);
        Entity.setAccount(mbindPhone);
        Entity.setImageThumb(mPicThumb);

        // Counters are read as ints with a default of 0. VisitCount is stored as browser count,
        // ShareCount as moment count and TopicCount as community count.
        Entity.setCollectCount(JSONUtil.getInt(Mobject, "CollectCount", 0));
        Entity.setBrowserCount(JSONUtil.getInt(Mobject, "VisitCount", 0));
        Entity.setFansCount(JSONUtil.getInt(Mobject, "FansCount", 0));
        Entity.setFollowCount(JSONUtil.getInt(Mobject, "FollowCount", 0));
        Entity.setMomentCount(JSONUtil.getInt(Mobject, "ShareCount", 0));
        Entity.setCommunityCount(JSONUtil.getInt(Mobject, "TopicCount", 0));
        Entity.setBackgroundImage(JSONUtil.getString(Mobject, "BackgroundImage", ""));
        Entity.setCollected(JSONUtil.getBoolean(Mobject, "IsCollected", false));

        Entity.setCustomerType(JSONUtil.getInt(Mobject, "CustomerType", 0));
        Entity.setTargetUserIdAli(JSONUtil.getString(Mobject, "TargetBaiChuanUserId", ""));
        Entity.setMyBaichuanUserId(JSONUtil.getString(Mobject, "LoginBaiChuanUserId", ""));
        Entity.setMyBaichuanPassword(JSONUtil.getString(Mobject, "LoginBaiChuanUserPasssword", ""));

        // Written on every call whatever the type, so parsing any customer, not only type 1,
        // replaces the global customer type with that customer's value.
        Constants.CustomerType = Entity.getCustomerType();

        // Only type 1 copies the account and the raw nickname into Constants. Any other type
        // leaves both globals as they were.
        if (type == 1) {
            Constants.UserAccount = mbindPhone;
            Constants.UserName = mNickName;
        }

        // RelateId is read before the provider branch because it feeds both PROVIDER_ID and
        // setRelateId at the end. For example, RelateId 57 with type 1 and CustomerType 20 sets
        // USER_TYPE to 2 and PROVIDER_ID to "57".
        int RelateId = JSONUtil.getInt(Mobject, "RelateId", 0);

        if (type == 1)
            if (Entity.getCustomerType() == 20) {
                Constants.USER_TYPE = 2;
                Constants.PROVIDER_ID = RelateId + "";
            }

        // CustomerType 20 is the only case that reads ProviderInfo and ProviderTagList. For any
        // other type, the provider fields and tags keep whatever a new UserInfoEntity starts with.
        if (Entity.getCustomerType() == 20) {
            // The null fallback for a missing ProviderInfo is passed straight into every JSONUtil
            // read in this block. The results then depend entirely on how JSONUtil treats a null
            // object.
            JSONObject mProvoiderObject = JSONUtil.getJSONObject(Mobject, "ProviderInfo", null);
            Entity.setProductCount(JSONUtil.getInt(mProvoiderObject, "ProductCount", 0));
            Entity.setSaleAmount(JSONUtil.getString(mProvoiderObject, "SaleAmount", "0"));
            Entity.setSalerCount(JSONUtil.getInt(mProvoiderObject, "SaleCount", 0));

            Entity.setAuthenticated(JSONUtil.getBoolean(mProvoiderObject, "IsAuthenticated", false));
            Entity.setProviderId(JSONUtil.getString(mProvoiderObject, "ProviderId", "0"));
            // The level name falls back to a fixed label, and the level id falls back to 0, when
            // HierarchyName or HierarchyId is absent.
            Entity.setLevelName(JSONUtil.getString(mProvoiderObject, "HierarchyName", "青铜"));
            Entity.setLevelId(JSONUtil.getInt(mProvoiderObject, "HierarchyId", 0));
            Entity.setShiMing(JSONUtil.getBoolean(mProvoiderObject, "IsRealName", false));
            Entity.setShiTi(JSONUtil.getBoolean(mProvoiderObject, "IsPhysicalStore", false));
            Entity.setDeposit(JSONUtil.getBoolean(mProvoiderObject, "IsAuthenticated", false));
            Entity.setRedPacket(JSONUtil.getBoolean(mProvoiderObject, "IsRedPacketProvider", false));
            Entity.setRedPacketUrl(JSONUtil.getString(mProvoiderObject, "SkipRedPacketUrl", ""));
            Entity.setProviderScorde(JSONUtil.getInt(mProvoiderObject, "ProviderScore", 0));
            Entity.setAddr(JSONUtil.getString(mProvoiderObject, "Address", ""));
            Entity.setProviderCategoryId(JSONUtil.getInt(mProvoiderObject, "CategoryId", 0));
            // The boolean is mapped to 1 for true and 2 for false, not 1 and 0, so the false
            // default also gives 2.
            Entity.setIsNeedTechnology(
                    JSONUtil.getBoolean(mProvoiderObject, "IsNeedTechnology", false) ? 1
                            : 2);

            if (type == 1) {
                // The provider category becomes global only for type 1, which matches how the
                // other provider constants are gated.
                Constants.PROVIDER_CAT_ID = Entity.getProviderCategoryId();
            }

            // Tags are read from the top-level object, not from ProviderInfo. Each element parses
            // itself through EntityTag.parseJson.
            JSONArray mTagArray = JSONUtil.getJSONArray(Mobject, "ProviderTagList", null);
            if (mTagArray != null && mTagArray.length() > 0) {
                ArrayList<EntityTag> mTagEntities = new ArrayList<EntityTag>();
                for (int i = 0; i < mTagArray.length(); i++) {
                    EntityTag mTagEntity = new EntityTag();
                    mTagEntity.parseJson(JSONUtil.getJSONObject(mTagArray, i, null));
                    mTagEntities.add(mTagEntity);
                }

                Entity.setEntityTags(mTagEntities);
            } else {
                // An absent or empty tag array stores null rather than an empty list, so readers
                // of the tags must check for null.
                Entity.setEntityTags(null);
            }
        }

        Entity.setRelateId(RelateId);

        // The lone entity is delivered and the list is cleared as soon as getResult returns. A
        // callback that holds the list reference will later find it empty, so it must take the
        // entity or copy the list during the call.
        userList.add(Entity);
        mCallBack.getResult(userList);
        userList.clear();
    }

    /**
     * A reduced form of parseCustomerDetail. It handles name, picture, sex and phone the same way
     * but reads no counters, provider data or tags. It always writes UserAccount and UserName to
     * Constants, as type 1 does there, and leaves CustomerType and the provider constants
     * untouched.
     */
    public static void parseJsonUserInfo(JSONObject Mobject, EntityCallBack<UserInfoEntity> mCallBack, int userid) {
        LinkedList<UserInfoEntity> userList = new LinkedList<UserInfoEntity>();

        UserInfoEntity Entity = new UserInfoEntity();
        String mbindPhone = null;

        String mRealName = JSONUtil.getString(Mobject, "RealName", "");
        String mNickName = JSONUtil.getString(Mobject, "UserName", "");

        String mPic = JSONUtil.getString(Mobject, "ImageUrl", "");
        String mPicThumb = JSONUtil.getString(Mobject, "ImageThumb", "");

        JSONUtil.getString(Mobject, "username", "");
        // Same rule as in the profile parser: the text "null" becomes an empty picture URL, and
        // ImageThumb is stored as read.
        if (mPic.equals("null"))
            mPic = "";

        if (mNickName.equals("") || mNickName.equals("null"))
            Entity.setNick("未填写昵称");
        else
            Entity.setNick(mNickName);

        int mSex = JSONUtil.getInt(Mobject, "Genner", 0);

        mbindPhone = JSONUtil.getString(Mobject, "Phone", "");

        Entity.setUserId(userid);

        Entity.setRealName(mRealName);
        Entity.setPhoneNum(mbindPhone);
        Entity.setBindMobile(mbindPhone);
        Entity.setSex(mSex);
        Entity.setPicUrl(mPic);
        Entity.setAccount(mbindPhone);
        Entity.setImageThumb(mPicThumb);

        // These writes are unconditional here, unlike the type-gated copy in parseCustomerDetail.
        // The raw nickname is stored even when the entity got the placeholder.
        Constants.UserAccount = mbindPhone;
        Constants.UserName = mNickName;

        userList.add(Entity);
        mCallBack.getResult(userList);
        userList.clear();
    }

    /**
     * Expects the full response, with addresses under data.DataList. A missing data object, a
     * missing list or an empty list still reaches the callback, with an empty list. The list is
     * not cleared afterwards, so the callback may keep it.
     */
    public static void parseJsonAddressList(JSONObject jsonobject, EntityCallBack<AddressEntity> mCallBack) {
        LinkedList<AddressEntity> mList = new LinkedList<AddressEntity>();

        // A missing data object comes back as the null fallback and is handed directly to the next
        // JSONUtil read. The null check below guards only the resulting array.
        JSONObject result = JSONUtil.getJSONObject(jsonobject, "data", null);
        JSONArray content = JSONUtil.getJSONArray(result, "DataList", null);

        if (null != content && content.length() > 0) {
            for (int i = 0; i < content.length(); i++) {
                try {
                    JSONObject object = content.getJSONObject(i);

                    int id = JSONUtil.getInt(object, "AddressId", 0);
                    int provinceId = JSONUtil.getInt(object, "ProvinceId", 0);
                    int cityId = JSONUtil.getInt(object, "CityId", 0);

                    String province = JSONUtil.getString(object, "Province", "");
                    String city = JSONUtil.getString(object, "City", "");
                    String area = JSONUtil.getString(object, "Area", "");

                    String mname = JSONUtil.getString(object, "ShippingContactWith", "");
                    String address_detail = JSONUtil.getString(object, "ShippingAddress", "");
                    // ShippingPhone is read twice. It feeds both the phone number and address_tel,
                    // so those two entity fields always hold the same value.
                    String address_tel = JSONUtil.getString(object, "ShippingPhone", "");
                    String zipCode = JSONUtil.getString(object, "ShippingZip", "");
                    String mphone = JSONUtil.getString(object, "ShippingPhone", "");
                    // IsDefault is read as an integer flag here, and only exactly 1 marks the
                    // default address. A value of 2 or -1 counts as not default. The withdraw-card
                    // parser reads the same key as a boolean.
                    int isdefaultAdress = JSONUtil.getInt(object, "IsDefault", 0);

                    AddressEntity Entity = new AddressEntity();

                    Entity.setId(id);
                    Entity.setName(mname);
                    Entity.setPhoneNumber(mphone);
                    Entity.setArea(area);
                    Entity.setAddressDetail(address_detail);
                    Entity.setPostalCode(zipCode);

                    Entity.setProvinceId(provinceId);
                    Entity.setProvinceName(province);

                    Entity.setCityId(cityId);
                    Entity.setCityName(city);

                    Entity.setAddress_tel(address_tel);
                    Entity.setDefault(isdefaultAdress == 1);
                    mList.add(Entity);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        mCallBack.getResult(mList);
    }

    /**
     * Takes the array itself rather than a wrapping response. The precondition is a non-null
     * array, because length() is called on it directly. The list is delivered without being
     * cleared.
     */
    public static void parseFinaniciaDetailList(JSONArray mJsonObject, EntityCallBack<FinancialDetailEntity> mCallBack) {
        LinkedList<FinancialDetailEntity> mList = new LinkedList<FinancialDetailEntity>();
        JSONArray jsonArray = mJsonObject;
        // A single try wraps the whole loop, so the first bad element stops parsing. Entities
        // built before it are still delivered, and those after it are lost.
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                FinancialDetailEntity mFinancialDetailEntity = new FinancialDetailEntity();
                // Money is read as a double and turned into text with string concatenation, so
                // 12.5 becomes "12.5" and 10 becomes "10.0".
                double prize = JSONUtil.getDouble(object, "Money", 0);
                // The key is spelled OprationTime. Its long value is formatted by
                // StringUtil.toDate into the entity's time text.
                long timer = JSONUtil.getLong(object, "OprationTime", 0);

                int status = JSONUtil.getInt(object, "Status", 0);
                String tradeNo = JSONUtil.getString(object, "BusinessId", "");
                String rechargeMethod = JSONUtil.getString(object, "OprationDesc", "");

                mFinancialDetailEntity.setPayResult(status);
                // The operation description text goes into the money-origin field, and Status
                // becomes the pay result.
                mFinancialDetailEntity.setMoneyOrg(rechargeMethod);

                mFinancialDetailEntity.setTradeNo(tradeNo);
                mFinancialDetailEntity.setTime(StringUtil.toDate(timer));
                mFinancialDetailEntity.setMoney(prize + "");
                mList.add(mFinancialDetailEntity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mCallBack.getResult(mList);
    }

    /**
     * Reads data.BidGoodsList from the full response and builds one entity per bid item. The try
     * covers the whole loop, so a bad element ends parsing but keeps the earlier items. The
     * callback is always invoked, and the list is not cleared.
     */
    public static void parseMyPartingGoodsList(JSONObject jsonObject, EntityCallBack<MyGoodsEntity> mCallBack) {
        LinkedList<MyGoodsEntity> mList = new LinkedList<MyGoodsEntity>();
        JSONObject object = jsonObject;
        JSONArray jsonArray = null;
        try {
            JSONObject result = JSONUtil.getJSONObject(object, "data", null);
            jsonArray = JSONUtil.getJSONArray(result, "BidGoodsList", null);
            if (null != jsonArray && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject mJsonObject = jsonArray.getJSONObject(i);
                    MyGoodsEntity mMyOrderEntity = new MyGoodsEntity();

                    String act_id = JSONUtil.getString(mJsonObject, "ProdId", "");
                    String act_name = JSONUtil.getString(mJsonObject, "Name", "");
                    // ProdId is read twice. Together with the act_id line it makes act_id, goodsId
                    // and act_sn all equal the product id.
                    String act_sn = JSONUtil.getString(mJsonObject, "ProdId", "");
                    String specialId = JSONUtil.getString(mJsonObject, "PromotionId", "");

                    String nowPrice = JSONUtil.getString(mJsonObject, "CurrentPrice", "");

                    String act_imageName = JSONUtil.getString(mJsonObject, "ImageName", "");

                    // UnixStartTime and UnixBidDatetime are read as strings here and formatted by
                    // StringUtil.toDate.
                    String start_time = JSONUtil.getString(mJsonObject, "UnixStartTime", "");

                    // MaxBidPrice is stored as the bid price in its raw string form, with "" when
                    // absent.
                    mMyOrderEntity.setBid_price(JSONUtil.getString(mJsonObject, "MaxBidPrice", ""));
                    mMyOrderEntity.setBid_time(StringUtil.toDate(JSONUtil.getString(mJsonObject, "UnixBidDatetime", "")));

                    mMyOrderEntity.setAct_id(act_id);

                    mMyOrderEntity.setGoodsId(act_id);

                    mMyOrderEntity.setAct_name(act_name);
                    mMyOrderEntity.setSpecialId(specialId);
                    mMyOrderEntity.setStart_time(StringUtil.toDate(start_time));
                    mMyOrderEntity.setAct_sn(act_sn);

                    mMyOrderEntity.setNowPrice(nowPrice);
                    mMyOrderEntity.setImageUrl(act_imageName);
                    mList.add(mMyOrderEntity);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mCallBack.getResult(mList);
    }

    /**
     * Reads the same BidGoodsList source as parseMyPartingGoodsList but keeps only the id, name,
     * image, promotion and current price. Bid price, bid time and start time are left unset. Error
     * handling and delivery follow the same pattern.
     */
    public static void parseMyPartedGoodsList(JSONObject jsonObject, EntityCallBack<MyGoodsEntity> mCallBack) {
        LinkedList<MyGoodsEntity> mList = new LinkedList<MyGoodsEntity>();
        JSONObject object = jsonObject;
        JSONArray jsonArray = null;
        try {
            JSONObject result = JSONUtil.getJSONObject(object, "data", null);
            jsonArray = JSONUtil.getJSONArray(result, "BidGoodsList", null);
            if (null != jsonArray && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject mJsonObject = jsonArray.getJSONObject(i);
                    MyGoodsEntity mMyOrderEntity = new MyGoodsEntity();

                    String act_id = JSONUtil.getString(mJsonObject, "ProdId", "");
                    String act_name = JSONUtil.getString(mJsonObject, "Name", "");

                    String act_imageName = JSONUtil.getString(mJsonObject, "ImageName", "");
                    String specialId = JSONUtil.getString(mJsonObject, "PromotionId", "");

                    mMyOrderEntity.setAct_id(act_id);

                    mMyOrderEntity.setGoodsId(act_id);

                    mMyOrderEntity.setAct_name(act_name);
                    mMyOrderEntity.setImageUrl(act_imageName);
                    mMyOrderEntity.setSpecialId(specialId);
                    mMyOrderEntity.setNowPrice(JSONUtil.getString(mJsonObject, "CurrentPrice", ""));

                    mList.add(mMyOrderEntity);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mCallBack.getResult(mList);
    }

    /**
     * Turns data.OrderDetail into one entity per order line, with order, product, price, status,
     * flag and seller fields. A bad element ends the loop, the earlier entities are delivered, and
     * the list is not cleared.
     */
    public static void parseMyPaiGoodsList(JSONObject jsonObject, EntityCallBack<MyGoodsEntity> mCallBack) {
        LinkedList<MyGoodsEntity> mList = new LinkedList<MyGoodsEntity>();
        JSONObject object = jsonObject;
        JSONArray jsonArray = null;
        try {
            JSONObject result = JSONUtil.getJSONObject(object, "data", null);
            jsonArray = JSONUtil.getJSONArray(result, "OrderDetail", null);
            if (null != jsonArray && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject mJsonObject = jsonArray.getJSONObject(i);
                    MyGoodsEntity mMyOrderEntity = new MyGoodsEntity();

                    String orderinfo_id = JSONUtil.getString(mJsonObject, "SONumber", "");
                    // SONumber is read three times, so the order id, the order info id and act_sn
                    // all equal the order number.
                    String orderinfo_sn = JSONUtil.getString(mJsonObject, "SONumber", "");
                    String specialId = JSONUtil.getString(mJsonObject, "PromotionId", "");
                    // Quantity defaults to 1, not 0, so an order line without Quantity counts as a
                    // single piece.
                    int goodsNumber = JSONUtil.getInt(mJsonObject, "Quantity", 1);

                    String orderinfo_goodsid = JSONUtil.getString(mJsonObject, "ProdId", "");
                    String act_starttime = JSONUtil.getString(mJsonObject, "UnixSODate", "");

                    String order_goodsname = JSONUtil.getString(mJsonObject, "ProductName", "");

                    String act_sn = JSONUtil.getString(mJsonObject, "SONumber", "");

                    String orderinfo_amount = JSONUtil.getString(mJsonObject, "UnitPrice", "");
                    // MarketPrice defaults to the string "0" rather than "", so a missing market
                    // price still displays as a number.
                    String order_marketprice = JSONUtil.getString(mJsonObject, "MarketPrice", "0");
                    int orderinfo_status = JSONUtil.getInt(mJsonObject, "StatusValue", 0);
                    String thumb = JSONUtil.getString(mJsonObject, "ImageName", "");

                    // UnixPayTradDate is kept as a raw long in orderOverTime, while the order date
                    // further down goes through StringUtil.toDate.
                    long overTime = JSONUtil.getLong(mJsonObject, "UnixPayTradDate", 0);
                    // The is_getback key is lower case with an underscore, unlike the other keys
                    // in this object.
                    boolean isGetBack = JSONUtil.getBoolean(mJsonObject, "is_getback", false);
                    JSONUtil.getJSONObject(mJsonObject, "getback_info", null);
                    int channelId = JSONUtil.getInt(mJsonObject, "ChannelId", 0);
                    mMyOrderEntity.setChannelId(channelId);

                    // OrderFlag and its display name are stored side by side, and only this order
                    // parser reads them.
                    int orderFlag = JSONUtil.getInt(mJsonObject, "OrderFlag", 0);
                    mMyOrderEntity.setOrderFlag(orderFlag);
                    String orderFlagName = JSONUtil.getString(mJsonObject, "OrderFlagName", "");
                    mMyOrderEntity.setOrderFlagName(orderFlagName);
                    // 应付金额
                    double needPayAmount = JSONUtil.getDouble(mJsonObject, "SOAmount", 0);
                    mMyOrderEntity.setNeedPayAmount(needPayAmount);

                    mMyOrderEntity.setOrderId(orderinfo_id);

                    mMyOrderEntity.setAct_id(orderinfo_goodsid);

                    mMyOrderEntity.setGoodsId(orderinfo_goodsid);
                    // The order date is stored as the bid time and UnitPrice as the bid price, so
                    // screens showing bid fields for these entities show order data.
                    mMyOrderEntity.setBid_time(StringUtil.toDate(act_starttime));
                    mMyOrderEntity.setBid_price(orderinfo_amount);

                    mMyOrderEntity.setAct_name(order_goodsname);
                    mMyOrderEntity.setAct_sn(act_sn);
                    mMyOrderEntity.setOrderState(orderinfo_status);
                    mMyOrderEntity.setImageUrl(thumb);
                    mMyOrderEntity.setOrderOverTime(overTime);
                    mMyOrderEntity.setOrderInfoId(orderinfo_sn);
                    mMyOrderEntity.setGetBack(isGetBack);
                    mMyOrderEntity.setGoodsNumber(goodsNumber);
                    mMyOrderEntity.setSpecialId(specialId);
                    mMyOrderEntity.setGoodsPriceMark(order_marketprice);

                    // 卖家信息
                    mMyOrderEntity.setProviderId(JSONUtil.getString(mJsonObject, "ProviderId", "0"));
                    // Seller ids default to the string "0" rather than "", and the evaluation flag
                    // defaults to false.
                    mMyOrderEntity.setProviderName(JSONUtil.getString(mJsonObject, "ProviderName", ""));
                    mMyOrderEntity.setEvaluate(JSONUtil.getBoolean(mJsonObject, "IsHaveEvaluate", false));
                    mMyOrderEntity.setProviderUserId(JSONUtil.getString(mJsonObject, "ProviderUserId", "0"));
                    mMyOrderEntity.setProviderBaichuanId(JSONUtil.getString(mJsonObject, "ProviderBaiChuanId", "0"));

                    mList.add(mMyOrderEntity);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mCallBack.getResult(mList);
    }

    /**
     * Reads the same data.OrderDetail keys as parseMyPaiGoodsList but stores them in goods name,
     * goods price and creation time instead of act name, bid price and bid time. It also skips the
     * order flag, get-back and seller fields.
     */
    public static void parseMyLimitPaiGoodsList(JSONObject jsonObject, EntityCallBack<MyGoodsEntity> mCallBack) {
        LinkedList<MyGoodsEntity> mList = new LinkedList<MyGoodsEntity>();
        JSONObject object = jsonObject;
        JSONArray jsonArray = null;
        try {
            JSONObject result = JSONUtil.getJSONObject(object, "data", null);
            jsonArray = JSONUtil.getJSONArray(result, "OrderDetail", null);
            if (null != jsonArray && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject mJsonObject = jsonArray.getJSONObject(i);
                    MyGoodsEntity mMyOrderEntity = new MyGoodsEntity();

                    String orderinfo_id = JSONUtil.getString(mJsonObject, "SONumber", "");
                    String orderinfo_sn = JSONUtil.getString(mJsonObject, "SONumber", "");
                    String specialId = JSONUtil.getString(mJsonObject, "PromotionId", "");
                    int goodsNumber = JSONUtil.getInt(mJsonObject, "Quantity", 1);

                    String orderinfo_goodsid = JSONUtil.getString(mJsonObject, "ProdId", "");
                    String act_starttime = JSONUtil.getString(mJsonObject, "UnixSODate", "");

                    String order_goodsname = JSONUtil.getString(mJsonObject, "ProductName", "");

                    String act_sn = JSONUtil.getString(mJsonObject, "SONumber", "");

                    String orderinfo_amount = JSONUtil.getString(mJsonObject, "UnitPrice", "");
                    String order_marketprice = JSONUtil.getString(mJsonObject, "MarketPrice", "0");
                    int orderinfo_status = JSONUtil.getInt(mJsonObject, "StatusValue", 0);
                    String thumb = JSONUtil.getString(mJsonObject, "ImageName", "");

                    long overTime = JSONUtil.getLong(mJsonObject, "UnixPayTradDate", 0);

                    int channelId = JSONUtil.getInt(mJsonObject, "ChannelId", 0);
                    mMyOrderEntity.setChannelId(channelId);

                    // 应付金额
                    double needPayAmount = JSONUtil.getDouble(mJsonObject, "SOAmount", 0);
                    mMyOrderEntity.setNeedPayAmount(needPayAmount);

                    mMyOrderEntity.setOrderId(orderinfo_id);

                    mMyOrderEntity.setAct_id(orderinfo_goodsid);

                    mMyOrderEntity.setGoodsId(orderinfo_goodsid);
                    // The order date goes through StringUtil.toDate into the creation time, which
                    // is where this parser's readers look.
                    mMyOrderEntity.setCreatTime(StringUtil.toDate(act_starttime));
                    mMyOrderEntity.setGoodsPrice(orderinfo_amount);

                    mMyOrderEntity.setGoodsName(order_goodsname);
                    mMyOrderEntity.setGoodsPriceMark(order_marketprice);
                    mMyOrderEntity.setAct_sn(act_sn);
                    mMyOrderEntity.setOrderState(orderinfo_status);
                    mMyOrderEntity.setImageUrl(thumb);
                    mMyOrderEntity.setOrderOverTime(overTime);
                    mMyOrderEntity.setOrderInfoId(orderinfo_sn);
                    mMyOrderEntity.setGoodsNumber(goodsNumber);
                    mMyOrderEntity.setSpecialId(specialId);

                    mList.add(mMyOrderEntity);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mCallBack.getResult(mList);
    }

    /**
     * Groups specials by day. Each DataList element becomes its own single-entry map keyed
     * "WeekDay=Day", and the outer list keeps the server's day order. For example, WeekDay "Mon"
     * and Day "12" give the key "Mon=12". A day that appears twice yields two separate maps rather
     * than one merged list.
     */
    public static void parseParperSpecialList(JSONObject jsonObject, EntityCallBack2<SpecialEntity> mCallBack) {
        LinkedList<Map<String, List<SpecialEntity>>> mList = new LinkedList<Map<String, List<SpecialEntity>>>();
        JSONObject object = jsonObject;
        JSONArray jsonArray = null;
        try {
            JSONObject result = JSONUtil.getJSONObject(object, "data", null);
            jsonArray = JSONUtil.getJSONArray(result, "DataList", null);
            if (null != jsonArray && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject mJsonObject = jsonArray.getJSONObject(i);
                    Map<String, List<SpecialEntity>> map = new HashMap<String, List<SpecialEntity>>();

                    String day = JSONUtil.getString(mJsonObject, "Day", "");
                    String weekday = JSONUtil.getString(mJsonObject, "WeekDay", "");

                    // A day without SpecialList still produces a map entry, with an empty list.
                    JSONArray goodsAry = JSONUtil.getJSONArray(mJsonObject, "SpecialList", null);

                    List<SpecialEntity> goodsList = new LinkedList<SpecialEntity>();
                    if (goodsAry != null) {
                        // goodsNum is the size of the day's SpecialList, so with four specials
                        // every entity of that day gets goodsNum 4. Each special's own product
                        // count comes from ProductCount and is stored as goodsYuNum.
                        int goodsNum = goodsAry.length();
                        for (int j = 0; j < goodsNum; j++) {
                            JSONObject child = goodsAry.getJSONObject(j);
                            String special_id = JSONUtil.getString(child, "SpecialID", "");
                            int special_hits = JSONUtil.getInt(child, "OnlookCount", 0);
                            String special_name = JSONUtil.getString(child, "SpecialName", "");
                            // PraiseCount is read as a string with a "0" default and later parsed
                            // with Integer.parseInt. A decimal or non-numeric value throws
                            // NumberFormatException, which the JSONException catch does not
                            // handle, so it leaves the method and the callback is never called.
                            String special_praise = JSONUtil.getString(child, "PraiseCount", "0");
                            long special_starttime = JSONUtil.getLong(child, "UnixStartTime", 0);
                            long special_endtime = JSONUtil.getLong(child, "UnixEndTime", 0);
                            String imageUrl = JSONUtil.getString(child, "ImageUrl", "");

                            SpecialEntity entity = new SpecialEntity();
                            entity.setName(special_name);
                            entity.setId(special_id);
                            entity.setHits(special_hits);
                            entity.setLikeNum(Integer.parseInt(special_praise));
                            entity.setStartTime(special_starttime);
                            entity.setEndTime(special_endtime);
                            entity.setThumb(imageUrl);
                            // Every special from this source is tagged with type 1.
                            entity.setType(1);
                            entity.setGoodsNum(goodsNum);

                            entity.setGoodsYuNum(JSONUtil.getInt(child, "ProductCount", 0));
                            entity.setCanGetBackMoney(JSONUtil.getBoolean(child, "IsRebate", false));

                            goodsList.add(entity);
                        }
                    }

                    // The map is added even when the day's list is empty, so day headers can
                    // appear without specials.
                    map.put(weekday + "=" + day, goodsList);
                    mList.add(map);

                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mCallBack.getResult(mList);
    }

    /**
     * Copies payment request parameters one to one from a flat object, with no data wrapper, into
     * a single entity. Currency defaults to "CNY" and every other field to "". The entity is
     * delivered in a one-element list that is cleared after the callback.
     */
    public static void parseRequestPayResult(JSONObject content, EntityCallBack<WangyinPayEntity> mCallBack) {
        LinkedList<WangyinPayEntity> mList = new LinkedList<WangyinPayEntity>();
        String version = JSONUtil.getString(content, "version", "");
        String currency = JSONUtil.getString(content, "currency", "CNY");
        String merchantNum = JSONUtil.getString(content, "merchantNum", "");
        // The trade time key is spelled tadeTime, so the response must use that exact key for the
        // value to arrive.
        String tadeTime = JSONUtil.getString(content, "tadeTime", "");
        String successCallbackUrl = JSONUtil.getString(content, "successCallbackUrl", "");

        // The key starts with a lower-case f, unlike the local variable.
        String FailCallbackUrl = JSONUtil.getString(content, "failCallbackUrl", "");
        String notifyUrl = JSONUtil.getString(content, "notifyUrl", "");
        String tradeAmount = JSONUtil.getString(content, "tradeAmount", "");
        String tradeNum = JSONUtil.getString(content, "tradeNum", "");
        String merchantSign = JSONUtil.getString(content, "merchantSign", "");
        String tradeName = JSONUtil.getString(content, "tradeName", "");
        String token = JSONUtil.getString(content, "token", "");
        String merchantRemark = JSONUtil.getString(content, "merchantRemark", "");
        String tradeDescription = JSONUtil.getString(content, "tradeDescription", "");
        WangyinPayEntity entity = new WangyinPayEntity();
        entity.setVersion(version);
        entity.setToken(token);
        entity.setMerchantSign(merchantSign);
        entity.setMerchantNum(merchantNum);
        entity.setMerchantRemark(merchantRemark);
        entity.setTradeNum(tradeNum);
        entity.setTradeName(tradeName);
        entity.setTradeDescription(tradeDescription);
        entity.setTradeTime(tadeTime);
        entity.setTradeAmount(tradeAmount);
        entity.setCurrency(currency);
        entity.setSuccessCallbackUrl(successCallbackUrl);
        entity.setFailCallbackUrl(FailCallbackUrl);
        entity.setNotifyUrl(notifyUrl);

        mList.add(entity);
        mCallBack.getResult(mList);
        mList.clear();
    }

    /**
     * Calls back only when the response has a data object. Without one the callback is never
     * invoked, so a caller must not wait on it.
     */
    public static void parseExpressInfo(JSONObject content, EntityCallBack<ExpressInfoEntity> mCallBack) {
        JSONObject data = JSONUtil.getJSONObject(content, "data", null);
        if (null != data) {
            LinkedList<ExpressInfoEntity> mList = new LinkedList<ExpressInfoEntity>();
            ExpressInfoEntity entity = new ExpressInfoEntity();
            mList.add(entity);
            mCallBack.getResult(mList);
            mList.clear();
        }
    }

    /**
     * Reads account counters from data.statisticsDto. Every counter starts at "0" or 0, so a
     * missing or empty statisticsDto still yields an entity with all-zero counts. Without a data
     * object, no callback happens at all.
     */
    public static void parseMyAccountMsgNumber(JSONObject content, EntityCallBack<MyAccountMsgNnumber> mCallBack) {
        JSONObject data = JSONUtil.getJSONObject(content, "data", null);
        LinkedList<MyAccountMsgNnumber> mList = new LinkedList<MyAccountMsgNnumber>();
        if (null != data) {
            JSONObject statisticsDto = JSONUtil.getJSONObject(data, "statisticsDto", null);
            String biding = "0";
            String joined = "0";
            String unpaid = "0";
            String paid = "0";
            String past = "0";
            String paying = "0";
            String account = "0";
            String begin = "0";
            String end = "0";
            String collect = "0";
            String point = "0";
            String coin = "0";
            String msgcount = "0";

            String yWaitPay = "0";
            String yPaied = "0";
            String yPast = "0";

            String limitPast = "0";

            String retMoney = "0";
            int bindwechat = 0;
            int counponNum = 0;

            // An empty statisticsDto object is treated the same as a missing one, and every
            // counter keeps its initial zero.
            if (null != statisticsDto && statisticsDto.length() > 0) {
                biding = JSONUtil.getString(statisticsDto, "Biding", "0");
                joined = JSONUtil.getString(statisticsDto, "Joined", "0");
                unpaid = JSONUtil.getString(statisticsDto, "Unpaid", "0");
                paid = JSONUtil.getString(statisticsDto, "Paid", "0");
                past = JSONUtil.getString(statisticsDto, "Past", "0");
                collect = JSONUtil.getString(statisticsDto, "Collect", "0");
                // OnePaying becomes paying, OneAccount becomes account and OnePast becomes
                // limitPast. The other counters map to keys of similar names.
                paying = JSONUtil.getString(statisticsDto, "OnePaying", "0");
                account = JSONUtil.getString(statisticsDto, "OneAccount", "0");
                limitPast = JSONUtil.getString(statisticsDto, "OnePast", "0");
                begin = JSONUtil.getString(statisticsDto, "RemindBegin", "0");
                end = JSONUtil.getString(statisticsDto, "RemindEnd", "0");
                point = JSONUtil.getString(statisticsDto, "Point", "0");
                coin = JSONUtil.getString(statisticsDto, "Coin", "0");
                yWaitPay = JSONUtil.getString(statisticsDto, "DeserveUnpaid", "0");
                yPaied = JSONUtil.getString(statisticsDto, "DeservePaid", "0");
                yPast = JSONUtil.getString(statisticsDto, "DeservePast", "0");
                msgcount = JSONUtil.getString(statisticsDto, "MsgNoReadCount", "0");

                retMoney = JSONUtil.getString(statisticsDto, "ValidMoney", "0");
                // IsBindWeChat and Coupon are read as ints, while every other counter stays text.
                bindwechat = JSONUtil.getInt(statisticsDto, "IsBindWeChat", 0);
                counponNum = JSONUtil.getInt(statisticsDto, "Coupon", 0);
            }

            MyAccountMsgNnumber entity = new MyAccountMsgNnumber();
            // Most counters are stored with a leading space, so Biding "3" becomes " 3". msgcount,
            // point, coin and retMoney are stored without it, and the bind flag and coupon count
            // are plain ints.
            entity.setLimitPast(" " + limitPast);

            entity.setIsbindWechat(bindwechat);

            entity.setBiding(" " + biding);

            entity.setMsgcount(msgcount);
            entity.setJoined(" " + joined);
            entity.setUnpaid(" " + unpaid);
            entity.setPaid(" " + paid);
            entity.setPast(" " + past);
            entity.setPaying(" " + paying);
            entity.setAccount(" " + account);
            entity.setBegin(" " + begin);
            entity.setEnd(" " + end);
            // The Collect count is stored through setSave.
            entity.setSave(" " + collect);
            entity.setPoint(point);
            entity.setCoin(coin);

            entity.setyPaied(" " + yPaied);
            entity.setyPast(" " + yPast);
            entity.setyWaitPay(" " + yWaitPay);
            entity.setRetMoney(retMoney);
            entity.setCouponNum(counponNum);
            mList.add(entity);
            mCallBack.getResult(mList);
            mList.clear();
        }
    }

    /**
     * Reads OrderCollection straight off the passed object, with no data wrapper. If the array is
     * missing there is no callback. Otherwise each element is parsed on its own and a bad one is
     * skipped, then the list is delivered and cleared.
     */
    public static void parseQuickBuyList(JSONObject content, EntityCallBack<QuickBuyListEntity> mCallBack) {
        JSONArray data = JSONUtil.getJSONArray(content, "OrderCollection", null);

        if (null != data) {
            LinkedList<QuickBuyListEntity> mList = new LinkedList<QuickBuyListEntity>();

            for (int i = 0; i < data.length(); i++) {
                QuickBuyListEntity entity = new QuickBuyListEntity();

                try {

                    JSONObject object = data.getJSONObject(i);
                    String nick = JSONUtil.getString(object, "LoginName", "");
                    // CustomerPhone has a fixed masked placeholder as its default instead of an
                    // empty string, so a missing phone still displays something.
                    String phone = JSONUtil.getString(object, "CustomerPhone", "138****1111");
                    String goodsName = JSONUtil.getString(object, "ProductName", "");
                    String picUrl = JSONUtil.getString(object, "ImageName", "");
                    String price = JSONUtil.getString(object, "MarketPrice", "");
                    String time = JSONUtil.getString(object, "SODate", "");
                    entity.setNick(nick);
                    entity.setPhone(phone);
                    entity.setGoodsName(goodsName);
                    entity.setPrice(price);
                    // The image name is appended to a fixed resource base address, so ImageName
                    // must be a path relative to that base. An empty name leaves only the base.
                    entity.setPicUrl("http://res.auction.example" + picUrl);
                    entity.setTime(time);
                    mList.add(entity);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            mCallBack.getResult(mList);
            mList.clear();
        }
    }

    /**
     * Accepts a null array and treats it as empty, delivering an empty list. A JSONException from
     * getJSONObject is declared rather than caught, so a bad element aborts the parse before the
     * callback.
     */
    public static void parseMyCoupon(JSONArray content, EntityCallBack<CouponEntity> mCallBack) throws JSONException {
        LinkedList<CouponEntity> mEntities = new LinkedList<CouponEntity>();
        int len = content == null ? 0 : content.length();
        for (int i = 0; i < len; i++) {
            CouponEntity entity = new CouponEntity();
            JSONObject object = content.getJSONObject(i);
            entity.setCouponName(JSONUtil.getString(object, "CouponName", ""));
            entity.setCouponCode(JSONUtil.getString(object, "CouponCode", ""));
            // CouponMoney becomes the cut value and BaseMoney the fit value, both read as ints
            // with a default of 0.
            entity.setCutValue(JSONUtil.getInt(object, "CouponMoney", 0));
            entity.setFitValue(JSONUtil.getInt(object, "BaseMoney", 0));
            // Builds the validity text over three lines: a label, the start time followed by a
            // separator, then the end time. Both times are scaled by 1000 before formatting with a
            // year-month-day hour:minute pattern, so a stored 2 becomes 2000.
            entity.setValidTime("有效期限 \n"
                    + Utility.dataFormat_custom(JSONUtil.getLong(object, "UnixStartTime", 0) * 1000,
                            "yyyy年MM月dd日 HH:mm")
                    + "至\n"
                    + Utility.dataFormat_custom(JSONUtil.getLong(object, "UnixEndTime", 0) * 1000,
                            "yyyy年MM月dd日 HH:mm"));
            entity.setCouponId(JSONUtil.getInt(object, "CouponId", 0));
            entity.setStatus(JSONUtil.getInt(object, "Status", 0));

            mEntities.add(entity);
        }
        mCallBack.getResult(mEntities);
        mEntities.clear();
    }

    /**
     * Parses followed providers from a non-null array, because length() is called on it directly.
     * A JSONException escapes before the callback, and the list is cleared after delivery.
     */
    public static void parseMySaler(JSONArray content, EntityCallBack<MyCareShopEntity> mCallBack) throws JSONException {
        LinkedList<MyCareShopEntity> mEntities = new LinkedList<MyCareShopEntity>();
        int len = content.length();
        for (int i = 0; i < len; i++) {
            MyCareShopEntity entity = new MyCareShopEntity();
            JSONObject object = content.getJSONObject(i);
            entity.setId(JSONUtil.getInt(object, "ProviderId", 0));
            entity.setIcon(JSONUtil.getString(object, "ProviderThumb", ""));
            entity.setName(JSONUtil.getString(object, "ProviderName", ""));
            entity.setSpecialNum(JSONUtil.getString(object, "SpecialCount", ""));
            entity.setGoodsNum(JSONUtil.getString(object, "ProdCount", ""));
            JSONArray imgArray = JSONUtil.getJSONArray(object, "ProdList", null);
            // The two arrays are parallel, so imgs[k] and idToImgs[k] describe the same product.
            // For example, ProdList [{Thumb "a", ProdId 5}] gives imgs ["a"] and ids [5]. With no
            // ProdList, neither setter is called.
            if (null != imgArray && imgArray.length() > 0) {
                int j = imgArray.length();
                int[] idsToImgs = new int[j];
                String[] imgsStrings = new String[j];
                for (int k = 0; k < j; k++) {
                    imgsStrings[k] = JSONUtil.getString(imgArray.getJSONObject(k), "Thumb", "");
                    idsToImgs[k] = JSONUtil.getInt(imgArray.getJSONObject(k), "ProdId", 0);
                }
                entity.setImgs(imgsStrings);
                entity.setIdToImgs(idsToImgs);
            }
            mEntities.add(entity);
        }
        mCallBack.getResult(mEntities);
        mEntities.clear();
    }

    /**
     * Same provider fields as parseMySaler, without the ProdList thumbnails but with the IsCollect
     * flag stored as caring. The same non-null precondition and exception rules apply.
     */
    public static void parseTuijiaSaler(JSONArray content, EntityCallBack<MyCareShopEntity> mCallBack)
            throws JSONException {
        LinkedList<MyCareShopEntity> mEntities = new LinkedList<MyCareShopEntity>();
        int len = content.length();
        for (int i = 0; i < len; i++) {
            MyCareShopEntity entity = new MyCareShopEntity();
            JSONObject object = content.getJSONObject(i);
            entity.setId(JSONUtil.getInt(object, "ProviderId", 0));
            entity.setIcon(JSONUtil.getString(object, "ProviderThumb", ""));
            entity.setName(JSONUtil.getString(object, "ProviderName", ""));
            entity.setSpecialNum(JSONUtil.getString(object, "SpecialCount", ""));
            entity.setGoodsNum(JSONUtil.getString(object, "ProdCount", ""));
            entity.setCaring(JSONUtil.getBoolean(object, "IsCollect", false));
            mEntities.add(entity);
        }
        mCallBack.getResult(mEntities);
        mEntities.clear();
    }

    /**
     * Reads data.DataList, and calls back only when both the data object and the array exist. An
     * empty array still calls back with an empty list. A bad element is logged and skipped, and
     * the list is cleared after delivery.
     */
    public static void parseMyPrizeList(JSONObject content, EntityCallBack<MyPrizeEntity> mCallBack) {
        JSONObject mobject = JSONUtil.getJSONObject(content, "data", null);
        if (null != mobject) {
            JSONArray data = JSONUtil.getJSONArray(mobject, "DataList", null);

            if (null != data) {
                LinkedList<MyPrizeEntity> mList = new LinkedList<MyPrizeEntity>();

                for (int i = 0; i < data.length(); i++) {
                    MyPrizeEntity entity = new MyPrizeEntity();

                    try {

                        JSONObject object = data.getJSONObject(i);

                        String id = JSONUtil.getString(object, "DrawId", "");
                        String name = JSONUtil.getString(object, "GiftName", "");
                        // The market price key is spelled MartketPrice, so the response must use
                        // that exact spelling.
                        String price = JSONUtil.getString(object, "MartketPrice", "");
                        String picUrl = JSONUtil.getString(object, "ImageUrl", "");
                        // GiftId is passed to setGiftId.
                        String willGetWay = JSONUtil.getString(object, "GiftId", "");
                        String createTime = JSONUtil.getString(object, "CreateTime", "");
                        String endTime = JSONUtil.getString(object, "GiftEndTime", "");

                        // GiftType and Status are stored as ints with a default of 0.
                        int type = JSONUtil.getInt(object, "GiftType", 0);

                        int state = JSONUtil.getInt(object, "Status", 0);
                        entity.setId(id);
                        entity.setName(name);
                        entity.setPic(picUrl);
                        entity.setPrice(price);
                        entity.setGiftId(willGetWay);
                        entity.setState(state);
                        entity.setCreateTime(createTime);
                        entity.setEndTime(endTime);
                        entity.setType(type);

                        mList.add(entity);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                mCallBack.getResult(mList);
                mList.clear();
            }
        }
    }

    /**
     * Reads DataList straight off the passed object. If the array is missing there is no callback.
     * A bad element is skipped, and the delivered list is not cleared.
     */
    public static void parseSpecialAndTTList(JSONObject content, EntityCallBack<YSpecailAndTTEntity> mCallBack) {
        JSONArray data = JSONUtil.getJSONArray(content, "DataList", null);

        if (null != data) {
            LinkedList<YSpecailAndTTEntity> mList = new LinkedList<YSpecailAndTTEntity>();

            for (int i = 0; i < data.length(); i++) {
                YSpecailAndTTEntity entity = new YSpecailAndTTEntity();

                try {

                    JSONObject object = data.getJSONObject(i);
                    String id = JSONUtil.getString(object, "ProdId", "");
                    String name = JSONUtil.getString(object, "ProdName", "");
                    String price = JSONUtil.getString(object, "Price", "");
                    String imgUrl = JSONUtil.getString(object, "ProductUrl", "");
                    String marketPrice = JSONUtil.getString(object, "MarketPrice", "");

                    // AvailableQuantity is used only to set the sold-out flag. A value of 0,
                    // including the default for a missing key, means sold out, and any other
                    // value, even a negative one, means not sold out.
                    int state = JSONUtil.getInt(object, "AvailableQuantity", 0);

                    // SpecialId defaults to "-1" rather than "", which sets a missing special
                    // apart from an empty id.
                    String specialId = JSONUtil.getString(object, "SpecialId", "-1");

                    entity.setGoodsId(id);
                    entity.setGoodsName(name);
                    entity.setGoodsMarketPrice(marketPrice);
                    entity.setGoodsPrice(price);
                    entity.setImgUrl(imgUrl);
                    entity.setSpecialId(specialId);
                    entity.setSellOut(state == 0);
                    mList.add(entity);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            mCallBack.getResult(mList);
        }
    }

    /**
     * Reads data.DataList and always calls back, with an empty list when the data or the array is
     * missing. A bad element is skipped, and the list is cleared after delivery.
     */
    public static void parseWithdrawCardsList(JSONObject jonbect, EntityCallBack<WithdrawCardEntity> mCallBack) {

        LinkedList<WithdrawCardEntity> mList = new LinkedList<WithdrawCardEntity>();
        JSONObject data = JSONUtil.getJSONObject(jonbect, "data", null);

        JSONArray content = JSONUtil.getJSONArray(data, "DataList", null);
        if (null != content && content.length() > 0) {
            for (int i = 0; i < content.length(); i++) {
                WithdrawCardEntity entity = new WithdrawCardEntity();

                try {
                    JSONObject object = content.getJSONObject(i);

                    String id = JSONUtil.getString(object, "Id", "");

                    String cardNumber = JSONUtil.getString(object, "TailNo", "");
                    String bankName = JSONUtil.getString(object, "BankName", "");
                    // IsDefault is a boolean here, unlike the integer flag in the address parser.
                    boolean isDefault = JSONUtil.getBoolean(object, "IsDefault", false);
                    // Runs once per card, so after any non-empty list the selected index is 0
                    // whichever card IsDefault marks. An empty or missing list leaves the index
                    // unchanged.
                    Constants.selectWithdrawCardIndex = 0;

                    entity.setId(id);
                    entity.setBankName(bankName);
                    entity.setCardNumber(cardNumber);
                    entity.setDefault(isDefault);
                    mList.add(entity);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        mCallBack.getResult(mList);
        mList.clear();
    }

    /**
     * Reads data.DataList and always calls back, with an empty list when it is missing. Each
     * record is parsed separately, so a bad one is skipped. The list is cleared after delivery.
     */
    public static void parseWithdrawRecordList(JSONObject jonbect, EntityCallBack<WithdrawRecordEntity> mCallBack) {

        LinkedList<WithdrawRecordEntity> mList = new LinkedList<WithdrawRecordEntity>();
        JSONObject data = JSONUtil.getJSONObject(jonbect, "data", null);
        JSONArray content = JSONUtil.getJSONArray(data, "DataList", null);
        if (null != content) {
            for (int i = 0; i < content.length(); i++) {
                WithdrawRecordEntity entity = new WithdrawRecordEntity();

                try {
                    JSONObject object = content.getJSONObject(i);

                    JSONUtil.getString(object, "Id", "");

                    String withdrawMoney = JSONUtil.getString(object, "Money", "");
                    // Status is kept as display text. ColorType defaults to -1 so that a missing
                    // value differs from 0.
                    String withdrawRecordState = JSONUtil.getString(object, "Status", "");
                    // The key is spelled OpretionTime here, which is not the spelling used by the
                    // financial detail parser.
                    long time = JSONUtil.getLong(object, "OpretionTime", 0);
                    int colorType = JSONUtil.getInt(object, "ColorType", -1);

                    entity.setWithdrawMoney(withdrawMoney);
                    entity.setRecordDate(StringUtil.toDate(time));
                    entity.setRecordState(withdrawRecordState);
                    entity.setColorType(colorType);
                    mList.add(entity);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        mCallBack.getResult(mList);
        mList.clear();

    }

    /**
     * Turns data.OrderDetail into order entities, skipping any bad element, and always calls back,
     * clearing the list afterwards. The price comes from LastPrice here, not UnitPrice.
     */
    public static void parseYOrderList(JSONObject jsonObject, EntityCallBack<MyGoodsEntity> mCallBack) {
        LinkedList<MyGoodsEntity> mEntities = new LinkedList<MyGoodsEntity>();
        JSONObject data = JSONUtil.getJSONObject(jsonObject, "data", null);
        JSONArray content = JSONUtil.getJSONArray(data, "OrderDetail", null);
        if (null != content && content.length() > 0) {
            int len = content.length();
            for (int i = 0; i < len; i++) {
                MyGoodsEntity entity = new MyGoodsEntity();
                try {
                    JSONObject item = content.getJSONObject(i);

                    String orderinfo_id = JSONUtil.getString(item, "SONumber", "");

                    String orderinfo_sn = JSONUtil.getString(item, "SONumber", "");
                    int goodsNumber = JSONUtil.getInt(item, "Quantity", 1);
                    String orderinfo_goodsid = JSONUtil.getString(item, "ProdId", "");
                    String order_goodsname = JSONUtil.getString(item, "ProductName", "");
                    String orderinfo_amount = JSONUtil.getString(item, "LastPrice", "");
                    int orderinfo_status = JSONUtil.getInt(item, "StatusValue", 0);
                    String thumb = JSONUtil.getString(item, "ImageName", "");

                    long failuretime = JSONUtil.getLong(item, "UnixPayTradDate", 0);
                    String order_marketprice = JSONUtil.getString(item, "MarketPrice", "0");

                    // The order date is read as a long from SODate, while the other order parsers
                    // read a string from UnixSODate.
                    entity.setCreatTime(StringUtil.toDate(JSONUtil.getLong(item, "SODate", 0)));

                    // The buyer id and name are read as strings with an empty default, for the
                    // seller's view of an order.
                    entity.setBuyerId(JSONUtil.getString(item, "BuyUsrId", ""));
                    entity.setBuyerName(JSONUtil.getString(item, "BuyUsrName", ""));
                    int channelId = JSONUtil.getInt(item, "ChannelId", 0);
                    entity.setChannelId(channelId);
                    // 应付金额
                    double needPayAmount = JSONUtil.getDouble(item, "SOAmount", 0);
                    entity.setNeedPayAmount(needPayAmount);

                    entity.setOrderId(orderinfo_id);
                    entity.setGoodsName(order_goodsname);
                    entity.setGoodsId(orderinfo_goodsid);
                    entity.setOrderSn(orderinfo_sn);
                    entity.setGoodsPriceMark(order_marketprice);
                    entity.setGoodsPrice(orderinfo_amount);
                    entity.setGoodsNumber(goodsNumber);
                    entity.setImageUrl(thumb);
                    entity.setOrderState(orderinfo_status);
                    // The same UnixPayTradDate value is stored twice: formatted as the failed-pay
                    // time and as a raw long in orderOverTime. Adding 0 leaves the value
                    // unchanged.
                    entity.setFailPayTime(StringUtil.toDate(failuretime));
                    entity.setOrderOverTime(0 + failuretime);
                    entity.setAct_id(orderinfo_goodsid);

                    mEntities.add(entity);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        mCallBack.getResult(mEntities);
        mEntities.clear();
    }

    /**
     * Works like parseYOrderList but reads data.DataList and takes the creation time from
     * SODateUnixTime. It also copies that time into the bid time, stores StatusName as the order
     * flag name, and puts LastPrice into both goods price and now price.
     */
    public static void parseNewMallOrderList(JSONObject jsonObject, EntityCallBack<MyGoodsEntity> mCallBack) {
        LinkedList<MyGoodsEntity> mEntities = new LinkedList<MyGoodsEntity>();
        JSONObject data = JSONUtil.getJSONObject(jsonObject, "data", null);
        JSONArray content = JSONUtil.getJSONArray(data, "DataList", null);
        if (null != content && content.length() > 0) {
            int len = content.length();
            for (int i = 0; i < len; i++) {
                MyGoodsEntity entity = new MyGoodsEntity();
                try {
                    JSONObject item = content.getJSONObject(i);

                    String orderinfo_id = JSONUtil.getString(item, "SONumber", "");

                    String orderinfo_sn = JSONUtil.getString(item, "SONumber", "");
                    int goodsNumber = JSONUtil.getInt(item, "Quantity", 1);
                    String orderinfo_goodsid = JSONUtil.getString(item, "ProdId", "");
                    String order_goodsname = JSONUtil.getString(item, "ProductName", "");
                    String orderinfo_amount = JSONUtil.getString(item, "LastPrice", "");
                    int orderinfo_status = JSONUtil.getInt(item, "StatusValue", 0);
                    String thumb = JSONUtil.getString(item, "ImageName", "");

                    long failuretime = JSONUtil.getLong(item, "UnixPayTradDate", 0);
                    String order_marketprice = JSONUtil.getString(item, "MarketPrice", "0");

                    entity.setCreatTime(StringUtil.toDate(JSONUtil.getLong(item, "SODateUnixTime", 0)));
                    // The bid time is copied from the already formatted creation time, so both
                    // fields hold the same text.
                    entity.setBid_time(entity.getCreatTime());
                    int channelId = JSONUtil.getInt(item, "ChannelId", 0);
                    entity.setChannelId(channelId);
                    // 应付金额
                    double needPayAmount = JSONUtil.getDouble(item, "SOAmount", 0);
                    entity.setNeedPayAmount(needPayAmount);

                    entity.setOrderFlagName(JSONUtil.getString(item, "StatusName", ""));

                    entity.setBuyerId(JSONUtil.getString(item, "BuyUsrId", ""));
                    entity.setBuyerName(JSONUtil.getString(item, "BuyUsrName", ""));

                    entity.setOrderId(orderinfo_id);
                    entity.setGoodsName(order_goodsname);
                    entity.setGoodsId(orderinfo_goodsid);
                    entity.setOrderSn(orderinfo_sn);
                    entity.setGoodsPriceMark(order_marketprice);
                    entity.setGoodsPrice(orderinfo_amount);
                    // LastPrice fills both goods price and now price, so screens reading either
                    // field show the same amount.
                    entity.setNowPrice(orderinfo_amount);
                    entity.setGoodsNumber(goodsNumber);
                    entity.setImageUrl(thumb);
                    entity.setOrderState(orderinfo_status);
                    entity.setFailPayTime(StringUtil.toDate(failuretime));
                    entity.setOrderOverTime(0 + failuretime);
                    entity.setAct_id(orderinfo_goodsid);

                    mEntities.add(entity);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        mCallBack.getResult(mEntities);
        mEntities.clear();
    }

    /**
     * Declares JSONException but catches it inside, so the callback is always invoked. A bad
     * element stops the loop, the earlier entities are kept, and the list is not cleared.
     */
    public static void parseMyCollectionPaiList(JSONObject content, EntityCallBack<MyGoodsEntity> mCallBack)
            throws JSONException {
        LinkedList<MyGoodsEntity> mList = new LinkedList<MyGoodsEntity>();
        JSONObject object = content;
        JSONArray jsonArray = null;
        try {
            JSONObject result = JSONUtil.getJSONObject(object, "data", null);
            jsonArray = JSONUtil.getJSONArray(result, "DataList", null);
            if (null != jsonArray && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject mJsonObject = jsonArray.getJSONObject(i);
                    MyGoodsEntity mMyOrderEntity = new MyGoodsEntity();

                    String act_id = JSONUtil.getString(mJsonObject, "ProdId", "");
                    String specialId = JSONUtil.getString(mJsonObject, "SpecialId", "");
                    String act_name = JSONUtil.getString(mJsonObject, "ProdName", "");

                    String act_sn = JSONUtil.getString(mJsonObject, "ProdId", "");

                    // The StartPrice value read here is passed to setStart_price below.
                    String start_time = JSONUtil.getString(mJsonObject, "StartPrice", "");

                    String nowPrice = JSONUtil.getString(mJsonObject, "NowPrice", "");

                    // The image key is spelled Thump, and the value is stored without any base
                    // address prefix.
                    String act_imageName = JSONUtil.getString(mJsonObject, "Thump", "");

                    String seeCount = JSONUtil.getString(mJsonObject, "BidCount", "");
                    // For example, Status 200 gives time type 3 and 300 gives 2. Any status other
                    // than 100, 200 or 300 leaves the time type at the entity's default.
                    int timeType = JSONUtil.getInt(mJsonObject, "Status", 0);
                    // map the server status to the entity's time type
                    switch (timeType) {
                    case 100:
                        mMyOrderEntity.setTimeType(1);
                        break;
                    case 200:
                        mMyOrderEntity.setTimeType(3);
                        break;
                    case 300:
                        mMyOrderEntity.setTimeType(2);
                        break;
                    }

                    String timeBegin = JSONUtil.getString(mJsonObject, "UnixStartTime", "");

                    String timeEnd = JSONUtil.getString(mJsonObject, "UnixEndTime", "");

                    // Hits is stored as the see count and BidCount as the auction count.
                    String timeBeginString = JSONUtil.getString(mJsonObject, "Hits", "");

                    mMyOrderEntity.setGoodsId(act_id);

                    mMyOrderEntity.setAct_name(act_name);

                    // UnixStartTime and UnixEndTime are strings here, formatted by
                    // StringUtil.toDate into the start and end times.
                    mMyOrderEntity.setStart_time(StringUtil.toDate(timeBegin));
                    mMyOrderEntity.setAct_sn(act_sn);
                    mMyOrderEntity.setNowPrice(nowPrice);
                    mMyOrderEntity.setImageUrl(act_imageName);
                    mMyOrderEntity.setAuctionCount(seeCount);
                    mMyOrderEntity.setStart_price(start_time);

                    mMyOrderEntity.setSeeCount(timeBeginString);
                    mMyOrderEntity.setSpecialId(specialId);
                    mMyOrderEntity.setEnd_time(StringUtil.toDate(timeEnd));

                    mList.add(mMyOrderEntity);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mCallBack.getResult(mList);
    }

    /**
     * Reads data.DataList into product entities and always calls back, with an empty list when it
     * is missing. A bad element is skipped, and the list is cleared after delivery.
     */
    public static void parseMyCollectionZhiList(JSONObject jsonObject, EntityCallBack<YSpecailAndTTEntity> mCallBack) {
        LinkedList<YSpecailAndTTEntity> mEntities = new LinkedList<YSpecailAndTTEntity>();
        JSONObject data = JSONUtil.getJSONObject(jsonObject, "data", null);
        JSONArray dataList = JSONUtil.getJSONArray(data, "DataList", null);
        if (null != dataList && dataList.length() > 0) {
            int len = dataList.length();
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    YSpecailAndTTEntity entity = new YSpecailAndTTEntity();
                    try {
                        JSONObject jsonObject2 = dataList.getJSONObject(i);
                        entity.setGoodsId(JSONUtil.getString(jsonObject2, "ProdId", ""));

                        String urlString = JSONUtil.getString(jsonObject2, "Thump", "");
                        // A "null" image name is replaced by "", so the stored URL is then just
                        // the fixed base address. Any other name is appended to that base.
                        entity.setImgUrl("http://res.auction.example" + (urlString.equals("null") ? "" : urlString));

                        entity.setGoodsName(JSONUtil.getString(jsonObject2, "ProdName", ""));

                        entity.setGoodsMarketPrice(JSONUtil.getString(jsonObject2, "MarketPrice", ""));

                        entity.setSpecialId(JSONUtil.getString(jsonObject2, "SpecialId", ""));

                        // LimitPrice is stored as the goods price, and the current price is
                        // written separately below.
                        entity.setGoodsPrice(JSONUtil.getString(jsonObject2, "LimitPrice", ""));

                        entity.setFreeShipping(JSONUtil.getBoolean(jsonObject2, "IsPackage", false));

                        // The auction fields here are assigned directly on the entity rather than
                        // through setters, and each uses a default of 0 or false.
                        entity.aucState = JSONUtil.getInt(jsonObject2, "Status", 0);

                        entity.bidTimes = JSONUtil.getInt(jsonObject2, "BidCount", 0);
                        entity.outlookCount = JSONUtil.getInt(jsonObject2, "Hits", 0);
                        entity.nowPrice = JSONUtil.getDouble(jsonObject2, "NowPrice", 0);
                        entity.startPrice = JSONUtil.getDouble(jsonObject2, "StartPrice", 0);
                        entity.productType = JSONUtil.getInt(jsonObject2, "ProductType", 0);// 商品类型
                        entity.isEnquiry = JSONUtil.getBoolean(jsonObject2, "IsEnquiry", false);

                        mEntities.add(entity);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        mCallBack.getResult(mEntities);
        mEntities.clear();
    }

    /**
     * Produces one entity per code, not per coupon. For example, a coupon with three codes yields
     * three entities that share its name, amounts and validity. An element without Codes.Code
     * yields no entity. The declared JSONException aborts the
     * whole parse.
     */
    public static void parseMyOrderCoupon(JSONArray content, EntityCallBack<CouponEntity> mCallBack, double unitprice)
            throws JSONException {
        LinkedList<CouponEntity> mEntities = new LinkedList<CouponEntity>();
        int len = content.length();
        for (int i = 0; i < len; i++) {

            JSONObject object = content.getJSONObject(i);
            // Codes is an object wrapping the Code array. When it is absent, its null fallback is
            // passed into the next JSONUtil read, and a null array yields no entity for this
            // coupon.
            JSONObject Codes = JSONUtil.getJSONObject(object, "Codes", null);
            String couponName = JSONUtil.getString(object, "CouponName", "");
            // CouponMoney and BaseMoney stay strings with a "0" default here, unlike
            // parseMyCoupon, which reads them as ints.
            String couponMoney = JSONUtil.getString(object, "CouponMoney", "0");
            String baseMoney = JSONUtil.getString(object, "BaseMoney", "0");

            JSONArray codeArray = JSONUtil.getJSONArray(Codes, "Code", null);
            // Checking for null inside the loop condition means a missing Code array skips the
            // loop without a separate branch.
            for (int j = 0; codeArray != null && j < codeArray.length(); j++) {
                CouponEntity entity = new CouponEntity();
                entity.setCouponCode(codeArray.getString(j));
                entity.setCouponName(couponName);
                entity.setCouponMoney(couponMoney);
                entity.setBaseMoney(baseMoney);
                // The validity is a single line in a dotted date pattern. Start and end are scaled
                // by 1000 before formatting, so 5 becomes 5000.
                entity.setValidTime("有效期 " + Utility.dataFormat_custom(
                        JSONUtil.getLong(object, "UnixStartTime", 0) * 1000, "yyyy.MM.dd HH:mm") + " 至 "
                        + Utility.dataFormat_custom(JSONUtil.getLong(object, "UnixEndTime", 0) * 1000, "yyyy.MM.dd HH:mm"));

                mEntities.add(entity);
            }

        }
        mCallBack.getResult(mEntities);
        mEntities.clear();
    }

    /**
     * Builds one artist-special entity per element of a non-null array. A JSONException escapes
     * before the callback, and the list is cleared after delivery. serverTime is scaled by 1000
     * like the start and end times, so serverTime 100 and UnixStartTime 90 give curTime 100000 and
     * startTime 90000. staticTime is stored unscaled.
     */
    public static void parseArtistSpecial(JSONArray content, long serverTime, long staticTime,
            EntityCallBack<ArtistEntity> mCallBack) throws JSONException {
        LinkedList<ArtistEntity> mEntities = new LinkedList<ArtistEntity>();

        int len = content.length();
        for (int i = 0; i < len; i++) {

            JSONObject object = content.getJSONObject(i);

            ArtistEntity entity = new ArtistEntity();

            entity.setCurTime(1000 * serverTime);

            entity.setStartTime(JSONUtil.getLong(object, "UnixStartTime", 0) * 1000);
            entity.setEndTime(JSONUtil.getLong(object, "UnixEndTime", 0) * 1000);
            entity.setThumb(JSONUtil.getString(object, "ImageUrl", ""));
            entity.setId(JSONUtil.getString(object, "SpecialID", ""));
            entity.setSpeHits(JSONUtil.getInt(object, "OnlookCount", 0));

            entity.setIsAttention(JSONUtil.getBoolean(object, "IsAttention", false));
            entity.setName(JSONUtil.getString(object, "SpecialName", ""));
            // AuthorId defaults to the string "0", and the author name fields default to "".
            entity.setAuthorId(JSONUtil.getString(object, "AuthorId", "0"));
            entity.setAuthorTypeName(JSONUtil.getString(object, "AuthorTypeName", ""));

            entity.setBidTimes(JSONUtil.getInt(object, "BidCount", 0));
            entity.setAuthorName(JSONUtil.getString(object, "AuthorName", ""));
            entity.setAuthorDomainName(JSONUtil.getString(object, "AuthorDomainName", ""));

            // Every entity from this call receives the same staticTime value passed in by the
            // caller.
            entity.setStaticTime(staticTime);

            mEntities.add(entity);
        }

        mCallBack.getResult(mEntities);
        mEntities.clear();
    }

    /**
     * Builds one feedback entity per element of a non-null array. A JSONException escapes before
     * the callback, and the list is cleared after delivery.
     */
    public static void parseFeedback(JSONArray content, EntityCallBack<FeedbackEntity> mCallBack) throws JSONException {
        LinkedList<FeedbackEntity> mEntities = new LinkedList<FeedbackEntity>();

        int len = content.length();
        for (int i = 0; i < len; i++) {

            JSONObject object = content.getJSONObject(i);

            FeedbackEntity entity = new FeedbackEntity();

            String issues = JSONUtil.getString(object, "Content", "");
            // strip the trailing "-联系方式：" suffix (6 characters)
            if (!issues.isEmpty() && issues.endsWith("-联系方式：")) {
                // For example, Content "abc-联系方式：" has length 9, and substring(0, 3) leaves "abc".
                // Content without that ending is kept as read.
                issues = issues.substring(0, issues.length() - 6);
            }

            entity.setIssues(issues);
            entity.setReply(JSONUtil.getString(object, "Reply", ""));
            // The type key is spelled FeadbackType, so the response must use that exact spelling.
            entity.setIssuesType(JSONUtil.getString(object, "FeadbackType", ""));
            // InDate is scaled by 1000 and formatted as a date only, without the time of day.
            entity.setTime(Utility.dataFormat_custom(JSONUtil.getLong(object, "InDate", 0) * 1000, "yyyy-MM-dd"));

            mEntities.add(entity);
        }

        mCallBack.getResult(mEntities);
        mEntities.clear();
    }

}
