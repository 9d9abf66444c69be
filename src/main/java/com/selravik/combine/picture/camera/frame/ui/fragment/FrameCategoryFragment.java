/*
 * Shows a list of frame categories and reports the tapped one to the host. newInstance copies the
 * categories into the argument Bundle, and onAttach reads them back and settles the listener.
 * onCreateView binds the views, and onViewCreated chooses between the list and a native ad area.
 * With a null or empty list, the list is hidden and an ad is requested: Facebook first, falling
 * back to AdMob on error, as ManagerAds allows. A tap sends the item and its 0-based position to
 * the listener, tagged FRAME_CATEGORY_CLICK.
 */
package com.selravik.combine.picture.camera.frame.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selravik.combine.picture.camera.frame.R;
import com.selravik.combine.picture.camera.frame.ui.activity.ManagerAds;
import com.selravik.combine.picture.camera.frame.ui.adapter.FrameCategoryAdapter;
import com.selravik.combine.picture.camera.frame.ui.interfaces.ICommunicateActivity;
import com.selravik.combine.picture.camera.frame.ui.interfaces.Redirect;
import com.selravik.combine.picture.camera.frame.ui.model.PhotoFrames;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdSize;

import dg.admob.CustomNativeExpressAdView;
import dg.facebook.FacebookAds;

import java.util.ArrayList;
import java.util.List;

public class FrameCategoryFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Null until onAttach reads it from the arguments. Because newInstance stores a copy, later
     * changes to the caller's list are not seen here.
     */
    private List<PhotoFrames> arrData;
    @Bind(R.id.list_frame_category)
    ListView mListCate;
    @Bind(R.id.layout_ads_category_empty)
    LinearLayout layoutAds;
    /**
     * Set by newInstance, or taken from the host context in onAttach when none was passed.
     */
    private ICommunicateActivity mListener;
    /**
     * The data travels in the arguments Bundle, so a fragment the system makes again (after a
     * rotation) keeps it; such a fragment takes its host as the listener in onAttach.
     */
    public static FrameCategoryFragment newInstance(List<PhotoFrames> arrData, ICommunicateActivity listener){
        FrameCategoryFragment fragment = new FrameCategoryFragment();
        Bundle arguments = new Bundle();
        // The list is copied into an ArrayList because the Bundle needs a Serializable and List is
        // not one. A null arrData throws here.
        arguments.putSerializable("DATA", new ArrayList<PhotoFrames>(arrData));
        fragment.setArguments(arguments);
        fragment.mListener = listener;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Needs the arguments that newInstance set. The cast back to a List is unchecked.
        arrData = (List<PhotoFrames>) getArguments().getSerializable("DATA");
        if (mListener == null) {
            // Only reached when newInstance gave no listener. A host that is not an
            // ICommunicateActivity makes this cast throw ClassCastException.
            mListener = (ICommunicateActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_frame_category, container, false);
        ButterKnife.bind(this, view);
        mListCate.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // For example, three categories show the list and hide the ad area, while zero categories
        // or null hide the list and show the ad area.
        if (arrData != null && arrData.size() > 0) {
            layoutAds.setVisibility(View.GONE);
            fillListCategory();
        } else {
            mListCate.setVisibility(View.GONE);
            layoutAds.setVisibility(View.VISIBLE);
            addAdsNative();
        }
    }

    private void addAdsNative() {
        // Facebook wins when both flags are on. When neither is on, the ad area stays visible but
        // holds nothing.
        boolean isAdMob = ManagerAds.getInstance(getActivity()).isAdmob();
        boolean isFacebook = ManagerAds.getInstance(getActivity()).isFacebook();

        if (isFacebook) {
            //init ads
            FacebookAds.getInstance().setMyNativeAdAdListener(new FacebookAds.MyNativeAdAdListener() {
                @Override
                public void onAdLoaded() {
                    View ads = FacebookAds.getInstance().getRenderNativeAd(getActivity(), NativeAdView.Type.HEIGHT_100);
                    layoutAds.addView(ads);
                }

                @Override
                public void onError() {
                    // A failed Facebook load falls back to an AdMob ad in the same container.
                    addNativeAdMob();
                }

                @Override
                public void onAdClicked() {

                }
            });
            FacebookAds.getInstance().initNativeAd(getActivity(), "YOUR_FACEBOOK_PLACEMENT_ID");
        } else if (isAdMob) {
            addNativeAdMob();
        }
    }

    private void addNativeAdMob(){
        // The AdMob view is given layoutAds as its container, at full width and 100 dp tall.
        CustomNativeExpressAdView customNativeExpressAdView = new CustomNativeExpressAdView(getActivity(),
                "YOUR_ADMOB_AD_UNIT_ID", new AdSize(AdSize.FULL_WIDTH, 100), layoutAds);
        customNativeExpressAdView.loadAds();
    }

    private void fillListCategory() {
        FrameCategoryAdapter categoryFrameAdapter = new FrameCategoryAdapter(getActivity(), arrData);
        mListCate.setAdapter(categoryFrameAdapter);
        // The list is shown explicitly rather than relying on the visibility set in the layout.
        mListCate.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FrameCategoryAdapter adapter = (FrameCategoryAdapter) parent.getAdapter();
        PhotoFrames item = adapter.getItem(position);
        // Rows whose item is null are ignored, and nothing is sent when there is no listener.
        if(item != null){
            if(mListener != null){
                mListener.onPassDataToActivity(Redirect.FRAME_CATEGORY_CLICK, item, position);
            }
        }
    }
}
