// Stand-in for the network library com.bazooka.networklibs: the server endpoint the REST client uses.
package com.bazooka.networklibs;

import com.bazooka.networklibs.core.network.RestClient;

public class NetworkConfig {
    private static String endpoint;
    private static boolean debug;

    /** baseUrl ends with a slash; debug logs failed calls. */
    public static void init(String baseUrl, boolean isDebug) {
        endpoint = baseUrl;
        debug = isDebug;
        RestClient.reset();
    }

    public static String getEndpoint() {
        return endpoint;
    }

    public static boolean isDebug() {
        return debug;
    }
}
