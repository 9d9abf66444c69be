/*
 * Lets the user crop an image whose Uri arrives in the launching intent, then returns the path of
 * the saved result. A CropFragment shows the image, and the buttons act on whichever fragment is
 * current. The buttons pick a rectangular or circular shape, a preset or free aspect ratio, or a
 * 90-degree rotation. Ratio taps and the free-ratio button change the shared mCropImageViewOptions
 * and push it to the fragment. Apply asks the fragment's crop view for the bitmap asynchronously.
 * The result reaches OnCropComplete, which checks the storage-write permission and only then calls
 * startSavePhoto. That method writes a PNG to a fixed temp path and finishes with RESULT_OK.
 */
package com.selravik.combine.picture.camera.frame.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravik.combine.picture.camera.frame.AppConst;
import com.selravik.combine.picture.camera.frame.AppUtils;
import com.selravik.combine.picture.camera.frame.R;
import com.selravik.combine.picture.camera.frame.RequestCode;
import com.selravik.combine.picture.camera.frame.ui.components.crop.CropFragment;
import com.selravik.combine.picture.camera.frame.ui.components.crop.CropImageViewOptions;
import com.selravik.combine.picture.camera.frame.ui.components.crop.CropPreset;
import com.selravik.combine.picture.camera.frame.ui.components.crop.OnCropListener;

import dg.admob.AdmobAds;
import dg.facebook.FacebookAds;

import java.io.File;

import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.myinterface.OnCustomTouchListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

public class CropActivity extends BaseActivity implements View.OnClickListener, OnCustomClickListener, OnCropListener {

  /**
   * Key under which the caller must put the source image Uri as a Parcelable extra.
   */
  public static final String BUNDLE_KEY_URI_CROP = "BUNDLE_KEY_URI_CROP";
  public Uri mCropImageUri;

  /**
   * pathFileSaveForOtherApp is one fixed file that each successful apply overwrites and returns to
   * the caller; both paths are filled in onCreate.
   */
  public String pathFileSaveForOtherApp = "", folderTemp = "";
  private ImageView cropCancel, cropApply, cropRec, cropOval;
  private LinearLayout btnCustomCrop, cropRotate;
  private ImageView imageRotateCrop;
  private TextView textRotateCrop;

  /**
   * Replaced on every shape switch; rotate, ratio taps and apply all act on whatever fragment is
   * held here when they run.
   */
  private CropFragment mCurrentFragment;
  /**
   * Shared options: a ratio tap sets fixAspectRatio and aspectRatio, while the free-ratio button
   * only clears fixAspectRatio and leaves the last pair in place.
   */
  private CropImageViewOptions mCropImageViewOptions = new CropImageViewOptions();

  /**
   * Keeps the cropped bitmap from OnCropComplete until startSavePhoto runs, which may wait for a
   * permission answer.
   */
  private Bitmap bitmap;

  private HorizontalScrollView hRatio;
  private LinearLayout listRatio;
  private int heightRatio = 0;
  /**
   * Parallel to defineRatio: entry i of both arrays describes the same preset (index 3 is r_3_4
   * with Point(3, 4)). loadRatio loops over idRatio's length, so a new ratio must go into both
   * arrays at the same position.
   */
  private int [] idRatio = {R.drawable.r_1_1, R.drawable.r_2_3, R.drawable.r_3_2, R.drawable.r_3_4, R.drawable.r_3_5, R.drawable.r_4_3, R.drawable.r_4_5, R.drawable.r_5_3, R.drawable.r_5_4, R.drawable.r_9_16, R.drawable.r_10_16, R.drawable.r_16_9, R.drawable.r_16_10};
  private Point [] defineRatio = {new Point(1, 1), new Point(2, 3), new Point(3, 2), new Point(3, 4), new Point(3, 5), new Point(4, 3), new Point(4, 5), new Point(5, 3), new Point(5, 4), new Point(9, 16), new Point(10, 16), new Point(16, 9), new Point(16, 10)};

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // fullscreen
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    // The window feature is requested before setContentView, as Android requires.
    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);

    setContentView(R.layout.activity_crop);

    // With no extras, finish() is only requested; the rest of onCreate still runs, with
    // mCropImageUri left null.
    Bundle mBundle = getIntent().getExtras();
    if (mBundle != null) {
      mCropImageUri = getIntent().getParcelableExtra(BUNDLE_KEY_URI_CROP);
    } else {
      finish();
    }

    cropCancel = (ImageView) findViewById(R.id.cropCancel);
    cropApply = (ImageView) findViewById(R.id.cropApply);
    cropRec = (ImageView) findViewById(R.id.cropRec);
    cropOval = (ImageView) findViewById(R.id.cropOval);
    btnCustomCrop = (LinearLayout) findViewById(R.id.btnCustomCrop);
    cropRotate = (LinearLayout) findViewById(R.id.cropRotate);
    imageRotateCrop = (ImageView) findViewById(R.id.imageRotateCrop);
    textRotateCrop = (TextView) findViewById(R.id.textRotateCrop);

    hRatio = (HorizontalScrollView) findViewById(R.id.hRatio);
    listRatio = (LinearLayout) findViewById(R.id.listRatio);

    // Only on first creation; after a recreation mCurrentFragment stays null here until
    // setCurrentFragment is called.
    if (savedInstanceState == null) {
      setMainFragmentByPreset(CropPreset.RECT);
    }

    loadRatio();

    // These scaled-touch listeners report clicks through OnCustomClick, which forwards to the
    // onClick switch.
    UtilLib.getInstance().setOnCustomTouchViewScale(cropCancel, this);
    UtilLib.getInstance().setOnCustomTouchViewScale(cropApply, this);
    UtilLib.getInstance().setOnCustomTouchViewScale(cropRec, this);
    UtilLib.getInstance().setOnCustomTouchViewScale(cropOval, this);
    UtilLib.getInstance().setOnCustomTouchViewScale(btnCustomCrop, this);

    // Rotate uses raw touch callbacks: down only highlights the icon and label, while move-out and
    // up restore the normal look.
    UtilLib.getInstance().setOnCustomTouchView(cropRotate, new OnCustomTouchListener() {
      @Override
      public void OnCustomTouchDown(View v, MotionEvent event) {
        textRotateCrop.setTextColor(ContextCompat.getColor(CropActivity.this, R.color.rotate_select));
        imageRotateCrop.setBackgroundResource(R.drawable.icon_rotate_crop_select);
      }

      @Override
      public void OnCustomTouchMoveOut(View v, MotionEvent event) {
        textRotateCrop.setTextColor(ContextCompat.getColor(CropActivity.this, R.color.text_tools_master));
        imageRotateCrop.setBackgroundResource(R.drawable.icon_rotate_crop);
      }

      @Override
      public void OnCustomTouchUp(View v, MotionEvent event) {
        textRotateCrop.setTextColor(ContextCompat.getColor(CropActivity.this, R.color.text_tools_master));
        imageRotateCrop.setBackgroundResource(R.drawable.icon_rotate_crop);

        // The rotation happens only on touch-up, by 90 degrees each time.
        mCurrentFragment.mCropImageView.rotateImage(90);
      }

      @Override
      public void OnCustomTouchOther(View v, MotionEvent event) {

      }
    });

    // The PNG sits inside folderTemp under a dot-prefixed name; startSavePhoto creates folderTemp
    // if it is missing.
    pathFileSaveForOtherApp = AppConst.PATH_FILE_SAVE_PHOTO + AppConst.PATH_FILE_SAVE_TEMP + "/.cropTmp.png";
    folderTemp = AppConst.PATH_FILE_SAVE_PHOTO + AppConst.PATH_FILE_SAVE_TEMP;

    // A Facebook banner is used when isFacebook() is true, and its onError falls back to an AdMob
    // banner in the same layoutAds container.
    ManagerAds.getInstance(this).reloadAds(this);
    if (ManagerAds.getInstance(this).isFacebook()) {
      FacebookAds.getInstance().setMyAdViewAdListener(new FacebookAds.MyAdViewAdListener() {
        @Override
        public void onAdLoaded() {

        }

        @Override
        public void onError() {
          AdmobAds.getInstance().addAdView_For_LayoutView(CropActivity.this, R.id.layoutAds, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", true);
        }

        @Override
        public void onAdClicked() {

        }
      });

      FacebookAds.getInstance().addAdView_For_LayoutView(this, R.id.layoutAds, "YOUR_FACEBOOK_PLACEMENT_ID");
    } else {
      AdmobAds.getInstance().addAdView_For_LayoutView(this, R.id.layoutAds, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", true);
    }
  }

  /**
   * Builds one item per preset ratio inside onDoBackGround, then attaches the finished row to
   * listRatio in onCompleted.
   */
  private void loadRatio() {
    UtilLib.getInstance().doBackGround(new IDoBackGround() {

      private LinearLayout mLinearLayout;

      @Override
      public void onDoBackGround(boolean isCancelled) {
        // The loop is bounded by the icon array, so defineRatio must have at least as many
        // entries.
        int totalRatio = idRatio.length;

        mLinearLayout = (LinearLayout) View.inflate(CropActivity.this, R.layout.layout_linearlayout_crop, null);

        for (int i = 0; i < totalRatio; i++) {
          RelativeLayout mRelativeLayout = (RelativeLayout) View.inflate(CropActivity.this, R.layout.item_ratio, null);

          ImageView iconRatio = (ImageView) mRelativeLayout.findViewById(R.id.iconRatio);
          iconRatio.setBackgroundResource(idRatio[i]);

          TextView nameRatio = (TextView) mRelativeLayout.findViewById(R.id.nameRatio);
          Point point = defineRatio[i];
          // The label is built from the Point; Point(16, 9) shows as "16 : 9".
          nameRatio.setText(point.x + " : " +point.y);

          // A final copy of i so each item's listener keeps its own preset index.
          final int index = i;
          UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(mRelativeLayout, new OnCustomClickListener() {
            @Override
            public void OnCustomClick(View v, MotionEvent event) {
              UtilLib.getInstance().handlerDoWork(new IHandler() {
                @Override
                public void doWork() {
                  // A tap on the 9:16 item sets aspectRatio to (9, 16) and fixAspectRatio to true,
                  // and hands the same options object to the current fragment.
                  Point ratio = defineRatio[index];
                  mCropImageViewOptions.fixAspectRatio = true;
                  mCropImageViewOptions.aspectRatio = new Pair<>(ratio.x, ratio.y);
                  mCurrentFragment.setCropImageViewOptions(mCropImageViewOptions);
                }
              });
            }
          });

          mLinearLayout.addView(mRelativeLayout);
        }
      }

      @Override
      public void onCompleted() {
        // Depends on onDoBackGround having run first, because mLinearLayout is assigned only
        // there.
        listRatio.addView(mLinearLayout);
      }
    });
  }

  /**
   * Set the main fragment to be based on the selected demo preset.<br>
   * Used to switch between rectangular and circular crop fragments.
   */
  private void setMainFragmentByPreset(CropPreset demoPreset) {
    // Each call builds a new fragment from this activity, the preset and the source Uri; the
    // shared options object is not passed in here.
    FragmentManager fragmentManager = getFragmentManager();
    mCurrentFragment = new CropFragment(this, demoPreset, mCropImageUri);
    fragmentManager.beginTransaction().replace(R.id.frameCrop, mCurrentFragment).commit();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.cropRec:
        setMainFragmentByPreset(CropPreset.RECT);
        break;
      case R.id.cropOval:
        setMainFragmentByPreset(CropPreset.CIRCULAR);
        break;
      case R.id.btnCustomCrop:
        // Only frees the aspect ratio; the pair from the last ratio tap stays in the options.
        mCropImageViewOptions.fixAspectRatio = false;

        mCurrentFragment.setCropImageViewOptions(mCropImageViewOptions);
        break;
      case R.id.cropCancel:
        onBackPressed();
        break;
      case R.id.cropApply:
        // Returns at once; the cropped bitmap arrives later through OnCropComplete.
        mCurrentFragment.mCropImageView.getCroppedImageAsync();
        break;
      default:
        break;
    }
  }

  @Override
  @TargetApi(Build.VERSION_CODES.M)
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    // Handles only SAVE_PHOTO. If granted, saving resumes. If shouldShowRequestPermissionRationale
    // is false after a denial, the user is sent towards app settings; otherwise the deny dialog
    // offers to ask again.
    if (requestCode == RequestCode.SAVE_PHOTO) {
      if (AppUtils.isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        startSavePhoto();
      } else {
        if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
          openAppSettings();
        } else {
          showDenyDialog(Manifest.permission.WRITE_EXTERNAL_STORAGE, RequestCode.SAVE_PHOTO);
        }
      }
    }
  }

  /**
   * The positive button asks again with the same request code, so the answer comes back to
   * onRequestPermissionsResult. The negative button does nothing and leaves the crop unsaved.
   */
  private void showDenyDialog(final String permission, final int requestCode) {
    AppUtils.showDenyDialog(this, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        AppUtils.requestPermission(CropActivity.this, permission, requestCode);
      }
    }, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {

      }
    });
  }

  private void openAppSettings() {
    AppUtils.showRememberDialog(this, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        ExtraUtils.openAppSettings(CropActivity.this, getPackageName());
      }
    }, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {

      }
    });
  }

  /**
   * Creates the temp folder if needed and writes bitmap as PNG to the fixed path. On success it
   * returns the path to the caller; on failure it shows an error and stays open.
   */
  public void startSavePhoto() {
    UtilLib.getInstance().handlerDoWork(new IHandler() {
      @Override
      public void doWork() {
        File file = new File(folderTemp);
        if (!file.exists()) {
          file.mkdirs();
        }

        boolean isSave = ExtraUtils.saveBitmapToPNG(bitmap, pathFileSaveForOtherApp);
        if (isSave) {

          // When getRandomIndex(0, 3) returns 0, a full-screen ad is shown first and the result is
          // returned only once it closes; otherwise the result is returned at once.
          if (UtilLib.getInstance().getRandomIndex(0, 3) == 0) {
            ManagerAds.getInstance(CropActivity.this).showFullBanner(new ManagerAds.OnListenerManagerAds() {
              @Override
              public void OnCloseAds(boolean isShowAds) {
                returnActivity();
              }
            });
          } else {
            returnActivity();
          }

          Log.e("TAG", "save crop = " + pathFileSaveForOtherApp);

        } else {
          T.show(R.string.error_save_image);
        }
      }
    });
  }

  /**
   * Delivers the saved path under AppConst.BUNDLE_KEY_PATH_FILE_CROP with RESULT_OK and closes
   * this screen.
   */
  private void returnActivity() {
    Intent returnIntent = new Intent();
    returnIntent.putExtra(AppConst.BUNDLE_KEY_PATH_FILE_CROP, pathFileSaveForOtherApp);
    setResult(RESULT_OK, returnIntent);
    finish();
  }

  @Override
  public void OnCustomClick(View v, MotionEvent event) {
    // Routes custom clicks into the same switch as standard clicks.
    onClick(v);
  }

  @Override
  public void OnCropComplete(Bitmap bitmap) {
    // A null bitmap is stored but starts no save, so the screen simply stays open.
    this.bitmap = bitmap;
    if (bitmap != null) {
      if (AppUtils.isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        startSavePhoto();
      } else {
        // Saving is deferred; onRequestPermissionsResult calls startSavePhoto once the permission
        // is granted.
        AppUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, RequestCode.SAVE_PHOTO);
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Both ad views are destroyed, whichever network actually showed a banner.
    AdmobAds.getInstance().onDestroyAdView();
    FacebookAds.getInstance().onDestroyAdView();
  }

  /**
   * Lets other code swap the fragment that rotate, ratio and apply act on.
   */
  public void setCurrentFragment(CropFragment fragment) {
    mCurrentFragment = fragment;
  }

  /**
   * Replaces the options object that later ratio taps and the free-ratio button change.
   */
  public void setCurrentOptions(CropImageViewOptions options) {
    mCropImageViewOptions = options;
  }
}
