// Stand-in for ShareSDK's Platform: a share completes at once; sign-in answers with the identity of sign-in.properties.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Empty here, so turning SSO off changes nothing.
     */
    public void SSOSetting(boolean disabled) {
    }

    /**
     * Nothing reaches a platform: onComplete comes on the main looper with the share parameters as
     * its result map.
     */
    public void share(final ShareParams params) {
        answer(ACTION_SHARE, new HashMap<String, Object>(params), null);
    }

    /** Signs in: the identity comes from the classpath file sign-in.properties (id, name, icon, gender, description). */
    public void showUser(String account) {
        // No authorization or platform lookup happens, unlike ShareSDK, and the account argument
        // is ignored.
        Properties p = new Properties();
        try (InputStream in = Platform.class.getResourceAsStream("/sign-in.properties")) {
            if (in == null) {
                answer(ACTION_USER_INFOR, null, new IllegalStateException("sign-in.properties not found"));
                return;
            }
            p.load(new java.io.InputStreamReader(in, "UTF-8"));
        } catch (Exception e) {
            answer(ACTION_USER_INFOR, null, e);
            return;
        }
        db.userId = p.getProperty("id");
        db.userName = p.getProperty("name");
        db.userIcon = p.getProperty("icon", "");
        db.userGender = p.getProperty("gender", "m");
        HashMap<String, Object> res = new HashMap<>();
        res.put("id", db.userId);
        res.put("name", db.userName);
        res.put("description", p.getProperty("description", ""));
        res.put("profile_image_url", db.userIcon);
        answer(ACTION_USER_INFOR, res, null);
    }

    void answer(final int action, final HashMap<String, Object> res, final Throwable error) {
        final PlatformActionListener l = listener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) l.onError(Platform.this, action, error);
                else l.onComplete(Platform.this, action, res);
            }
        });
    }

    /** Parameters of one share, kept as a map (they come back as the result map of onComplete). */
    public static class ShareParams extends HashMap<String, Object> {
        public void setTitle(String title) { put("title", title); }
        public void setTitleUrl(String titleUrl) { put("titleUrl", titleUrl); }
        public void setText(String text) { put("text", text); }
        public void setUrl(String url) { put("url", url); }
        public void setImageUrl(String imageUrl) { put("imageUrl", imageUrl); }
        public void setShareType(int shareType) { put("shareType", shareType); }
    }
}
