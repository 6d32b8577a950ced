/*
 * Reacts to the two power broadcasts and ignores any other action. It starts the slideshow from
 * the SlideshowService it was given, so that service must outlive the receiver's registration.
 */
package support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draritro.batterychargingslideshow.SlideshowService;
import com.draritro.batterychargingslideshow.ui.SlideShowActivity;

/**
 * Opens the slideshow when the charger is connected and closes it when the charger is disconnected.
 */
public final class PowerReceiver extends BroadcastReceiver {
    public final int kind;
    public final SlideshowService service;

    public PowerReceiver(int kind, SlideshowService service) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
            // The service, not an activity, starts the screen, so NEW_TASK is required.
            Intent slideshow = new Intent(service, SlideShowActivity.class);
            slideshow.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            service.startActivity(slideshow);
        } else if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction()) && SlideShowActivity.current != null) {
            SlideShowActivity.current.finish();
        }
    }
}
