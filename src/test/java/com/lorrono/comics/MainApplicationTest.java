/*
 * Runs on AppTestRunner directly instead of extending AppTestCase. It checks that the application
 * object is MainApplication and has initialised the image loader by the time a test runs. It then
 * follows SplashActivity's BlankFragment through the real fragment lifecycle: resumed with a view
 * after setup, and with no view after destroy.
 */
package com.lorrono.comics;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(AppTestRunner.class)
public class MainApplicationTest {

    @Test
    public void applicationConfiguresImageLoaderAndFragmentsRunThroughTheRealManager() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertTrue(ImageLoader.getInstance().isInited());

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Fragment blank = splash.get().getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(blank instanceof BlankFragment);
        assertTrue(blank.isResumed());
        assertNotNull(blank.getView());

        // Lifecycle steps run in real order. Destroying the activity destroys the fragment's view,
        // so getView returns null afterwards.
        splash.pause().stop().destroy();
        assertNull(blank.getView());
    }
}
