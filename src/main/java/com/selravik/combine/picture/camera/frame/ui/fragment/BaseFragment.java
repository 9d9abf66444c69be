/*
 * Base class for the screen fragments here. It gives subclasses the network services held by the
 * RestClient singleton and the device language, and passes the root view to ViewUtils when the
 * view is destroyed.
 */
package com.selravik.combine.picture.camera.frame.ui.fragment;

import android.support.v4.app.Fragment;

import com.selravik.combine.picture.camera.frame.AppService;
import com.bazooka.networklibs.core.ApiService;
import com.bazooka.networklibs.core.network.RestClient;

import java.util.Locale;

import mylibsutil.util.ViewUtils;

public class BaseFragment extends Fragment {

    public ApiService getWebService(){
        return RestClient.getInstance().getService();
    }

    public AppService getAppService(){
        return (AppService) RestClient.getInstance(AppService.class).getCustomService();
    }

    /**
     * Returns only the language code, without a country; for example, a default locale of en_US
     * gives "en".
     */
    public String getLocale(){
        return Locale.getDefault().getLanguage();
    }

    @Override
    public void onDestroyView() {
        ViewUtils.clearRootView(getView());
        super.onDestroyView();
    }
}
