/*
 * Shows a horizontal strip of layout thumbnails for one grid style and reports which one the user
 * taps. The constructor binds the views, sizes the strip from the screen height and calls
 * loadLayout. loadLayout counts the files in the style's asset folder and builds one item per file
 * in a background task, then adds the finished row to the strip when that task completes. Each
 * thumbnail is loaded through Glide on the handler. A tap moves the selected tint to that item and
 * passes its 1-based index to the OnListLayout listener. Cancel, apply and back all hide the strip
 * and show the editor's top tools again.
 */
package com.selravik.combine.picture.camera.frame.ui.components;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import base.libs.andengine.ConfigScreen;

import com.selravik.combine.picture.camera.frame.AppConst;
import com.selravik.combine.picture.camera.frame.R;
import com.selravik.combine.picture.camera.frame.ui.activity.PhotoEditorActivity;
import com.selravik.combine.picture.camera.frame.ui.interfaces.OnListLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.io.IOException;

import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.UtilLib;

public class ListLayout implements OnCustomClickListener {

	private PhotoEditorActivity photoEditorActivity;
	private OnListLayout onListLayout;

	private RelativeLayout layoutListLayout;
	private ImageView layoutCancel, layoutApply;
	private LinearLayout listLayout;
	/**
	 * Item drawn with the selected tint, compared by reference against each item. It is the first
	 * item built until a tap moves it.
	 */
	private RelativeLayout itemLayoutSelected = null;

	/**
	 * Strip height as a percentage of the screen height.
	 */
	private float PERCENT_HEIGHT_LIST_FILTER = 12;

	private ProgressBar loadingListLayout;

	/**
	 * Grid style whose asset folder supplies the thumbnails; the folder name is
	 * ASSET_FOLDER_LAYOUT_NAME followed by this number.
	 */
	private int indexGridStyle = -1;
	private int heightListFilter, heightLayoutItem, widthLayoutItem;

	/**
	 * Tint for items that are not selected.
	 */
	private int colorItemLayout = Color.parseColor("#8a8686");
	/**
	 * Tint for the selected item.
	 */
	private int colorItemLayoutSelect = Color.parseColor("#f9487a");

	public ListLayout(PhotoEditorActivity photoEditorActivity, View mMainView, int indexGridStyle) {
		super();
		this.photoEditorActivity = photoEditorActivity;
		this.indexGridStyle = indexGridStyle;
		// The activity is the listener, so taps reach it without any further setter call.
		setOnListLayout(photoEditorActivity);
		findID(mMainView);
	}

	public void findID(View mView) {
		layoutListLayout = (RelativeLayout) mView.findViewById(R.id.layoutListLayout);
		// Registering even an empty listener makes the panel clickable, so taps on its background
		// stop at the panel.
		layoutListLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		listLayout = (LinearLayout) mView.findViewById(R.id.listLayout);
		loadingListLayout = (ProgressBar) mView.findViewById(R.id.loadingListLayout);
		layoutCancel = (ImageView) mView.findViewById(R.id.layoutCancel);
		layoutApply = (ImageView) mView.findViewById(R.id.layoutApply);
		// Both buttons report through this object's OnCustomClick.
		UtilLib.getInstance().setOnCustomTouchViewScale(layoutCancel, this);
		UtilLib.getInstance().setOnCustomTouchViewScale(layoutApply, this);
		// Example: with SCREENHEIGHT 1920, 1920 / 100 * 12 = 230.4, which truncates to 230 px.
		heightListFilter = (int) (ConfigScreen.SCREENHEIGHT / 100f * PERCENT_HEIGHT_LIST_FILTER);
		listLayout.getLayoutParams().height = heightListFilter;

		// Items are square at 70% of the strip height, e.g. 230 / 100 * 70 = 161 px for both
		// sides.
		heightLayoutItem = (int) (heightListFilter / 100f * 70);
		widthLayoutItem = heightLayoutItem;
		// Runs last because the thumbnail callbacks read heightLayoutItem and widthLayoutItem.
		loadLayout();
	}

	private void loadLayout() {
		UtilLib.getInstance().doBackGround(new IDoBackGround() {

			private LinearLayout mLinearLayout;

			@Override
			public void onDoBackGround(boolean isCancelled) {
				// Zero when the folder cannot be listed, which leaves the row empty.
				int totalLayouts = getTotalLayouts();
				// The row is built detached and is added to listLayout only in onCompleted.
				mLinearLayout = (LinearLayout) View.inflate(photoEditorActivity, R.layout.layout_linearlayout, null);
				for (int i = 0; i < totalLayouts; i++) {
					// Indexes are 1-based. The same value names the thumbnail file and is passed
					// to OnItemLayoutClick.
					final int index = i + 1;
					RelativeLayout mRelativeLayout = (RelativeLayout) View.inflate(photoEditorActivity,
							R.layout.item_list_layout, null);
					// The first item becomes the selection without being tinted here;
					// setVisibleLayout or its thumbnail's arrival applies the selected tint.
					if (itemLayoutSelected == null) {
						itemLayoutSelected = mRelativeLayout;
					}
					setOnClickFilter(mRelativeLayout, index);

					mLinearLayout.addView(mRelativeLayout);

					displayLayouts(mRelativeLayout, index);
				}
			}

			@Override
			public void onCompleted() {
				// The spinner is hidden and the finished row fades in, in its place.
				loadingListLayout.setVisibility(View.GONE);
				Animation mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_out);
				loadingListLayout.startAnimation(mAnimation);
				listLayout.addView(mLinearLayout);

				mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_in);
				listLayout.startAnimation(mAnimation);
			}
		});
	}

	private void displayLayouts(final RelativeLayout mRelativeLayout, final int index) {
		UtilLib.getInstance().handlerDoWork(new IHandler() {

			@Override
			public void doWork() {
				final ImageView imageLayout = (ImageView) mRelativeLayout.findViewById(R.id.imageLayout);
				// Example: style 2, item 3 gives ASSETS/<folder name>2/3 followed by
				// FORMAT_LAYOUT. getTotalLayouts lists the same folder without the ASSETS prefix,
				// because AssetManager paths are relative to the assets root.
				String path = AppConst.ASSETS + "/" + AppConst.ASSET_FOLDER_LAYOUT_NAME + indexGridStyle + "/" + index + AppConst.FORMAT_LAYOUT;
				Log.e("TAG", "displayLayouts path = " + path);
				// SIZE_ORIGINAL asks for the full-size bitmap; it is scaled down in
				// onResourceReady.
				Glide.with(photoEditorActivity).load(Uri.parse(path)).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL) {
					@Override
					public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
						// Scaled to a square of heightLayoutItem on both sides, whatever the
						// source aspect ratio.
						bitmap = UtilLib.getInstance().getResizedBitmap(bitmap, heightLayoutItem, heightLayoutItem);
						imageLayout.getLayoutParams().width = widthLayoutItem;
						imageLayout.getLayoutParams().height = heightLayoutItem;
						imageLayout.setImageBitmap(bitmap);
						// The selected item keeps its tint when its thumbnail arrives after the
						// strip was shown; every other one gets the normal tint.
						setColorForItemSelect(imageLayout, mRelativeLayout == itemLayoutSelected ? colorItemLayoutSelect : colorItemLayout);
					}

					@Override
					public void onLoadFailed(Exception e, Drawable errorDrawable) {
						// On failure the item stays without an image.
						super.onLoadFailed(e, errorDrawable);
					}
				});
			}
		});
	}

	private void setOnClickFilter(final RelativeLayout mRelativeLayout, final int index) {
		mRelativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UtilLib.getInstance().handlerDoWork(new IHandler() {

					@Override
					public void doWork() {
						// Tapping the item that is already selected does nothing and sends no
						// callback.
						if (itemLayoutSelected == mRelativeLayout)
							return;

						if (itemLayoutSelected == null) {
							itemLayoutSelected = mRelativeLayout;

							// setBackgroundForItemSelect
							ImageView imageLayout = (ImageView) itemLayoutSelected.findViewById(R.id.imageLayout);
							setColorForItemSelect(imageLayout, colorItemLayoutSelect);

							if (onListLayout != null) {
								onListLayout.OnItemLayoutClick(index);
							}

						} else {
							if (itemLayoutSelected != mRelativeLayout) {
								// setBackgroundForItemNormal
								ImageView imageLayout = (ImageView) itemLayoutSelected.findViewById(R.id.imageLayout);
								// The old item gets the normal tint before the reference moves;
								// otherwise two items would look selected.
								setColorForItemSelect(imageLayout, colorItemLayout);

								itemLayoutSelected = mRelativeLayout;

								// setBackgroundForItemSelect
								ImageView imageLayout1 = (ImageView) itemLayoutSelected.findViewById(R.id.imageLayout);
								setColorForItemSelect(imageLayout1, colorItemLayoutSelect);

								if (onListLayout != null) {
									onListLayout.OnItemLayoutClick(index);
								}

							}
						}
					}
				});
			}
		});
	}

	/**
	 * SRC_ATOP colours only the drawable's non-transparent pixels. With no drawable yet nothing
	 * happens, so onResourceReady applies the tint again once the bitmap arrives.
	 */
	private void setColorForItemSelect(ImageView imageLayout, int color) {
		Drawable myIcon = imageLayout.getDrawable();
		if (myIcon != null) {
			myIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
			imageLayout.setImageDrawable(myIcon);
		}
	}

	/**
	 * Counts the entries in the style's asset folder. An IOException is printed and yields 0.
	 */
	private int getTotalLayouts() {
		String path = AppConst.ASSET_FOLDER_LAYOUT_NAME + indexGridStyle;
		int length = 0;
		try {
			String[] list = photoEditorActivity.getAssets().list(path);
			length = list.length;

		} catch (IOException e) {
			e.printStackTrace();
		}

		return length;
	}

	/**
	 * Does nothing when the panel is already in the requested state, so repeated calls do not
	 * restart the fade. Before changing visibility it reapplies the selected tint.
	 */
	public void setVisibleLayout(final int visible) {
		if (layoutListLayout.getVisibility() != visible) {
			UtilLib.getInstance().handlerDoWork(new IHandler() {

				@Override
				public void doWork() {

					// itemLayoutSelected is set only once at least one row has been built.
					if (itemLayoutSelected != null) {
						ImageView imageLayout = (ImageView) itemLayoutSelected.findViewById(R.id.imageLayout);
						setColorForItemSelect(imageLayout, colorItemLayoutSelect);
					}

					layoutListLayout.setVisibility(visible);
					if (visible == View.VISIBLE) {
						Animation mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_in);
						layoutListLayout.startAnimation(mAnimation);
					}
				}
			});

		}
	}

	/**
	 * Apply and cancel both only hide the strip.
	 */
	@Override
	public void OnCustomClick(View v, MotionEvent event) {
		switch (v.getId()) {
			case R.id.layoutCancel:
				layoutCancel();
				break;
			case R.id.layoutApply:
				layoutCancel();
				break;

			default:
				break;
		}
	}

	/**
	 * Hides the strip and gives the top toolbar back.
	 */
	private void layoutCancel() {
		setVisibleLayout(View.GONE);

		photoEditorActivity.getToolsTop().setVisibleLayoutTopPhotoEditor(View.VISIBLE);
	}

	/**
	 * Returns true when the strip was open and has been closed, so the caller treats the back
	 * press as consumed.
	 */
	public boolean onBackPressed() {
		if (layoutListLayout.getVisibility() == View.VISIBLE) {
			layoutCancel();

			return true;
		}
		return false;
	}

	public OnListLayout getOnListLayout() {
		return onListLayout;
	}

	public void setOnListLayout(OnListLayout onListLayout) {
		this.onListLayout = onListLayout;
	}

}
