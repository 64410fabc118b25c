// Stand-in for the SDK 36 platform class that Robolectric 4.18.1's WallpaperManager shadow names;
// android-all for SDK 35 lacks it, so without it WallpaperManager.getInstance fails under test.
package android.app.wallpaper;

public class WallpaperDescription {
}
