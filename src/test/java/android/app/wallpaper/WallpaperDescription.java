// Robolectric 4.18.1's wallpaper shadow names this Android 16 class, which SDK 35 lacks. This empty
// class lets the shadow load, so the tests can see the wallpaper that the app sets.
package android.app.wallpaper;

public final class WallpaperDescription {
}
