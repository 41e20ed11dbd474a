package com.brasaro.yishu.fragment;

/**
 * 我的收藏 - 拍卖的 (旧版入口, 同 MyCollectionAuctionFragment)
 */
public class MyCollectionPaiFragment extends MyCollectionAuctionFragment {
}
