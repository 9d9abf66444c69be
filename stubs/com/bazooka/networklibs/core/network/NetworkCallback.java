// Stand-in for the network library com.bazooka.networklibs: a Retrofit callback that reports
// onSuccess with the body or onFailed (HTTP error status, empty body or data, no connection),
// on the thread Retrofit delivers on (RestClient: the main thread).
package com.bazooka.networklibs.core.network;

import android.util.Log;

import com.bazooka.networklibs.NetworkConfig;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public abstract class NetworkCallback<T> implements Callback<T> {

    public abstract void onSuccess(T response);

    public abstract void onFailed(NetworkError error);

    @Override
    public void onResponse(Response<T> response, Retrofit retrofit) {
        T body = response.body();
        if (!response.isSuccess()) {
            fail("HTTP " + response.code() + " " + response.message());
        } else if (body == null || body instanceof NetResponse && ((NetResponse<?>) body).getData() == null) {
            fail("empty response");
        } else {
            onSuccess(body);
        }
    }

    @Override
    public void onFailure(Throwable t) {
        fail(String.valueOf(t));
    }

    private void fail(String message) {
        if (NetworkConfig.isDebug()) {
            Log.d("NetworkCallback", message);
        }
        onFailed(new NetworkError(message));
    }
}
