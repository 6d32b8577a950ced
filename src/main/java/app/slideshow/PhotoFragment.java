/*
 * Shows one slideshow photo with a battery gauge over it. onCreateView inflates the layout, and
 * onViewCreated binds the views, styles the circular wave and reads the battery level and charging
 * state from the sticky battery broadcast. It then shows or places the wave according to
 * preferences, loads the photo named by the imagePath argument through Glide, sets a status label
 * from the level, and runs or pauses the Ken Burns zoom. Battery values are read only when the
 * view is created.
 */
package app.slideshow;

import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.draritro.batterychargingslideshow.AppSession;
import com.draritro.batterychargingslideshow.R;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.gelitenight.waveview.library.WaveView;

import java.io.File;

import support.WaveAnimator;
import wave.WaveShape;

public class PhotoFragment extends Fragment {
    /**
     * Stays empty when the fragment has no arguments.
     */
    public String imagePath = "";
    public FrameLayout waveFrame;
    public FrameLayout batteryLevelFrame;
    public WaveView waveView;
    public KenBurnsView photoView;
    public TextView statusText;
    public TextView levelText;
    /**
     * Raw EXTRA_LEVEL value, or -1 when the extra is absent; the code treats it as a percentage
     * out of 100.
     */
    public int batteryLevel;
    public WaveAnimator waveHelper;
    /**
     * True when the status is charging or full, so a full battery also counts as charging.
     */
    public boolean charging;

    /**
     * Reassigned in onViewCreated before the second call to b, so this starting value reaches only
     * the first call.
     */
    public int waveColor = Color.parseColor("#44FFFFFF");
    public final int waveStep = 10;

    public PhotoFragment() {
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
            Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.photo_fragment, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        
        // The fragment must be attached, because context is null when detached and the battery
        // reads below use it.
        Context context = getActivity();
        waveFrame = (FrameLayout) view
                .findViewById(R.id.viewFrameView);

        batteryLevelFrame = (FrameLayout) view
                .findViewById(R.id.viewFrameViewBatteryLevel);

        photoView = (KenBurnsView) view.findViewById(R.id.image);
        statusText = (TextView) view.findViewById(R.id.txtBatteryStatus);
        levelText = (TextView) view
                .findViewById(R.id.txtBatteryLevel);

        waveView = (WaveView) view.findViewById(R.id.wave);

        // Starts the wave full; the battery-based ratio is handed to WaveAnimator further down.
        waveView.setWaterLevelRatio(1f);
        this.waveView.b(this.waveStep, this.waveColor);
        waveView.setShapeType(WaveShape.CIRCLE);
        // Applies the wave colours and rebuilds the shader if the view is already laid out.
        waveView.n = Color.parseColor("#40b7d28d");
        waveView.o = Color.parseColor("#80b7d28d");
        if (waveView.getWidth() > 0 && waveView.getHeight() > 0) {
            waveView.b = null;
            waveView.a();
            waveView.invalidate();
        }

        this.waveColor = Color.parseColor("#B0b7d28d");
        // Called again after waveColor changes, so the view also receives the second colour.
        this.waveView.b(this.waveStep, this.waveColor);

        // Registering a null receiver only returns the last sticky battery broadcast; nothing
        // stays registered.
        Intent batteryIntent = context.registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        this.batteryLevel = batteryIntent.getIntExtra(
                BatteryManager.EXTRA_LEVEL, -1);
        // The sticky intent is fetched again, and the status and plug values are read from this
        // second copy.
        batteryIntent = context.registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        this.charging = (status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL);
        int chargePlug = batteryIntent.getIntExtra(
                BatteryManager.EXTRA_PLUGGED, -1);
        this.levelText.setText(this.batteryLevel + "");
        // Example: a level of 64 gives 0.64; a missing level of -1 gives -0.01.
        float waterLevelRatio = (float) this.batteryLevel / 100;
        this.waveHelper = new WaveAnimator(waveView, waterLevelRatio);
        // The wave preference defaults to true, so the gauge shows until the user turns it off.
        if (AppSession.preferences.getBoolean(
                requireContext().getResources().getString(R.string.key_show_wave), true)) {
            waveView.setVisibility(View.VISIBLE);

            this.waveFrame.setVisibility(View.VISIBLE);
            this.batteryLevelFrame.setVisibility(View.VISIBLE);
            WaveAnimator waveHelper2 = this.waveHelper;
            ((WaveView) waveHelper2.waveView).setShowWave(true);
            // The animator set can be null, so it is started only when present.
            AnimatorSet animatorSet = (AnimatorSet) waveHelper2.animatorSet;
            if (animatorSet != null) {
                animatorSet.start();
            }

            // The wave frame's params object is also given to the battery-level frame, so both
            // share one rule and margin.
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.waveFrame
                    .getLayoutParams();
            int position = AppSession.preferences.getInt(
                    requireContext().getResources().getString(R.string.key_wave_position),
                    0);
            // Position 0, the default, pins to the bottom with a margin of 120; 1 pins to the top
            // with 100; any other value keeps the inflated layout.
            switch (position) {
                case 0:
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.bottomMargin = 120;
                    this.waveFrame.setLayoutParams(layoutParams);
                    this.batteryLevelFrame.setLayoutParams(layoutParams);

                    break;
                case 1:
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    layoutParams.topMargin = 100;
                    this.waveFrame.setLayoutParams(layoutParams);
                    this.batteryLevelFrame.setLayoutParams(layoutParams);
                    break;

                default:
                    break;
            }
        } else {
            waveView.setVisibility(View.GONE);
            this.waveFrame.setVisibility(View.GONE);
            this.batteryLevelFrame.setVisibility(View.GONE);
        }

        BaseBundle args = getArguments();
        if (args != null) {
            this.imagePath = args.getString("imagePath", "");
            int pageIndex = args.getInt("pageIndex", 0);
            File file = new File(imagePath);
            // Loads the image from the file path into the Ken Burns view with a 500 ms crossfade.
            Glide.with(photoView).load(file)
                    .transition(DrawableTransitionOptions.withCrossFade(500)).into(photoView);
        }
        // The ranges overlap and the first matching test wins: 75 reads Moderate, 20 reads
        // Draining, 100 falls through to Fully Charged, and -1 reads Critically Low.
        int level = this.batteryLevel;
        if (level >= 50 && level <= 75) {
            this.statusText.setText("Moderate");
        } else if (level >= 75 && level <= 99) {
            this.statusText.setText("GOOD");
        } else if (level >= 20 && level <= 49) {
            this.statusText.setText("Draining");
        } else if (level >= 10 && level <= 20) {
            this.statusText.setText("LOW");
        } else if (level < 10) {
            this.statusText
                    .setText("Critically Low, Please Charge the Device!");
        } else if (level == 100) {
            this.statusText.setText("Fully Charged");
        }
        // Charging replaces whatever label the level chose.
        if (this.charging) {
            this.statusText.setText("Charging");
        }

        // Zoom is on by default. Both branches call resume(), and only zoom off then pauses.
        if (AppSession.preferences.getBoolean(requireContext().getResources().getString(
                R.string.key_show_zoom_effect), true)) {
            photoView.resume();
        } else {
            photoView.resume();
            photoView.pause();
        }

    }

}
