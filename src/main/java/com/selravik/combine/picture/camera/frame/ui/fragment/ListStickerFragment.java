/*
 * Shows one sticker set in a grid on a given background and forwards the tapped sticker to the
 * host. newInstance stores the set and a color resource in the arguments, and onAttach requires
 * the host to be an OnStickerClickListener. onCreateView reads the arguments, inflates and binds
 * the views, and builds a new adapter each time.
 */
package com.selravik.combine.picture.camera.frame.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.selravik.combine.picture.camera.frame.ui.adapter.StickerPhotoAdapter;
import com.selravik.combine.picture.camera.frame.ui.interfaces.OnStickerClickListener;
import com.selravik.combine.picture.camera.frame.ui.model.ListSticker;

public class ListStickerFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    @Bind(R.id.grid_sticker)
    GridView mGridStickers;
    @Bind(R.id.layoutAdmob)
    LinearLayout mLayoutAdmob;
    private static final String TAG = "ListStickerFragment";
    private ListSticker mListSticker;
    private OnStickerClickListener mListener;

    /**
     * A color resource id, not a color value. onCreateView replaces this default with the
     * argument, which reads as 0 if the key is missing.
     */
    private int mBkgColor = R.color.bg_sticker_common;

    /**
     * Both travel in the arguments, so a fragment the system makes again (after a rotation) keeps
     * them.
     */
    public static ListStickerFragment newInstance(ListSticker listSticker, int bkgColor){
        ListStickerFragment listStickerFragment = new ListStickerFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("STATUS", listSticker);
        arguments.putInt("BKG_COLOR", bkgColor);
        listStickerFragment.setArguments(arguments);
        return listStickerFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Only the host context is checked, so a parent fragment that implements the interface
            // is not enough. A host without it fails at attach.
            mListener = (OnStickerClickListener) context;
        } catch (ClassCastException e) {
            throw new RuntimeException("Host activity must be implement OnStickerClickListener");
        }
    }

    private View mRootView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The arguments are read on each view creation, so they must have been set by newInstance.
        mListSticker = (ListSticker) getArguments().getSerializable("STATUS");
        mBkgColor = getArguments().getInt("BKG_COLOR");
        mRootView = inflater.inflate(R.layout.fragment_list_sticker, container, false);
        // The grid is refilled on every view creation. It is left without an adapter when
        // mListSticker is null.
        mRootView.setBackgroundResource(mBkgColor);
        ButterKnife.bind(this, mRootView);
        mGridStickers.setOnItemClickListener(this);
        mGridStickers.setNumColumns(AppConst.COLUMNS_GRID_STICKER);
        fillGridViewSticker();
        return mRootView;
    }

    private void fillGridViewSticker(){
        if(mListSticker != null){
            StickerPhotoAdapter adapter = new StickerPhotoAdapter(getActivity(), mListSticker);
            mGridStickers.setAdapter(adapter);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StickerPhotoAdapter adapter = (StickerPhotoAdapter) parent.getAdapter();
        if(mListener != null){
            // The position is passed as the grid gives it, 0-based.
            mListener.onStickerClick(adapter.getItem(position), position);
        }
    }
}
