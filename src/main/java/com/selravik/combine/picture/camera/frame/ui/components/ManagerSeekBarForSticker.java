/*
 * Links a seek bar to the alpha of one sticker sprite and shows the value as a percentage. findID
 * must run first because it binds the views and registers the listener. setSticker copies the
 * sprite's alpha into the bar and label. Moving the bar then writes progress / 100 back to the
 * sprite.
 */
package com.selravik.combine.picture.camera.frame.ui.components;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selravik.combine.picture.camera.frame.R;
import com.selravik.combine.picture.camera.frame.ui.activity.PhotoEditorActivity;

import mylibsutil.myinterface.IHandler;
import mylibsutil.util.UtilLib;

import org.andengine.entity.sprite.Sprite;

public class ManagerSeekBarForSticker implements SeekBar.OnSeekBarChangeListener {

	PhotoEditorActivity photoEditorActivity;

	RelativeLayout layoutSeekBarForSticker;
	SeekBar seekBarAlpha;
	TextView txtAlpha;
	Sprite mSticker;

	public ManagerSeekBarForSticker(PhotoEditorActivity photoEditorActivity) {
		super();
		this.photoEditorActivity = photoEditorActivity;
	}

	public void findID(View mMainView) {
		layoutSeekBarForSticker = (RelativeLayout) mMainView.findViewById(R.id.layoutSeekBarForSticker);
		seekBarAlpha = (SeekBar) layoutSeekBarForSticker.findViewById(R.id.seekBarAlphaForSticker);
		txtAlpha = (TextView) layoutSeekBarForSticker.findViewById(R.id.txtAlphaForSticker);
		seekBarAlpha.setOnSeekBarChangeListener(this);
	}

	/**
	 * Does nothing when the panel is already in the requested state. Otherwise it fades in when
	 * shown and fades out when hidden.
	 */
	public void setVisibleManagerSeekBarForSticker(final int visible) {
		if (layoutSeekBarForSticker.getVisibility() != visible) {
			UtilLib.getInstance().handlerDoWork(new IHandler() {

				@Override
				public void doWork() {
					layoutSeekBarForSticker.setVisibility(visible);

					if (visible == View.VISIBLE) {
						Animation mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_in);
						layoutSeekBarForSticker.startAnimation(mAnimation);
					} else {
						Animation mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_out);
						layoutSeekBarForSticker.startAnimation(mAnimation);
					}
				}
			});
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Bar moves before any sticker is set change nothing.
		if (mSticker != null) {
			// Example: progress 40 gives alpha 0.4.
			float alpha = progress / 100f;
			mSticker.setAlpha(alpha);

			txtAlpha.setText(progress + "%");
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	public Sprite getSticker() {
		return mSticker;
	}

	public void setSticker(Sprite mSticker) {
		this.mSticker = mSticker;

		// Truncates the alpha to a whole percentage, e.g. 0.757 becomes 75. If that differs from
		// the current progress, setProgress fires onProgressChanged, which writes 0.75 back to the
		// sticker.
		final int alpha = (int) (mSticker.getAlpha() * 100);
		UtilLib.getInstance().handlerDoWork(new IHandler() {

			@Override
			public void doWork() {
				txtAlpha.setText(alpha + "%");
				seekBarAlpha.setProgress(alpha);
			}
		});

	}
}
