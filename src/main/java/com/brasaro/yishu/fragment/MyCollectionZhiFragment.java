package com.brasaro.yishu.fragment;

/**
 * 我的收藏 - 值得买 (旧版入口, 同 MyCollectionMallFragment)
 */
public class MyCollectionZhiFragment extends MyCollectionMallFragment {
}
