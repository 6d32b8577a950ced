/*
 * Each method starts one About action from the activity it is given and returns at once.
 * showLicense shows a DialogBuilder dialog; rateApp and sendFeedback start view and send-to
 * intents.
 */
package util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.draritro.batterychargingslideshow.R;

import support.DialogBuilder;

/**
 * The settings screen's About actions: the licence dialog, the store page and the feedback e-mail.
 */
public final class AppUtils {

    public static void showLicense(Activity activity) {
        DialogBuilder builder = new DialogBuilder(activity);
        builder.setTitle("License");
        builder.params.message = activity.getString(R.string.license_text);
        // A null listener means OK just closes the dialog.
        builder.setPositiveButton("ok", null);
        builder.show();
    }

    /**
     * Opens this package's page in the store app, or in the browser when no store app answers.
     */
    public static void rateApp(Activity activity) {
        String pkg = activity.getPackageName();
        try {
            // The store's market scheme is tried first. Only ActivityNotFoundException falls back
            // to the web page, so any other failure still throws.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
        }
    }

    /**
     * Opens an e-mail (no address: the user picks it) whose subject names the app and its version.
     */
    public static void sendFeedback(Activity activity) {
        // If the lookup fails, the version stays empty and the subject ends up with two spaces
        // between the app name and "feedback".
        String version = "";
        try {
            version = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // SENDTO with a bare mailto: URI matches only apps that handle that scheme and gives them
        // no recipient.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT,
                activity.getString(R.string.app_name) + " " + version + " feedback");
        // The chooser wraps the mail intent, so the intent actually started is the chooser,
        // carrying the mail intent as its EXTRA_INTENT.
        activity.startActivity(Intent.createChooser(intent, "Send feedback"));
    }
}
