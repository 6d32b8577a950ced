package com.draritro.batterychargingslideshow.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.*;
import android.os.*;
import android.view.*;
import android.widget.*;
import com.draritro.batterychargingslideshow.*;
import com.gelitenight.waveview.library.WaveView;
import com.google.android.material.navigation.NavigationView;
import db.PhotoEntry;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    MainActivity a;

    @After
    public void tearDown() { ShadowView.setUseRealDrawTraversals(false); }

    MainActivity start(int level) {
        ShadowView.setUseRealDrawTraversals(true);
        BatteryHost.send(level, 2, 1);
        var c = Robolectric.buildActivity(MainActivity.class).create();
        c.get().backgroundImage.pause();
        return a = c.start().resume().visible().get();
    }

    void idle() { ShadowLooper.idleMainLooper(11, java.util.concurrent.TimeUnit.SECONDS); }

    void save(String path) {
        PhotoEntry e = new PhotoEntry();
        e.path = path;
        PhotoEntry.save(e);
    }

    String grid() {
        String s = a.photoList.getAdapter().getItemCount() + "";
        for (Object e : PhotoEntry.loadAll()) s += ((PhotoEntry) e).path;
        return s;
    }

    Intent click(View v) {
        v.performClick();
        idle();
        return shadowOf(a).getNextStartedActivity();
    }

    Intent yes() { return click(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1)); }

    @Test
    public void battery() {
        String s = ((WaveView) start(64).findViewById(R.id.wave)).getWaterLevelRatio() + " " + a.batteryLevelText.getText();
        for (int level : new int[] {-1, 9, 10, 19, 20, 49, 50, 75, 76, 99, 100})
            s += start(level).batteryStatusText.getText().charAt(0);
        assertEquals("0.64 64CCLLDDMMGGF", s);
    }

    @Test
    public void gridPullTap() throws Exception {
        assertTrue(start(50).emptyView.isShown() && shadowOf(a.backgroundImage.getDrawable()).getCreatedFromResId() == R.drawable.back1);
        save("src/main/res/drawable/back1.png");
        save("/b");
        for (int y = 0; y < 2001; y += 100)
            a.swipeRefreshLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, y < 1 ? 0 : y < 2000 ? 2 : 1, 9, y, 0));
        idle();
        Thread.sleep(999);
        idle();
        View tile = a.photoList.getChildAt(0);
        assertTrue(((ImageView) tile.findViewById(R.id.imgPhoto)).getDrawable() != null && !a.swipeRefreshLayout.isRefreshing()
                && a.backgroundImage.getDrawable() instanceof android.graphics.drawable.TransitionDrawable && tile.performLongClick());
        String s = grid();
        tile.performClick();
        assertEquals("2src/main/res/drawable/back1.png/b 1/b", s + " " + grid());
    }

    @Test
    public void choosePhotos() {
        start(50).findViewById(R.id.viewChoosePhotos).performClick();
        assertEquals(102, shadowOf(a).getNextStartedActivityForResult().requestCode);
        a.onActivityResult(102, -1, new Intent().setData(Uri.parse("file:/a")));
        Intent many = new Intent();
        many.setClipData(ClipData.newRawUri(null, Uri.parse("file:/b")));
        many.getClipData().addItem(new ClipData.Item(Uri.parse("file:/c")));
        a.onActivityResult(102, -1, many);
        a.onActivityResult(102, -1, new Intent().setData(Uri.parse("content://x")));
        save("/d");
        a.onActivityResult(102, 0, null);
        assertEquals("Something went wrong 4/a/b/c/d", ShadowToast.getTextOfLatestToast() + " " + grid());
    }

    @Test
    public void drawer() {
        String s = click(start(50).findViewById(R.id.imgSetting)) + "";
        View menu = a.findViewById(R.id.imgLeftDrawer);
        click(menu);
        for (int id : new int[] {R.id.nav_settings, R.id.nav_rate_app, R.id.nav_send_feedback}) {
            ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
            Intent i = shadowOf(a).getNextStartedActivity();
            s += i + i.getDataString() + i.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        idle();
        s += a.drawerLayout.isDrawerOpen(3);
        click(menu);
        a.onBackPressed();
        idle();
        s += a.drawerLayout.isDrawerOpen(3) + "" + a.isFinishing();
        a.onBackPressed();
        assertTrue(s, a.isFinishing() && s.matches("(.*SettingsActivity.*){2}market://details.id=" + a.getPackageName() + ".*SENDTO.*falsefalsefalse"));
    }

    @Test
    public void startupDialogs() {
        var ask = shadowOf(start(50)).getLastRequestedPermission();
        a.onRequestPermissionsResult(101, null, new int[0]);
        assertEquals("101android.permission.READ_MEDIA_IMAGES Storage Permission Denied",
                ask.requestCode + ask.requestedPermissions[0] + " " + ShadowToast.getTextOfLatestToast());
        Intent i = yes();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSIONpackage:" + a.getPackageName(), i.getAction() + i.getData());
        ShadowSettings.setCanDrawOverlays(true);
        var nm = start(50).getSystemService(NotificationManager.class);
        nm.createNotificationChannel(new NotificationChannel("off", "off", 0));
        start(50);
        assertEquals(a.getPackageName(), yes().getStringExtra("android.provider.extra.APP_PACKAGE"));
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        String p = shadowOf(start(50)).getLastRequestedPermission().requestedPermissions[0];
        assertEquals("2android.permission.WRITE_EXTERNAL_STORAGE", ShadowDialog.getShownDialogs().size() + p);
    }

    @Test
    public void ratingSheet() {
        String s = "";
        for (int open = 1; open < 4; open++) s += start(50).bottomSheetBehavior.getState();
        s += " " + ((RatingBar) a.findViewById(R.id.ratingBar)).getRating();
        click(a.bottomSheetView);
        s += " " + shadowOf(a).getNextStartedActivityForResult().requestCode + " " + a.bottomSheetBehavior.getState();
        assertEquals("553 5.0 102 55", s + start(50).bottomSheetBehavior.getState());
    }
}
