/*
 * Shows sticker categories as swipeable pages with an icon tab strip, downloads the sticker the
 * user picks, saves it as a PNG and returns its path to the caller as the activity result.
 * onCreate uses an open counter and the network state to choose between fetching the category list
 * from the server and reading the JSON cached in shared preferences; every path that finds data
 * ends in setStickerAdapter, which orders, titles and pages the list held in arrStickers. A
 * sticker click stores the selection in mStickerDataSelected before the storage permission check,
 * so the save can resume from onRequestPermissionsResult once access is granted.
 */
package com.selravik.combine.picture.camera.frame.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selravik.combine.picture.camera.frame.AppConst;
import com.selravik.combine.picture.camera.frame.AppUtils;
import com.selravik.combine.picture.camera.frame.R;
import com.selravik.combine.picture.camera.frame.ui.custom.TabIconIndicator;
import com.selravik.combine.picture.camera.frame.ui.fragment.ListStickerFragment;
import com.selravik.combine.picture.camera.frame.ui.interfaces.OnStickerClickListener;
import com.selravik.combine.picture.camera.frame.ui.model.Data;
import com.selravik.combine.picture.camera.frame.ui.model.ListSticker;
import com.bazooka.networklibs.core.network.NetResponse;
import com.bazooka.networklibs.core.network.NetworkCallback;
import com.bazooka.networklibs.core.network.NetworkError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdSize;
import com.google.gson.Gson;

import dg.admob.CustomNativeExpressAdView;
import dg.facebook.FacebookAds;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.CacheCounter;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

public class StickerActivity extends BaseActivity implements OnStickerClickListener {
    private static final String TAG = "StickerActivity";
    /**
     * Reference screen height in pixels that resizeLayout scales its fixed heights against.
     */
    public static final int ORIGIN_HEIGHT_SCREEN = 1920;
    /**
     * Request code that ties the storage permission prompt to the branch taken in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_WRITE_STORAGE = 1111;

    @Bind(R.id.root_title_bar)
    RelativeLayout rootHeader;
    @Bind(R.id.image_back)
    ImageView buttonBackHome;
    @Bind(R.id.text_action_bar_title)
    TextView textTitle;

    private ViewPager mViewPager;
    private TabIconIndicator mTabPageIndicator;
    private String mJsonCached;

    /**
     * Sticker categories behind the title, the pager adapter and the tab icons; all three index
     * into it by the same page position.
     */
    private List<ListSticker> arrStickers;
    private Data mData;

    /**
     * Sticker picked last, kept across the permission request so the download can run when the
     * result arrives.
     */
    private StickerClick mStickerDataSelected;
    /**
     * When true, the category whose folder matches FIRST_TAB_STICKER_NAME is moved to the first
     * tab.
     */
    private boolean mIsSortTab = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);
        ButterKnife.bind(this);
        // Expects the starting intent to carry extras; the sort flag itself defaults to false when
        // its key is absent.
        mIsSortTab = getIntent().getExtras().getBoolean(AppConst.BUNDLE_KEY_IS_SORT_TAB, false);
        mViewPager = (ViewPager) findViewById(R.id.pager_sticker);
        mTabPageIndicator = (TabIconIndicator) findViewById(R.id.indicator_sticker);
        // Keeps up to LIMIT_STICKER_PAGE_LOAD pages on each side of the current page alive instead
        // of recreating their fragments.
        mViewPager.setOffscreenPageLimit(AppConst.LIMIT_STICKER_PAGE_LOAD);
        // Keeps the action bar title in step with the page the user swipes to.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setPageTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        resizeLayout();
        // Counts this open against the sticker counter; IsReload then tells whether to refetch
        // from the server, and an offline device or a no-reload open uses the cached copy.
        CacheCounter.getInstance().countOpenApp(AppConst.SHARF_CACHE_STICKER_COUNTER, AppConst.RELOAD_STICKER_TIME_POINT);
        if (CacheCounter.getInstance().IsReload()) {
            if (UtilLib.getInstance().haveNetworkConnection(this)) {
                // get data from server
                getListStickers();
            } else {
                // get data from cache
                loadDataFromCache();
            }
        } else {
            // get data from cache
            loadDataFromCache();
        }
        // Back leaves without a sticker, so the caller receives RESULT_CANCELED and no path.
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(buttonBackHome, new OnCustomClickListener() {
            @Override
            public void OnCustomClick(View v, MotionEvent event) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        // Container into which both ad paths put their view, so it must be found before
        // addAdsNative runs.
        layoutAds = (LinearLayout) findViewById(R.id.layoutAds);
        addAdsNative();
    }
    LinearLayout layoutAds;
    /**
     * Facebook is tried first when enabled and its load error falls back to AdMob; when neither
     * network is enabled no ad is added.
     */
    private void addAdsNative() {
        boolean isAdMob = ManagerAds.getInstance(this).isAdmob();
        boolean isFacebook = ManagerAds.getInstance(this).isFacebook();
        if (isFacebook) {
            FacebookAds.getInstance().setMyNativeAdAdListener(new FacebookAds.MyNativeAdAdListener() {
                @Override
                public void onAdClicked() {

                }

                @Override
                public void onAdLoaded() {
                    View view = FacebookAds.getInstance().getRenderNativeAd(StickerActivity.this, NativeAdView.Type.HEIGHT_100);
                    layoutAds.addView(view);
                }

                @Override
                public void onError() {
                    addNativeAdMob();
                }
            });
            FacebookAds.getInstance().initNativeAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
        } else if (isAdMob) {
            addNativeAdMob();
        }
    }
    /**
     * Loads a full-width AdMob native express ad, 100 dp high, into layoutAds.
     */
    private void addNativeAdMob() {
        CustomNativeExpressAdView bannerAdView = new CustomNativeExpressAdView(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdSize(AdSize.FULL_WIDTH, 100), layoutAds);
        bannerAdView.loadAds();
    }
    /**
     * With nothing cached the server is tried if online; offline there is nothing to show, so the
     * user is told and the activity closes. Otherwise the cached JSON is parsed back into Data.
     */
    private void loadDataFromCache() {
        mJsonCached = SharePrefUtils.getString(AppConst.SHARF_CACHE_STICKER,"");
        if (TextUtils.isEmpty(mJsonCached)) {
            if (UtilLib.getInstance().haveNetworkConnection(this)) {
                // get data from server
                getListStickers();
            } else {
                T.show(R.string.message_not_connect_network);
                finish();
            }
        } else {
            L.d(TAG, "LOAD [STICKERS] FROM CACHED");
            Data data = new Gson().fromJson(mJsonCached, Data.class);
            arrStickers = data.getListCateSticker();
            setStickerAdapter();
        }
    }

    /**
     * Guarded for a list that is null or empty before data has loaded; otherwise position must be
     * a valid index.
     */
    private void setPageTitle(int position) {
        if (arrStickers != null && !arrStickers.isEmpty()) {
            textTitle.setText(arrStickers.get(position).getName());
        }
    }

    @Override
    public int getTaskId() {
        return super.getTaskId();
    }

    /**
     * Scales heights laid out for a 1920-pixel-tall screen with integer division; on a 1280-pixel
     * screen the tab strip gets 1280 * 210 / 1920 = 140 pixels and the title bar value is 1280 *
     * 133 / 1920 = 88.
     */
    private void resizeLayout() {
        DisplayMetrics metrics = ExtraUtils.getDisplayInfo(this);
        int SCREEN_HEIGHT = metrics.heightPixels;
        int heightTitleBar = SCREEN_HEIGHT * 133 / ORIGIN_HEIGHT_SCREEN;
        int heightTop = SCREEN_HEIGHT * 210 / ORIGIN_HEIGHT_SCREEN;
        mTabPageIndicator.getLayoutParams().height = heightTop;
        mTabPageIndicator.setLayoutHeight(heightTop);
    }

    /**
     * Ordering happens first so the title, the pager pages and the icon array are all built from
     * the same order; with no categories nothing is set and the indicator keeps its visibility.
     */
    private void setStickerAdapter() {
        // parse tabs
        arrStickers = changeIndexForTab();

        // set adapter
        if (arrStickers != null && !arrStickers.isEmpty()) {
            setPageTitle(0);
            final FragmentPagerAdapter adapter = new ListStickerAdapter(getSupportFragmentManager());
            mViewPager.setAdapter(adapter);

            mTabPageIndicator.setFolderIcon(getStickerTabIcon());
            mTabPageIndicator.setViewPager(mViewPager);
            mTabPageIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves the first category whose folder equals FIRST_TAB_STICKER_NAME, ignoring case, to index
     * 0, editing arrStickers in place; with sorting off or no match the order is unchanged. For
     * folders [a, b, first] the match at index 2 is removed and reinserted, giving [first, a, b].
     */
    private List<ListSticker> changeIndexForTab() {
        List<ListSticker> arr = arrStickers;
        if (arr != null && !arr.isEmpty() && mIsSortTab) {
            int count = arr.size();
            for (int i = 0; i < count; i++){
                ListSticker ls = arr.get(i);
                if (ls.getFolder().equalsIgnoreCase(AppConst.FIRST_TAB_STICKER_NAME)) {
                    arr.remove(i);
                    arr.add(0, ls);
                    // Stopping after the move matters, since the loop index no longer matches the
                    // shifted list.
                    break;
                }
            }
        }
        return arr;
    }

    /**
     * Builds the icons in arrStickers order, so icon i belongs to page i.
     */
    private String[] getStickerTabIcon() {
        ArrayList<String> folderIcon = new ArrayList<>();
        for (ListSticker item : arrStickers) {
            folderIcon.add(item.getIcon());
        }
        String[] stockArr = new String[folderIcon.size()];
        return folderIcon.toArray(stockArr);
    }

    @Override
    public void onStickerClick(Object data, int position) {
        if (data instanceof ListSticker) {
            mStickerDataSelected = new StickerClick(position + 1, (ListSticker) data);
            if (isPermissionAllow(REQUEST_WRITE_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                saveStickerToLocal();
            }
        }
    }

    /**
     * Save sticker from url to local
     */
    private void saveStickerToLocal() {
        // make folder if need
        ExtraUtils.createFolder(AppConst.ROOT_SAVE_STICKER);
        // The loading indicator shown here is hidden in each Glide callback: ready, failed or
        // cleared.
        UtilLib.getInstance().showLoading(this, getString(R.string.message_download_in_app), null);
        // Fills URL_IMAGE_STICKER with the selected folder and the sticker number counted from
        // one.
        String urlImage = String.format(Locale.getDefault(), AppConst.URL_IMAGE_STICKER, mStickerDataSelected.getData().getFolder(), mStickerDataSelected.getPosition());
        // download image sticker from url
        Glide.with(this).load(urlImage).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                UtilLib.getInstance().hideLoading();
                // save sticker to local and then return its path to the caller
                String folder = mStickerDataSelected.getData().getFolder();
                // The folder name is formatted into a file path, so a name containing a path
                // separator or equal to ".." is refused and reported as a failed save.
                if (!isPlainFolderName(folder)) {
                    T.show(R.string.error_save_image);
                    return;
                }
                // Uses the same folder and number as the download URL, so each folder and number
                // pair maps to one path.
                String targetPath = String.format(Locale.getDefault(), AppConst.SAVE_STICKER_PATH, folder, mStickerDataSelected.getPosition());
                // A successful save ends the activity with the path; a failed one only shows an
                // error and leaves the activity open for another pick.
                if (ExtraUtils.saveBitmapToPNG(resource, targetPath)) {
                    finishActivityAndReturn(targetPath);
                } else {
                    T.show(R.string.error_save_image);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                UtilLib.getInstance().hideLoading();
                // A failed download is reported as a connection problem, whatever the exception.
                T.show(R.string.message_not_connect_network);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                // Clearing also hides the loading indicator, which covers a request dropped before
                // it completes.
                UtilLib.getInstance().hideLoading();
            }
        });
    }

    private static boolean isPlainFolderName(String name) {
        return name != null && !name.contains("/") && !name.contains("\\") && !name.equals("..");
    }

    /**
     * Pairs the sticker number, counted from one, with its category so the save can use both after
     * a permission round trip.
     */
    private class StickerClick {
        private int position;
        private ListSticker data ;

        public StickerClick(int position, ListSticker data) {
            this.position = position;
            this.data = data;
        }

        public int getPosition() {
            return position;
        }

        public ListSticker getData() {
            return data;
        }
    }

    /**
     * Hands the saved file path back to the caller under BUNDLE_KEY_STICKER_PATH with RESULT_OK.
     */
    private void finishActivityAndReturn(String url) {
        Intent intent = new Intent();
        intent.putExtra(AppConst.BUNDLE_KEY_STICKER_PATH, url);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Creates one ListStickerFragment per category in arrStickers; even pages get
     * bg_sticker_common and odd pages bg_sticker_common_1, so page 3 gets the second color.
     */
    private class ListStickerAdapter extends FragmentPagerAdapter {

        public ListStickerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            int bgColor = position % 2 == 0 ? R.color.bg_sticker_common : R.color.bg_sticker_common_1;
            return ListStickerFragment.newInstance(arrStickers.get(position), bgColor);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return arrStickers.get(position).getName();
        }

        @Override
        public int getCount() {
            return arrStickers.size();
        }
    }

    /**
     * Stores the server data as JSON in shared preferences, read back by loadDataFromCache and by
     * the failure path of getListStickers.
     */
    private void cacheData(String data) {
        SharePrefUtils.putString(AppConst.SHARF_CACHE_STICKER, data);
    }

    /**
     * Get list stickers from server
     */
    private void getListStickers() {
        L.d(TAG, "LIST STICKERS SIZE: STARTING.... ");
        UtilLib.getInstance().showLoading(this);
        // The current locale, lower-cased, is passed as the language argument of the request.
        String langName = AppUtils.getCurrentLocale().toLowerCase();
        getAppService().getListSticker(langName).enqueue(new NetworkCallback<NetResponse<Data>>() {
            @Override
            public void onSuccess(NetResponse<Data> response) {
                UtilLib.getInstance().hideLoading();
                // The data is cached before the adapter is set, so a later open that skips the
                // reload can use it.
                mData = response.getData();
                arrStickers = mData.getListCateSticker();

                Gson gson = new Gson();
                String json = gson.toJson(mData);
                cacheData(json);

                setStickerAdapter();
            }

            @Override
            public void onFailed(NetworkError error) {
                UtilLib.getInstance().hideLoading();
                L.d(TAG, "LIST STICKERS FAILED: " + error.getMessage());
                // On a failed request the cached copy is used if there is one; with none the
                // activity closes, as in loadDataFromCache.
                mJsonCached = SharePrefUtils.getString(AppConst.SHARF_CACHE_STICKER, "");
                if (!TextUtils.isEmpty(mJsonCached)) {
                    L.d(TAG, "LOAD STICKERS FROM CACHED");
                    Data data = new Gson().fromJson(mJsonCached, Data.class);
                    arrStickers = data.getListCateSticker();
                    setStickerAdapter();
                } else {
                    T.show(R.string.message_not_connect_network);
                    finish();
                }
            }
        });
    }

    /**
     * Returns true only when the permission is already granted; otherwise it starts the system
     * request and returns false, and the flow continues in onRequestPermissionsResult.
     */
    boolean isPermissionAllow(int requestCode, String permission) {
        boolean isPermissionAllow;
        if (AppUtils.isPermissionAllow(this, permission)) {
            isPermissionAllow = true;
        } else {
            // Request permission
            AppUtils.requestPermission(this, permission, requestCode);
            isPermissionAllow = false;
        }
        return isPermissionAllow;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Checks the current permission state rather than grantResults, then resumes the pending
        // save once access is granted.
        if (requestCode == REQUEST_WRITE_STORAGE) {
            if (AppUtils.isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                saveStickerToLocal();
            } else {
                // A denial for which shouldShowRequestPermissionRationale returns false means the
                // user chose not to be asked again, so only the settings screen can grant it;
                // otherwise a dialog explains and asks again.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // deny with never show again
                    openAppSettings();
                } else {
                    // deny
                    showDenyDialog(Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_WRITE_STORAGE);
                }
            }
        }
    }

    /**
     * show dialog show need to accept permissions
     */
    private void showDenyDialog(final String permission, final int requestCode) {
        // The positive action requests the same permission again with the same code, which leads
        // back to onRequestPermissionsResult.
        AppUtils.showDenyDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppUtils.requestPermission(StickerActivity.this, permission, requestCode);
            }
        }, null);
    }

    /**
     * Open app settings
     */
    private void openAppSettings() {
        // The positive action opens the system settings page for this package, where the
        // permission can be turned on by hand.
        AppUtils.showRememberDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ExtraUtils.openAppSettings(StickerActivity.this, getPackageName());
            }
        }, null);
    }
}
