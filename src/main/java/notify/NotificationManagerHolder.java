/*
 * Holds one static reference, null until it is assigned, that any code posting or cancelling
 * notifications can share.
 */
package notify;

import android.app.NotificationManager;

/**
 * Keeps the system notification manager once AppSession has looked it up.
 */
public final class NotificationManagerHolder {
    public static NotificationManager manager;
}
