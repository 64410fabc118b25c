/*
 * Static helpers shared across screens. They cover typed values in the default SharedPreferences,
 * short toasts, the custom one-button dialog, the version code and dp conversions. They also empty
 * the cache directory, build the withdrawal sign seed, and inflate and fill a native video ad
 * item. get and put work as a pair: put picks the preference type from the value's runtime class,
 * and get returns whatever object was stored, so callers usually call toString on it.
 */
package app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calvaria.toushi.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

// Shared app helpers: stored values, toasts, dialogs, version, sizes, cache, withdrawal sign seed.
public class AppUtils {

    /**
     * Every get and put goes through the app's default preferences file, so all keys share one
     * namespace.
     */
    public static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    // The stored value keeps the type it was put with; def when nothing is stored.
    public static Object get(Context context, String key, Object def) {
        // getAll returns the stored object with its own type. A key saved with put as Integer 1
        // reads back as Integer, not String.
        Object value = prefs(context).getAll().get(key);
        return value == null ? def : value;
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // Only Integer and Boolean keep their type. Any other value is stored as its toString, so
        // put(ctx, "n", 5L) later reads back as the String "5".
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // A null value stores a null string, which SharedPreferences treats as removing the
            // key; get then returns the default.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory values at once and writes to disk in the background, so an
        // immediate get already sees the new value.
        editor.apply();
    }

    public static void toast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * button must not be null because equals is called on it; an empty string keeps the button
     * text from the layout.
     */
    public static void showDialog(Context context, String message, String button) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog, null, false);
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomAlertDialog).setView(view).create();
        ((TextView) view.findViewById(R.id.title)).setText(message);
        TextView enter = view.findViewById(R.id.items_enter);
        if (!button.equals("")) {
            enter.setText(button);
        }
        // Both the confirm view and the back view only dismiss the dialog.
        enter.setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.back_Button).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 0 when the package cannot be found, so callers get a number in every case.
            return 0;
        }
    }

    /**
     * Adds 0.5 before truncating, which rounds positive results to the nearest pixel. For example,
     * 5 dp at density 1.5 gives 7.5 + 0.5 = 8.0, so 8 px.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dpToPx(context, dp) + 0.5f);
    }

    /**
     * Unrounded pixel value: dp multiplied by the screen density factor.
     */
    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Deletes everything inside the cache directory but keeps the directory itself.
     */
    public static void clearCache(Context context) {
        deleteDir(context.getCacheDir());
    }

    /**
     * A null directory, or one whose listing fails, is left alone.
     */
    public static void deleteDir(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            // Recursion runs first because a directory can only be deleted once it is empty; files
            // that fail to delete are skipped silently.
            if (file.isDirectory()) deleteDir(file);
            file.delete();
        }
    }

    // Seed of the withdrawal sign: user id, version code and today's date (the server checks the same).
    public static String getSignSeed(Context context, String userId) {
        // For user "42" and version code 7 this gives "42@7@" followed by the local date in
        // yyyy-MM-dd form. The seed uses the device time zone and changes at local midnight.
        return userId + "@" + getVersionCode(context) + "@" + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    // Shows a native ad's texts in its item's views (the binder names the same views by id).
    public static void bindNativeAdView(View adView, app.toolkit.ad.AdViewHolder holder,
            com.bytedance.sdk.openadsdk.mediation.ad.IMediationNativeAdInfo ad,
            com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder binder, android.app.Activity activity) {
        // Assumes the holder's title, description and source views are already set, as
        // createMediaAdView does before calling.
        holder.titleView.setText(ad.getTitle());
        holder.descriptionView.setText(ad.getDescription());
        holder.sourceView.setText(ad.getSource());
    }

    // The item of a video ad (image modes 5 and 15), on the video layout.
    public static View createMediaAdView(View convertView,
            com.bytedance.sdk.openadsdk.mediation.ad.IMediationNativeAdInfo ad, android.app.Activity activity) {
        // A passed-in convertView is reused instead of inflating a new video item layout.
        View adView = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.ad_item_video, null, false);
        // A new holder is made on every call and is not stored on the view.
        app.toolkit.ad.VerticalAdHolder holder = new app.toolkit.ad.VerticalAdHolder(adView);
        holder.titleView = adView.findViewById(R.id.ad_title);
        holder.descriptionView = adView.findViewById(R.id.ad_content);
        holder.sourceView = adView.findViewById(R.id.ad_source);
        bindNativeAdView(adView, holder, ad, null, activity);
        return adView;
    }
}
