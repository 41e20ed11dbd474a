package com.brasaro.yishu.gb;

import com.brasaro.yishu.activity.BrowseTheUserActivity;

/**
 * 浏览用户或店铺主页 (旧版入口, 页面同 BrowseTheUserActivity, 读取 customerId / providerId)
 */
public class UserOrStoreLiulanActivity extends BrowseTheUserActivity {
}
