/*
 * Robolectric tests of the settings screen. Each test builds SettingsActivity, finds its fragment
 * under android.R.id.content, drives preferences through their click listeners, and then checks
 * stored values, the dialogs shown and the intents started. The helpers build on each other: click
 * opens a preference's dialog, tap also picks a list row, and press clicks a button and then idles
 * the main looper. The preferences are AppSession's shared ones, so the checks read the same store
 * the fragment writes to.
 */
package app.slideshow;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.draritro.batterychargingslideshow.AppSession;
import com.draritro.batterychargingslideshow.R;
import com.draritro.batterychargingslideshow.ui.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private SettingsActivity activity;
    private SettingsFragment fragment;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // setupActivity runs the activity through create, start and resume, so the fragment is
        // attached before it is looked up.
        activity = Robolectric.setupActivity(SettingsActivity.class);
        // The framework fragment manager is used because SettingsFragment is fetched from it and
        // cast, so it must be a framework fragment.
        fragment = (SettingsFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        prefs = AppSession.preferences;
    }

    private AlertDialog click(String key) {
        Preference pref = fragment.findPreference(key);
        // Calls the listener directly instead of clicking the row, so no list layout is needed;
        // the dialog returned is the newest one Robolectric saw shown.
        pref.getOnPreferenceClickListener().onPreferenceClick(pref);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private AlertDialog tap(String key, int item) {
        AlertDialog dialog = click(key);
        // performItemClick accepts a null view; the item index is passed as both the position and
        // the id.
        dialog.getListView().performItemClick(null, item, item);
        return dialog;
    }

    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs whatever the click posted, such as the dismiss, before the test reads the
        // preferences.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listDialogsStoreTapsOkKeepsCancelRestores() {
        for (String key : new String[] {"key_image_order", "key_slide_effect",
                "key_slides_duration", "key_wave_position"}) {
            // Each list key starts at 1, so its dialog must open with row 1 checked.
            prefs.edit().putInt(key, 1).commit();
            assertEquals(1, click(key).getListView().getCheckedItemPosition());
            // Tapping row 2 must store 2 at once, and Cancel must bring back the 1 the dialog
            // opened with.
            AlertDialog dialog = tap(key, 2);
            assertEquals(2, prefs.getInt(key, -1));
            press(dialog, BUTTON_NEGATIVE);
            assertEquals(1, prefs.getInt(key, -1));

            dialog = tap(key, 2);
            // OK must keep the tapped value.
            press(dialog, BUTTON_POSITIVE);
            assertEquals(2, prefs.getInt(key, -1));
        }
    }

    @Test
    public void effectTapStoresItsNameAndCancelRestoresIt() {
        // Tapping row 4 must store the effect's name, "Cube In", and Cancel must bring back
        // "Random".
        AlertDialog dialog = tap("key_slide_effect", 4);
        assertEquals("Cube In", prefs.getString("currentEffectName", null));
        press(dialog, BUTTON_NEGATIVE);
        assertEquals("Random", prefs.getString("currentEffectName", null));
    }

    @Test
    public void aboutRowsShowLicenseOpenStoreAndMail() {
        TextView text = click("key_license").findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.license_text), text.getText().toString());

        click("key_send_feedback");
        // The started intent is the chooser, so the mail intent is read from its EXTRA_INTENT.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("Battery Charging Slideshow 1.0 feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        String page = "details?id=com.draritro.batterychargingslideshow";
        click("key_rate_app");
        // Until activities are checked, Robolectric records the market intent as started even
        // though nothing handles it.
        assertEquals("market://" + page, shadowOf(activity).getNextStartedActivity().getDataString());
        // With no store app, the browser opens the same page.
        String web = "https://play.google.com/store/apps/" + page;
        // From here on Robolectric throws ActivityNotFoundException for any intent nothing
        // resolves, so the market intent fails and only the web intent, which is given a
        // ResolveInfo, can start.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
        click("key_rate_app");
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void versionRowShowsVersionName() {
        // The summary must equal the package's versionName in the test build.
        assertEquals("1.0", fragment.findPreference("key_version").getSummary());
    }

    @Test
    public void homeArrowGoesBack() {
        // The action bar must show the up arrow, and clicking home must finish the activity.
        assertNotEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
