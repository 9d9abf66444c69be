/*
 * Shows thumbnails for one frame category, building each cell's URL from
 * AppConst.ULR_PHOTO_FRAME_THUMB with the category folder and a one-based index. setData must run
 * before the list is shown; until then the count is zero. Cells alternate between two background
 * colors from AppConst.COLOR_ITEMS and fade in once their image loads. Every position maps to the
 * same PhotoFrames object.
 */
package com.selravik.combine.picture.camera.frame.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selravik.combine.picture.camera.frame.AppConst;
import com.selravik.combine.picture.camera.frame.R;
import com.selravik.combine.picture.camera.frame.ui.model.PhotoFrames;

import java.util.Locale;

import mylibsutil.myinterface.IOnResourceReady;
import mylibsutil.util.ExtraUtils;

public class ListPhotoFramesAdapter extends BaseAdapter {
    private static final String TAG = "ListPhotoFramesAdapter";
    private Activity mContext;
    private LayoutInflater inflater;
    private PhotoFrames mData = null;
    private int mSizeData = 0;
    private String mCategory;


    public ListPhotoFramesAdapter(Activity context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * The total and the folder are copied out here, so later changes to the PhotoFrames object are
     * not seen until setData runs again.
     */
    public void setData(PhotoFrames data) {
        mData = data;
        mSizeData = mData.getTotalFrame();
        mCategory = mData.getNameFolder();
    }


    @Override
    public int getCount() {
        return mSizeData;
    }

    @Override
    public PhotoFrames getItem(int i) {
        // The whole category is returned for every position; the index itself only shows up in the
        // thumbnail URL.
        return mData;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_sticker_photo, viewGroup, false);
            final ViewHolder holder = new ViewHolder();
            holder.imgPhotoFrame = view.findViewById(R.id.image_sticker);
            resizeImage(holder.imgPhotoFrame);
            view.setTag(holder);
        }
        // position + 1 numbers thumbnails from 1, so position 0 fills the template with the folder
        // name and 1, and the last position uses getTotalFrame.
        final String url = String.format(Locale.getDefault(), AppConst.ULR_PHOTO_FRAME_THUMB, mCategory, position + 1);

        final ViewHolder holder = (ViewHolder) view.getTag();
        if(AppConst.COLOR_ITEMS != null) {
            // Even positions take COLOR_ITEMS[0] and odd ones take COLOR_ITEMS[1], so positions 0,
            // 2 and 4 share a color. Both strings must be in a form Color.parseColor accepts.
            String bgColor = position % 2 == 0 ? AppConst.COLOR_ITEMS[0] : AppConst.COLOR_ITEMS[1];
            holder.imgPhotoFrame.setBackgroundColor(Color.parseColor(bgColor));
        }

        ExtraUtils.displayImage(mContext, holder.imgPhotoFrame, url, new IOnResourceReady() {
            @Override
            public void OnResourceReady(Bitmap drawable) {
                Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
                holder.imgPhotoFrame.startAnimation(anim);
            }

            @Override
            public void onLoadFailed() {

            }
        });

        return view;
    }

    private void resizeImage(ImageView img) {
        // 4 dp converted to pixels; for example, 8 px at density 2.
        int PADDING = (int) ExtraUtils.convertDpToPixel(4, mContext);
        img.setPadding(PADDING, PADDING, PADDING, PADDING);

        // Cell height is the screen width over the column count, minus four paddings. For example,
        // with 3 columns, a 1080 px screen and 8 px padding, that is 360 − 32 = 328 px.
        img.getLayoutParams().height = ExtraUtils.getDisplayInfo(mContext).widthPixels / AppConst.COLUMNS_GRID_FRAME - PADDING * 4;
    }

    private static class ViewHolder {
        private ImageView imgPhotoFrame;
    }
}
