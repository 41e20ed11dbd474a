/*
 * Abstract fragment base whose subclasses can serve as ScrollableLayout's current scroll
 * container.
 */
package com.brasaro.yishu.fragment.base;

import android.support.v4.app.Fragment;

import com.brasaro.yishu.scrollablelayout.ScrollableHelper;

public abstract class ScrollAbleFragment extends Fragment implements ScrollableHelper.ScrollableContainer{

}
