// Stand-in for the network library com.bazooka.networklibs: one entry of the more-apps list
// ({"name", "urlImage", "packageName"}).
package com.bazooka.networklibs.core.model;

public class MoreApp {
    private String name;
    private String urlImage;
    private String packageName;

    public String getName() {
        return name;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public String getPackageName() {
        return packageName;
    }
}
