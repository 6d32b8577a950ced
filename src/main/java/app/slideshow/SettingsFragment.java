/*
 * Settings screen built from the preferences XML resource. onCreate shows the app version as a
 * summary and routes clicks on seven preferences to onPreferenceClick. Image order, transition
 * effect, slide duration and wave position each open a single-choice dialog: each tap commits the
 * index at once, OK only closes the dialog, and cancel writes back the index read when it opened.
 * License, rating and feedback hand off to AppUtils helpers.
 */
package app.slideshow;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.draritro.batterychargingslideshow.AppSession;
import com.draritro.batterychargingslideshow.R;

import support.DialogBuilder;
import support.DialogParams;
import util.AppUtils;

public final class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preferences);

        findPreference(getString(R.string.key_send_feedback)).setOnPreferenceClickListener(this);

        // Looked up by a literal key, unlike the resource keys around it, so it must match the key
        // written in the XML.
        Preference versionPref = findPreference("key_version");

        // When the package is not found, the exception is caught and the summary keeps whatever
        // the XML set.
        try {
            String pkg = getActivity().getPackageName();
            String v =  getActivity().getPackageManager().getPackageInfo(pkg,0).versionName;
            versionPref.setSummary(v + "");
        } catch (PackageManager.NameNotFoundException e) {

        }

        findPreference(getString(R.string.key_wave_position)).
                setOnPreferenceClickListener(this);

        findPreference(getString(R.string.key_slides_duration)).
                setOnPreferenceClickListener(this);

        findPreference(getString(R.string.key_slide_effect)).
                setOnPreferenceClickListener(this);

        findPreference(getString(R.string.key_image_order)).
                setOnPreferenceClickListener(this);

        findPreference(getString(R.string.key_rate_app)).
                setOnPreferenceClickListener(this);

        findPreference(getString(R.string.key_license)).
                setOnPreferenceClickListener(this);
    }

    @Override
    public final boolean onPreferenceClick(Preference pref) {
        // The stored index each dialog opens at, which also becomes that dialog's cancel value.
        int i;
        // Keys are compared ignoring case and the first match wins; an unmatched key still reaches
        // the final return true.
        if (pref.getKey().equalsIgnoreCase(getString(R.string.key_license))) {
            AppUtils.showLicense(this.getActivity());
        } else if (pref.getKey().equalsIgnoreCase(getString(R.string.key_rate_app))) {
            AppUtils.rateApp(this.getActivity());
        } else if (pref.getKey().equalsIgnoreCase(
                getString(R.string.key_image_order))) {
            Context context = this.getActivity();
            DialogBuilder builder = new DialogBuilder(context);
            builder.setTitle("Slideshow Image Order");
            String str = getString(R.string.key_image_order);
            // Defaults to 0 when no order has been saved yet.
            i = AppSession.preferences.getInt(str, 0);
            builder.setSingleChoiceItems(context.getResources().getStringArray(
                    R.array.arrayImageOrder), i, new PreferenceSaveClickListener(str, 0));
            builder.setPositiveButton("ok", new DismissClickListener(0));
            DialogInterface.OnClickListener obj = new SavePreferenceDismissListener(
                    str, i, 0);
            ((DialogParams) builder.params).negativeButtonText = "cancel";
            ((DialogParams) builder.params).negativeButtonListener = obj;
            builder.show();
            return true;
        } else if (pref.getKey().equalsIgnoreCase(
                getString(R.string.key_slide_effect))) {
            Context context = this.getActivity();
            DialogBuilder builder = new DialogBuilder(context);
            builder.setTitle("Slideshow Transition Effect");
            String str = getString(R.string.key_slide_effect);
            i = AppSession.preferences.getInt(str, 0);
            // The same array feeds both the rows and the listeners, so a row index and its stored
            // name stay aligned.
            String[] stringArray = context.getResources().getStringArray(
                    R.array.arrayEffects);
            builder.setSingleChoiceItems(stringArray, i, new EffectClickListener(str, stringArray));
            builder.setPositiveButton("ok", new DismissClickListener(3));

            DialogInterface.OnClickListener obj = new EffectDismissListener(
                    str, i, stringArray);
            ((DialogParams) builder.params).negativeButtonText = "cancel";
            ((DialogParams) builder.params).negativeButtonListener = obj;
            builder.show();
            return true;
        } else if (pref.getKey().equalsIgnoreCase(
                getString(R.string.key_slides_duration))) {
            Context context = this.getActivity();
            DialogBuilder builder = new DialogBuilder(context);
            builder.setTitle("Duration per slide");
            String str = getString(R.string.key_slides_duration);
            // Duration defaults to index 7 of arraySlideDuration, while the other dialogs default
            // to 0.
            i = AppSession.preferences.getInt(str, 7);
            builder.setSingleChoiceItems(context.getResources().getStringArray(
                    R.array.arraySlideDuration), i, new PreferenceSaveClickListener(str, 2));
            builder.setPositiveButton("ok", new DismissClickListener(2));
            DialogInterface.OnClickListener obj = new SavePreferenceDismissListener(
                    str, i, 2);
            ((DialogParams) builder.params).negativeButtonText = "cancel";
            ((DialogParams) builder.params).negativeButtonListener = obj;
            builder.show();
            return true;
        } else if (pref.getKey().equalsIgnoreCase(
                getString(R.string.key_wave_position))) {
            Context context = this.getActivity();
            DialogBuilder builder = new DialogBuilder(context);
            builder.setTitle("Position");
            String str = getString(R.string.key_wave_position);
            // PhotoFragment reads this value: 0 places the wave at the bottom, 1 at the top.
            i = AppSession.preferences.getInt(str, 0);
            builder.setSingleChoiceItems(context.getResources().getStringArray(R.array.arrayPosition), i,
                    new PreferenceSaveClickListener(str, 1));
            builder.setPositiveButton("ok", new DismissClickListener(1));
            DialogInterface.OnClickListener obj = new SavePreferenceDismissListener(
                    str, i, 1);
            ((DialogParams) builder.params).negativeButtonText = "cancel";
            ((DialogParams) builder.params).negativeButtonListener = obj;
            builder.show();
            return true;
        } else if (pref.getKey().equalsIgnoreCase(getString(R.string.key_send_feedback))) {
            AppUtils.sendFeedback(this.getActivity());
            return true;
        }
        // The license and rate branches also end here, so every click is reported as handled.
        return true;
    }
}
