// Stand-in for ShareSDK (cn.sharesdk), a sharing and sign-in service that is not rebuilt. Members the
// app calls only.
// showUser answers onComplete with the profile that a run or test gave with setUser, else onCancel;
// share answers onComplete and keeps the last params shared. Answers come on the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;
    private HashMap<String, Object> user;
    private ShareParams lastShare;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** A run or test signs a user in: the profile that showUser hands back. */
    public void setUser(HashMap<String, Object> profile) {
        user = profile;
    }

    public ShareParams getLastShare() {
        return lastShare;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void showUser(String account) {
        final PlatformActionListener l = listener;
        final HashMap<String, Object> profile = user == null ? null : new HashMap<String, Object>(user);
        // Answers on the main thread, whereas ShareSDK calls its listener from a worker thread;
        // with no profile set, the answer is onCancel, never onError.
        post(new Runnable() {
            @Override
            public void run() {
                if (profile == null) {
                    l.onCancel(Platform.this, ACTION_USER_INFOR);
                } else {
                    l.onComplete(Platform.this, ACTION_USER_INFOR, profile);
                }
            }
        });
    }

    public void share(ShareParams params) {
        lastShare = params;
        final PlatformActionListener l = listener;
        post(new Runnable() {
            @Override
            public void run() {
                // Always succeeds with an empty result; nothing leaves the device.
                l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static class ShareParams {
        public String title;
        public String titleUrl;
        public String text;
        public String imagePath;
        public String url;
        public String site;
        public String siteUrl;
        public String groupId;
        public int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }
    }
}
