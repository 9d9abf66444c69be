package com.selravik.combine.picture.camera.frame.ui.components.crop;

import android.app.Fragment;
import android.net.Uri;

import com.selravik.combine.picture.camera.frame.ui.activity.CropActivity;

// SKELETON
public class CropFragment extends Fragment {
    public CropImageView mCropImageView;
    public CropFragment() { }
    public CropFragment(CropActivity cropActivity, CropPreset cropPreset, Uri uri) { }
    public void setCropImageViewOptions(CropImageViewOptions options) { }
}
