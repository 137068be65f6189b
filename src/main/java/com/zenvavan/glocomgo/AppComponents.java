package com.zenvavan.glocomgo;

import android.graphics.Bitmap;
import android.util.LruCache;

import app.util2.AppUtils;
import features.FeaturesHelper;

/**
 * Helpers that the chat manager takes from the app: the users' avatar bitmaps for its
 * notifications and the feature flags helper over the current profile.
 */
public final class AppComponents {
    private final App app;
    private final AvatarCache avatarCache = new AvatarCache();

    AppComponents(App app) {
        this.app = app;
    }

    public AvatarCache avatarCache() {
        return avatarCache;
    }

    public FeaturesHelper featuresHelper() {
        return new FeaturesHelper(app.profile);
    }

    /**
     * Avatar bitmaps by avatar name (AppUtils.avatarKey): loaded from the PBX's avatar store the
     * first time a name is asked for, blocking the caller, and kept for later notifications. A
     * missing name or a failed load gives null.
     */
    public final class AvatarCache {
        private final LruCache<String, Bitmap> bitmaps = new LruCache<>(64);

        public Bitmap get(String key) {
            if (key == null || key.isEmpty()) {
                return null;
            }
            Bitmap bitmap = bitmaps.get(key);
            if (bitmap == null) {
                bitmap = app.sessionController.getShortcutsUtils().loadIconBitmapFromUrl(AppUtils.buildAvatarRequest(key));
                if (bitmap != null) {
                    bitmaps.put(key, bitmap);
                }
            }
            return bitmap;
        }
    }
}
