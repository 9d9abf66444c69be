// Stand-in for the network library com.bazooka.networklibs: the server's envelope {"data": T}.
package com.bazooka.networklibs.core.network;

public class NetResponse<T> {
    private T data;

    public T getData() {
        return data;
    }
}
