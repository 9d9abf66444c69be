// Stand-in for the utility library mylibsutil: touch phases reported by UtilLib.setOnCustomTouchView.
package mylibsutil.myinterface;

import android.view.MotionEvent;
import android.view.View;

public interface OnCustomTouchListener {
    void OnCustomTouchDown(View v, MotionEvent event);

    /** The finger left the view: the press is over without an up. */
    void OnCustomTouchMoveOut(View v, MotionEvent event);

    /** Up inside the view after a down that never left it. */
    void OnCustomTouchUp(View v, MotionEvent event);

    /** Any other event: moves inside, up after leaving, cancel. */
    void OnCustomTouchOther(View v, MotionEvent event);
}
