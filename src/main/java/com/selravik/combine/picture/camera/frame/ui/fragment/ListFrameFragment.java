/*
 * Shows, in a grid, the frames of the category the host currently holds, with loading driven by
 * the page's visibility hint. When the page becomes visible and has a view, it asks the listener
 * for data. It refills the grid only for a PhotoFrames whose folder differs from the one shown
 * last, and onViewCreated replays that step and restores a kept adapter. The adapter is made once
 * and then reused with new data. Each view creation requests a native ad (Facebook first, AdMob as
 * fallback), and a tapped frame goes to the listener with a 1-based position.
 */
package com.selravik.combine.picture.camera.frame.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selravik.combine.picture.camera.frame.AppConst;
import com.selravik.combine.picture.camera.frame.R;
import com.selravik.combine.picture.camera.frame.ui.activity.ManagerAds;
import com.selravik.combine.picture.camera.frame.ui.adapter.ListPhotoFramesAdapter;
import com.selravik.combine.picture.camera.frame.ui.interfaces.ICommunicateActivity;
import com.selravik.combine.picture.camera.frame.ui.interfaces.Redirect;
import com.selravik.combine.picture.camera.frame.ui.model.PhotoFrames;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdSize;

import dg.admob.CustomNativeExpressAdView;

import mylibsutil.util.L;

public class ListFrameFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    @Bind(R.id.grid_photo_Frames)
    GridView mGridFrames;
    @Bind(R.id.layout_ads_photo_frames)
    LinearLayout mLayoutAdmob;
    /**
     * Folder name of the category last put in the grid; empty means none yet. Each new category is
     * compared with it so that the same folder is not loaded twice.
     */
    private String mCurrentCategory = "";
    /**
     * Outlives the view, so onViewCreated can attach the same adapter to a grid made again.
     */
    private ListPhotoFramesAdapter mAdapter;
    private static final String TAG = "ListFrameFragment";
    private ICommunicateActivity mListener;
    /**
     * setUserVisibleHint uses the listener without a null check, so a listener must be passed. A
     * fragment the system makes again (after a rotation) takes its host in onAttach instead.
     */
    public static ListFrameFragment newInstance(ICommunicateActivity listener){
        ListFrameFragment listFrameFragment = new ListFrameFragment();
        listFrameFragment.mListener = listener;
        return listFrameFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener given to newInstance is kept. Otherwise the host must implement
        // ICommunicateActivity, or this cast throws ClassCastException.
        if (mListener == null) {
            mListener = (ICommunicateActivity) context;
        }
    }

    /**
     * Before the view exists nothing is filled; onViewCreated does it once the grid is there.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        L.d(TAG , "FRAGMENT VISIBLE: " + isVisibleToUser);
        if(isVisibleToUser && getView() != null){
            // Takes whatever the host holds. Anything that is not a PhotoFrames, null included, is
            // ignored.
            Object arrDataObject = mListener.getDataFromActivity();
            if(arrDataObject != null && arrDataObject instanceof PhotoFrames){
                PhotoFrames photoFrame = (PhotoFrames) arrDataObject;
                String newFolder = photoFrame.getNameFolder();
                // For example, a first visit with folder a stores a and fills the grid, a return
                // with a does nothing, and b stores b and refills. A null folder name is stored as
                // well, but it reads as empty, so the next visit fills the grid again.
                if(!TextUtils.isEmpty(mCurrentCategory)){
                    //case đã từng xem fragment trước đó
                    if(!mCurrentCategory.equals(newFolder)){
                        mCurrentCategory = newFolder;
                        fillGridViewFrames(photoFrame);
                    }
                }else{
                    mCurrentCategory = newFolder;
                    fillGridViewFrames(photoFrame);
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_list_frames, container, false);
        ButterKnife.bind(this, mRootView);
        mGridFrames.setOnItemClickListener(this);
        mGridFrames.setNumColumns(AppConst.COLUMNS_GRID_FRAME);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A view made again for a kept fragment gets the grid's adapter back, and a page shown
        // before its view existed is filled now.
        if (mAdapter != null) {
            mGridFrames.setAdapter(mAdapter);
        }
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
        // Runs on every view creation, so each new view makes its own ad request.
        addAdsNative();
    }

    private void addAdsNative(){
        boolean isAdMob = ManagerAds.getInstance(getActivity()).isAdmob();
        boolean isFacebook = ManagerAds.getInstance(getActivity()).isFacebook();

        if (isFacebook) {
            //init ads
            final NativeAd nativeAd = new NativeAd(getActivity(), "YOUR_FACEBOOK_PLACEMENT_ID");
            nativeAd.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Nothing more once the user has left the screen.
                    if (isAdded()) {
                        addNativeAdMob();
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The callback can arrive after the fragment has left its activity, when
                    // getActivity and the container are no longer usable.
                    if (!isAdded()) {
                        return;
                    }
                    View ads = NativeAdView.render(getActivity(), nativeAd, NativeAdView.Type.HEIGHT_100);
                    mLayoutAdmob.addView(ads);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            nativeAd.loadAd();
        } else if (isAdMob) {
            addNativeAdMob();
        }
    }

    private void addNativeAdMob(){
        // The AdMob view is given mLayoutAdmob as its container, at full width and 100 dp tall.
        CustomNativeExpressAdView customNativeExpressAdView = new CustomNativeExpressAdView(getActivity(),
                "YOUR_ADMOB_AD_UNIT_ID", new AdSize(AdSize.FULL_WIDTH, 100), mLayoutAdmob);
        customNativeExpressAdView.loadAds();
    }

    private void fillGridViewFrames(PhotoFrames photoFrames){
        if(photoFrames != null){
            // The first fill makes the adapter and attaches it. Later fills scroll to the top and
            // replace the data in place, so the grid keeps the same adapter.
            if(mAdapter == null){
                mAdapter = new ListPhotoFramesAdapter(getActivity());
                mAdapter.setData(photoFrames);
                mGridFrames.setAdapter(mAdapter);
            }else{
                mGridFrames.smoothScrollToPosition(0);
                mAdapter.setData(photoFrames);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListPhotoFramesAdapter adapter = (ListPhotoFramesAdapter) parent.getAdapter();
        if(mListener != null){
            // The position is sent 1-based, so tapping the first frame sends 1, whereas
            // FrameCategoryFragment sends 0-based positions.
            mListener.onPassDataToActivity(Redirect.PHOTO_FRAME_ITEM_CLICK, adapter.getItem(position), position + 1);
        }
    }
}
