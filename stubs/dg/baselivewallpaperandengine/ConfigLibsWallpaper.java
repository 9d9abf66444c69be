// Stand-in for the maker's live-wallpaper library dg.baselivewallpaperandengine.ConfigLibsWallpaper:
// the wallpaper's camera (= display) size in pixels, set by the service's onCreateEngineOptions.
package dg.baselivewallpaperandengine;

public class ConfigLibsWallpaper {
    public static int CAMERA_WIDTH_REAL;
    public static int CAMERA_HEIGHT_REAL;
}
