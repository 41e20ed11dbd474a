// Stand-in for ShareSDK's OnekeyShare dialog: shares silently to the platform set and reports to the callback.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
    private final Platform.ShareParams params = new Platform.ShareParams();
    private String platform;
    private PlatformActionListener callback;

    public void setText(String text) { params.setText(text); }
    public void setUrl(String url) { params.setUrl(url); }
    public void setImageUrl(String imageUrl) { params.setImageUrl(imageUrl); }
    public void setPlatform(String platform) { this.platform = platform; }
    public void setCallback(PlatformActionListener callback) { this.callback = callback; }
    public void setDialogMode() { }
    public void setSilent(boolean silent) { }

    /**
     * Ignoring setDialogMode and setSilent, shares straight to the setPlatform platform without
     * showing any share screen.
     */
    public void show(Context context) {
        Platform p = ShareSDK.getPlatform(context, platform);
        p.setPlatformActionListener(callback);
        p.share(params);
    }
}
