/*
 * Groups Notification.Builder calls that exist only from API 26, so they may be called only on
 * such devices. Each apply method passes one fixed value and returns the builder, so the calls can
 * be chained.
 */
package compat;

import android.app.Notification;
import android.content.Context;

/**
 * The API 26 notification builder calls, each set to NotificationCompat's default.
 */
public final class BuilderApi26 {

    public static Notification.Builder newBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }

    public static Notification.Builder applyBadgeIconType(Notification.Builder builder) {
        return builder.setBadgeIconType(Notification.BADGE_ICON_NONE);
    }

    public static Notification.Builder applySettingsText(Notification.Builder builder) {
        return builder.setSettingsText(null);
    }

    public static Notification.Builder applyShortcutId(Notification.Builder builder) {
        return builder.setShortcutId(null);
    }

    public static Notification.Builder applyTimeoutAfter(Notification.Builder builder) {
        // Zero sets no timeout, so the notification stays until it is cancelled.
        return builder.setTimeoutAfter(0);
    }

    public static Notification.Builder applyGroupAlertBehavior(Notification.Builder builder) {
        return builder.setGroupAlertBehavior(Notification.GROUP_ALERT_ALL);
    }
}
