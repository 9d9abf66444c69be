/*
 * Shows a grid of local image files, loading each file's absolute path through
 * ExtraUtils.displayImage and fading the image in once its bitmap is ready. Cells are recycled
 * through a ViewHolder. Each cell's height is fixed when the cell is first inflated, from the
 * screen width and the gallery column count. The item count is captured once, when the adapter is
 * built.
 */
package com.selravik.combine.picture.camera.frame.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selravik.combine.picture.camera.frame.AppConst;
import com.selravik.combine.picture.camera.frame.R;

import java.io.File;
import java.util.List;

import mylibsutil.myinterface.IOnResourceReady;
import mylibsutil.util.ExtraUtils;

public class GalleryAdapter extends BaseAdapter {
    private static final String TAG = "GalleryAdapter";
    private Activity mContext;
    private List<File> data;
    private LayoutInflater inflater;
    /**
     * getCount reports this snapshot rather than data.size(), so the list must not change size
     * while this adapter is in use.
     */
    private int mSizeData = 0;

    public GalleryAdapter(Activity context, List<File> arrayData) {
        mContext = context;
        this.data = arrayData;
        mSizeData = data.size();
        inflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getCount() {
        return mSizeData;
    }

    @Override
    public File getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_sticker_photo, viewGroup, false);
            final ViewHolder holder = new ViewHolder();
            holder.imgPhoto = view.findViewById(R.id.image_sticker);
            // Center-crop fills the fixed-height cell and trims whatever does not fit, so photos
            // of any aspect ratio show edge to edge.
            holder.imgPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
            resizeImage(holder.imgPhoto);
            view.setTag(holder);
        }
        final ViewHolder holder = (ViewHolder) view.getTag();
        // The callback only adds the fade-in on success. A failed load runs no animation, and
        // nothing else is done for it here.
        ExtraUtils.displayImage(mContext, holder.imgPhoto, data.get(i).getAbsolutePath(), new IOnResourceReady() {
            @Override
            public void OnResourceReady(Bitmap drawable) {
                // The animation is loaded anew for each ready image, so each cell fades
                // independently.
                Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
                holder.imgPhoto.startAnimation(anim);
            }

            @Override
            public void onLoadFailed() {

            }
        });

        return view;
    }

    private void resizeImage(ImageView img) {
        // Height is the screen width over the grid's columns, for example 1080 px gives 270 px.
        img.getLayoutParams().height = ExtraUtils.getDisplayInfo(mContext).widthPixels / AppConst.COLUMNS_GRID_GALLERY;
    }

    private static class ViewHolder {
        private ImageView imgPhoto;
    }
}
