/*
 * Declares two Retrofit GET calls, one for the frame list and one for the sticker list. Each sends
 * a "locale" query parameter and returns a Call wrapping a NetResponse of Data. The paths are
 * relative and begin with "APP_DG", matching the prefix that LINK_ROOT uses.
 */
package com.selravik.combine.picture.camera.frame;

import com.selravik.combine.picture.camera.frame.ui.model.Data;
import com.bazooka.networklibs.core.network.NetResponse;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;

public interface AppService {

    @GET("APP_DG/APP/PhotoEditor/Frames/CombinePicture_DemoStudio_PhotoFrames.php")
    public Call<NetResponse<Data>> getListPhotoFrames(@Query("locale") String query);

    @GET("APP_DG/APP/PhotoEditor/Sticker/CombinePicture_DemoStudio_Stickers.php")
    public Call<NetResponse<Data>> getListSticker(@Query("locale") String query);



}
