/*
 * Drives MainActivity through Robolectric with real draw passes so that views get sizes. start()
 * seeds a charging battery at a chosen level, pauses the panning background before its first frame
 * and brings the activity to visible; idle() advances the looper past all animations. Helpers save
 * and read PhotoEntry rows, fake swipe gestures, click views and read the next started intent.
 * Each test then checks one area: the battery wave and status words, the photo grid and its store,
 * picker results, the drawer, the start-up permission prompts and the rating sheet.
 */
package com.draritro.batterychargingslideshow.ui;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.core.view.GravityCompat;

import com.draritro.batterychargingslideshow.BatteryHost;
import com.draritro.batterychargingslideshow.R;
import com.gelitenight.waveview.library.WaveView;
import com.google.android.material.navigation.NavigationView;

import db.PhotoEntry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED;
import static com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HIDDEN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: battery, photo grid, photo picker, drawer, start-up prompts and rating sheet. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // Glide decodes a real PNG
public class MainActivityTest {
    /**
     * Request code the activity uses when it asks for storage permission.
     */
    private static final int ASK_STORAGE = 101;
    /**
     * Request code of the photo picker, checked both when the picker starts and when results are
     * fed back.
     */
    private static final int PICK_PHOTOS = 102;
    private static final String CRITICAL = "Critically Low, Please Charge the Device!";
    /**
     * A real PNG from the app's resources, so Glide has something to decode; the path is relative
     * to the working directory.
     */
    private static final String IMAGE = "src/main/res/drawable/back1.png";
    /**
     * Set by start(), so the helpers always act on the most recently started activity.
     */
    private MainActivity activity;

    @After
    public void tearDown() {
        // The flag is static and would otherwise carry over into other tests.
        ShadowView.setUseRealDrawTraversals(false);
    }

    private MainActivity start(int level) {
        // Real draw passes give the tiles the size Glide waits for.
        ShadowView.setUseRealDrawTraversals(true);
        // The sticky battery broadcast must exist before onCreate so the first reading shows the
        // chosen level.
        BatteryHost.send(level, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        // Only create runs here, so the background can be paused before start and resume.
        var controller = Robolectric.buildActivity(MainActivity.class).create();
        // Ken Burns pans forever; paused, the looper can go idle.
        controller.get().backgroundImage.pause();
        return activity = controller.start().resume().visible().get();
    }

    /** Lets the wave rise (10 s) and the drawer, sheet and cross-fade animations end. */
    private void idle() {
        // Eleven seconds covers the 10-second wave rise with a second to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
    }

    private void save(String path) {
        PhotoEntry entry = new PhotoEntry();
        entry.path = path;
        PhotoEntry.save(entry);
    }

    private List<String> savedPaths() {
        List<String> paths = new ArrayList<>();
        for (PhotoEntry entry : PhotoEntry.loadAll()) paths.add(entry.path);
        return paths;
    }

    private int tiles() {
        return activity.photoList.getAdapter().getItemCount();
    }

    private void drag(int action, int y) {
        // x stays at 9 and the down and event times stay at 0, so only y changes between events.
        activity.swipeRefreshLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 9, y, 0));
    }

    private Intent click(View view) {
        // Idling after the click lets any animation or posted start finish before the started
        // intent is read; the result is null when nothing was started.
        view.performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private Intent yes() {
        // button1 is the positive button of the latest AlertDialog.
        return click(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
    }

    /**
     * Runs the menu item's action directly, as a tap would.
     */
    private Intent drawerItem(int id) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    private boolean drawerOpen() {
        return activity.drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    @Test
    public void waveAndLevelShowBattery() {
        WaveView wave = start(64).findViewById(R.id.wave);
        // A level of 64 over the broadcast's scale of 100 gives a ratio of exactly 0.64, so the
        // delta is 0.
        assertEquals(0.64f, wave.getWaterLevelRatio(), 0);
        assertEquals("64", activity.batteryLevelText.getText().toString());
    }

    private String status(int level) {
        return start(level).batteryStatusText.getText().toString();
    }

    /**
     * Each call starts a new activity, so every edge is read fresh: below 10 (including -1) is
     * critical, 10 to 19 is LOW, 20 to 49 Draining, 50 to 75 Moderate, 76 to 99 GOOD, and 100
     * Fully Charged.
     */
    @Test
    public void statusWordAtEachRangeEdge() {
        assertEquals(CRITICAL, status(-1));
        assertEquals(CRITICAL, status(9));
        assertEquals("LOW", status(10));
        assertEquals("LOW", status(19));
        assertEquals("Draining", status(20));
        assertEquals("Draining", status(49));
        assertEquals("Moderate", status(50));
        assertEquals("Moderate", status(75));
        assertEquals("GOOD", status(76));
        assertEquals("GOOD", status(99));
        assertEquals("Fully Charged", status(100));
    }

    @Test
    public void pullShowsPhotosLongPressKeepsTapRemoves() throws Exception {
        // With nothing saved, the empty view shows and the background is the back1 resource.
        assertTrue(start(50).emptyView.isShown());
        assertEquals(R.drawable.back1, shadowOf(activity.backgroundImage.getDrawable()).getCreatedFromResId());
        save(IMAGE);
        // "/b" names no file, yet it still gets a tile.
        save("/b");
        // A long downward drag in 100 px steps to y 2000 triggers pull-to-refresh, which reloads
        // the grid from the store.
        drag(MotionEvent.ACTION_DOWN, 0);
        for (int y = 100; y < 2000; y += 100) drag(MotionEvent.ACTION_MOVE, y);
        drag(MotionEvent.ACTION_UP, 2000);
        idle();
        Thread.sleep(1000); // Glide decodes on its own threads, then posts to the main looper
        idle();
        // The refresh indicator has stopped once loading ends.
        assertFalse(activity.swipeRefreshLayout.isRefreshing());
        assertEquals(2, tiles());
        View tile = activity.photoList.getChildAt(0);
        assertNotNull(((ImageView) tile.findViewById(R.id.imgPhoto)).getDrawable());
        // Loading a photo cross-fades the background, leaving a TransitionDrawable in place of
        // back1.
        assertTrue(activity.backgroundImage.getDrawable() instanceof TransitionDrawable);
        // The long press is consumed but deletes nothing.
        assertTrue(tile.performLongClick());
        assertEquals(List.of(IMAGE, "/b"), savedPaths());
        // A tap removes the first tile's photo from both the grid and the store, and the rest keep
        // their order.
        tile.performClick();
        assertEquals(1, tiles());
        assertEquals(List.of("/b"), savedPaths());
    }

    @Test
    public void choosePhotosSavesEachPick() {
        // The picker goes out wrapped in a chooser, whose EXTRA_INTENT carries the image request
        // that allows multiple picks.
        start(50).findViewById(R.id.viewChoosePhotos).performClick();
        var pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PICK_PHOTOS, pick.requestCode);
        Intent picker = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", picker.getType());
        assertTrue(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // A single pick arrives as data: file:/a gives the path /a.
        activity.onActivityResult(PICK_PHOTOS, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:/a")));
        Intent many = new Intent();
        // Several picks arrive as clip data and are saved in item order, /b then /c.
        many.setClipData(ClipData.newRawUri(null, Uri.parse("file:/b")));
        many.getClipData().addItem(new ClipData.Item(Uri.parse("file:/c")));
        activity.onActivityResult(PICK_PHOTOS, Activity.RESULT_OK, many);
        // No MediaStore row behind it: the path lookup fails.
        activity.onActivityResult(PICK_PHOTOS, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://x")));
        // A failed lookup shows a toast and saves nothing.
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        save("/d");
        activity.onActivityResult(PICK_PHOTOS, Activity.RESULT_CANCELED, null);
        // The count of 4 includes /d, which was saved outside the activity after the last
        // successful result, so the canceled result still reloads the grid from the store.
        assertEquals(4, tiles());
        assertEquals(List.of("/a", "/b", "/c", "/d"), savedPaths());
    }

    @Test
    public void drawerItemsOpenTheirScreensAndBackClosesDrawerFirst() {
        String settings = SettingsActivity.class.getName();
        // The toolbar's settings icon opens SettingsActivity directly.
        assertEquals(settings, click(start(50).findViewById(R.id.imgSetting)).getComponent().getClassName());
        View menu = activity.findViewById(R.id.imgLeftDrawer);
        click(menu);
        assertTrue(drawerOpen());
        assertEquals(settings, drawerItem(R.id.nav_settings).getComponent().getClassName());
        // Rating opens the store page for this package through a market URI.
        assertEquals("market://details?id=" + activity.getPackageName(), drawerItem(R.id.nav_rate_app).getDataString());
        // Feedback goes through a chooser that wraps an ACTION_SENDTO mail intent.
        Intent mail = drawerItem(R.id.nav_send_feedback).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        idle();
        // Picking the items has closed the drawer once its animation ran.
        assertFalse(drawerOpen());
        click(menu);
        // With the drawer open, the first back press only closes it, and the second finishes the
        // activity.
        activity.onBackPressed();
        idle();
        assertFalse(drawerOpen());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private void assertYesOpensNotificationSettings() {
        // The positive button must open this app's notification settings.
        Intent settings = yes();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(activity.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void startUpAsksStorageThenOverlayThenNotifications() {
        // On the default SDK, the storage request asks for READ_MEDIA_IMAGES.
        var ask = shadowOf(start(50)).getLastRequestedPermission();
        assertEquals(ASK_STORAGE, ask.requestCode);
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, ask.requestedPermissions[0]);
        // An interrupted request has no results and counts as denied.
        activity.onRequestPermissionsResult(ASK_STORAGE, ask.requestedPermissions, new int[0]);
        assertEquals("Storage Permission Denied", ShadowToast.getTextOfLatestToast());
        // A denied storage request leads to the overlay prompt, whose positive button opens the
        // overlay settings for this package.
        Intent overlay = yes();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals("package:" + activity.getPackageName(), overlay.getDataString());

        // With overlay allowed, notifications switched off bring up the notification prompt on the
        // next start.
        ShadowSettings.setCanDrawOverlays(true);
        var notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        shadowOf(notifications).setNotificationsEnabled(false);
        start(50);
        assertYesOpensNotificationSettings();
        shadowOf(notifications).setNotificationsEnabled(true);
        // With notifications on, a channel at IMPORTANCE_NONE still brings up the same prompt.
        notifications.createNotificationChannel(new NotificationChannel("off", "off", NotificationManager.IMPORTANCE_NONE));
        start(50);
        assertYesOpensNotificationSettings();

        // Counts the dialogs shown so far, so the next start can be shown to add none.
        int dialogs = ShadowDialog.getShownDialogs().size();
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P); // reset after each test
        ask = shadowOf(start(50)).getLastRequestedPermission();
        // On P the request asks for WRITE_EXTERNAL_STORAGE instead, and no new prompt appears.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, ask.requestedPermissions[0]);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void ratingSheetExpandsOnThirdOpenOnlyAndTapOpensPicker() {
        // Opens are counted across starts within the same test, so the first two leave the sheet
        // hidden and the third expands it.
        assertEquals(STATE_HIDDEN, start(50).bottomSheetBehavior.getState());
        assertEquals(STATE_HIDDEN, start(50).bottomSheetBehavior.getState());
        assertEquals(STATE_EXPANDED, start(50).bottomSheetBehavior.getState());
        // The rating bar starts full, at 5 stars.
        assertEquals(5, ((RatingBar) activity.findViewById(R.id.ratingBar)).getRating(), 0);
        click(activity.bottomSheetView);
        // Tapping the sheet opens the photo picker and hides the sheet.
        assertEquals(PICK_PHOTOS, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertEquals(STATE_HIDDEN, activity.bottomSheetBehavior.getState());
        // A fourth start keeps the sheet hidden.
        assertEquals(STATE_HIDDEN, start(50).bottomSheetBehavior.getState());
    }
}
