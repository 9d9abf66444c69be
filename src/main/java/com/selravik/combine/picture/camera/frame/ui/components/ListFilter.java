/*
 * Builds and drives a horizontal strip of filter thumbnails for the photo editor, read from a
 * bundled asset folder, plus Original, Cancel and Apply controls and a seek bar for filter
 * strength. The constructor binds the views and starts loading at once. A background task inflates
 * one item per asset entry, each item's bitmap is then fetched through Glide on the handler, and
 * the finished row is attached to the strip on completion. Item clicks keep one checked item in
 * itemFilterSelected and send a 1-based filter index to the listener. The seek bar and buttons
 * forward alpha, original, cancel and apply to the RectangleFilter given through
 * setRectangleFilter, which must be set before those controls are used.
 */
package com.selravik.combine.picture.camera.frame.ui.components;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import base.libs.andengine.ConfigScreen;

import com.selravik.combine.picture.camera.frame.AppConst;
import com.selravik.combine.picture.camera.frame.R;
import com.selravik.combine.picture.camera.frame.ui.activity.PhotoEditorActivity;
import com.selravik.combine.picture.camera.frame.ui.interfaces.OnListFilter;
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

public class ListFilter implements SeekBar.OnSeekBarChangeListener, OnCustomClickListener{

	private PhotoEditorActivity photoEditorActivity ;
	private RelativeLayout layoutListFilter ;
	private LinearLayout layoutSeekBar ;
	
	private TextView txtAlphaFilter ;
	private TextView txtTitleAlphaFilter ;
	private LinearLayout listFilter ;
	/**
	 * Item whose check icon is shown, or null when nothing or Original is chosen; item clicks hide
	 * the previous item's icon before showing the new one.
	 */
	private RelativeLayout itemFilterSelected = null ;
	/**
	 * Copy of itemFilterSelected taken on Apply; Cancel restores the selection to it, so it holds
	 * the last applied item.
	 */
	private RelativeLayout itemFilterSelectedTmp = null ;
	private ProgressBar loadingListFilter ;
	private ImageView filterCancel ;
	private ImageView filterApply ;
	private RelativeLayout filterOriginal ;
	private ImageView bgOriginFilter ;
	
	/**
	 * Strip height as a percentage of ConfigScreen.SCREENHEIGHT; on a 1920-pixel screen this gives
	 * 1920 / 100 * 12 = 230.4, cast down to 230 pixels.
	 */
	private float PERCENT_HEIGHT_LIST_FILTER = 12 ;
	private int heightListFilter ;
	
	private int heightLayoutItem ;
	private int widthLayoutItem ;
	
	private SeekBar seekBarAlphaFilter ;
	
	/**
	 * Set by showLayoutSeekBar the first time it reveals the seek bar; nothing shown here sets it
	 * back to false.
	 */
	boolean isShowLayoutSeekbar = false ;
	
	private RectangleFilter rectangleFilter ;
	private OnListFilter onListFilter ;
	
	public ListFilter(PhotoEditorActivity photoEditorActivity , View mainView){
		this.photoEditorActivity = photoEditorActivity ;
		// The activity doubles as the OnListFilter listener; findID also starts the asset load, so
		// building this object starts background work at once.
		setOnListFilter(photoEditorActivity);
		findID(mainView);
	}
	
	public void findID(View mView){
		layoutListFilter = (RelativeLayout) mView.findViewById(R.id.layoutListFilter);
		// The empty listener makes the panel clickable, so taps on its blank area are consumed by
		// the panel itself.
		layoutListFilter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		layoutSeekBar = (LinearLayout) mView.findViewById(R.id.layoutSeekBar);
		txtAlphaFilter = (TextView) mView.findViewById(R.id.txtAlphaFilter);
		txtTitleAlphaFilter = (TextView) mView.findViewById(R.id.txtTitleAlphaFilter);
		listFilter = (LinearLayout) mView.findViewById(R.id.listFilter);
		loadingListFilter = (ProgressBar) mView.findViewById(R.id.loadingListFilter);
		
		filterCancel = (ImageView) mView.findViewById(R.id.filterCancel);
		filterApply = (ImageView) mView.findViewById(R.id.filterApply);
		// Cancel, Apply and Original all report through OnCustomClick, which picks the action by
		// view id.
		UtilLib.getInstance().setOnCustomTouchViewScale(filterCancel, this);
		UtilLib.getInstance().setOnCustomTouchViewScale(filterApply, this);
		
		filterOriginal = (RelativeLayout) mView.findViewById(R.id.filterOriginal);
		bgOriginFilter = (ImageView) filterOriginal.findViewById(R.id.bgOriginFilter);
		UtilLib.getInstance().setOnCustomTouchViewScale(filterOriginal, this);
		
		seekBarAlphaFilter = (SeekBar) mView.findViewById(R.id.seekBarAlphaFilter);
		seekBarAlphaFilter.setOnSeekBarChangeListener(this);
		
		heightListFilter = (int) (ConfigScreen.SCREENHEIGHT / 100.0f * PERCENT_HEIGHT_LIST_FILTER);
		listFilter.getLayoutParams().height = heightListFilter ;
		
		// Items are as tall as the strip and 8/10 as wide; a 230-pixel strip gives items 230 / 10
		// * 8 = 184 pixels wide.
		heightLayoutItem = heightListFilter ;
		widthLayoutItem = (int) (heightListFilter / 10.0f * 8);
		
		filterOriginal.getLayoutParams().width = widthLayoutItem ;
		filterOriginal.getLayoutParams().height = heightLayoutItem ;

		// Runs after the sizes above are set, because displayFilter reads widthLayoutItem and
		// heightLayoutItem when each bitmap arrives.
		loadFilter();
	}
	
	private void loadFilter(){
		UtilLib.getInstance().doBackGround(new IDoBackGround() {
			
			// Row built during the background step and attached to the strip in onCompleted; both
			// callbacks reach it through this field.
			LinearLayout mLinearLayout ;
			@Override
			public void onDoBackGround(boolean isCancelled) {
				// One item per entry in the filter asset folder; zero entries, including the
				// IOException case, leave an empty row.
				final int totalFrames = getTotalFilter();
				mLinearLayout = (LinearLayout) View.inflate(photoEditorActivity,
						R.layout.layout_linearlayout, null);
				for (int i = 0; i < totalFrames; i++) {
					
					RelativeLayout mRelativeLayout = (RelativeLayout) View.inflate(photoEditorActivity, R.layout.item_filter_mainactivity, null);
					// Items are numbered from 1, and the same number picks the asset file in
					// displayFilter and is the value sent to OnItemFilterClick.
					setOnClickFilter(mRelativeLayout, (i + 1));
					mLinearLayout.addView(mRelativeLayout);
					
					displayFilter(mRelativeLayout, (i + 1));
				}
			}
			
			@Override
			public void onCompleted() {
				// The progress bar is hidden and faded out before the row is added and the strip
				// fades in.
				loadingListFilter.setVisibility(View.GONE);
				Animation mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_out);
				loadingListFilter.startAnimation(mAnimation);
				
				listFilter.addView(mLinearLayout);
				mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_in);
				listFilter.startAnimation(mAnimation);
				
			}
		});
	}
	
	/**
	 * Posts the Glide load through handlerDoWork; an item is sized only when its bitmap arrives,
	 * so until then it keeps its inflated layout size.
	 */
	private void displayFilter(final RelativeLayout mRelativeLayout , final int index){
		UtilLib.getInstance().handlerDoWork(new IHandler() {
			
			@Override
			public void doWork() {
				
				final ImageView image_frame = (ImageView) mRelativeLayout.findViewById(R.id.image_frame);
				final ImageView image_selected = (ImageView) mRelativeLayout.findViewById(R.id.image_selected);
				final ImageView image_icon_check = (ImageView) mRelativeLayout.findViewById(R.id.image_icon_check);
				
				// The asset URI is built as ASSETS/folder/filter plus index plus FORMAT_FILTER,
				// loaded at full size, then scaled in onResourceReady.
				Glide.with(photoEditorActivity).load(Uri.parse(AppConst.ASSETS + "/" + AppConst.ASSET_FOLDER_FILTER_NAME + "/filter" + index + AppConst.FORMAT_FILTER)).asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    @Override
                    public void onResourceReady(Bitmap bitmap,
                                                GlideAnimation anim) {

                    	// The bitmap is scaled to a square of heightLayoutItem on each side, while
                    	// the image view is widthLayoutItem wide.
                    	Bitmap resizedBitmap = UtilLib.getInstance().getResizedBitmap(bitmap, heightLayoutItem, heightLayoutItem);
                    	
                    	image_frame.getLayoutParams().width = widthLayoutItem ;
                    	image_frame.getLayoutParams().height = heightLayoutItem ;
                    	image_frame.setImageBitmap(resizedBitmap);
                    	
                    	image_selected.getLayoutParams().width = widthLayoutItem ;
                    	image_selected.getLayoutParams().height = heightLayoutItem ;
                    	
                    	mRelativeLayout.getLayoutParams().width = widthLayoutItem ;
                    	mRelativeLayout.getLayoutParams().height = heightLayoutItem ;
                    	
                    	// The check icon is a quarter of the item width: 184-pixel items give 184
                    	// / 100 * 25 = 46 pixels.
                    	int pWHIconCheck = (int) (widthLayoutItem / 100.0f * 25.0f);
                    	image_icon_check.getLayoutParams().width = pWHIconCheck ;
                    	image_icon_check.getLayoutParams().height = pWHIconCheck ;
                    	
                    	// Icons start hidden; item clicks and filterCancel are what show them.
                    	image_icon_check.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // After a failed load the item keeps its inflated size with no image and
                        // stays clickable.
                        super.onLoadFailed(e, errorDrawable);
                        
                    }
                });
			}
		});
	}
	
	/**
	 * A click on the item that is already checked does nothing, so the listener is called only
	 * when the selection changes; any other item takes the check icon and reports its 1-based
	 * index.
	 */
	private void setOnClickFilter(final RelativeLayout mRelativeLayout , final int  index){
		mRelativeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				UtilLib.getInstance().handlerDoWork(new IHandler() {
					
					@Override
					public void doWork() {
						if(itemFilterSelected == null){
							itemFilterSelected = mRelativeLayout ;
							
							ImageView  image_icon_check = (ImageView) itemFilterSelected.findViewById(R.id.image_icon_check) ;
							image_icon_check.setVisibility(View.VISIBLE);
							
							if(onListFilter != null)
								onListFilter.OnItemFilterClick(index);
							
						}else{
							if(itemFilterSelected != mRelativeLayout){
								ImageView  image_icon_check = (ImageView) itemFilterSelected.findViewById(R.id.image_icon_check) ;
								image_icon_check.setVisibility(View.GONE);
								itemFilterSelected = mRelativeLayout ;
								
								 image_icon_check = (ImageView) itemFilterSelected.findViewById(R.id.image_icon_check) ;
								image_icon_check.setVisibility(View.VISIBLE);
								
								if(onListFilter != null)
									onListFilter.OnItemFilterClick(index);
							}
						}
					}
				});
				
			}
		});
	}
	
	/**
	 * Shows the seek bar only while it is INVISIBLE and isShowLayoutSeekbar is still false; once
	 * the flag is set, later calls do nothing even if other methods have hidden the bar again.
	 */
	public void showLayoutSeekBar(){
		if(layoutSeekBar.getVisibility() == View.INVISIBLE){
			if(isShowLayoutSeekbar == false){
				layoutSeekBar.setVisibility(View.VISIBLE);
				isShowLayoutSeekbar = true ;
			}
		}
	}
	
	
	/**
	 * Counts the entries AssetManager lists in the filter folder; on IOException it prints the
	 * trace and returns 0.
	 */
	private int getTotalFilter() {
		int length = 0;
		try {
			String[] list = photoEditorActivity.getAssets().list(AppConst.ASSET_FOLDER_FILTER_NAME);
			length = list.length;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return length;
	}
	
	public void setVisibleLayout(final int visible){
		// Skips all work when the panel already has the requested visibility.
		if(layoutListFilter.getVisibility() != visible){
			
			UtilLib.getInstance().handlerDoWork(new IHandler() {
				
				@Override
				public void doWork() {
					layoutListFilter.setVisibility(visible);
					if(visible == View.VISIBLE){
						Animation mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_in);
						layoutListFilter.startAnimation(mAnimation);
						if(rectangleFilter != null){
							// The filter's current alpha is written back to the filter and to the
							// seek bar; when the value differs, setProgress calls
							// onProgressChanged, which refreshes the percentage text.
							rectangleFilter.setAlphaCurrent(rectangleFilter.getAlphaCurrent());
							seekBarAlphaFilter.setProgress(rectangleFilter.getAlphaCurrent());
						}
						// The seek bar is shown only when the filter has a current photo,
						// otherwise it is kept INVISIBLE.
						if(rectangleFilter.getPhotoCurrent() != null){
							layoutSeekBar.setVisibility(View.VISIBLE);
						}else{
							layoutSeekBar.setVisibility(View.INVISIBLE);
						}
					}
				}
			});
		}
	}
	
	public void setOnListFilter(OnListFilter onListFilter){
		this.onListFilter = onListFilter ;
	}
	
	public void setRectangleFilter(RectangleFilter rectangleFilter){
		this.rectangleFilter = rectangleFilter ;
	}
	
	/**
	 * Puts the filter's alpha into the seek bar and text and reveals the bar; rectangleFilter must
	 * already be set.
	 */
	public void updateProgress(){
		if(seekBarAlphaFilter != null){
			seekBarAlphaFilter.setProgress(rectangleFilter.getAlphaCurrent());
			txtAlphaFilter.setText(rectangleFilter.getAlphaCurrent() + " %");
			if(layoutSeekBar.getVisibility() == View.INVISIBLE)
				layoutSeekBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if(rectangleFilter != null){
			// Progress goes to updateAlpha unchanged and is shown with a percent sign, so progress
			// 40 reads "40 %"; with no filter set the bar moves and nothing else changes.
			rectangleFilter.updateAlpha(progress);
			txtAlphaFilter.setText(progress + " %");
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void OnCustomClick(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.filterOriginal:
			// Original clears the check icon and the selection and hides the seek bar, then asks
			// the filter to show the unfiltered image.
			if(itemFilterSelected != null){
				ImageView  image_icon_check = (ImageView) itemFilterSelected.findViewById(R.id.image_icon_check) ;
				image_icon_check.setVisibility(View.GONE);
			}
			itemFilterSelected = null ;
			
			layoutSeekBar.setVisibility(View.INVISIBLE);
			rectangleFilter.filterOriginal();
			break;
		case R.id.filterCancel:
			
			filterCancel();
			
			break;

		case R.id.filterApply:
			// Apply stores the current selection as the one Cancel will restore, then hides the
			// panel and shows the top editor tools again.
			itemFilterSelectedTmp = itemFilterSelected ;
			setVisibleLayout(View.GONE);
			rectangleFilter.filterApply();
			photoEditorActivity.getToolsTop().setVisibleLayoutTopPhotoEditor(View.VISIBLE);;
			break;

		default:
			break;
		}
	}
	
	/**
	 * Moves the check icon back to the last applied item, reverts the filter, hides the panel and
	 * shows the top tools; onBackPressed uses it too.
	 */
	private void filterCancel(){
		
		if(itemFilterSelected != null){
			ImageView  image_icon_check = (ImageView) itemFilterSelected.findViewById(R.id.image_icon_check) ;
			image_icon_check.setVisibility(View.GONE);
		}
		
		// With nothing applied yet the selection is cleared, so the cancelled item can be picked again.
		itemFilterSelected = itemFilterSelectedTmp ;
		if( itemFilterSelected != null){
			ImageView  image_icon_check = (ImageView) itemFilterSelected.findViewById(R.id.image_icon_check) ;
			image_icon_check.setVisibility(View.VISIBLE);
		}
		rectangleFilter.filterCancel();
		setVisibleLayout(View.GONE);
		photoEditorActivity.getToolsTop().setVisibleLayoutTopPhotoEditor(View.VISIBLE);;
	}
	
	public void setBackgroundForBgItemOrigin(final Bitmap bitmap){
		UtilLib.getInstance().handlerDoWork(new IHandler() {
			Bitmap newBitmap = bitmap  ;
			@Override
			public void doWork() {
				
				// Bitmaps no wider than an item are used as given.
				if(bitmap.getWidth() > widthLayoutItem){
					// Height keeps the aspect ratio at item width: a 1000x750 bitmap with
					// 184-pixel items gives 184 * 750 / 1000 = 138.
					int heightTmp = (widthLayoutItem * bitmap.getHeight() / bitmap.getWidth()) ;
					
					newBitmap = UtilLib.getInstance().getResizedBitmap(bitmap, heightTmp, widthLayoutItem);
				}
				
				bgOriginFilter.setImageBitmap(newBitmap);
			}
		});
	}
	
	/**
	 * Returns true when the panel was visible and has been closed as a cancel, telling the caller
	 * the back press was handled; otherwise returns false and changes nothing.
	 */
	public boolean onBackPressed(){
		boolean checkIsBackPressInListFilter = false ;
		
		if(layoutListFilter.getVisibility() == View.VISIBLE){
			filterCancel();
			checkIsBackPressInListFilter = true ;
		}

		return checkIsBackPressInListFilter ;
	}
}
