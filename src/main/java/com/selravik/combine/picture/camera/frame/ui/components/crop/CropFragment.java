/*
 * onCreateView builds the crop view from the arguments and applies any stored options before the
 * image load starts. onActivityCreated then registers the fragment and its options object with
 * CropActivity. Options set before the view exists are only stored, and they take effect when the
 * view is inflated. The listener cast requires the host activity to implement OnCropListener.
 */
package com.selravik.combine.picture.camera.frame.ui.components.crop;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selravik.combine.picture.camera.frame.R;
import com.selravik.combine.picture.camera.frame.ui.activity.CropActivity;

/**
 * One crop screen of CropActivity: a CropImageView with the activity's image, rectangular or oval
 * by its preset. Preset and Uri are kept in the arguments, so the fragment that the system rebuilds
 * after a recreation shows the same image. Once attached it becomes the activity's current fragment
 * and hands over its options; the crop goes to the activity through OnCropListener.
 */
public class CropFragment extends Fragment {
    private static final String KEY_PRESET = "KEY_PRESET";
    private static final String KEY_URI = "KEY_URI";

    public CropImageView mCropImageView;
    /**
     * Starts unlocked at 1:1. setCropImageViewOptions replaces it whole, and this same object is
     * handed to the activity.
     */
    private CropImageViewOptions mOptions = new CropImageViewOptions();

    /**
     * The system uses this constructor to rebuild the fragment after a recreation; the saved
     * arguments are restored onto that instance.
     */
    public CropFragment() {
    }

    /**
     * The activity is reached through getActivity(), which also holds after a recreation.
     */
    public CropFragment(CropActivity cropActivity, CropPreset cropPreset, Uri uri) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_PRESET, cropPreset);
        args.putParcelable(KEY_URI, uri);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mCropImageView = (CropImageView) inflater.inflate(R.layout.fragment_crop, container, false);
        // Any preset other than CIRCULAR, including a missing one, gives a rectangular window.
        mCropImageView.setOval(getArguments().getSerializable(KEY_PRESET) == CropPreset.CIRCULAR);
        // Throws ClassCastException if the host activity does not implement OnCropListener.
        mCropImageView.setOnCropListener((OnCropListener) getActivity());
        // Applied before the image loads; a locked ratio is computed again when the bitmap
        // arrives, because layoutImage resets the window.
        setCropImageViewOptions(mOptions);
        mCropImageView.setImageUriAsync((Uri) getArguments().getParcelable(KEY_URI));
        return mCropImageView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        CropActivity activity = (CropActivity) getActivity();
        activity.setCurrentFragment(this);
        activity.setCurrentOptions(mOptions);
    }

    /**
     * Kept, and applied to the view now or once it is made.
     */
    public void setCropImageViewOptions(CropImageViewOptions options) {
        mOptions = options;
        if (mCropImageView != null) {
            // With fixAspectRatio false the ratio values are still stored, but the current window
            // is left as it is.
            mCropImageView.setFixedAspectRatio(options.fixAspectRatio, options.aspectRatio.first, options.aspectRatio.second);
        }
    }
}
