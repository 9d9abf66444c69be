// Stand-in for the network library com.bazooka.networklibs: Retrofit 2.0.0-beta2 services with Gson
// on NetworkConfig's endpoint, callbacks delivered on the main thread.
package com.bazooka.networklibs.core.network;

import android.os.Handler;
import android.os.Looper;

import com.bazooka.networklibs.NetworkConfig;
import com.bazooka.networklibs.core.ApiService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

public class RestClient {
    private static final Map<Class<?>, RestClient> clients = new HashMap<>();
    private static Retrofit retrofit;

    private final Object service;

    private RestClient(Class<?> serviceInterface) {
        service = retrofit().create(serviceInterface);
    }

    public static RestClient getInstance() {
        return getInstance(ApiService.class);
    }

    public static synchronized RestClient getInstance(Class<?> serviceInterface) {
        RestClient client = clients.get(serviceInterface);
        if (client == null) {
            client = new RestClient(serviceInterface);
            clients.put(serviceInterface, client);
        }
        return client;
    }

    /** Drops the services built on the previous endpoint (NetworkConfig.init). */
    public static synchronized void reset() {
        clients.clear();
        retrofit = null;
    }

    private static Retrofit retrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(NetworkConfig.getEndpoint())
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            new Handler(Looper.getMainLooper()).post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }

    public ApiService getService() {
        return (ApiService) service;
    }

    /** The interface given to getInstance(Class), for the caller to cast. */
    public Object getCustomService() {
        return service;
    }
}
