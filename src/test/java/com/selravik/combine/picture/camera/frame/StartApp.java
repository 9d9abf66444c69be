/*
 * Walks the app's launch chain under Robolectric. It asks the package manager for the launcher
 * intent, builds and sets up that activity, and lets the looper and worker threads run. It then
 * saves a PNG of the window and follows the next intent that activity started, repeating until
 * none is started. The content server is started first so that screens which fetch content have
 * something to reach. Screens are numbered from 1 in start order, so the file names keep that
 * order.
 */
package com.selravik.combine.picture.camera.frame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import contentserver.ContentServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does and follows the activities it starts, writing a PNG of each
 * screen to target/screens/ (asserts nothing; not part of the test suite):
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("content server: " + ContentServer.start());
        File screens = new File("../screens");
        screens.mkdirs();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The loop ends when an activity started nothing, because getNextStartedActivity then
        // returns null.
        for (int n = 1; intent != null; n++) {
            // The started intent's component class name is loaded and narrowed to Activity, so an
            // intent for a non-activity class fails here instead of being built.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            TestUtil.run(500);
            File png = new File(screens, n + "-" + type.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                TestUtil.screenshot(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen " + n + ": " + type.getName() + " -> " + png.getCanonicalPath());
            TestUtil.run(1000); // the splash leaves after 1 s
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }
}
