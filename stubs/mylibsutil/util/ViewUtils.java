// Stand-in for the utility library mylibsutil: releases a view tree's drawables and listeners.
package mylibsutil.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ViewUtils {

    /** Null-safe: unbinds the drawables and the touch / click listeners of every view of the tree. */
    public static void clearRootView(View view) {
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
        view.setOnTouchListener(null);
        if (view.hasOnClickListeners()) {
            view.setOnClickListener(null);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                clearRootView(group.getChildAt(i));
            }
        }
    }
}
