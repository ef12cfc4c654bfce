// Host side: Robolectric 4.18.1's wallpaper shadow names this class, which Android SDK 35 lacks, so
// setting a wallpaper fails under Robolectric until an empty class of this name is on the class path.
package android.app.wallpaper;

public final class WallpaperDescription {
}
