// Stand-in for the utility library mylibsutil: a tap reported by UtilLib's scale-touch helpers.
package mylibsutil.myinterface;

import android.view.MotionEvent;
import android.view.View;

public interface OnCustomClickListener {
    void OnCustomClick(View v, MotionEvent event);
}
