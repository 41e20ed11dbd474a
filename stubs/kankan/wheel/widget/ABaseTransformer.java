// Replacement for the ViewPager transformer library's ABaseTransformer: base of page transformers such as CubeOutTransformer.
package kankan.wheel.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    protected abstract void onTransform(View page, float position);

    /** True when the pager still slides the pages; false keeps every page in place for onTransform to move. */
    protected boolean isPagingEnabled() {
        return false;
    }

    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(isPagingEnabled() ? 0f : -page.getWidth() * position);
        page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
        onTransform(page, position);
    }
}
