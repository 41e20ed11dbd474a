/*
 * Rotates a page about its vertical edge by 90 degrees per unit of position; position -0.5 gives
 * -45 degrees, pivoting on the right edge.
 */
package kankan.wheel.widget;

import android.view.View;

public class CubeOutTransformer extends ABaseTransformer {

    protected void onTransform(View view, float position) {
        view.setPivotX(position < 0f ? (float)view.getWidth() : 0f);
        view.setPivotY((float)view.getHeight() * 0.5f);
        view.setRotationY(90f * position);
    }

    public boolean isPagingEnabled() {
        return true;
    }

}
