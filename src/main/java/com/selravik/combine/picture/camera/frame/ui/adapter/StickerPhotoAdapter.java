/*
 * Shows the stickers of one ListSticker folder in a grid, building each URL from
 * AppConst.URL_IMAGE_STICKER with the folder and a one-based index, and logging it. The image
 * total and the folder are read once in the constructor. Cells are recycled through a ViewHolder,
 * alternate between two background colors from AppConst.COLOR_ITEMS, and fade in once their image
 * loads. Every position maps to the same ListSticker.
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
import com.selravik.combine.picture.camera.frame.ui.model.ListSticker;

import java.util.Locale;

import mylibsutil.myinterface.IOnResourceReady;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;

public class StickerPhotoAdapter extends BaseAdapter {

    private static final String TAG = "StickerPhotoAdapter";
    private Activity context;
    private LayoutInflater inflater;
    private String mCategory;
    private ListSticker mData = null;
    private int mSizeData = 0;

    /**
     * The total and the folder are read once here, so the ListSticker must be complete before the
     * adapter is built.
     */
    public StickerPhotoAdapter(Activity context, ListSticker listSticker) {
        this.context = context;
        mData = listSticker;
        inflater = LayoutInflater.from(context);
        mSizeData = mData.getTotalImage();
        mCategory = mData.getFolder();
    }


    @Override
    public int getCount() {
        return mSizeData;
    }

    @Override
    public ListSticker getItem(int position) {
        // The whole sticker set is returned for every position, regardless of the index.
        return mData;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        if (view == null) {
            view = inflater.inflate(R.layout.item_sticker_photo, viewGroup, false);
            final ViewHolder holder = new ViewHolder();
            holder.imgSticker = view.findViewById(R.id.image_sticker);
            resizeImage(holder.imgSticker);

            view.setTag(holder);
        }


        // position + 1 numbers images from 1, so position 0 requests image 1 and the last position
        // requests image getTotalImage.
        final String url = String.format(Locale.getDefault(), AppConst.URL_IMAGE_STICKER, mCategory, position + 1);
        L.d(TAG, "STICKERS_URL: " + url);
        final ViewHolder holder = (ViewHolder) view.getTag();

        if(AppConst.COLOR_ITEMS != null) {
            // Background alternates by parity: even positions use COLOR_ITEMS[0] and odd ones use
            // COLOR_ITEMS[1].
            String bgColor = position % 2 == 0 ? AppConst.COLOR_ITEMS[0] : AppConst.COLOR_ITEMS[1];
            holder.imgSticker.setBackgroundColor(Color.parseColor(bgColor));
        }

        // On failure no animation runs and nothing else is done here, so the cell keeps the
        // background color set above.
        ExtraUtils.displayImage(context, holder.imgSticker, url, new IOnResourceReady() {
            @Override
            public void OnResourceReady(Bitmap drawable) {
                Animation anim = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                holder.imgSticker.startAnimation(anim);
            }

            @Override
            public void onLoadFailed() {

            }
        });

        return view;
    }

    private void resizeImage(ImageView img) {
        // 4 dp converted to pixels and applied on every side, so the sticker sits inset within its
        // colored cell.
        int PADDING = (int) ExtraUtils.convertDpToPixel(4, context);
        img.setPadding(PADDING, PADDING, PADDING, PADDING);
        // Height is the screen width over the sticker column count, minus four paddings. For
        // example, with 4 columns, a 1080 px screen and 8 px padding, that is 270 − 32 = 238 px.
        img.getLayoutParams().height = ExtraUtils.getDisplayInfo(context).widthPixels / AppConst.COLUMNS_GRID_STICKER - PADDING * 4;
    }


    private static class ViewHolder {
        private ImageView imgSticker;
    }
}
