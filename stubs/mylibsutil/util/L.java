// Stand-in for the utility library mylibsutil: logging over android.util.Log (debug lines only
// when setDEBUG(true)).
package mylibsutil.util;

import android.util.Log;

public class L {
    private static final String TAG = "mylibsutil";
    private static boolean debug = true;

    public static void setDEBUG(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
