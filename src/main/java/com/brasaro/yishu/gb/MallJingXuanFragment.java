package com.brasaro.yishu.gb;

import com.brasaro.yishu.fragment.MallSelectionFragment;

/**
 * 商城推荐 - 精选商家 (旧版入口, 同 MallSelectionFragment)
 */
public class MallJingXuanFragment extends MallSelectionFragment {
}
