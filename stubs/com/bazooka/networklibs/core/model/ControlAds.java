// Stand-in for the network library com.bazooka.networklibs: which ad networks are on
// ({"admob": "true|false", "facebook": "true|false"}).
package com.bazooka.networklibs.core.model;

public class ControlAds {
    private String admob;
    private String facebook;

    public String getAdmob() {
        return admob;
    }

    public void setAdmob(String admob) {
        this.admob = admob;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }
}
