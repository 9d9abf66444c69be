/*
 * Runs a photo editor on an AndEngine scene, with Android tool panels laid over the render
 * surface, in one of three modes: single-photo editing, collage or photo frame. onCreate reads the
 * mode and its inputs from the launching Intent and builds the tool panels. onCreateScene then
 * calls showStart, which builds the scene graph off the UI thread and loads the first photo,
 * layout or frame. Tool and panel callbacks change the selected sprite or the layers and clear the
 * static isSave flag. Save, share and blur each capture a screen rectangle that
 * calculateRectangleCapture computes. Camera, picker, sticker, blur, crop and frame screens report
 * back through onActivityResult, and storage or camera actions wait on runtime permission results.
 */
package com.selravik.combine.picture.camera.frame.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import base.libs.andengine.BaseGame;
import base.libs.andengine.ConfigScreen;
import base.libs.myinterface.IClose;

import com.selravik.combine.picture.camera.frame.AppConst;
import com.selravik.combine.picture.camera.frame.AppUtils;
import com.selravik.combine.picture.camera.frame.R;
import com.selravik.combine.picture.camera.frame.RequestCode;
import com.selravik.combine.picture.camera.frame.ui.components.DefinePhotoCollage;
import com.selravik.combine.picture.camera.frame.ui.components.HandlerTools;
import com.selravik.combine.picture.camera.frame.ui.components.ListColor;
import com.selravik.combine.picture.camera.frame.ui.components.ListFilter;
import com.selravik.combine.picture.camera.frame.ui.components.ListFrame;
import com.selravik.combine.picture.camera.frame.ui.components.ListLayout;
import com.selravik.combine.picture.camera.frame.ui.components.ManagerRectanglePhoto;
import com.selravik.combine.picture.camera.frame.ui.components.MyFile;
import com.selravik.combine.picture.camera.frame.ui.components.MyScreenCapture;
import com.selravik.combine.picture.camera.frame.ui.components.RectangleBaseClipping;
import com.selravik.combine.picture.camera.frame.ui.components.RectangleFilter;
import com.selravik.combine.picture.camera.frame.ui.components.RectangleFrame;
import com.selravik.combine.picture.camera.frame.ui.components.RectangleTextAndSticker;
import com.selravik.combine.picture.camera.frame.ui.components.TYPE_PHOTO_EDITOR;
import com.selravik.combine.picture.camera.frame.ui.components.ToolsBottom;
import com.selravik.combine.picture.camera.frame.ui.components.ToolsMasterBottom;
import com.selravik.combine.picture.camera.frame.ui.components.ToolsTop;
import com.selravik.combine.picture.camera.frame.ui.dialog.DialogConfirm;
import com.selravik.combine.picture.camera.frame.ui.dialog.DialogInputText;
import com.selravik.combine.picture.camera.frame.ui.interfaces.IBitmap;
import com.selravik.combine.picture.camera.frame.ui.interfaces.OnCapture;
import com.selravik.combine.picture.camera.frame.ui.interfaces.OnFrame;
import com.selravik.combine.picture.camera.frame.ui.interfaces.OnLayoutTools;
import com.selravik.combine.picture.camera.frame.ui.interfaces.OnListFilter;
import com.selravik.combine.picture.camera.frame.ui.interfaces.OnListColor;
import com.selravik.combine.picture.camera.frame.ui.interfaces.OnListFrame;
import com.selravik.combine.picture.camera.frame.ui.interfaces.OnListLayout;
import com.selravik.combine.picture.camera.frame.ui.interfaces.OnLoadImageFromURL;
import com.selravik.combine.picture.camera.frame.ui.interfaces.OnManagerViewCenter;
import com.selravik.combine.picture.camera.frame.ui.interfaces.OnSetSpriteForTools;
import com.selravik.combine.picture.camera.frame.ui.interfaces.OnToolsMasterBottom;
import com.selravik.combine.picture.camera.frame.ui.interfaces.OnToolsTop;
import com.selravik.combine.picture.camera.frame.ui.model.DefineFrameForFrame;
import com.selravik.combine.picture.camera.frame.ui.model.PhotoFrames;
import com.piclistphotofromgallery.activity.PickImageExtendsActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IHandler;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

import net.margaritov.preference.colorpicker.ColorPickerDialog;

import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.util.ScreenCapture;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.util.color.Color;

/**
 * Acts as the listener for every tool panel and scene layer it creates, so all editing events meet
 * here and can share the mode, the selected sprite and the layer references.
 */
public class PhotoEditorActivity extends BaseGame implements OnToolsMasterBottom, OnLayoutTools,
        OnFrame, OnManagerViewCenter, OnListFilter, ActivityCompat.OnRequestPermissionsResultCallback,
        OnSetSpriteForTools, OnToolsTop, OnListLayout, OnListFrame, OnListColor {

    private final static String TAG = "PhotoEditorActivity";
    /**
     * Static unsaved-changes flag: true means nothing needs saving. Edits set it false and a
     * successful capture sets it true. onBackPressed asks for confirmation while it is false.
     */
    public static boolean isSave = true;
    /**
     * Width, in pixels, of the area captured on save, share and blur. calculateRectangleCapture
     * sets it before each capture, and onReload also sets it in editor mode.
     */
    public static int PW_PHOTO = 0;
    /**
     * Height partner of PW_PHOTO, set at the same points and clamped in the same way.
     */
    public static int PH_PHOTO = 0;
    /**
     * Subtracted from the screen height in addRectangleMain. No code here assigns it, so it stays
     * 0 unless another class sets it.
     */
    public static int HEIGHT_LAYOUT_BANNER_ADS;
    public ToolsMasterBottom toolsMasterBottom;
    public RectangleTextAndSticker rectangleTextAndSticker;
    public RectangleFilter rectangleFilter;
    public ManagerRectanglePhoto managerRectanglePhoto;
    /**
     * Mode picked in onCreate. It decides which extras are read, how photo slots are defined, how
     * resizing works and which capture rectangle is used.
     */
    private TYPE_PHOTO_EDITOR type_photo_editor;
    /**
     * Root clipping rectangle attached to the scene. The photo slots and the frame, text/sticker
     * and filter layers are all its children, so moving or resizing it moves the whole
     * composition.
     */
    private RectangleFrame rectangleMain;
    /**
     * Layer that holds the frame or layout overlay sprite. It is created in iniUI, so frame
     * callbacks that fire before the background setup ends would find it null.
     */
    private RectangleFrame rectangleFrame;
    private ToolsTop toolsTop;
    private ToolsBottom toolsBottom;
    /**
     * Created in iniUI and reused by every capture; calculateRectangleCapture reconfigures it each
     * time before capture is called.
     */
    private MyScreenCapture myScreenCapture;
    /**
     * Zero-based style inside the grid, -1 until onCreate runs. Layout URLs add 1 to it, so style
     * 0 maps to layout file 1.
     */
    private int indexOfStyle = -1;
    /**
     * Grid style index, -1 until onCreate runs. Editor mode fixes it at 1, collage mode reads it
     * from the extras and frame mode derives it through getDefineStyle.
     */
    private int indexGridStyle = -1;
    private String pathFileEditor;
    private String pathFileFrame;
    private int typeFrame = -1;
    /**
     * Set to true when a blur result arrives. This class never resets it; the public setter is the
     * only way to clear it.
     */
    private boolean isActivityBlurReturn = false;
    /**
     * Set to true when a crop result arrives, and cleared only through its setter, like the blur
     * flag.
     */
    private boolean isActivityCropReturn = false;
    /**
     * Image paths for collage mode, handed to autoLoadPhoto. In other modes it stays null until a
     * picker result with action 0 fills it.
     */
    private ArrayList<String> pathList;
    /**
     * Shared callback for camera and gallery loads. It refreshes the filter list's original
     * thumbnail from the selected slot's bitmap and skips the refresh when no slot is selected or
     * the bitmap is null.
     */
    private IClose iClose = new IClose() {
        @Override
        public void onClose() {
            if (managerRectanglePhoto.getRectanglePhotoSelected() != null) {
                Bitmap mBitmapResult = managerRectanglePhoto.getRectanglePhotoSelected().getBitmap();
                if (mBitmapResult != null) {
                    listFilter.setBackgroundForBgItemOrigin(mBitmapResult);
                }
            }
        }
    };
    /**
     * Built lazily on the first showDialogSelectColor call that finds a frame sprite, then reused
     * for later calls.
     */
    private ColorPickerDialog mColorPickerDialog;
    /**
     * Last frame colour as packed ARGB, starting at opaque white. It is reapplied whenever a
     * layout reload replaces the frame sprite.
     */
    private int colorFrame = android.graphics.Color.WHITE;
    /**
     * Kind of sprite held in spriteTools, as reported by onSetSpriteForTools, such as
     * AppConst.TYPE_STICKER. It is passed to HandlerTools so zoom and rotate can treat stickers
     * and photos differently.
     */
    int typeObject = -1;
    /**
     * Target of the flip, zoom and rotate tools. It is null before any selection and after
     * onDeleteSprite, which turns those tools into no-ops.
     */
    Sprite spriteTools;
    HandlerTools handlerTools = new HandlerTools();
    private DialogInputText dialogInputText;

    private ListLayout listLayout;
    private ListFrame listFrame;
    private ListFilter listFilter;
    private ListColor listColor;

    /**
     * Fixed name, so each blur capture overwrites the same temporary file instead of adding new
     * ones.
     */
    private final String nameFileTmpBlur = "tmpBlur.jpg";
    /**
     * Read from the extras. When true the sticker tool becomes the tattoo variant, and the value
     * is forwarded to the sticker screen.
     */
    private boolean isSortTab;
    /**
     * Action given to the last pickImage call, so the PICK_IMAGE result knows whether to expect a
     * list (0) or a single path (1). It is -1 before any pick.
     */
    private int actionPicPhoto = -1;
    /**
     * URL of the last frame requested from the frame list. It starts empty, so the first click
     * always downloads, and a repeat click on the same URL is ignored.
     */
    private String urlItemFrameClick = "";
    /**
     * Frame category passed in frame mode. getDefineStyle reads its define ranges and click
     * position, and listFrame is built from it.
     */
    private PhotoFrames mPhotoCategorySelected;

    /**
     * Runs the base screen setup first, then fixes the orientation, so portrait is the value left
     * in ConfigScreen.
     */
    @Override
    public void iniConfigScreen() {
        super.iniConfigScreen();
        ConfigScreen.mScreenOrientation = ScreenOrientation.PORTRAIT_FIXED;
    }

    @Override
    public EngineOptions onCreateEngineOptions() {
        // Multi-touch is switched on before the base call builds mEngineOptions, which is then
        // returned unchanged.
        setMultiTouch(true);
        super.onCreateEngineOptions();
        return mEngineOptions;
    }

    @Override
    protected void onSetContentView() {
        super.onSetContentView();
        // The GL surface is bound to this engine and inserted at index 0 of the FrameLayout, so it
        // is drawn beneath the inflated tool views.
        mRenderSurfaceView = new RenderSurfaceView(this);
        mRenderSurfaceView.setRenderer(mEngine, this);
        View v = View.inflate(this, R.layout.activity_main, null);
        mainView = (FrameLayout) v.findViewById(R.id.mainView);
        mainView.addView(mRenderSurfaceView, 0);
        layoutAdomb = (LinearLayout) v.findViewById(R.id.layoutAdmob);
        setContentView(v);

        ManagerAds.getInstance(this).reloadAds(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        // Default mode. It only survives when the Intent has no extras, because the bundle branch
        // replaces it with whatever is stored under the mode key.
        type_photo_editor = TYPE_PHOTO_EDITOR.PHOTO_EDITOR;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isSortTab = bundle.getBoolean(AppConst.BUNDLE_KEY_IS_SORT_TAB, false);
            type_photo_editor = (TYPE_PHOTO_EDITOR) bundle.getSerializable(AppConst.BUNDLE_KEY_TYPE_PHOTO_EDITOR);
            L.e(TAG, "type_photo_editor = " + type_photo_editor);
            if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_EDITOR) {
                // Editor mode ignores grid extras and always uses grid 1, style 0 for its slot
                // definition.
                indexGridStyle = 1;
                indexOfStyle = 0;
                pathFileEditor = bundle.getString(AppConst.BUNDLE_KEY_PATH_FILE_EDITOR, "");
                L.e(TAG, "pathFileEditor = " + pathFileEditor);
            } else if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE) {
                // Collage mode takes the grid and style chosen earlier plus the picked paths.
                // ListLayout is built only here, so listLayout stays null in the other modes.
                indexGridStyle = bundle.getInt(AppConst.BUNDLE_KEY_GRID_STYLE);
                indexOfStyle = bundle.getInt(AppConst.BUNDLE_KEY_IMAGE_INDEX);
                pathList = bundle.getStringArrayList(AppConst.BUNDLE_KEY_LIST_IMG_PICK);
                listLayout = new ListLayout(this, mainView, indexGridStyle);
                L.e(TAG, "pathList = " + pathList.toString());
            } else if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_FRAME) {
                pathFileFrame = bundle.getString(AppConst.BUNDLE_KEY_PATH_FILE_FRAME, "");
                typeFrame = bundle.getInt(AppConst.BUNDLE_KEY_PHOTO_FRAME_TYPE, -1);
                mPhotoCategorySelected = (PhotoFrames) getIntent().getSerializableExtra(AppConst.BUNDLE_KEY_PHOTO_FRAME_SELECTED);
                // Must run after mPhotoCategorySelected is assigned, because getDefineStyle reads
                // it directly.
                indexGridStyle = getDefineStyle();
                listFrame = new ListFrame(this, mainView, mPhotoCategorySelected);
                L.e(TAG, "pathFileFrame = " + pathFileFrame);
                L.e(TAG, "typeFrame = " + typeFrame);
            }
            L.e(TAG, "indexGridStyle = " + indexGridStyle);
            L.e(TAG, "indexOfStyle = " + indexOfStyle);
        } else {
            // finish() only schedules the close, so the tool setup below still runs for this
            // instance.
            finish();
        }
        // The flag is static and can keep a false value from an earlier editor instance, so each
        // new session starts as saved.
        isSave = true;
        // These panels look up views inside mainView, which onSetContentView assigned during
        // super.onCreate.
        toolsMasterBottom = new ToolsMasterBottom(this);
        toolsMasterBottom.findID(mainView);
        toolsTop = new ToolsTop(this, mainView);
        toolsBottom = new ToolsBottom(this, mainView);
        listFilter = new ListFilter(this, mainView);
        listColor = new ListColor(this, mainView);

        if (isSortTab) {
            toolsMasterBottom.changeIconAndTextStickerToTattoo();
        }
    }

    /**
     * Walks the category's define ranges in order and returns the result of the first range whose
     * inclusive start..end holds the clicked position, or 0 if none matches. For example, with
     * ranges 0..4→2 and 5..9→3, a click at 6 returns 3. It needs mPhotoCategorySelected to be
     * non-null.
     */
    public int getDefineStyle() {
        List<DefineFrameForFrame> listDefineFrames = mPhotoCategorySelected.getDefineFrame();
        int positionClick = mPhotoCategorySelected.getPositionClick();
        int numItemDefine = listDefineFrames.size();
        for (int i = 0; i < numItemDefine; i++) {
            DefineFrameForFrame defineFrameForFrame = listDefineFrames.get(i);
            if (defineFrameForFrame.start <= positionClick && positionClick <= defineFrameForFrame.end) {
                return defineFrameForFrame.result;
            }
        }
        return 0;
    }

    @Override
    protected Scene onCreateScene() {
        super.onCreateScene();
        // touch areas are bound on action down and checked front to back
        mainScene.setTouchAreaBindingOnActionDownEnabled(true);
        mainScene.setOnAreaTouchTraversalFrontToBack();
        // The scene is returned at once while showStart fills it in the background, so early
        // touches can reach an empty scene.
        showStart();
        return mainScene;
    }

    /**
     * Builds the scene graph. rectangleMain comes first because every later layer takes its size.
     * Children are then attached as slots, frame, text/sticker, filter, and each later child draws
     * above the earlier ones, so the filter sits on top of everything.
     */
    void iniUI() {
        myScreenCapture = new MyScreenCapture();
        addRectangleMain();
        managerRectanglePhoto = new ManagerRectanglePhoto(this);
        managerRectanglePhoto.onLoadResource();
        // Frame mode defines slots from the grid style alone; the other modes also pass the style
        // index.
        if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_FRAME) {
            L.e("iniUI = AAAAAAAA");
            managerRectanglePhoto.addRectanglePhoto(this, rectangleMain,
                    DefinePhotoCollage.getDefine(rectangleMain, indexGridStyle));
        } else {
            managerRectanglePhoto.addRectanglePhoto(this, rectangleMain,
                    DefinePhotoCollage.getDefine(rectangleMain, indexGridStyle, indexOfStyle));
        }
        // Fills slots from pathList, which is null outside collage mode.
        managerRectanglePhoto.autoLoadPhoto(pathList);
        rectangleFrame = new RectangleFrame(this, 0, 0, rectangleMain.getWidth(),
                rectangleMain.getHeight(), mVertexBufferObjectManager);
        rectangleMain.attachChild(rectangleFrame);

        rectangleTextAndSticker = new RectangleTextAndSticker(this, 0, 0, rectangleMain.getWidth(),
                rectangleMain.getHeight(), mVertexBufferObjectManager);
        rectangleTextAndSticker.setOnSetSpriteForTools(this);
        rectangleTextAndSticker.onLoadResource();
        rectangleTextAndSticker.onAttach();
        rectangleMain.attachChild(rectangleTextAndSticker);

        rectangleFilter = new RectangleFilter(this, 0, 0, rectangleMain.getWidth(),
                rectangleMain.getHeight(), mVertexBufferObjectManager);
        rectangleMain.attachChild(rectangleFilter);
        // The filter list and filter layer hold references to each other, so the list can drive
        // the layer and the layer can update the list.
        listFilter.setRectangleFilter(rectangleFilter);
        rectangleFilter.setListFilter(listFilter);
    }

    /**
     * Shows the loading indicator on the UI thread, then runs iniUI through UtilLib's background
     * helper. onCompleted hides the indicator and loads each mode's first content: collage
     * downloads its layout overlay, editor loads its photo file, and frame mode has already loaded
     * its frame during the background step.
     */
    public void showStart() {
        IDoBackGround mIDoBackGround = new IDoBackGround() {
            @Override
            public void onDoBackGround(boolean isCancelled) {
                iniUI();
                // The frame layer gets the bottom bar height, which this mode needs for its
                // layout.
                rectangleFrame.setHeightLayoutBottom(toolsMasterBottom.getHeightLayoutBottom());
                if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_FRAME) {
                    // Loads without its own spinner because the spinner from showStart is still
                    // visible.
                    loadFrameFromPathFile(false);
                }
            }

            @Override
            public void onCompleted() {
                UtilLib.getInstance().hideLoading();
                if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE) {
                    // The grid index and the one-based style number form the path. For example,
                    // grid 2 with style 0 gives LINK_ROOT + URL_LAYOUT + "2/1" + FORMAT_LAYOUT.
                    String urlFrame = AppConst.LINK_ROOT + AppConst.URL_LAYOUT + indexGridStyle + "/" + (indexOfStyle + 1) + AppConst.FORMAT_LAYOUT;
                    rectangleFrame.downloadFrameFromURL(urlFrame, null);
                } else if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_EDITOR) {
                    Uri uri = Uri.fromFile(new File(pathFileEditor));
                    // Once the photo is in its slot, the filter list's original thumbnail is
                    // refreshed from that bitmap.
                    managerRectanglePhoto.loadPhotoFromURI(uri, new IClose() {
                        @Override
                        public void onClose() {
                            Bitmap mBitmapResult = managerRectanglePhoto.getRectanglePhotoSelected().getBitmap();
                            if (mBitmapResult != null) {
                                listFilter.setBackgroundForBgItemOrigin(mBitmapResult);
                            }
                        }
                    });
                }
            }
        };
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UtilLib.getInstance().showLoading(PhotoEditorActivity.this);
                UtilLib.getInstance().doBackGround(mIDoBackGround);
            }
        });
    }

    /**
     * Loads the frame from pathFileFrame, then fits the composition to it through
     * autoResizeFollowFrame once the load reports back.
     */
    private void loadFrameFromPathFile(boolean isShowLoading) {
        rectangleFrame.loadFrameFromPathFile(Uri.fromFile(new File(pathFileFrame)), new IClose() {
            @Override
            public void onClose() {
                autoResizeFollowFrame();
            }
        }, isShowLoading);
    }

    /**
     * Fits the composition to the frame sprite. When the frame is taller than the space between
     * the top and bottom bars, the root is pinned to y 0; otherwise it sits just under the top
     * bar. For example, a 1920 screen with 150 and 200 px bars leaves 1570, so a 1600 px frame
     * gets y 0. The root is then centred horizontally at half the screen minus half the frame
     * width, and the slots, sticker layer and filter layer are resized to match.
     */
    private void autoResizeFollowFrame() {
        int heightCanvas = ConfigScreen.SCREENHEIGHT -
                (toolsTop.getHeightViewLayoutTop() + toolsMasterBottom.getHeightLayoutBottom());
        Sprite spriteFrame = rectangleFrame.getFrame();
        if (spriteFrame != null && spriteFrame.getHeight() > heightCanvas) {
            rectangleMain.setY(0);
        } else {
            rectangleMain.setY(toolsTop.getHeightViewLayoutTop());
        }
        float pX = (ConfigScreen.SCREENWIDTH / 2) - (spriteFrame.getWidth() / 2f);
        rectangleMain.setWidth(spriteFrame.getWidth());
        rectangleMain.setHeight(spriteFrame.getHeight());
        rectangleMain.setWidth(spriteFrame.getWidth());
        rectangleMain.setX(pX);
        if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_FRAME) {
            // Frame mode resizes slots from the grid style alone; other modes also pass the style
            // index.
            managerRectanglePhoto.autoResize(rectangleMain, indexGridStyle);
        } else {
            managerRectanglePhoto.autoResize(rectangleMain, indexGridStyle, indexOfStyle);
        }
        rectangleTextAndSticker.setHeight(spriteFrame.getHeight());
        rectangleTextAndSticker.resizeRectangleContent(spriteFrame, false);
        rectangleFilter.resizeRectangleFilter(spriteFrame);
    }

    /**
     * Downloads the current collage layout again and refits the slots to it when the bitmap
     * arrives. A failed download leaves everything as it was.
     */
    public void reloadFrame() {
        String urlFrame = AppConst.LINK_ROOT + AppConst.URL_LAYOUT + indexGridStyle + "/" + (indexOfStyle + 1) + AppConst.FORMAT_LAYOUT;
        rectangleFrame.downloadFrameFromURL(urlFrame, new OnLoadImageFromURL() {
            @Override
            public void onCompleted(Bitmap mBitmap) {
                managerRectanglePhoto.autoResize(rectangleMain, indexGridStyle, indexOfStyle);
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Handles only RESULT_OK results, dispatching on the request code; super is called for every
     * result afterwards.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == RequestCode.CHOOSE_PHOTO_VIA_CAMERA) {
                // The same directory and image.jpg that pickCamera gave the camera app, read here
                // through a file URI.
                File path = new File(getFilesDir(), AppConst.PATH_FILE_SAVE_TEMP);
                if (!path.exists()) {
                    path.mkdirs();
                }
                File imageFile = new File(path, "image.jpg");
                Uri uri = Uri.fromFile(imageFile);
                managerRectanglePhoto.loadPhotoFromURI(uri, iClose);
                revokeGrantUriPermission(uri);
            } else if (requestCode == RequestCode.CHOOSE_PHOTO_VIA_FILE) {
                // Gallery pick: loading errors are caught and reported with a toast instead of
                // ending the activity.
                Uri uri = data.getData();
                if (uri != null) {
                    try {
                        managerRectanglePhoto.loadPhotoFromURI(uri, iClose);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        T.show(R.string.error_pick_image);
                    }
                }
            } else if (requestCode == RequestCode.STICKER_SCREEN) {
                if (data != null) {
                    String mImageUri = data.getStringExtra(AppConst.BUNDLE_KEY_STICKER_PATH);
                    L.d(TAG, "STICKER PATH >>" + mImageUri);
                    // -1 is passed on unchanged when the sticker path has no tattoo marker.
                    int alpha = -1;
                    // Sticker paths containing "Tattoo" are added at ALPHA_STICKER_TATTOO.
                    if (mImageUri.contains(AppConst.FIRST_TAB_STICKER_NAME)) {
                        alpha = AppConst.ALPHA_STICKER_TATTOO;
                    }
                    L.d(TAG, "STICKER ALPHA >>" + alpha);
                    // Decoded synchronously from the returned path; an unreadable file gives null
                    // and no sticker is added.
                    Bitmap sticker = BitmapFactory.decodeFile(mImageUri);
                    if (sticker != null) {
                        onStickerEmoticonClick(sticker, alpha);
                    }
                }
            } else if (requestCode == RequestCode.BLUR) {
                isActivityBlurReturn = true;
                // The blurred file becomes the editor path, so a later crop works on the blurred
                // image.
                pathFileEditor = data.getStringExtra(AppConst.BUNDLE_KEY_PATH_FILE_BLUR);
                Uri uri = Uri.fromFile(new File(pathFileEditor));
                managerRectanglePhoto.loadPhotoFromURI(uri, new IClose() {
                    @Override
                    public void onClose() {
                        // The blur input was a capture of the composition with text and stickers
                        // included, so the overlay items are removed to avoid showing them twice.
                        rectangleTextAndSticker.removeAllItem();
                        Bitmap mBitmapResult = managerRectanglePhoto.getRectanglePhotoSelected().getBitmap();
                        if (mBitmapResult != null) {
                            listFilter.setBackgroundForBgItemOrigin(mBitmapResult);
                        }
                    }
                });
            } else if (requestCode == RequestCode.PICK_IMAGE) {
                if (actionPicPhoto == 0) {
                    pathList = data.getExtras().getStringArrayList("KEY_DATA_RESULT");
                    if (pathList != null && !pathList.isEmpty()) {

                    }
                } else if (actionPicPhoto == 1) {
                    // A single picked image replaces the editor path or the frame path, depending
                    // on the mode. In collage mode neither path changes, but the image still loads
                    // into the selected slot.
                    final String pathFileImageResult = data.getExtras().getString("KEY_PATH_IMAGE_RESULT");
                    if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_EDITOR) {
                        pathFileEditor = pathFileImageResult;
                    } else if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_FRAME) {
                        pathFileFrame = pathFileImageResult;
                    }
                    UtilLib.getInstance().showLoading(PhotoEditorActivity.this);
                    // The load runs behind the loading indicator, and the filter thumbnail is
                    // refreshed only in editor mode.
                    UtilLib.getInstance().doBackGround(new IDoBackGround() {
                        @Override
                        public void onDoBackGround(boolean isCancelled) {
                            managerRectanglePhoto.loadPhotoFromURI(Uri.fromFile(new File(pathFileImageResult)), new IClose() {
                                @Override
                                public void onClose() {
                                    Bitmap mBitmapResult = managerRectanglePhoto.getRectanglePhotoSelected().getBitmap();
                                    if (mBitmapResult != null) {
                                        if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_EDITOR) {
                                            listFilter.setBackgroundForBgItemOrigin(mBitmapResult);
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onCompleted() {
                            UtilLib.getInstance().hideLoading();
                        }
                    });
                }
            } else if (requestCode == RequestCode.CROP) {
                isActivityCropReturn = true;
                // The cropped file becomes the new editor path, so crops chain, each working on
                // the previous result.
                pathFileEditor = data.getStringExtra(AppConst.BUNDLE_KEY_PATH_FILE_CROP);
                Uri uri = Uri.fromFile(new File(pathFileEditor));
                managerRectanglePhoto.loadPhotoFromURI(uri, new IClose() {
                    @Override
                    public void onClose() {
                        Bitmap mBitmapResult = managerRectanglePhoto.getRectanglePhotoSelected().getBitmap();
                        if (mBitmapResult != null) {
                            listFilter.setBackgroundForBgItemOrigin(mBitmapResult);
                        }
                    }
                });
            } else if (requestCode == RequestCode.PHOTO_FRAMES_SCREEN) {
                // A frame chosen on the frames screen replaces pathFileFrame and is loaded with
                // its own spinner, then the composition is refitted.
                pathFileFrame = data.getStringExtra(AppConst.BUNDLE_KEY_PHOTO_FRAME_PATH);
                loadFrameFromPathFile(true);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Withdraws both read and write URI grants for the given URI.
     */
    private void revokeGrantUriPermission(Uri uri) {
        int flags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION;
        revokeUriPermission(uri, flags);
    }

    /**
     * Sizes the root rectangle. By default it spans the full width and the screen height minus the
     * bottom bar and banner height, at the origin. Collage mode makes it a square as wide as the
     * screen, placed 5% of the screen height below the top bar; for example, a 1920 screen with a
     * 150 px bar gives y = 96 + 150 = 246.
     */
    void addRectangleMain() {
        float pX = 0;
        float pY = 0;
        float widthRectangleMain = ConfigScreen.SCREENWIDTH;
        float heightRectangleMain =
                ConfigScreen.SCREENHEIGHT - toolsMasterBottom.getHeightLayoutBottom() - HEIGHT_LAYOUT_BANNER_ADS;
        if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE) {
            heightRectangleMain = widthRectangleMain;
            pX = (ConfigScreen.SCREENWIDTH / 2) - (widthRectangleMain / 2f);
            pY = (ConfigScreen.SCREENHEIGHT / 100f) * 5 + toolsTop.getHeightViewLayoutTop();
        }
        rectangleMain = new RectangleFrame(this, pX, pY, widthRectangleMain, heightRectangleMain,
                mVertexBufferObjectManager);
        mainScene.attachChild(rectangleMain);
    }

    /**
     * Maps the composition's scene bounds to the capture rectangle. Scene y grows downward while
     * the capture's y is measured from the bottom, hence yStart = screenHeight − height − y. For
     * example, a 1080×1080 collage at y 246 on a 1080×1920 screen gives x 0, y 594. x assumes the
     * area is centred horizontally.
     */
    private void calculateRectangleCapture() {
        if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_EDITOR) {
            PW_PHOTO = managerRectanglePhoto.getRectanglePhotoSelected().getWidthScaledPhoto();
            PH_PHOTO = managerRectanglePhoto.getRectanglePhotoSelected().getHeightScalePhoto();
            // A photo scaled about its centre extends half the size change above its unscaled top,
            // so that half is subtracted from the photo's y to find the visible top.
            int distanceScale =
                    (int) ((PH_PHOTO - managerRectanglePhoto.getRectanglePhotoSelected().getPhoto().getHeight()) / 2f);
            int pY = (int) managerRectanglePhoto.getRectanglePhotoSelected().getPhoto().getY() - distanceScale;
            // A photo scaled beyond its slot is clamped to the slot's height and width, and the
            // capture then starts at the slot top (pY 0).
            if (PH_PHOTO > (int) managerRectanglePhoto.getRectanglePhotoSelected().getHeight()) {
                PH_PHOTO = (int) managerRectanglePhoto.getRectanglePhotoSelected().getHeight();
                pY = 0;
            }
            if (PW_PHOTO > (int) managerRectanglePhoto.getRectanglePhotoSelected().getWidth()) {
                PW_PHOTO = (int) managerRectanglePhoto.getRectanglePhotoSelected().getWidth();
            }
            int xStartCapture =
                    (ConfigScreen.SCREENWIDTH - PW_PHOTO) / 2;
            int yStartCapture = ConfigScreen.SCREENHEIGHT - PH_PHOTO - pY;
            myScreenCapture.set(xStartCapture, yStartCapture, PW_PHOTO, PH_PHOTO);
        } else if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE ||
                type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_FRAME) {
            // Collage and frame modes capture the whole root rectangle at its current position and
            // size.
            PH_PHOTO = (int) rectangleMain.getHeight();
            PW_PHOTO = (int) rectangleMain.getWidth();
            int pY = (int) rectangleMain.getY();
            int xStartCapture =
                    (ConfigScreen.SCREENWIDTH - PW_PHOTO) / 2;
            int yStartCapture = ConfigScreen.SCREENHEIGHT - PH_PHOTO - pY;
            myScreenCapture.set(xStartCapture, yStartCapture, PW_PHOTO, PH_PHOTO);
        }
    }

    /**
     * Passes isSortTab so the sticker screen opens on the matching tab; the chosen path returns
     * under STICKER_SCREEN.
     */
    private void goStickerScreen() {
        Intent intent = new Intent(this, StickerActivity.class);
        intent.putExtra(AppConst.BUNDLE_KEY_IS_SORT_TAB, isSortTab);
        startActivityForResult(intent, RequestCode.STICKER_SCREEN);
    }

    /**
     * Shows the fragment in a new transaction, tagged with its class's canonical name; a null
     * dialog is ignored.
     */
    public void showDialog(DialogFragment dialogFragment) {
        if (dialogFragment != null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            dialogFragment.show(ft, dialogFragment.getClass().getCanonicalName());
        }
    }

    /**
     * Needs a selected slot holding a photo, otherwise a toast asks for one. The sticker border
     * and delete button are hidden before capture so they are not in the image, and the rectangle
     * is recomputed because sizes may have changed. The millisecond timestamp in the name makes
     * each save a new file.
     */
    void startSavePhoto() {
        if (managerRectanglePhoto != null
                && managerRectanglePhoto.getRectanglePhotoSelected() != null
                && managerRectanglePhoto.getRectanglePhotoSelected().getPhoto() != null) {
            MyFile.init(this);
            rectangleTextAndSticker.hideRectangBorderAndButtonDeleted();
            calculateRectangleCapture();
            ScreenCapture.SC_FORMAT_IMAGE_SAVE = ScreenCapture.FORMAT_IMAGE_SAVE.JPEG;
            myScreenCapture.capture(this, AppConst.NAME_PHOTO_SAVE + System.currentTimeMillis() + AppConst.FORMAT_SAVE,
                    AppConst.ACTION_SAVE, new OnCapture() {
                        @Override
                        public void onSuccess(final String pathFile) {
                            isSave = true;
                            // The follow-up UI work goes through handlerDoWork instead of running
                            // directly in the capture callback.
                            UtilLib.getInstance().handlerDoWork(new IHandler() {
                                @Override
                                public void doWork() {
                                    showSaveWithAdsDialog(pathFile);
                                }
                            });
                        }

                        @Override
                        public void onFail() {

                            L.e("onSave onFail");
                        }
                    });
        } else {
            T.show(R.string.message_add_photo);
        }
    }

    /**
     * showSaveDialog runs from the ad close callback whatever isShowAds says, so the saved-photo
     * screen opens either way.
     */
    private void showSaveWithAdsDialog(final String pathFile) {
        ManagerAds.getInstance(PhotoEditorActivity.this).showFullBanner(new ManagerAds.OnListenerManagerAds() {
            @Override
            public void OnCloseAds(boolean isShowAds) {
                showSaveDialog(pathFile);
            }
        });
    }

    private void showSaveDialog(String path) {
        Intent intent = new Intent(PhotoEditorActivity.this, SavedPhotoActivity.class);
        intent.putExtra(AppConst.BUNDLE_KEY_PHOTO_SAVED_PATH, path);
        startActivity(intent);
    }

    /**
     * Same capture steps as startSavePhoto, but with a fixed file name, so each share overwrites
     * the previous share image. It assumes a slot is selected. The share text is the store link
     * prefix plus this package name, with the _VI prefix used when AppUtils.isLocaleVn() holds.
     */
    public void startSavePhotoForShare() {
        if (managerRectanglePhoto.getRectanglePhotoSelected().getPhoto() == null) {
            T.show(R.string.message_add_photo);
        } else {
            MyFile.init(this);
            rectangleTextAndSticker.hideRectangBorderAndButtonDeleted();
            calculateRectangleCapture();
            ScreenCapture.SC_FORMAT_IMAGE_SAVE = ScreenCapture.FORMAT_IMAGE_SAVE.JPEG;
            myScreenCapture.capture(this, AppConst.NAME_PHOTO_SHARE + AppConst.FORMAT_SAVE, AppConst.ACTION_SHARE, new OnCapture() {
                @Override
                public void onSuccess(final String pathFile) {
                    isSave = true;
                    UtilLib.getInstance().handlerDoWork(new IHandler() {
                        @Override
                        public void doWork() {
                            String msg = AppConst.BASE_GOOGLE_PLAY +
                                    getPackageName();
                            if (AppUtils.isLocaleVn()) {
                                msg = AppConst.MESSAGE_SHARE_VI + msg;
                            } else {
                                msg = AppConst.MESSAGE_SHARE + msg;
                            }
                            UtilLib.getInstance().shareImageAndText(PhotoEditorActivity.this, pathFile,
                                    PhotoEditorActivity.this.getString(R.string.app_name), msg);
                        }
                    });
                }

                @Override
                public void onFail() {
                    L.e(TAG, "onSave onFail");
                }
            });
        }
    }

    @Override
    public void onHideViewCenter() {

    }

    @Override
    public void onItemFrameClick(int index) {
        // The frame file name is built from the clicked index. The null check covers clicks that
        // arrive before iniUI has created the frame layer.
        String urlFrame = AppConst.LINK_ROOT + "/AmazingApplication/frame" + index + AppConst.FORMAT_FRAME;
        if (rectangleFrame != null) {
            rectangleFrame.downloadFrameFromURL(urlFrame, null);
        }
    }

    /**
     * Adds a bitmap to the text/sticker layer as a sticker at the given alpha and marks the work
     * unsaved; a null bitmap changes nothing.
     */
    public void onStickerEmoticonClick(Bitmap bitmap, int alpha) {
        if (bitmap != null) {
            rectangleTextAndSticker.addItem(bitmap, AppConst.TYPE_STICKER, alpha);
            isSave = false;
        }
    }

    @Override
    public void OnItemFilterClick(int index) {
        // Filter URL built from the index. After the overlay loads, the strength seek bar is shown
        // through handlerDoWork; a failed load is ignored.
        String urlFilter = AppConst.LINK_ROOT + AppConst.FOLDER_FILTER + "filter" + index + AppConst.FORMAT_FILTER;
        rectangleFilter.load(urlFilter, new OnLoadImageFromURL() {
            @Override
            public void onCompleted(Bitmap mBitmap) {
                UtilLib.getInstance().handlerDoWork(new IHandler() {
                    @Override
                    public void doWork() {
                        listFilter.showLayoutSeekBar();
                    }
                });
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Reruns the action for each request code when its permission is now granted. If it is denied
     * and no rationale should be shown, as after a "don't ask again" denial, the settings prompt
     * opens; otherwise the deny dialog offers a retry with the same code.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == RequestCode.SAVE_PHOTO) {
            if (AppUtils.isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                startSavePhoto();
            } else if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                openAppSettings();
            } else {
                showDenyDialog(Manifest.permission.WRITE_EXTERNAL_STORAGE, RequestCode.SAVE_PHOTO);
            }
        } else if (requestCode == RequestCode.SAVE_PHOTO_FOR_SHARE) {
            if (AppUtils.isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                startSavePhotoForShare();
            } else if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                openAppSettings();
            } else {
                showDenyDialog(Manifest.permission.WRITE_EXTERNAL_STORAGE, RequestCode.SAVE_PHOTO_FOR_SHARE);
            }
        } else if (requestCode == RequestCode.CAMERA) {
            if (AppUtils.isPermissionAllow(this, Manifest.permission.CAMERA)) {
                pickCamera(RequestCode.CHOOSE_PHOTO_VIA_CAMERA);
            } else if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                openAppSettings();
            } else {
                showDenyDialog(Manifest.permission.CAMERA, RequestCode.CAMERA);
            }
        } else if (requestCode == RequestCode.BLUR) {
            if (AppUtils.isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                savePhotoForBlur();
            } else if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                openAppSettings();
            } else {
                showDenyDialog(Manifest.permission.WRITE_EXTERNAL_STORAGE, RequestCode.BLUR);
            }
        }
    }

    /**
     * The positive button requests the same permission with the same code, which leads back into
     * onRequestPermissionsResult; the negative button just closes.
     */
    void showDenyDialog(final String permission, final int requestCode) {
        AppUtils.showDenyDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppUtils.requestPermission(PhotoEditorActivity.this, permission, requestCode);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    /**
     * The positive button opens the system settings page for this package so the user can grant
     * the permission there.
     */
    void openAppSettings() {
        AppUtils.showRememberDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ExtraUtils.openAppSettings(PhotoEditorActivity.this, getPackageName());
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    /**
     * The picker is seeded from the frame sprite's current colour. If no frame exists on the first
     * call, no dialog is made and the next call tries again. Each picked ARGB value is divided by
     * 255 per channel for AndEngine's 0–1 colours: 0x80FF0000 gives the frame (1, 0, 0, 0.502) and
     * the slot backgrounds (1, 0, 0, 1), which always get full alpha.
     */
    public void showDialogSelectColor(Context mContext) {
        if (mColorPickerDialog == null) {
            if (rectangleFrame.getFrame() != null) {
                Color mColor = rectangleFrame.getFrame().getColor();
                int color = mColor.getARGBPackedInt();
                mColorPickerDialog = new ColorPickerDialog(mContext, color);
                mColorPickerDialog.setAlphaSliderVisible(true);
                mColorPickerDialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int color) {
                        colorFrame = color;
                        rectangleFrame.getFrame().setColor(android.graphics.Color.red(color) / 255F,
                                android.graphics.Color.green(color) / 255F,
                                android.graphics.Color.blue(color) / 255F,
                                android.graphics.Color.alpha(color) / 255F);
                        managerRectanglePhoto.setBackgroundColorForAll(android.graphics.Color.red(color) / 255F,
                                android.graphics.Color.green(color) / 255F,
                                android.graphics.Color.blue(color) / 255F, 1.0f);
                    }
                });
            }
        }
        if (mColorPickerDialog != null) {
            // Resets the picker to colorFrame on every show, so it also reflects colours picked
            // through ListColor.
            mColorPickerDialog.changeColor(colorFrame);
            mColorPickerDialog.show();
        }
    }

    /**
     * Opens the camera at once when permission is held; otherwise the request result comes back
     * under RequestCode.CAMERA and opens it from there.
     */
    public void requestCameraPermission() {
        if (UtilLib.getInstance().isPermissionAllow(this, Manifest.permission.CAMERA)) {
            pickCamera(RequestCode.CHOOSE_PHOTO_VIA_CAMERA);
        } else {
            UtilLib.getInstance().requestPermission(this, Manifest.permission.CAMERA, RequestCode.CAMERA);
        }
    }

    /**
     * The camera app writes into a fixed file under the app's private files directory through a
     * FileProvider URI. Each capture overwrites the same image.jpg, which onActivityResult reads
     * back for RequestCode.CHOOSE_PHOTO_VIA_CAMERA.
     */
    public void pickCamera(int requestCode) {
        File path = new File(getFilesDir(), AppConst.PATH_FILE_SAVE_TEMP);
        if (!path.exists()) {
            path.mkdirs();
        }
        final File image = new File(path, "image.jpg");
        Uri imageUri = FileProvider.getUriForFile(this, AppConst.CAPTURE_IMAGE_FILE_PROVIDER, image);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Every app that can take the capture intent is granted read and write access to the
        // FileProvider URI, since the camera app cannot write the file without such a grant.
        List<ResolveInfo> resInfoList =
                getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, imageUri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void OnChangePhoto() {
        // Action 1 asks the picker for a single image, which then replaces the selected slot's
        // photo.
        pickImage(1);
    }

    @Override
    public void OnFlipV() {
        // Flips toggle the current state, so pressing twice restores the original.
        if (spriteTools != null) {
            spriteTools.setFlippedVertical(!spriteTools.isFlippedVertical());
            isSave = false;
        }
    }

    @Override
    public void OnFlipH() {
        if (spriteTools != null) {
            spriteTools.setFlippedHorizontal(!spriteTools.isFlippedHorizontal());
            isSave = false;
        }
    }

    @Override
    public void OnZoomIn(int action) {
        if (spriteTools != null) {
            // Zoom step of +0.01 per call, applied by HandlerTools according to the object type
            // and action.
            handlerTools.zoom(this, spriteTools, typeObject, action, 0.01f);
            isSave = false;
        }
    }

    @Override
    public void OnZoomOut(int action) {
        if (spriteTools != null) {
            // Same as zoom in but with a −0.01 step.
            handlerTools.zoom(this, spriteTools, typeObject, action, -0.01f);
            isSave = false;
        }
    }

    @Override
    public void OnRotateL(int action) {
        if (spriteTools != null) {
            // Rotation step of −1, with HandlerTools applying it by type and action; OnRotateR
            // uses +1.
            handlerTools.rotate(this, spriteTools, typeObject, action, -1);
            isSave = false;
        }
    }

    @Override
    public void OnRotateR(int action) {
        if (spriteTools != null) {
            handlerTools.rotate(this, spriteTools, typeObject, action, 1);
            isSave = false;
        }
    }

    /**
     * Editor mode turns the selected photo with rotate90. Collage mode reuses the single-step
     * right rotation on spriteTools. Frame mode does nothing.
     */
    @Override
    public void OnRotate360(int action) {
        if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_EDITOR &&
                managerRectanglePhoto.getRectanglePhotoSelected() != null) {
            managerRectanglePhoto.getRectanglePhotoSelected().rotate90();
            isSave = false;
        } else if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE &&
                managerRectanglePhoto.getRectanglePhotoSelected() != null) {
            OnRotateR(action);
        }
    }

    @Override
    public void OnShowHideLayoutToolsBottom(int visible) {
        // The top bar is shown exactly when the bottom tools are hidden. Collage slot masks are
        // also cleared when the tools close.
        if (visible == View.VISIBLE) {
            toolsTop.setVisibleLayoutTopPhotoEditor(View.GONE);
        } else {
            toolsTop.setVisibleLayoutTopPhotoEditor(View.VISIBLE);
            if (getType_photo_editor() == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE) {
                managerRectanglePhoto.hideAllMask();
            }
        }
    }

    /**
     * Records the touched sprite and opens the matching bottom tools. Selecting a photo hides the
     * sticker border. In collage mode every slot mask is shown except the selected slot's, while
     * selecting a sticker hides all masks.
     */
    @Override
    public void onSetSpriteForTools(Sprite mSprite, int type) {
        this.spriteTools = mSprite;
        typeObject = type;
        if (type == AppConst.TYPE_STICKER) {
            toolsBottom.setVisibleLayoutTools(View.VISIBLE, true, AppConst.TYPE_STICKER);
            if (getType_photo_editor() == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE) {
                managerRectanglePhoto.hideAllMask();
            }
        } else {
            rectangleTextAndSticker.hideRectangBorderAndButtonDeleted();
            toolsBottom.setVisibleLayoutTools(View.VISIBLE, true, AppConst.TYPE_PHOTO);
            if (getType_photo_editor() == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE) {
                managerRectanglePhoto.showAllMask();
                managerRectanglePhoto.hideRectanglePhotoSelectMask();
            }
        }
    }

    @Override
    public void onReload(Sprite mSprite, int type) {
        // The nested checks leave editor mode as the only case that acts: the sticker and filter
        // layers are refitted to the photo, and the capture size takes the sprite's size.
        if (type == AppConst.TYPE_PHOTO) {
            if (type_photo_editor != TYPE_PHOTO_EDITOR.PHOTO_FRAME &&
                    type_photo_editor != TYPE_PHOTO_EDITOR.PHOTO_COLLAGE) {
                if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_EDITOR) {
                    rectangleTextAndSticker.resizeRectangleContent(mSprite, true);
                    rectangleFilter.resizeRectangleFilter(mSprite);
                    PW_PHOTO = (int) mSprite.getWidth();
                    PH_PHOTO = (int) mSprite.getHeight();
                }
            }
        }
    }

    @Override
    public void onScaleUp(Sprite mSprite, int type) {
        // A photo scale-up refits the sticker and filter layers to the sprite, in every mode.
        if (type == AppConst.TYPE_PHOTO) {
            rectangleTextAndSticker.resizeRectangleContent(mSprite, false);
            rectangleFilter.resizeRectangleFilter(mSprite);
        }
    }

    @Override
    public void onDoubleClick(Sprite mSprite, int type) {

    }

    @Override
    public void OnPhotoDownPhotoFrame() {
        // The frame turns translucent while a photo is pressed so the photo under it stays
        // visible; OnPhotoUpPhotoFrame restores full opacity.
        if (rectangleFrame.getFrame() != null) {
            rectangleFrame.getFrame().setAlpha(0.7f);
        }
    }

    @Override
    public void OnPhotoUpPhotoFrame() {
        if (rectangleFrame.getFrame() != null) {
            rectangleFrame.getFrame().setAlpha(1f);
        }
    }

    @Override
    public void onDeleteSprite() {
        // Hides the tools and clears the selection so later tool callbacks do nothing, and marks
        // the work unsaved.
        toolsBottom.setVisibleLayoutTools(View.GONE, true, AppConst.TYPE_PHOTO);
        spriteTools = null;
        isSave = false;
    }

    public void gotoMenuScreen() {
        Intent intent = new Intent(this, MenuActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a MenuActivity already in the task and removes the
        // activities above it, and this editor then finishes itself.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The open panels get the back press first, in this order; the first one that returns true
        // consumes it. Only then does the unsaved check pick between leaving and showing the
        // confirm dialog.
        if (listFrame != null && listFrame.onBackPressed()) return;
        if (toolsBottom != null && toolsBottom.onBackPressed()) return;
        if (listLayout != null && listLayout.onBackPressed()) return;
        if (listFilter != null && listFilter.onBackPressed()) return;
        if (listColor != null && listColor.onBackPressed()) return;

        if (isSave) {
            gotoMenuScreen();
        } else {
            DialogConfirm dialogConfirm = new DialogConfirm(this, R.style.AppCompatAlertDialogStyle);
            dialogConfirm.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.sendTracker(this.getApplication());
    }

    /**
     * Returns the field typed as its RectangleBaseClipping base.
     */
    public RectangleBaseClipping getRectangleMain() {
        return rectangleMain;
    }

    public void setRectangleMain(RectangleFrame rectangleMain) {
        this.rectangleMain = rectangleMain;
    }

    public TYPE_PHOTO_EDITOR getType_photo_editor() {
        return type_photo_editor;
    }

    public void setType_photo_editor(TYPE_PHOTO_EDITOR type_photo_editor) {
        this.type_photo_editor = type_photo_editor;
    }

    public ToolsTop getToolsTop() {
        return toolsTop;
    }

    public void setToolsTop(ToolsTop toolsTop) {
        this.toolsTop = toolsTop;
    }

    public ToolsBottom getToolsBottom() {
        return toolsBottom;
    }

    public void setToolsBottom(ToolsBottom toolsBottom) {
        this.toolsBottom = toolsBottom;
    }

    public boolean isActivityBlurReturn() {
        return isActivityBlurReturn;
    }

    public void setActivityBlurReturn(boolean activityBlurReturn) {
        isActivityBlurReturn = activityBlurReturn;
    }

    public boolean isActivityCropReturn() {
        return isActivityCropReturn;
    }

    public void setActivityCropReturn(boolean activityCropReturn) {
        isActivityCropReturn = activityCropReturn;
    }

    public boolean isSortTab() {
        return isSortTab;
    }

    public void setSortTab(boolean sortTab) {
        isSortTab = sortTab;
    }

    public RectangleTextAndSticker getRectangleTextAndSticker() {
        return rectangleTextAndSticker;
    }

    public void setRectangleTextAndSticker(RectangleTextAndSticker rectangleTextAndSticker) {
        this.rectangleTextAndSticker = rectangleTextAndSticker;
    }

    public int getColorFrame() {
        return colorFrame;
    }

    public void setColorFrame(int mColorFrame) {
        colorFrame = mColorFrame;
    }

    /**
     * Captures the current composition to a fixed temp file and passes it to BlurActivity. The
     * result returns under RequestCode.BLUR.
     */
    public void savePhotoForBlur() {
        // Needs a selected slot with a photo. The capture goes to the fixed temp name, and its
        // path is handed to BlurActivity.
        if (managerRectanglePhoto.getRectanglePhotoSelected() != null
                && managerRectanglePhoto.getRectanglePhotoSelected().getPhoto() != null) {
            MyFile.init(this);
            rectangleTextAndSticker.hideRectangBorderAndButtonDeleted();
            calculateRectangleCapture();
            ScreenCapture.SC_FORMAT_IMAGE_SAVE = ScreenCapture.FORMAT_IMAGE_SAVE.JPEG;
            myScreenCapture
                    .capture(this, nameFileTmpBlur,
                            AppConst.ACTION_BLUR, new OnCapture() {

                                @Override
                                public void onSuccess(String pathFile) {
                                    BlurActivity.startBlurActivityForResult(PhotoEditorActivity.this, pathFile,
                                            RequestCode.BLUR);
                                }

                                @Override
                                public void onFail() {
                                    L.e("onSave onFail");
                                }
                            });
        } else {
            T.show(R.string.message_add_photo);
        }
    }

    public void pickImage(int action) {
        // Stored so the PICK_IMAGE branch of onActivityResult can tell a list result from a
        // single-path result.
        actionPicPhoto = action;
        Intent mIntent = new Intent(this, PickImageExtendsActivity.class);
        // The picker receives the selection limits from AppConst and the action, and the result
        // returns under PICK_IMAGE.
        mIntent.putExtra("KEY_LIMIT_MAX_IMAGE", AppConst.MAX_SIZE_SELECT_PHOTO);
        mIntent.putExtra("KEY_LIMIT_MIN_IMAGE", AppConst.MIN_SIZE_SELECT_PHOTO);
        mIntent.putExtra("KEY_IS_ADMOB", ManagerAds.getInstance(this).isAdmob());
        mIntent.putExtra("KEY_IS_FACEBOOK", ManagerAds.getInstance(this).isFacebook());
        mIntent.putExtra("KEY_FACEBOOK_ADS", "YOUR_FACEBOOK_PLACEMENT_ID");
        mIntent.putExtra("KEY_ADMOB_NATIVE", "YOUR_ADMOB_NATIVE_AD_UNIT_ID");
        mIntent.putExtra("KEY_ACTION", action);
        startActivityForResult(mIntent, RequestCode.PICK_IMAGE);
    }

    private void cropPhoto() {
        // Does nothing when the editor path is empty. Otherwise CropActivity receives a file URI
        // and replies under RequestCode.CROP.
        if (pathFileEditor.length() != 0) {
            Intent mIntent = new Intent(this, CropActivity.class);
            mIntent.putExtra(CropActivity.BUNDLE_KEY_URI_CROP, Uri.fromFile(new File(pathFileEditor)));
            startActivityForResult(mIntent, RequestCode.CROP);
        }
    }

    /**
     * index is one-based here: the URL uses it directly while autoResize receives index − 1. For
     * example, index 3 loads ".../<grid>/3" and fits the slots to style 2. The new frame sprite
     * then gets colorFrame reapplied.
     */
    @Override
    public void OnItemLayoutClick(final int index) {
        String urlFrame = AppConst.LINK_ROOT + AppConst.URL_LAYOUT + indexGridStyle + "/" + (index) + AppConst.FORMAT_LAYOUT;
        rectangleFrame.downloadFrameFromURL(urlFrame, new OnLoadImageFromURL() {
            @Override
            public void onCompleted(Bitmap mBitmap) {
                managerRectanglePhoto.autoResize(rectangleMain, indexGridStyle, index - 1);
                rectangleFrame.getFrame().setColor(android.graphics.Color.red(colorFrame) / 255F,
                        android.graphics.Color.green(colorFrame) / 255F,
                        android.graphics.Color.blue(colorFrame) / 255F,
                        android.graphics.Color.alpha(colorFrame) / 255F);
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * The indexGridStyle parameter shadows the field. The field is updated only after a successful
     * download, so autoResizeFollowFrame fits the slots to the grid matching the new frame. A
     * repeat click on the current URL is skipped.
     */
    @Override
    public void OnItemFrameClick(String urlFrame, final int indexGridStyle) {
        if (!urlItemFrameClick.equals(urlFrame)) {
            urlItemFrameClick = urlFrame;
            rectangleFrame.downloadFrameFromURL(urlFrame, new OnLoadImageFromURL() {
                @Override
                public void onCompleted(Bitmap mBitmap) {
                    PhotoEditorActivity.this.indexGridStyle = indexGridStyle;
                    autoResizeFollowFrame();
                }

                @Override
                public void onFail() {

                }
            });
        }
    }

    @Override
    public void OnItemColorClick(int color) {
        // Colour changes apply only in collage mode and only once a frame sprite exists. The frame
        // keeps the colour's alpha and the slot backgrounds get full alpha.
        if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE) {
            Sprite spriteFrame = rectangleFrame.getFrame();
            if (spriteFrame != null) {
                colorFrame = color;
                rectangleFrame.getFrame().setColor(android.graphics.Color.red(color) / 255F,
                        android.graphics.Color.green(color) / 255F,
                        android.graphics.Color.blue(color) / 255F,
                        android.graphics.Color.alpha(color) / 255F);
                managerRectanglePhoto.setBackgroundColorForAll(android.graphics.Color.red(color) / 255F,
                        android.graphics.Color.green(color) / 255F,
                        android.graphics.Color.blue(color) / 255F, 1.0f);
            }
        }
    }

    @Override
    public void OnFrameClick() {
        // Opening a list panel hides the top bar; the panel's back handling in onBackPressed
        // closes it again.
        listFrame.setVisibleLayout(View.VISIBLE);
        toolsTop.setVisibleLayoutTopPhotoEditor(View.GONE);
    }

    @Override
    public void OnStickerClick() {
        goStickerScreen();
    }

    @Override
    public void OnLayoutClick() {
        listLayout.setVisibleLayout(View.VISIBLE);
        toolsTop.setVisibleLayoutTopPhotoEditor(View.GONE);
    }

    @Override
    public void OnFilterClick() {
        listFilter.setVisibleLayout(View.VISIBLE);
        toolsTop.setVisibleLayoutTopPhotoEditor(View.GONE);
    }

    @Override
    public void OnShareClick() {
        // A denial here is handled under SAVE_PHOTO_FOR_SHARE in onRequestPermissionsResult.
        if (UtilLib.getInstance().isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            startSavePhotoForShare();
        } else {
            UtilLib.getInstance().requestPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    RequestCode.SAVE_PHOTO_FOR_SHARE);
        }
    }

    @Override
    public void OnTextClick() {
        // The text dialog is built once and reused. Each text it renders comes back as a bitmap,
        // added as a TYPE_TEXT item, and marks the work unsaved.
        if (dialogInputText == null) {
            dialogInputText = new DialogInputText(this, new IBitmap() {
                @Override
                public void onCompleted(Bitmap mBitmap) {
                    if (mBitmap != null) {
                        rectangleTextAndSticker.addItem(mBitmap, AppConst.TYPE_TEXT, -1);
                        isSave = false;
                    }
                }
            });
        }
        dialogInputText.showDialog();
    }

    @Override
    public void OnColorClick() {
        listColor.setVisibleLayout(View.VISIBLE);
        toolsTop.setVisibleLayoutTopPhotoEditor(View.GONE);
    }

    @Override
    public void OnBlurClick() {
        // A denial here comes back under RequestCode.BLUR, which reruns savePhotoForBlur once
        // permission is granted.
        if (UtilLib.getInstance().isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            savePhotoForBlur();
        } else {
            UtilLib.getInstance().requestPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    RequestCode.BLUR);
        }
    }

    @Override
    public void OnCropClick() {
        cropPhoto();
    }

    @Override
    public void OnAddPhotoClick() {
        pickImage(1);
    }

    @Override
    public void OnBackClick() {
        onBackPressed();
    }

    @Override
    public void OnSaveClick() {
        // Saves at once when storage permission is held; otherwise the SAVE_PHOTO result starts
        // the save after it is granted.
        if (UtilLib.getInstance().isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            startSavePhoto();
        } else {
            UtilLib.getInstance().requestPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    RequestCode.SAVE_PHOTO);
        }
    }
}
