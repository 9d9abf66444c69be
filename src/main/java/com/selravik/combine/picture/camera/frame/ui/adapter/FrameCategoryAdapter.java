/*
 * Binds a list of PhotoFrames categories to rows that show a cover image and a name chosen by
 * locale. The cover height is scaled from the screen height, and the title strip is a third of
 * that. The row at position 1 also hosts a native ad when the list had more than two entries at
 * construction and the device has a network connection. ManagerAds chooses whether Facebook or
 * AdMob supplies the ad, and a Facebook error falls back to AdMob through addNativeAdMob. The ad
 * view is cached in adView and moved into whichever row is bound at position 1.
 */
package com.selravik.combine.picture.camera.frame.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravik.combine.picture.camera.frame.AppConst;
import com.selravik.combine.picture.camera.frame.AppUtils;
import com.selravik.combine.picture.camera.frame.R;
import com.selravik.combine.picture.camera.frame.ui.activity.ManagerAds;
import com.selravik.combine.picture.camera.frame.ui.model.PhotoFrames;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdSize;

import dg.admob.AdmobAds;
import dg.facebook.FacebookAds;

import java.util.List;

import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.UtilLib;

public class FrameCategoryAdapter extends BaseAdapter {

    private static final String TAG = "FrameCategoryAdapter";
    private Context mContext;
    private List<PhotoFrames> arrData;
    /**
     * Taken once at construction, so the ad rule uses the size at that moment while getCount reads
     * the live list size.
     */
    private int sizeData = 0;
    /**
     * Shared by both ad paths. Once set, later binds of position 1 move this view into the current
     * row instead of loading a new ad.
     */
    private View adView;
    /**
     * Set once the Facebook load has started, so binding the ad row again before it arrives
     * starts no second load.
     */
    private boolean isAdLoading = false;

    public FrameCategoryAdapter(Context context, List<PhotoFrames> data) {
        mContext = context;
        arrData = data;
        sizeData = arrData.size();
    }


    @Override
    public int getCount() {
        return arrData.size();
    }

    @Override
    public PhotoFrames getItem(int i) {
        return arrData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_frame_category, viewGroup, false);

            final ViewHolder holder = new ViewHolder();
            holder.imageCover = view.findViewById(R.id.image_frame_cover);

            // Done once per inflated row. Multiplying before dividing keeps integer precision in
            // the screen-to-design height scaling.
            final int pHCover = ExtraUtils.getDisplayInfo((Activity) mContext).heightPixels
                    * AppConst.FRAME_COVER_HEIGHT / AppConst.SCREEN_ORIGIN_HEIGHT;
            holder.imageCover.getLayoutParams().height = pHCover;

            holder.tvCateName = view.findViewById(R.id.text_category_name);

            holder.layoutAds = view.findViewById(R.id.layout_ads_category);

            // The title strip is a third of the cover height; for example, a 300 px cover gives a
            // 100 px strip.
            final int pHLayoutTitle = pHCover / 3;
            holder.layoutTitle = view.findViewById(R.id.layout_title);
            holder.layoutTitle.getLayoutParams().height = pHLayoutTitle;


            view.setTag(holder);
        }
        PhotoFrames item = arrData.get(i);

        // Each row reaching this line has a holder, because new rows get one above before setTag.
        final ViewHolder holder = (ViewHolder) view.getTag();
        String url = item.getUrlCover();
        L.e("url URL_TO_CATEGORY_COVER = " + url);
        displayFrame(url, holder.imageCover);

        // Only a locale string that upper-cases to exactly "EN" shows getNameEn; every other
        // locale shows getNameVi.
        if (AppUtils.getCurrentLocale().toUpperCase().equals("EN")) {
            holder.tvCateName.setText(item.getNameEn());
        } else {
            holder.tvCateName.setText(item.getNameVi());
        }

        // A native ad is shown in the second item when there are more than two categories
        if (sizeData > 2) {
            if (i == 1) {
                // With no connection, the container's visibility is not changed here, so a
                // recycled row keeps whatever visibility it had.
                if (UtilLib.getInstance().haveNetworkConnection(mContext)) {

                    if (ManagerAds.getInstance((Activity) mContext).isFacebook()) {

                        // Only the first bind starts a Facebook load. While it is pending, later
                        // binds of position 1 skip both branches and only make the container
                        // visible.
                        if (adView == null && !isAdLoading) {
                            isAdLoading = true;
                            FacebookAds.getInstance().setMyNativeAdAdListener(new FacebookAds.MyNativeAdAdListener() {
                                @Override
                                public void onAdClicked() {
                                }

                                @Override
                                public void onAdLoaded() {
                                    // Adds the rendered ad to the holder captured when the load
                                    // began.
                                    adView = FacebookAds.getInstance().getRenderNativeAd((Activity) mContext, NativeAdView.Type.HEIGHT_120);
                                    holder.layoutAds.addView(adView);
                                }

                                @Override
                                public void onError() {
                                    addNativeAdMob(holder);
                                }
                            });
                            FacebookAds.getInstance().initNativeAd((Activity) mContext, AppConst.KEY_FACEBOOK_NATIVE);
                        } else if (adView != null) {
                            L.d(TAG, "ADVIEW != null");
                            ((ViewGroup) adView.getParent()).removeView(adView);
                            holder.layoutAds.addView(adView);
                        }
                    } else {
                        addNativeAdMob(holder);
                    }

                    // Shown even while the Facebook ad is still loading, so the container appears
                    // before it has content.
                    holder.layoutAds.setVisibility(View.VISIBLE);
                }
            } else {
                // Rows other than position 1 hide the container. A recycled row that held the ad
                // keeps it attached but hidden until position 1 moves it out.
                holder.layoutAds.setVisibility(View.GONE);
            }
        } else {
            holder.layoutAds.setVisibility(View.GONE);
        }


        return view;
    }

    /**
     * Creates an AdMob native express ad only when no ad view exists yet; otherwise it moves the
     * existing view, which may be a Facebook ad. getDimension returns pixels, and AdSize takes dp,
     * so the height passes through ExtraUtils.convertPixelsToDp first. For example, 240 px at
     * density 2 becomes 120 dp.
     */
    private void addNativeAdMob(ViewHolder holder) {
        if (adView == null) {
            int heightDp = (int) mContext.getResources().getDimension(R.dimen.height_layout_ads_native_activity_photo_frame);
            heightDp = (int) ExtraUtils.convertPixelsToDp(heightDp, mContext);
            adView = AdmobAds.getInstance().getNativeExpressAdView((Activity) mContext, "YOUR_ADMOB_NATIVE_AD_UNIT_ID", new AdSize(AdSize.FULL_WIDTH, heightDp));
            holder.layoutAds.addView(adView);
            L.d(TAG, "ADVIEW IS NEW heightDp = " + heightDp);
        } else {
            L.d(TAG, "ADVIEW != null");
            ((ViewGroup) adView.getParent()).removeView(adView);
            holder.layoutAds.addView(adView);
        }
    }


    private void displayFrame(String url, ImageView target) {
        ExtraUtils.displayImage(mContext, target, url);
    }


    /**
     * Row views looked up once per inflation and reused on recycled rows.
     */
    private static class ViewHolder {
        private ImageView imageCover;
        private TextView tvCateName;
        private LinearLayout layoutAds;
        private LinearLayout layoutTitle;
    }
}
