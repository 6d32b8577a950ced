/*
 * Dialog button handler that sends the user to a system settings screen for this app: the
 * overlay-permission screen when action is 0, otherwise its notification settings.
 */
package app.slideshow;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.draritro.batterychargingslideshow.ui.MainActivity;

public final class PermissionClickListener implements DialogInterface.OnClickListener {

    public final int action;

    public final MainActivity activity;

    public PermissionClickListener(MainActivity mainActivity, int action) {
        this.action =action;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                final Intent intent = new Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + activity.getPackageName()));
                // Started for a result with request code 8964, which is the code the activity
                // receives when the user returns.
                activity.startActivityForResult(intent, 8964);
                break;
            default:
                // Every action other than 0 comes here; the package-name extra opens the
                // notification screen for this app.
                final Intent intent2 = new Intent(
                        "android.settings.APP_NOTIFICATION_SETTINGS")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(
                                "android.provider.extra.APP_PACKAGE",
                                activity.getPackageName());
                // Plain startActivity, so no result callback arrives when the user comes back.
                activity.startActivity(intent2);
                break;
        }
    }
}
