// Stand-in for the maker's base library base.libs.andengine.ConfigScreen: the screen size in pixels
// (scene units), filled by BaseGame.iniConfigScreen(), and the orientation of the engine options.
package base.libs.andengine;

import org.andengine.engine.options.ScreenOrientation;

public class ConfigScreen {
    public static int SCREENWIDTH;
    public static int SCREENHEIGHT;
    public static ScreenOrientation mScreenOrientation = ScreenOrientation.PORTRAIT_FIXED;
}
