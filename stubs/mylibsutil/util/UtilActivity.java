// Stand-in for the utility library mylibsutil: window set-up of an activity.
package mylibsutil.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class UtilActivity {

    /** No title and fullscreen; call before setContentView. */
    public static void requestFullScreen(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
