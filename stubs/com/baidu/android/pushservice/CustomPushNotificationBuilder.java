// Stand-in for Baidu push's CustomPushNotificationBuilder: records the notification layout it was given.
package com.baidu.android.pushservice;

public class CustomPushNotificationBuilder {
    public final int layoutId;
    public final int iconId;
    public final int titleId;
    public final int textId;
    public int layoutDrawable;
    public int notificationDefaults;
    public int notificationFlags;
    public int statusbarIcon;

    public CustomPushNotificationBuilder(int layoutId, int iconId, int titleId, int textId) {
        this.layoutId = layoutId;
        this.iconId = iconId;
        this.titleId = titleId;
        this.textId = textId;
    }

    public void setLayoutDrawable(int drawable) { layoutDrawable = drawable; }
    public void setNotificationDefaults(int defaults) { notificationDefaults = defaults; }
    public void setNotificationFlags(int flags) { notificationFlags = flags; }
    public void setStatusbarIcon(int icon) { statusbarIcon = icon; }
}
