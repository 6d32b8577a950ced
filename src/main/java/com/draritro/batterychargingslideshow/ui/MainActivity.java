/*
 * Drives the home screen: it shows the battery level as an animated wave, lists saved photos in a
 * three-column grid with the first photo as the background image, and lets the user add photos
 * through the system picker. onCreate wires up the views, asks for the media permission, schedules
 * a periodic job and starts the slideshow service. It may also raise a one-time rating sheet, an
 * overlay dialog or a notification dialog. loadPhotos is the one path that rebuilds the grid and
 * background from stored PhotoEntry records; onCreate, pull-to-refresh and every activity result
 * call it. Request codes 101 and 102 link the permission and picker requests to their result
 * callbacks.
 */
package com.draritro.batterychargingslideshow.ui;

import android.Manifest;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.draritro.batterychargingslideshow.AppSession;
import com.draritro.batterychargingslideshow.R;
import com.draritro.batterychargingslideshow.SchedulingService;
import com.draritro.batterychargingslideshow.SlideshowService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.gelitenight.waveview.library.WaveView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import support.DialogBuilder;
import support.DialogParams;
import support.WaveAnimator;

import app.slideshow.PermissionClickListener;
import app.slideshow.PhotoRemoveClickListener;
import app.slideshow.RecyclerLongClickListener;

import util.FileUtils;
import adapter.PhotoAdapter;
import db.PhotoEntry;

import util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import androidx.core.app.NotificationManagerCompat;

import androidx.core.content.ContextCompat;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {
    public SwipeRefreshLayout swipeRefreshLayout;
    public KenBurnsView backgroundImage;
    public RecyclerView photoList;
    public LinearLayout emptyView;
    /**
     * Raw list of PhotoEntry objects, replaced on each loadPhotos call; elements are cast to
     * PhotoEntry wherever they are read.
     */
    public ArrayList photoPaths;
    public BottomSheetBehavior bottomSheetBehavior;
    public View bottomSheetView;
    public DrawerLayout drawerLayout;
    public int batteryLevel;
    public TextView batteryLevelText;
    public TextView batteryStatusText;

    /**
     * onCreate reassigns this to a second color at the last wave setup call, so after creation it
     * holds that value.
     */
    public int overlayColor = Color.parseColor("#44FFFFFF");
    public final int waveAmplitude = 10;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();

        // FLAG_LAYOUT_NO_LIMITS lets the window lay out past the screen decorations, so content
        // can draw behind the status and navigation bars.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_main);


        Context orig = AppSession.appContext;

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // install the toolbar as the support action bar
        setSupportActionBar(toolbar);

        ImageView imgSetting = (ImageView) findViewById(R.id.imgSetting);
        imgSetting.setOnClickListener(this);

        backgroundImage = findViewById(R.id.image);

        CardView viewChoose = (CardView) findViewById(R.id.viewChoosePhotos);
        viewChoose.setOnClickListener(this);

        batteryStatusText = (TextView) findViewById(R.id.txtBatteryStatus);
        batteryLevelText = (TextView) findViewById(R.id.txtBatteryLevel);


        WaveView waveView=(WaveView) findViewById(R.id.wave);
        waveView.setWaterLevelRatio(1.0f);
        waveView.b(waveAmplitude, overlayColor);

        waveView.setShapeType(wave.WaveShape.CIRCLE);

        //Change colors if you want gradient effect
        int startColor = Color.parseColor("#40b7d28d");
        int endColor = Color.parseColor("#80b7d28d");

        waveView.n = startColor;
        waveView.o = endColor;
        if (waveView.getWidth() > 0 && waveView.getHeight() > 0)
        {
            waveView.b = null;
            waveView.a();
            waveView.invalidate();
        }

        waveView.b(waveAmplitude, overlayColor = Color.parseColor("#B0b7d28d"));


        // Passing a null receiver registers nothing and returns the last sticky
        // ACTION_BATTERY_CHANGED broadcast. The level falls back to -1 when the extra is absent.
        batteryLevel = getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED))
                .getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

        Intent batteryStatus = getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        int chargePlug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

        batteryLevelText.setText(batteryLevel+"");

        // Scales the 0-100 level to a 0-1 ratio for the wave, e.g. 64 gives 0.64; a missing level
        // of -1 gives -0.01.
        float level = batteryLevel / (float) 100;
        WaveAnimator waveAnimator = new WaveAnimator(waveView, level);
        //set show wave to true if you want to see the waves
        waveAnimator.waveView.setShowWave(true);
        AnimatorSet animatorSet = waveAnimator.animatorSet;
        if (animatorSet != null) {
            animatorSet.start();
        }
       // The ranges overlap and are tested in order, so the first match wins. For example, 75
       // reads Moderate, 20 reads Draining, 100 reads Fully Charged, and a missing level of -1
       // falls into the below-10 message.
       if (batteryLevel>=50 && batteryLevel<=75){
            batteryStatusText.setText("Moderate");
        }
        else if (batteryLevel>=75&&batteryLevel<=99){
            batteryStatusText.setText("GOOD");
       }
          else  if (batteryLevel>=20&&batteryLevel<=49){
            batteryStatusText.setText("Draining");
        }
        else  if (batteryLevel>=10&&batteryLevel<=20){
            batteryStatusText.setText("LOW");
        }   else if (batteryLevel < 10) {
                   batteryStatusText.setText("Critically Low, Please Charge the Device!");

        }
            else if(batteryLevel == 100){
                   batteryStatusText.setText("Fully Charged");
       }


        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.pullToRefresh);

        photoList = (RecyclerView) findViewById(R.id.listPhoto);

        emptyView = (LinearLayout) findViewById(R.id.viewEmpty);
        emptyView.setVisibility(View.GONE);

        // The photo grid has three columns.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        photoList.setLayoutManager(manager);

        // This must run after photoList and emptyView are looked up, because loadPhotos writes to
        // both.
        loadPhotos();

        // The reload runs synchronously inside the listener, so the refresh spinner is cleared
        // right after it.
        swipeRefreshLayout.setOnRefreshListener(() -> { loadPhotos(); swipeRefreshLayout.setRefreshing(false); });
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);


        ImageView imgLeftDrawer = (ImageView) findViewById(R.id.imgLeftDrawer);
        imgLeftDrawer.setOnClickListener(this);


        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        // Registering the toggle as the drawer listener lets its toolbar icon follow the drawer as
        // it opens and closes.
        drawerLayout.setDrawerListener(toggle);

        // sync the toggle indicator with the current drawer state
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        // From Android 13, images are read under READ_MEDIA_IMAGES instead of broad storage
        // access, so the permission requested depends on the platform level. Both requests use
        // code 101, which onRequestPermissionsResult checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 101);
            }
        } else {
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
            }
        }



        Context context = getApplicationContext();


        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);

        ComponentName serviceComponent = new ComponentName(context, SchedulingService.class);

        // The job id is fixed at 1. Cancelling that id before scheduling restarts the periodic
        // schedule on every creation of this activity, leaving one job under that id.
        JobInfo.Builder builder = new JobInfo.Builder(1, serviceComponent);

        // setPeriodic takes milliseconds. The platform enforces its own minimum interval and may
        // run the job anywhere within each period.
        builder.setPeriodic(26400000L);

        // A persisted job survives a reboot, which the platform allows only when the app holds
        // RECEIVE_BOOT_COMPLETED.
        builder.setPersisted(true);


        JobInfo myJobInfo = builder.build();

        jobScheduler.cancel(myJobInfo.getId());

        jobScheduler.schedule(myJobInfo);


        Context con = AppSession.appContext;

        // From Android 8, a start from here must use startForegroundService, and the started
        // service must then call startForeground promptly or the system stops it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            con.startForegroundService(new Intent(con, SlideshowService.class));
        } else {
            con.startService(new Intent(con, SlideshowService.class));
        }

        bottomSheetView = findViewById(R.id.bottom_sheet);
        bottomSheetView.setOnClickListener(this);


        // This mirrors what BottomSheetBehavior.from does: the sheet view must be a direct
        // CoordinatorLayout child whose layout params carry a BottomSheetBehavior, otherwise
        // onCreate throws.
        ViewGroup.LayoutParams layoutParams = bottomSheetView.getLayoutParams();
        // Check if the layout parameters are an instance of
        // CoordinatorLayout.LayoutParams.
        if (layoutParams instanceof CoordinatorLayout.LayoutParams) {

            // Get behavior of the bottomSheetBehavior.
            CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) layoutParams).getBehavior();
            if (behavior instanceof BottomSheetBehavior) {
                bottomSheetBehavior = (BottomSheetBehavior) behavior;
            } else {
                throw new IllegalArgumentException(
                        "The view is not associated with BottomSheetBehavior");
            }
        } else {
            throw new IllegalArgumentException(
                    "The view is not a child of CoordinatorLayout");
        }

        // The sheet starts hidden; only the rating check below expands it.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        // The rating row is looked up inside the sheet view, not from the activity root.
        LinearLayout viewRating = (LinearLayout) bottomSheetView.findViewById(R.id.viewRating);


        // Counts every onCreate, including recreation after a configuration change such as
        // rotation. commit writes synchronously, so the read on the next line already sees the new
        // count.
        AppSession.preferences.edit().putInt("appOpenCounter", AppSession.preferences.getInt("appOpenCounter", 0) + 1).commit();

        // The sheet shows once. On the third creation the counter reaches 3 and passes the >2
        // test, and rateDisplayCounter is set to 2, so the == 0 test fails on every later launch.
        if (AppSession.preferences.getInt("appOpenCounter", 0) > 2 && AppSession.preferences.getInt("rateDisplayCounter", 0) == 0) {
            AppSession.preferences.edit().putInt("rateDisplayCounter", 2).commit();

            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

            RatingBar ratingBar = viewRating.findViewById(R.id.ratingBar);

            // The rating bar is preset to five stars when the sheet opens.
            ratingBar.setRating(5);
        }

        // All three dialog branches sit under this Android 10 check, so on lower versions none of
        // them appears.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Without overlay permission only the overlay dialog appears; the notification checks
            // run only when that permission is already granted.
            if (!Settings.canDrawOverlays(this)) {

                DialogBuilder dialogBuilder = new DialogBuilder(this);
                dialogBuilder.setTitle("Permission for Slideshow");
                DialogParams params = dialogBuilder.params;
                params.message = "Android 10 onwards, any activity require overlay permission if its going to start from background service.\nApp have Slideshow activity and it require overlay permission.\nPlease allow it.";
                params.iconId = R.mipmap.ic_launcher;

                PermissionClickListener listener = new PermissionClickListener(this, 0);
                params.positiveButtonText = params.context.getText(android.R.string.yes);
                params.positiveButtonListener = listener;
                params.negativeButtonText = params.context.getText(android.R.string.no);
                params.negativeButtonListener = null;
                dialogBuilder.show();
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                // Notifications count as on only when they are enabled app-wide and no channel is
                // set to IMPORTANCE_NONE. In that case the return ends onCreate early, which skips
                // nothing because this block is its last step.
                if (notificationManager.areNotificationsEnabled()) {
                    boolean hasBlockedChannel = false;
                    List<NotificationChannel> notificationChannels = notificationManager.getNotificationChannels();
                    for (NotificationChannel notificationChannel : notificationChannels) {
                        if (notificationChannel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                            hasBlockedChannel = true;
                            break;
                        }
                    }
                    if (!hasBlockedChannel) {
                        return;
                    }
                }

                DialogBuilder dialogBuilder = new DialogBuilder(this);
                dialogBuilder.setTitle("Allow Push Notification");
                DialogParams params = dialogBuilder.params;
                params.message = "Push notification is off,\nEnable push notification for app to see the app notification.";
                params.iconId = R.mipmap.ic_launcher;

                PermissionClickListener listener = new PermissionClickListener(this, 1);
                params.positiveButtonText = params.context.getText(android.R.string.yes);
                params.positiveButtonListener = listener;
                dialogBuilder.show();
            } else {

                boolean isNotificationEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();      // check if notification access is given or not.
                if (!isNotificationEnabled) {

                    DialogBuilder dialogBuilder = new DialogBuilder(this);
                    dialogBuilder.setTitle("Allow Push Notification");
                    DialogParams params = dialogBuilder.params;
                    params.message = "Push notification is off,\nEnable push notification for app to see the app notification.";
                    params.iconId = R.mipmap.ic_launcher;

                    PermissionClickListener listener = new PermissionClickListener(this, 1);
                    params.positiveButtonText = params.context.getText(android.R.string.yes);
                    params.positiveButtonListener = listener;
                    dialogBuilder.show();
                }
            }
        }

    }


    /**
     * Re-reads every stored entry and sets a new adapter on each call, with remove and long-click
     * listeners that receive this activity. The grid therefore always reflects the store.
     */
    public final void loadPhotos() {
        photoPaths = PhotoEntry.loadAll();

        if (photoPaths.size() > 0) {
            PhotoAdapter adapter = new PhotoAdapter(
                    photoPaths,
                    new PhotoRemoveClickListener(this),
                    new RecyclerLongClickListener(this)
            );

            photoList.setAdapter(adapter);

            photoList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            // The background follows the first entry of the list. If that file no longer exists,
            // the previous background stays in place and is not replaced by the default.
            PhotoEntry photoEntry = (PhotoEntry) photoPaths.get(0);
            String path = photoEntry.path;

            File file = new File(path);

            boolean hasData = file.exists();

            if (hasData) {

                String path1 = ((PhotoEntry) photoPaths.get(0)).path;

                File file1 = new File(path1);


                // Glide loads the file off the main thread and fades the new image in over 500 ms.
                Glide.with(backgroundImage).load(file1).transition(DrawableTransitionOptions.withCrossFade(500)).into(backgroundImage);

            }

        } else {
            photoList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            // The default drawable is used only when the list is empty.
            backgroundImage.setImageResource(R.drawable.back1);
        }

    }

    @Override
    public final void onBackPressed() {
        // Back first closes an open drawer; only when the drawer is closed does the default
        // handling finish the activity.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Code 102 matches the picker started from the Choose Photos card. Cancelled or other
        // results skip saving but still reach loadPhotos below.
        if (requestCode == 102 && resultCode == RESULT_OK && data != null) {
            try {
                // A single pick arrives through getData; a multiple pick arrives as ClipData
                // items.
                if (data.getData() != null) {

                    // photoPaths is set by the loadPhotos call in onCreate, so this test normally
                    // passes.
                    if (photoPaths != null) {
                        Uri uri = Uri.parse(data.getData() + "");
                        // FileUtils.getPath turns the content URI into the path stored on the
                        // entry, and loadPhotos later tests that path with File.exists.
                        String strFolderPath = FileUtils.getPath(this, uri);

                        PhotoEntry photoEntry = new PhotoEntry();
                        // Every entry saved from the picker is tagged source "new" and stamped
                        // with the current time in milliseconds.
                        photoEntry.addedAt = System.currentTimeMillis();
                        photoEntry.source = "new";
                        photoEntry.path = strFolderPath;

                        PhotoEntry.save(photoEntry);
                    }
                } else if (data.getClipData() != null) {
                    ClipData clipData = data.getClipData();
                    ArrayList<String> imageList = new ArrayList<>();


                    for (int i = 0; i < clipData.getItemCount(); i++) {

                        ClipData.Item item = clipData.getItemAt(i);
                        Uri uri = item.getUri();
                        String strUri = FileUtils.getPath(this, uri);
                        imageList.add(strUri);


                        PhotoEntry photoEntry = new PhotoEntry();
                        photoEntry.addedAt = System.currentTimeMillis();
                        photoEntry.source = "new";
                        photoEntry.path = strUri;

                        // Entries are saved one at a time, so an exception partway through leaves
                        // the earlier ones stored while the toast reports the failure.
                        PhotoEntry.save(photoEntry);


                    }
                    photoPaths = PhotoEntry.loadAll();

                }
            } catch (Exception e) {
                Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
        // This runs for every request code and result, so the grid is also rebuilt after unrelated
        // results.
        loadPhotos();
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View view) {
        Intent intent;

        switch (view.getId()) {
            case R.id.viewChoosePhotos:
                Intent sintent = new Intent();
                sintent.setType("image/*");
                // EXTRA_ALLOW_MULTIPLE lets pickers that support it return several images as
                // ClipData, which onActivityResult handles. CATEGORY_OPENABLE limits the choices
                // to content that can be opened as a stream.
                sintent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                sintent.addCategory(Intent.CATEGORY_OPENABLE);
                sintent.setAction(Intent.ACTION_GET_CONTENT);

                startActivityForResult(Intent.createChooser(sintent, "Choose Photos"), 102);
                break;


            case R.id.imgLeftDrawer:
                DrawerLayout drawer = (DrawerLayout) drawerLayout;

                drawer.openDrawer(Gravity.LEFT);
                break;

            case R.id.imgSetting:
                intent = new Intent(MainActivity.this, SettingsActivity.class);
                startActivity(intent);
                break;

            case R.id.bottom_sheet:
                // Tapping the sheet hides it before FileUtils.openPicker runs.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                FileUtils.openPicker(this);
                break;
        }

    }


    /**
     * Drawer items do what the same Settings entries do, then the drawer closes.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case R.id.nav_rate_app:
                AppUtils.rateApp(this);
                break;
            case R.id.nav_send_feedback:
                AppUtils.sendFeedback(this);
                break;
        }
        // The drawer closes for any item, including ids not handled above, and returning true
        // marks the item as selected.
        drawerLayout.closeDrawers();
        return true;
    }

    @Override
    public final void onPause() {
        super.onPause();

    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 101:
                // An empty grantResults array means the request was interrupted, and it is treated
                // like a denial. In either case only a toast is shown and the activity carries on.
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED)
                    Toast.makeText(this, "Storage Permission Denied", Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
