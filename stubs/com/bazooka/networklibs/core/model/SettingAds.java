// Stand-in for the network library com.bazooka.networklibs: ads settings ({"controlAds": ControlAds}).
package com.bazooka.networklibs.core.model;

public class SettingAds {
    private ControlAds controlAds;

    public ControlAds getControlAds() {
        return controlAds;
    }
}
