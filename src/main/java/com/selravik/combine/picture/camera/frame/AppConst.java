/*
 * Holds the app-wide static constants: asset folder names, storage paths, remote URL patterns
 * built on the server endpoint, bundle and preference keys, ad placeholders, and grid and size
 * limits. Class initialization runs field initializers and static blocks in textual order, so the
 * order of declarations decides which derived strings see which values. Strings built from other
 * fields are computed once, when the class loads. Reassigning a non-final path such as
 * PATH_FILE_SAVE_PHOTO afterwards leaves TEMP_PHOTO and the values built on it unchanged.
 */
package com.selravik.combine.picture.camera.frame;

import java.util.Arrays;
import java.util.List;

public class AppConst {

    // flag for request data
    public static final int ACTION_SAVE = 0;
    public static final int ACTION_SHARE = 1;
    public static final int ACTION_BLUR = 3;

    public static final String PREFIX_THUMB_FRAME = "frame";
    public static final String DOT = ".";
    public static final String ASSET_FOLDER_FILTER_NAME = "filter";
    /**
     * These asset folders are relative to the assets root and have no leading slash. Only
     * ASSET_FOLDER_LAYOUT_NAME ends with "/", so callers that join it to a file name must not add
     * another separator.
     */
    public static final String ASSET_FOLDER_THUMB_NAME = "frame/thumb";
    public static final String ASSET_FOLDER_LAYOUT_NAME = "layout/";
    public static final String ASSET_FOLDER_EMO_NAME = "sticker/emo";

    public static final String ASSET_FOLDER_CATE_BODY = "sticker/body";
    public static final String FIRST_TAB_STICKER_NAME = "Tattoo";
    public static String NAME_STORE = "DemoStudio";
    public static String PHOTO_EDITOR = "com.selravik.picture.grid.art.frame";
    // root folder caption image.
    public static final String FOLDER_APP = "/DemoStudio/";
    public static final String FOLDER_FILTER = "/APP/PhotoEditor/Filter/";
    public static final String URL_LAYOUT = "/APP/PhotoEditor/Layout/";
    public static String PATH_FILE_SAVE_PHOTO;
    public static final String NO_MEDIA = ".nomedia";

    static {
        // This block must stay above the TEMP_PHOTO declaration, which reads this field. If it
        // moved below, TEMP_PHOTO would be built from null and become "null.IMG/". The path is
        // relative, with no leading slash.
        PATH_FILE_SAVE_PHOTO = "mnt/sdcard/Pictures_CombinePicture/";
    }

    public static String PATH_FILE_SAVE_TEMP;

    static {
        PATH_FILE_SAVE_TEMP = "Temp";
    }

    public static String PATH_FILE_SAVE_SHARE_PHOTO;

    static {
        // This block must run before HIDE_FOLDER_SHARE is initialized. In its current position
        // that constant becomes "mnt/sdcard/.Share/.nomedia".
        PATH_FILE_SAVE_SHARE_PHOTO = "mnt/sdcard/.Share/";
    }

    // duoi anh khi luu
    public static final String FORMAT_FILTER = ".jpg";

    // image accept format
    public static String[] IMAGE_ACCEPT_EXTENSIONS = new String[]{"jpg", "png", "gif", "jpeg"};
    /**
     * Unlike the extensions in IMAGE_ACCEPT_EXTENSIONS, which have no dot, these format strings
     * include the leading dot. They can be appended directly to a base name, for example "Picture"
     * + FORMAT_SAVE gives "Picture.jpg".
     */
    public static final String FORMAT_SAVE = ".jpg";
    public static final String FORMAT_FRAME = ".png";
    public static final String FORMAT_LAYOUT = ".png";

    // provider for capture photo
    public static String CAPTURE_IMAGE_FILE_PROVIDER = "com.selravik.combine.picture.fileprovider";
    /**
     * File path
     */

    public static final String TEMP_PHOTO = PATH_FILE_SAVE_PHOTO + ".IMG/";

    public static final String BASE_GOOGLE_PLAY = "https://play.google.com/store/apps/details?id=";

    public static final int TYPE_PHOTO = 1;
    public static final int TYPE_STICKER = 2;
    public static final int TYPE_TEXT = 3;
    public static final String NAME_PHOTO_SAVE = "Picture";
    public static final String NAME_PHOTO_SHARE = ".share.png";
    public static final String MESSAGE_SHARE_VI = "Ảnh được tạo bởi: ";
    public static final String MESSAGE_SHARE = "Photo create by: ";
    public static final float ZOOM_MIN = 0.1f;
    public static final float ZOOM_MAX = 5.0f;
    public static final int MAX_SIZE_SELECT_PHOTO = 9;
    public static final int MIN_SIZE_SELECT_PHOTO = 1;

    /**
     * Because the static blocks above have already run, this evaluates to
     * "mnt/sdcard/Pictures_CombinePicture/.IMG/.nomedia", a .nomedia marker inside the temp photo
     * folder.
     */
    public static final String HIDE_FOLDER_TEMP_PHOTO = TEMP_PHOTO + NO_MEDIA;
    public static final String HIDE_FOLDER_SHARE = PATH_FILE_SAVE_SHARE_PHOTO + NO_MEDIA;

    public static final String BUNDLE_KEY_PATH_FILE_CROP = "BUNDLE_KEY_PATH_FILE_CROP";
    public static final String BUNDLE_KEY_PATH_FILE_BLUR = "BUNDLE_KEY_PATH_FILE_BLUR";
    public static final String BUNDLE_KEY_PATH_FILE_EDITOR = "BUNDLE_KEY_PATH_FILE_EDITOR";
    public static final String BUNDLE_KEY_PATH_FILE_FRAME = "BUNDLE_KEY_PATH_FILE_FRAME";
    //FILTER
    public static final int ALPHA_FILTER = 20;


    // reload frames
    public static final int RELOAD_FRAMES_TIME_POINT = 5;
    public static final String SHARF_CACHE_FRAMES = "CACHE_FRAMES";
    public static final String SHARF_CACHE_FRAMES_COUNTER = "CACHE_FRAMES_COUNTER";
    //LINK_ROOT
    /**
     * LINK_ROOT is computed from the server setting, so it is declared before the constants that
     * read it; declared after them, they would see null.
     */
    public static final String LINK_ROOT = BuildConfig.SERVER_ENDPOINT + "APP_DG";
    /**
     * LINK_ROOT has no trailing slash, because SERVER_ENDPOINT supplies the slash before "APP_DG".
     * Each URL therefore adds its own leading "/". This one ends in
     * "APP_DG/APP/PhotoEditor/Frames".
     */
    public static final String URL_TO_PHOTO_FRAMES = AppConst.LINK_ROOT + "/APP/PhotoEditor/Frames";
    public final static String URL_TO_CATEGORY_ICON =
            AppConst.LINK_ROOT + "/APP/PhotoEditor/Frames/IconAndCover/";


    // reload sticker
    public static final int RELOAD_STICKER_TIME_POINT = 5;
    public static final String SHARF_CACHE_STICKER = "CACHE_STICKER";
    public static final String SHARF_CACHE_STICKER_COUNTER = "CACHE_STICKER_COUNTER";

    /**
     * Screen size
     */
    public static final int SCREEN_ORIGIN_WIDTH = 720;
    public static final int SCREEN_ORIGIN_HEIGHT = 1280;

    /**
     * Arrays.asList returns a fixed-size list, so calling add or remove on this constant throws
     * UnsupportedOperationException. Copy it into a new list before changing its contents.
     */
    public static final List<String> LIST_PERMISSION_REQUEST = Arrays.asList(
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE
    );
    public static final int PERCENT_TOP = 7;
    public static final int WIDTH_FRAME = 600;
    public static final int HEIGHT_FRAME = 700;

    public static final int FRAME_COVER_HEIGHT = 316;

    public static final String ROOT_SAVE_STICKER = TEMP_PHOTO + "Stickers";
    /**
     * This is a format pattern: %s takes a folder name and %d an integer index. For example,
     * formatting with "abc" and 3 gives
     * "mnt/sdcard/Pictures_CombinePicture/.IMG/Stickers/abc/.image_3.png". The leading dot in the
     * file name is part of the pattern.
     */
    public static final String SAVE_STICKER_PATH = ROOT_SAVE_STICKER + "/%s/.image_%d.png";
    public static final String ROOT_SAVE_FRAMES = TEMP_PHOTO + "Frames";
    /**
     * This follows the same pattern as SAVE_STICKER_PATH but under ROOT_SAVE_FRAMES. Formatting
     * with "abc" and 3 gives ".../.IMG/Frames/abc/.image_3.png".
     */
    public static final String SAVE_PHOTO_FRAMES_PATH = ROOT_SAVE_FRAMES + "/%s/.image_%d.png";
    public static final String BUNDLE_KEY_PHOTO_SAVED_PATH = "BUNDLE_KEY_PHOTO_SAVED_PATH";
    public static final String BUNDLE_KEY_IMAGE_INDEX = "BUNDLE_KEY_IMAGE_INDEX";
    public static final String BUNDLE_KEY_LIST_IMG_PICK = "BUNDLE_KEY_LIST_IMG_PICK";
    public static final String BUNDLE_KEY_GRID_STYLE = "BUNDLE_KEY_GRID_STYLE";


    public static final String BUNDLE_KEY_PHOTO_FRAME_PATH = "BUNDLE_KEY_FRAME_PATH";
    public static final String BUNDLE_KEY_PHOTO_FRAME_SELECTED = "BUNDLE_KEY_FRAME_SELECTED";
    public static final String BUNDLE_KEY_PHOTO_FRAME_TYPE = "BUNDLE_KEY_PHOTO_FRAME_TYPE";
    public static final String BUNDLE_KEY_IMAGE_SELECTED = "IMAGE_SELECTED";
    public static final String BUNDLE_KEY_LIST_PHOTO = "LIST_PHOTO";
    public static final String BUNDLE_KEY_BANNER_ADS = "BANNER_ADS";
    public static final String BUNDLE_KEY_TYPE_PHOTO_EDITOR = "BUNDLE_KEY_TYPE_PHOTO_EDITOR";
    public static final String BUNDLE_KEY_STICKER_PATH = "BUNDLE_KEY_STICKER_PATH";
    public static final String BUNDLE_KEY_IS_SORT_TAB = "IS_SORT_TAB";
    public static final String BUNDLE_KEY_IS_FIRST_TAB = "SWITCH_SCREEN";
    public static final int ALPHA_STICKER_TATTOO = 50;

    /*
        share prefs
     */
    public static final String SHARE_PREFS_MORE_APP = "MORE_APP";
    public static final String SHARE_PREFS_MORE_FRAME = "MORE_FRAME";

    /*
        asset
     */
    public static final String ASSETS = "file:///android_asset";

    public static final String ASSETS_TICKET = ASSETS + "/sticker/";
    public static final String ASSETS_STICKER_EMO = ASSETS + "/" + ASSET_FOLDER_EMO_NAME + "/";
    public static final String ASSETS_STICKER_BODY = ASSETS + "/" + ASSET_FOLDER_CATE_BODY + "/";

    public static final int INDEX_ADS_CATEGORY_FRAME = 2;

    /**
     * Admob
     */

    public static final String KEY_FACEBOOK_BANNER = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";
    public static final String KEY_FACEBOOK_FULL = "YOUR_FACEBOOK_FULL_PLACEMENT_ID";
    public static final String KEY_FACEBOOK_NATIVE = "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID";

    public static final String KEY_ADMOB_NATIVE = "YOUR_ADMOB_NATIVE_UNIT_ID";
    public static final String KEY_ADMOB_FULL_BANNER = "YOUR_ADMOB_FULL_BANNER_UNIT_ID";
    public static final String KEY_ADMOB_BANNER = "YOUR_ADMOB_BANNER_UNIT_ID";
    public static final String KEY_ADMOB_NATIVE_MENU = "YOUR_ADMOB_NATIVE_MENU_UNIT_ID";
    public static final String KEY_ADMOB_NATIVE_MOREAPPS = "YOUR_ADMOB_NATIVE_MOREAPPS_UNIT_ID";

    public static final String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";

    public static final String KEY_SAVE_SETTING_ADS = "KEY_SAVE_SETTING_ADS";

    /*
        url photo frame
     */
    public static final String ULR_PHOTO_FRAME_THUMB = LINK_ROOT
            + "/APP/PhotoEditor/Frames/%s/Thumb/frame%d.png";

    /**
     * Both frame URL patterns take a folder name for %s and an integer for %d. Formatting with "X"
     * and 2 gives LINK_ROOT + "/APP/PhotoEditor/Frames/X/frame2.png", and the thumbnail pattern
     * inserts "/Thumb" before the file name.
     */
    public static final String ULR_PHOTO_FRAME_IMAGE = LINK_ROOT
            + "/APP/PhotoEditor/Frames/%s/frame%d.png";

    //sticker
    public static final String URL_IMAGE_STICKER = LINK_ROOT
            + "/APP/PhotoEditor/Sticker/%s/image_%d.png";
    //sticker store
    public static final String URL_TAB_STICKER_ICON = LINK_ROOT
            + "/APP/PhotoEditor/Sticker/IconSticker/%s";


    public static final int COLUMNS_GRID_GALLERY = 4;
    public static final int COLUMNS_GRID_FRAME = 3;
    public static final int COLUMNS_GRID_STICKER = 3;
    /**
     * These are two hex color strings in "#rrggbb" form, so the array has exactly two entries.
     */
    public static final String[] COLOR_ITEMS = {"#f5f5f5", "#e7e7e7"};
    public static final int COLUMNS_STATUS = 3;
    public static final int LIMIT_STICKER_PAGE_LOAD = 3;
    // max height in frame layout
    public static final int FRAME_MAX_COLUMNS = 4;
    public static final int FRAME_MAX_ROWS = 5;
    public static final int EMOTICON_MAX_COLUMNS = 6;
    public static final int EMOTICON_MAX_ROWS = 2;

}
