/*
 * Launches the app through the package manager's launcher intent, so the manifest's launcher must
 * be LoadingActivity. ContentServer answers the app's network calls; the third test reaches it as
 * the HttpServer stored under the system property contentserver.running. Ads settings persist
 * between launches in SharePrefUtils under KEY_SAVE_SETTING_ADS. Clearing ManagerAds.managerAds
 * makes the next getInstance start over, as a new process would.
 */
package com.selravik.combine.picture.camera.frame;

import android.app.Activity;
import android.content.Intent;

import com.selravik.combine.picture.camera.frame.ui.activity.LoadingActivity;
import com.selravik.combine.picture.camera.frame.ui.activity.ManagerAds;
import com.selravik.combine.picture.camera.frame.ui.activity.MenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import contentserver.ContentServer;
import mylibsutil.util.SharePrefUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's start: the splash, then the menu; the ads settings it fetches. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        ContentServer.start();
        ManagerAds.managerAds = null; // a fresh process
    }

    private Activity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Fails if the manifest declares a different launcher.
        assertEquals(LoadingActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(LoadingActivity.class, launcher).setup().get();
    }

    @Test
    public void splashOpensTheMenuAfterOneSecond() throws Exception {
        Activity splash = launch(); // starting it takes some 0.3 s of the looper's clock
        // With setup's 0.3 s this reaches 0.8 s, before the splash delay, so nothing has started
        // yet. The next 500 ms reach 1.3 s, past the delay.
        TestUtil.run(500);
        assertNull(shadowOf(splash).getNextStartedActivity());
        TestUtil.run(500);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        // The extra's default here is true, so only an explicit false passes.
        assertFalse(next.getBooleanExtra("IS_SHOW_FULL_DIALOG_MY_ADS", true));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void adsSettingsFromTheServerAreCachedAndUsedAtTheNextStart() throws Exception {
        Activity splash = launch();
        // nothing cached yet: both networks on
        assertTrue(ManagerAds.getInstance(splash).isAdmob());
        assertTrue(ManagerAds.getInstance(splash).isFacebook());
        // The default empty string has length 0, so the wait ends once the server's reply is
        // stored.
        TestUtil.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SharePrefUtils.getString("KEY_SAVE_SETTING_ADS", "").length() > 0;
            }
        });
        // 1100 ms passes the splash's one-second delay, so the menu intent exists for the next
        // step.
        TestUtil.run(1100);
        // the user leaves the menu, then starts the app again
        ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup();
        menu.pause().stop().destroy();

        splash = launch();
        // The stored reply turns both networks off, unlike the defaults read before it arrived.
        assertFalse(ManagerAds.getInstance(splash).isAdmob());
        assertFalse(ManagerAds.getInstance(splash).isFacebook());
    }

    @Test
    public void aReplyWithoutAdsSettingsKeepsTheCachedOnes() throws Exception {
        // Both values are strings in the cached JSON: admob is off and facebook is on.
        SharePrefUtils.putString("KEY_SAVE_SETTING_ADS", "{\"admob\":\"false\",\"facebook\":\"true\"}");
        // the server answers the settings call with no control block
        HttpServer server = (HttpServer) System.getProperties().get("contentserver.running");
        // An array, because the anonymous handler can capture only final locals; its element can
        // still change.
        final boolean[] asked = new boolean[1];
        server.createContext("/APP_DG/Ads/SettingAds.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = "{\"data\":{}}".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
                // Set only after the body is written and the exchange closed, so the wait ends
                // once the whole reply has been sent.
                asked[0] = true;
            }
        });
        try {
            launch();
            TestUtil.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return asked[0];
                }
            });
            // Gives the app time to handle the reply before the cache is read.
            TestUtil.run(300);
        } finally {
            // Removed in finally, so even a failed wait leaves no override on the server.
            server.removeContext("/APP_DG/Ads/SettingAds.php");
        }
        ManagerAds.managerAds = null; // the next start
        Activity splash = launch();
        // The cached values are unchanged, so a reply without the control block overwrote nothing.
        assertFalse(ManagerAds.getInstance(splash).isAdmob());
        assertTrue(ManagerAds.getInstance(splash).isFacebook());
    }
}
