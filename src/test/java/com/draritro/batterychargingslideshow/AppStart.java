/*
 * Runs the app the way a launcher would and reports its main screen. It first seeds a battery
 * broadcast, resolves the launcher activity through the package manager, builds it with
 * Robolectric and idles the looper so start-up work finishes. It then prints the title, the
 * battery texts and the photo count, and renders the decor view to a PNG.
 */
package com.draritro.batterychargingslideshow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): Robolectric, the host, launches the manifest's launcher activity with the
 * real Application, prints what the main screen shows and writes target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // The level comes from the system property level, as in -Dlevel=20, and falls back to 64;
        // sending it before the activity starts means the battery receiver finds the sticky
        // broadcast when it registers.
        BatteryHost.send(Integer.getInteger("level", 64), BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class name comes from the manifest, so this cast is unchecked, which is why the
        // method carries the suppression.
        Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();
        // Three seconds of simulated time lets delayed start-up work post its results before
        // anything is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        RecyclerView photos = activity.findViewById(R.id.listPhoto);
        System.out.println("Started " + main.getName() + " (" + app.getClass().getName() + ")");
        System.out.println("Title: " + activity.getTitle());
        System.out.println("Battery level: " + ((TextView) activity.findViewById(R.id.txtBatteryLevel)).getText());
        System.out.println("Battery status: " + ((TextView) activity.findViewById(R.id.txtBatteryStatus)).getText());
        // The empty view decides which line is printed; the adapter is read only when that view is
        // not visible.
        System.out.println(activity.findViewById(R.id.viewEmpty).getVisibility() == View.VISIBLE
                ? "Photos: none (empty view shown)"
                : "Photos: " + photos.getAdapter().getItemCount());

        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor's laid-out size, which follows from the configured 360x640 dp
        // screen at xhdpi.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Native graphics mode makes this draw produce real pixels.
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if target
        // does not exist there.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/main-screen.png");
    }
}
