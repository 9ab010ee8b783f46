package com.google.firebase.messaging;

import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Cloud Messaging's message (firebase-messaging, not served). It reads the
 * message from its Bundle as FCM lays it out: header keys (from, collapse_key, message_type,
 * google.*), notification fields under gcm.notification.*, every other string is data.
 */
public class RemoteMessage {
    private final Bundle mBundle;
    private Map<String, String> mData;

    public RemoteMessage(Bundle bundle) {
        mBundle = bundle;
    }

    public Map<String, String> getData() {
        if (mData == null) {
            mData = new HashMap<>();
            for (String key : mBundle.keySet()) {
                Object value = mBundle.get(key);
                if (value instanceof String && !isHeader(key)) {
                    mData.put(key, (String) value);
                }
            }
        }
        return mData;
    }

    private static boolean isHeader(String key) {
        return key.startsWith("google.") || key.startsWith("gcm.") || key.equals("from")
                || key.equals("collapse_key") || key.equals("message_type");
    }

    public String getFrom() {
        return mBundle.getString("from");
    }

    public String getTo() {
        return mBundle.getString("google.to");
    }

    public String getCollapseKey() {
        return mBundle.getString("collapse_key");
    }

    public String getMessageId() {
        String id = mBundle.getString("google.message_id");
        return id != null ? id : mBundle.getString("message_id");
    }

    public String getMessageType() {
        return mBundle.getString("message_type");
    }

    /** 1 high, 2 normal, 0 unknown. */
    public int getOriginalPriority() {
        String priority = mBundle.getString("google.original_priority");
        if (priority == null) {
            priority = mBundle.getString("google.priority");
        }
        if ("high".equals(priority)) {
            return 1;
        }
        return "normal".equals(priority) ? 2 : 0;
    }

    public Notification getNotification() {
        // Decided here by title or body, whereas FCM checks the message's gcm.n.e notification
        // flag.
        if (mBundle.getString("gcm.notification.title") == null && mBundle.getString("gcm.notification.body") == null) {
            return null;
        }
        return new Notification(mBundle);
    }

    public static class Notification {
        private final String mTitle;
        private final String mBody;
        private final String mImageUrl;

        Notification(Bundle bundle) {
            // Reads only the gcm.notification.* keys, whereas FCM also accepts the shorter gcm.n.*
            // spelling.
            mTitle = bundle.getString("gcm.notification.title");
            mBody = bundle.getString("gcm.notification.body");
            mImageUrl = bundle.getString("gcm.notification.image");
        }

        public String getTitle() {
            return mTitle;
        }

        public String getBody() {
            return mBody;
        }

        public Uri getImageUrl() {
            return mImageUrl == null ? null : Uri.parse(mImageUrl);
        }
    }
}
