// Stand-in for the network library com.bazooka.networklibs: the library's own server calls.
package com.bazooka.networklibs.core;

import com.bazooka.networklibs.core.model.MoreApp;
import com.bazooka.networklibs.core.model.SettingAds;
import com.bazooka.networklibs.core.network.NetResponse;

import java.util.List;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;

public interface ApiService {

    @GET("APP_DG/Ads/SettingAds.php")
    Call<NetResponse<SettingAds>> getSettingAds(@Query("package") String packageName);

    @GET("APP_DG/MoreApps/MoreApps.php")
    Call<NetResponse<List<MoreApp>>> getMoreApps();
}
