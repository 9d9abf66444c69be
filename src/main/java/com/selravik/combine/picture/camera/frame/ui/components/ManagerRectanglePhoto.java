/*
 * Manages the photo cells of a collage. A transparent AndEngine rectangle, sized to the main
 * clipping rectangle, holds one RectanglePhoto per ItemFrame, and cell i always pairs with frame
 * i. addRectanglePhoto builds the cells. The autoResize overloads move and size them for a new
 * style, and the two-argument form also adds or removes cells at the end so their count matches
 * the layout. One cell is tracked as selected and receives photos from loadPhotoFromURI.
 * isSpriteForTools is false while autoLoadPhoto fills the cells. onLoadResource must run before
 * any cell is built, because every cell is given btnAddITR.
 */
package com.selravik.combine.picture.camera.frame.ui.components;

import android.net.Uri;
import android.util.Log;

import base.libs.myinterface.IClose;

import com.selravik.combine.picture.camera.frame.ui.activity.PhotoEditorActivity;
import com.selravik.combine.picture.camera.frame.ui.base.BaseObjectMainActivity;

import java.io.File;
import java.util.ArrayList;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.color.Color;

public class ManagerRectanglePhoto extends BaseObjectMainActivity {

	/**
	 * Cell that loadPhotoFromURI fills. It becomes the first cell built unless the setter changes
	 * it.
	 */
	private RectanglePhoto rectanglePhotoSelected = null;

	/**
	 * Kept in the same order as the frame lists, so index i always refers to frame i.
	 */
	private ArrayList<RectanglePhoto> listRectanglePhoto = new ArrayList<RectanglePhoto>();

	private Rectangle rectangleManagerRectanglePhoto;

	private ITextureRegion btnAddITR;

	/**
	 * False while autoLoadPhoto is loading; set back to true when the last cell's load closes.
	 */
	private boolean isSpriteForTools = true;

	public ManagerRectanglePhoto(final PhotoEditorActivity mainActivity) {

		super(mainActivity);
		// Zero size here; addRectanglePhoto and autoResize size it to the main rectangle.
		rectangleManagerRectanglePhoto = new Rectangle(0, 0, 0, 0, mainActivity.getVertexBufferObjectManager());
		rectangleManagerRectanglePhoto.setColor(Color.TRANSPARENT);
		// A transparent colour plus zero alpha keep the container invisible; it only groups the
		// cells.
		rectangleManagerRectanglePhoto.setAlpha(0);
	}

	@Override
	public void onLoadResource() {
		// An 80x80 button texture, loaded into the shared atlas list and handed to each cell.
		btnAddITR = photoEditorActivity.loadTextureRegion("button/", "btnAdd.png", 80, 80, mListBitmapTextureAtlas);
	}

	@Override
	public void onAttach() {

	}

	/**
	 * Sizes the container to the main rectangle, attaches it at the origin and creates one cell
	 * per frame at that frame's position and size. The first cell created becomes the selection if
	 * none exists.
	 */
	public void addRectanglePhoto(PhotoEditorActivity mainActivity, RectangleBaseClipping mRectangleMain,
								  ArrayList<ItemFrame> mListItemFrames) {

		// setWidth setHeight
		rectangleManagerRectanglePhoto.setWidth(mRectangleMain.getWidth());
		rectangleManagerRectanglePhoto.setHeight(mRectangleMain.getHeight());
		rectangleManagerRectanglePhoto.setPosition(0, 0);
		mRectangleMain.attachChild(rectangleManagerRectanglePhoto);
		for (int index = 0; index < mListItemFrames.size(); index++) {
			ItemFrame mItemFrame = mListItemFrames.get(index);

			RectanglePhoto mRectanglePhoto = new RectanglePhoto(mainActivity, this, btnAddITR,
					mItemFrame.getpXStart(), mItemFrame.getpYStart(), mItemFrame.getpWidth(), mItemFrame.getpHeight(),
					mainActivity.getVertexBufferObjectManager());
			rectangleManagerRectanglePhoto.attachChild(mRectanglePhoto);

			listRectanglePhoto.add(mRectanglePhoto);

			if (rectanglePhotoSelected == null) {
				rectanglePhotoSelected = mRectanglePhoto;
			}
		}

	}

	/**
	 * Cell i takes frame i, so the frame list needs at least as many entries as there are cells.
	 */
	public void resizeAllRectanglePhoto(ArrayList<ItemFrame> mListItemFrames) {
		for (int i = 0; i < listRectanglePhoto.size(); i++) {
			ItemFrame mItemFrame = mListItemFrames.get(i);
			RectanglePhoto mRectanglePhoto = listRectanglePhoto.get(i);

			mRectanglePhoto.resizeRectanglePhoto(mItemFrame.getpXStart(), mItemFrame.getpYStart(),
					mItemFrame.getpWidth(), mItemFrame.getpHeight());
		}
	}

	/**
	 * A null or empty list changes nothing. Path i loads into cell i, so the list needs at least
	 * as many paths as cells.
	 */
	public void autoLoadPhoto(ArrayList<String> pathList) {
		if (pathList != null && pathList.size() > 0) {
			isSpriteForTools = false;
			for (int i = 0; i < listRectanglePhoto.size(); i++) {
				RectanglePhoto mRectanglePhoto = listRectanglePhoto.get(i);
				String path = pathList.get(i);
				// Only the last cell gets the close callback. It restores isSpriteForTools and
				// calls the bottom tools' setFirstShow(true).
				if (i == listRectanglePhoto.size() - 1) {
					mRectanglePhoto.reLoad(Uri.fromFile(new File(path)), new IClose() {

						@Override
						public void onClose() {
							isSpriteForTools = true;
							photoEditorActivity.getToolsBottom().setFirstShow(true);
						}
					}, false);
				} else
					mRectanglePhoto.reLoad(Uri.fromFile(new File(path)), null, false);

			}
		}
	}

	/**
	 * Keeps the current number of cells and applies frames for the style variant indexOfStyle.
	 * Unlike the other overload, it also resizes each cell's mask.
	 */
	public void autoResize(RectangleBaseClipping mRectangleMain, int indexGridStyle, final int indexOfStyle) {

		// setWidth setHeight
		rectangleManagerRectanglePhoto.setWidth(mRectangleMain.getWidth());
		rectangleManagerRectanglePhoto.setHeight(mRectangleMain.getHeight());

		ArrayList<ItemFrame> mListItemFrames = DefinePhotoCollage.getDefine(mRectangleMain, indexGridStyle,
				indexOfStyle);

		for (int i = 0; i < listRectanglePhoto.size(); i++) {
			ItemFrame mItemFrame = mListItemFrames.get(i);
			RectanglePhoto mRectanglePhoto = listRectanglePhoto.get(i);
			mRectanglePhoto.setPosition(mItemFrame.getpXStart(), mItemFrame.getpYStart());
			mRectanglePhoto.setWidth(mItemFrame.getpWidth());
			mRectanglePhoto.setHeight(mItemFrame.getpHeight());
			mRectanglePhoto.resizeMask();

			mRectanglePhoto.autoResizePhotoFollowParent();
		}

	}

	/**
	 * Example: with 4 cells and a layout of 2 frames, the last 2 cells are destroyed. With 2 cells
	 * and 5 frames, 3 zero-size cells are appended and then sized by the loop below.
	 */
	public void autoResize(RectangleBaseClipping mRectangleMain, int indexGridStyle) {

		// setWidth setHeight
		rectangleManagerRectanglePhoto.setWidth(mRectangleMain.getWidth());
		rectangleManagerRectanglePhoto.setHeight(mRectangleMain.getHeight());

		ArrayList<ItemFrame> mListItemFrames = DefinePhotoCollage.getDefine(mRectangleMain, indexGridStyle);

		// add or remove RectanglePhoto so the count matches the frames of the new layout
		int totalLayoutPhoto = mListItemFrames.size();
		if (totalLayoutPhoto > listRectanglePhoto.size()) {
			int totalPhotoAdd = totalLayoutPhoto - listRectanglePhoto.size();

			for (int i = 0; i < totalPhotoAdd; i++) {
				// Created with zero size; the geometry loop below gives it its frame.
				RectanglePhoto mRectanglePhoto = new RectanglePhoto(photoEditorActivity, this, btnAddITR, 0, 0, 0, 0,
						photoEditorActivity.getVertexBufferObjectManager());
				rectangleManagerRectanglePhoto.attachChild(mRectanglePhoto);

				listRectanglePhoto.add(mRectanglePhoto);
			}

			Log.e("TAG", "Cần thêm totalPhotoAdd = " + totalPhotoAdd);
		} else if (totalLayoutPhoto < listRectanglePhoto.size()) {
			int totalPhotoDelete = listRectanglePhoto.size() - totalLayoutPhoto;
			for (int i = 0; i < totalPhotoDelete; i++) {
				// Removes from the end, so earlier cells keep their photos and indexes.
				int indexDelete = listRectanglePhoto.size() - 1;
				RectanglePhoto mRectanglePhoto = listRectanglePhoto.get(indexDelete);
				listRectanglePhoto.remove(indexDelete);
				// A removed cell that was selected hands the selection to the first cell.
				if (mRectanglePhoto == rectanglePhotoSelected) {
					rectanglePhotoSelected = listRectanglePhoto.get(0);
				}

				// Each removed cell is destroyed and taken out of the scene.
				mRectanglePhoto.onDestroy();
				photoEditorActivity.removeEntity(mRectanglePhoto);
			}
			Log.e("TAG", "Cần xóa totalPhotoDelete = " + totalPhotoDelete);
		}

		if (mListItemFrames.size() == listRectanglePhoto.size()) {

			for (int i = 0; i < listRectanglePhoto.size(); i++) {
				ItemFrame mItemFrame = mListItemFrames.get(i);

				RectanglePhoto mRectanglePhoto = listRectanglePhoto.get(i);
				// Sets each cell's position and size from its frame before the photo inside is
				// refitted.
				mRectanglePhoto.setPosition(mItemFrame.getpXStart(), mItemFrame.getpYStart());
				mRectanglePhoto.setWidth(mItemFrame.getpWidth());
				mRectanglePhoto.setHeight(mItemFrame.getpHeight());
				mRectanglePhoto.autoResizePhotoFollowParent();
			}
		}

	}

	/**
	 * Applies one background colour, with AndEngine components from 0 to 1, to every cell.
	 */
	public void setBackgroundColorForAll(float pRed, float pGreen, float pBlue, float pAlpha) {
		for (int i = 0; i < listRectanglePhoto.size(); i++) {
			RectanglePhoto mRectanglePhoto = listRectanglePhoto.get(i);
			mRectanglePhoto.setColor(pRed, pGreen, pBlue, pAlpha);
		}
	}

	public void hideAllMask() {
		for (int i = 0; i < listRectanglePhoto.size(); i++) {
			RectanglePhoto mRectanglePhoto = listRectanglePhoto.get(i);
			mRectanglePhoto.hideMask();
		}
	}

	public void showAllMask() {
		for (int i = 0; i < listRectanglePhoto.size(); i++) {
			RectanglePhoto mRectanglePhoto = listRectanglePhoto.get(i);
			mRectanglePhoto.showMask();
		}
	}

	/**
	 * Only the selected cell's mask is hidden; without a selection nothing happens.
	 */
	public void hideRectanglePhotoSelectMask() {

		if (rectanglePhotoSelected != null)
			rectanglePhotoSelected.hideMask();
	}

	public void loadPhotoFromURI(Uri uri) {
		rectanglePhotoSelected.reLoad(uri);
	}

	/**
	 * Passes true as the third argument, where autoLoadPhoto passes false, and skips the call when
	 * nothing is selected.
	 */
	public void loadPhotoFromURI(Uri uri, IClose iClose) {
		if (rectanglePhotoSelected != null)
			rectanglePhotoSelected.reLoad(uri, iClose, true);
	}

	public RectanglePhoto getRectanglePhotoSelected() {
		return rectanglePhotoSelected;
	}

	public void setRectanglePhotoSelected(RectanglePhoto rectanglePhotoSelected) {
		this.rectanglePhotoSelected = rectanglePhotoSelected;
	}

	public boolean isSpriteForTools() {
		return isSpriteForTools;
	}

	public void setSpriteForTools(boolean spriteForTools) {
		this.isSpriteForTools = spriteForTools;
	}

}
