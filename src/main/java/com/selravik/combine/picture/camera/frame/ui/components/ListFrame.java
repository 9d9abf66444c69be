/*
 * Shows a horizontal RecyclerView of frame thumbnails for one PhotoFrames category, with Cancel
 * and Apply buttons that both close the panel. The constructor binds the views, sets the list
 * height from a share of screen height and installs ListFrameAdapter. The adapter builds thumbnail
 * and full-image URLs from the category folder name and a 1-based position. Tapping a thumbnail
 * sends the full-image URL and a grid style, looked up from the category's DefineFrameForFrame
 * ranges, to the OnListFrame listener, which starts out as the activity.
 */
package com.selravik.combine.picture.camera.frame.ui.components;

import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import base.libs.andengine.ConfigScreen;

import com.selravik.combine.picture.camera.frame.AppConst;
import com.selravik.combine.picture.camera.frame.R;
import com.selravik.combine.picture.camera.frame.ui.activity.PhotoEditorActivity;
import com.selravik.combine.picture.camera.frame.ui.interfaces.OnListFrame;
import com.selravik.combine.picture.camera.frame.ui.model.DefineFrameForFrame;
import com.selravik.combine.picture.camera.frame.ui.model.PhotoFrames;

import java.util.List;
import java.util.Locale;

import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.IOnResourceReady;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.UtilLib;

public class ListFrame implements OnCustomClickListener{

	private PhotoEditorActivity photoEditorActivity ;
	private RelativeLayout layoutListFrame ;
	private RecyclerView recyclerViewListFrame ;
	private ProgressBar loadingListFrame ;
	private ImageView frameCancel ;
	private ImageView frameApply ;
	private OnListFrame onListFrame ;
	
	private int heightListFrame ;
	/**
	 * List height as a percentage of ConfigScreen.SCREENHEIGHT; 1920 pixels gives a 230-pixel
	 * list.
	 */
	private float PERCENT_HEIGHT_LIST_FILTER = 12 ;
	
	private int widthFrameItem ;
	
	public ListFrame(PhotoEditorActivity photoEditorActivity , View mainView, PhotoFrames photoFrames){
		this.photoEditorActivity = photoEditorActivity ;
		// The activity is the default frame-click listener and is set before the adapter, whose
		// click handlers read onListFrame.
		setOnListFrame(photoEditorActivity);
		findID(mainView);
		
		LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(photoEditorActivity, LinearLayoutManager.HORIZONTAL, false);
		recyclerViewListFrame.setLayoutManager(horizontalLayoutManagaer);
		ListFrameAdapter listFrameAdapter = new ListFrameAdapter(photoEditorActivity, photoFrames) ;
		recyclerViewListFrame.setAdapter(listFrameAdapter);
	}
	
	public void findID(View mView){
		layoutListFrame = (RelativeLayout) mView.findViewById(R.id.layoutListFrame);
		// The empty listener makes the panel clickable, so taps on its blank area stop at the
		// panel.
		layoutListFrame.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		recyclerViewListFrame = (RecyclerView) mView.findViewById(R.id.horizontal_recycler_view);
		loadingListFrame = (ProgressBar) mView.findViewById(R.id.loadingListFrame);
		frameCancel = (ImageView) mView.findViewById(R.id.frameCancel);
		frameApply = (ImageView) mView.findViewById(R.id.frameApply);
		UtilLib.getInstance().setOnCustomTouchViewScale(frameCancel, this);
		UtilLib.getInstance().setOnCustomTouchViewScale(frameApply, this);
		
		heightListFrame = (int) (ConfigScreen.SCREENHEIGHT / 100.0f * PERCENT_HEIGHT_LIST_FILTER);
		recyclerViewListFrame.getLayoutParams().height = heightListFrame ;
	}
	
	/**
	 * Does nothing when the visibility already matches; the change runs through handlerDoWork and
	 * only showing is animated.
	 */
	public void setVisibleLayout(final int visible){
		if(layoutListFrame.getVisibility() != visible){
			
			UtilLib.getInstance().handlerDoWork(new IHandler() {
				
				@Override
				public void doWork() {
					layoutListFrame.setVisibility(visible);
					if(visible == View.VISIBLE){
						Animation mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_in);
						layoutListFrame.startAnimation(mAnimation);
					}
				}
			});
		}
	}
	
	@Override
	public void OnCustomClick(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.frameCancel:
			frameCancel();
			break;

		// Apply takes the same path as Cancel: both hide the panel and show the top tools, and
		// neither does anything further to the frame here.
		case R.id.frameApply:
			frameCancel();
			break;

		default:
			break;
		}
	}
	
	private void frameCancel(){
		setVisibleLayout(View.GONE);
		photoEditorActivity.getToolsTop().setVisibleLayoutTopPhotoEditor(View.VISIBLE);;
	}
	
	public class ListFrameAdapter extends RecyclerView.Adapter<ListFrameAdapter.MyViewHolder> {

		/**
		 * Category folder name, filled into both the thumbnail and the full-image URL templates.
		 */
		private String mCategory ;
		private PhotoFrames photoFrames ;
		private List<DefineFrameForFrame> defineFrame;
		private PhotoEditorActivity photoEditorActivity ;
        /**
         * View holder class
         * */
        public class MyViewHolder extends RecyclerView.ViewHolder {
        	public ImageView imageThumbFrame ;

            public MyViewHolder(View view) {
                super(view);
                imageThumbFrame = (ImageView) view.findViewById(R.id.image_thumb_frame);
             
            }
        }
 
 
        public ListFrameAdapter(PhotoEditorActivity photoEditorActivity , PhotoFrames photoFrames) {
        	this.photoEditorActivity = photoEditorActivity ;
            this.photoFrames = photoFrames ;
            this.mCategory = photoFrames.getNameFolder() ;
            this.defineFrame = photoFrames.getDefineFrame();
        }
 
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_list_frame, parent, false);
 
            return new MyViewHolder(itemView);
        }
 
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
        	// Position 0 maps to frame 1, because position + 1 is filled into the URL template
        	// along with the category.
        	String url = String.format(Locale.getDefault(), AppConst.ULR_PHOTO_FRAME_THUMB, mCategory, position + 1);
        	
        	ExtraUtils.displayImage(photoEditorActivity, holder.imageThumbFrame, url, new IOnResourceReady() {
				@Override
				public void OnResourceReady(Bitmap drawable) {
					
					int pHeightId = heightListFrame ;
					// The thumbnail keeps its aspect ratio at list height: a 300x400 bitmap in a
					// 230-pixel list becomes 300 * 230 / 400 = 172 wide after integer division.
					int pWidghtId = (drawable.getWidth() * pHeightId) / drawable.getHeight() ;
					
					holder.imageThumbFrame.getLayoutParams().width = pWidghtId ;
					holder.imageThumbFrame.getLayoutParams().height = pHeightId ;
					
					Animation anim = AnimationUtils.loadAnimation(photoEditorActivity , R.anim.fade_in);
					holder.imageThumbFrame.startAnimation(anim);
				}
				
				@Override
				public void onLoadFailed() {
					
				}
			});
        	
        	// The click listener is attached again on each bind, so a recycled holder reports the
        	// position it was last bound to.
        	UtilLib.getInstance().setOnCustomTouchViewScale(holder.imageThumbFrame, new OnCustomClickListener() {
				
				@Override
				public void OnCustomClick(View v, MotionEvent event) {
					// The full-image URL uses the same category and 1-based number as the
					// thumbnail.
					String urlFrame = String.format(Locale.getDefault(), AppConst.ULR_PHOTO_FRAME_IMAGE, mCategory, position + 1);
					
					if(onListFrame != null){
						int indexGridStyle = getDefineStyle(position + 1);
						onListFrame.OnItemFrameClick(urlFrame, indexGridStyle);
					}
				}
			});
        	
        }
 
        @Override
        public int getItemCount() {
            // The count comes from PhotoFrames rather than from defineFrame, so positions outside
            // every range still get a row.
            return photoFrames.getTotalFrame();
        }
        
        /**
         * Returns the result of the first range in list order whose start and end, both inclusive,
         * contain positionClick, and 0 when none does; ranges 1-5 to 2 and 6-10 to 3 give 3 for
         * position 6.
         */
        public int getDefineStyle(int positionClick){
			int result = 0 ;
			List<DefineFrameForFrame> listDefineFrames = photoFrames.getDefineFrame();
			int size = listDefineFrames.size();
			for (int i = 0; i < size; i++) {
				DefineFrameForFrame defineFrameForFrame = listDefineFrames.get(i);
				if(defineFrameForFrame.start <= positionClick && positionClick <= defineFrameForFrame.end){
					result = defineFrameForFrame.result ;
					break ;
				}
			}
			
			return result ;
		}
    }

	public OnListFrame getOnListFrame() {
		return onListFrame;
	}

	public void setOnListFrame(OnListFrame onListFrame) {
		this.onListFrame = onListFrame;
	}
	
	/**
	 * Returns true and closes the panel when it is visible, telling the caller the back press was
	 * handled; otherwise returns false.
	 */
	public boolean onBackPressed(){
		boolean checkIsBackPressInListFrame = false ;
		
		if(layoutListFrame.getVisibility() == View.VISIBLE){
			frameCancel();
			checkIsBackPressInListFrame = true ;
		}

		return checkIsBackPressInListFrame ;
	}
}
