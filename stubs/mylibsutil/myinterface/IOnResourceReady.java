// Stand-in for the utility library mylibsutil: result of ExtraUtils.displayImage.
package mylibsutil.myinterface;

import android.graphics.Bitmap;

public interface IOnResourceReady {
    void OnResourceReady(Bitmap bitmap);

    void onLoadFailed();
}
