/*
 * Splash screen that goes full screen, initializes Mobile Ads and turns on AdmobAds showing. It
 * sizes the logo, shows a loading indicator and, after a 1000 ms delay, opens MenuActivity and
 * finishes itself. Back presses are ignored while it is shown.
 */
package com.selravik.combine.picture.camera.frame.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.selravik.combine.picture.camera.frame.R;
import com.google.android.gms.ads.MobileAds;
import com.wang.avi.AVLoadingIndicatorView;

import dg.admob.AdmobAds;

import mylibsutil.myinterface.IHandler;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.UtilActivity;
import mylibsutil.util.UtilLib;

public class LoadingActivity extends AppCompatActivity {

  /**
   * Names accepted by AVLoadingIndicatorView.setIndicator; only index 18,
   * "LineScalePulseOutIndicator", is used below.
   */
  private static final String[] INDICATORS = new String[]{
          "BallPulseIndicator",
          "BallGridPulseIndicator",
          "BallClipRotateIndicator",
          "BallClipRotatePulseIndicator",
          "SquareSpinIndicator",
          "BallClipRotateMultipleIndicator",
          "BallPulseRiseIndicator",
          "BallRotateIndicator",
          "CubeTransitionIndicator",
          "BallZigZagIndicator",
          "BallZigZagDeflectIndicator",
          "BallTrianglePathIndicator",
          "BallScaleIndicator",
          "LineScaleIndicator",
          "LineScalePartyIndicator",
          "BallScaleMultipleIndicator",
          "BallPulseSyncIndicator",
          "BallBeatIndicator",
          "LineScalePulseOutIndicator",
          "LineScalePulseOutRapidIndicator",
          "BallScaleRippleIndicator",
          "BallScaleRippleMultipleIndicator",
          "BallSpinFadeLoaderIndicator",
          "LineSpinFadeLoaderIndicator",
          "TriangleSkewSpinIndicator",
          "PacmanIndicator",
          "BallGridBeatIndicator",
          "SemiCircleSpinIndicator",
          "com.wang.avi.sample.MyCustomIndicator"
  };
  private AVLoadingIndicatorView avi;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    UtilActivity.requestFullScreen(LoadingActivity.this);
    setContentView(R.layout.activity_loading);

    MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

    AdmobAds.getInstance().setIsShow(true);

    ImageView logo = (ImageView) findViewById(R.id.logo);
    DisplayMetrics displayMetrics = ExtraUtils.getDisplayInfo(this);
    // The logo takes 55% of the screen width and keeps a 326:73 shape. On a 1080 px wide screen
    // the width is 594 and the height is 594 * 73 / 326 = 133 after integer division.
    int pW = (int) (displayMetrics.widthPixels / 100.f * 55);
    int pH = pW * 73 / 326;
    logo.getLayoutParams().width = pW;
    logo.getLayoutParams().height = pH;

    // The returned manager is discarded; it is obtained here so that it already exists before the
    // menu opens.
    ManagerAds.getInstance(this);

    String indicator = INDICATORS[18];
    avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
    avi.setIndicator(indicator);
    avi.smoothToShow();

    // The menu opens after a fixed 1000 ms delay, not after any loading finishes.
    UtilLib.getInstance().handlerDelay(new IHandler() {
      @Override
      public void doWork() {
        nextMenuActivity(false);
      }
    }, 1000);
  }

  /**
   * Passes false under "IS_SHOW_FULL_DIALOG_MY_ADS" and calls finish(), so going back from the
   * menu does not return to the splash.
   */
  private void nextMenuActivity(boolean isShowFullDialogMyAds) {
    Intent intent = new Intent(this, MenuActivity.class);
    intent.putExtra("IS_SHOW_FULL_DIALOG_MY_ADS", isShowFullDialogMyAds);
    startActivity(intent);
    finish();
  }

  /**
   * An empty body swallows the back key, so the splash cannot be left before the delayed launch.
   */
  @Override
  public void onBackPressed() {

  }

}
