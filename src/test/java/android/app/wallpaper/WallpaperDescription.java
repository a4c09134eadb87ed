// Test-side stand-in for an Android 16 (SDK 36) class. Robolectric 4.18.1's ShadowWallpaperManager names it in
// method signatures, and android-all 35 lacks it, so without this empty class every WallpaperManager use fails
// to load under Robolectric. The app never uses it.
package android.app.wallpaper;

/**
 * Has no members, so only its fully qualified name matters, and the package must stay
 * android.app.wallpaper.
 */
public final class WallpaperDescription {
}
