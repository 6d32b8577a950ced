/*
 * Keeps the Notification.Builder calls that need API 29 in one place. Both change the builder they
 * are given and return nothing, so they cannot be chained.
 */
package platform;

import android.app.Notification;

/**
 * The API 29 notification builder calls.
 */
public final class BuilderApi29 {

    public static void setContextualActionsAllowed(Notification.Builder builder, boolean allowed) {
        builder.setAllowSystemGeneratedContextualActions(allowed);
    }

    public static void clearBubbleMetadata(Notification.Builder builder) {
        builder.setBubbleMetadata(null);
    }
}
