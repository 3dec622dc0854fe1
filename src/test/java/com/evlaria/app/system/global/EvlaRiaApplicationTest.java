/*
 * Checks the application's start: the shared static services exist, the image loader is
 * initialised, no user is set yet, and EvlaRiaService has been started. Then, after a sign-in, a
 * second call to onCreate must rebuild mUser from what the sign-in saved and start the service
 * again.
 */
package com.evlaria.app.system.global;

import com.evlaria.app.system.service.EvlaRiaService;
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.ScreenUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start sets up the shared services and starts the app's service; the next start
 * restores the user signed in before.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class EvlaRiaApplicationTest {

    @Test
    public void startSetsUpAndRestoresTheUser() throws Exception {
        EvlaRiaApplication app = (EvlaRiaApplication) RuntimeEnvironment.getApplication();
        assertEquals(EvlaRiaService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNotNull(EvlaRiaApplication.mEvlaRiaFuture);
        assertNotNull(EvlaRiaApplication.mIMManager);
        assertTrue(EvlaRiaApplication.mImageLoader.isInited());
        assertNull(EvlaRiaApplication.mUser);

        ScreenUser.signIn("13800000002", "2");
        // Runs the work posted to the main looper so that whatever the sign-in stores is finished
        // before the restart is simulated.
        ShadowLooper.idleMainLooper();
        // Clearing the static user means the next check proves that onCreate reloads it, rather
        // than finding the value the sign-in left behind.
        EvlaRiaApplication.mUser = null;
        // the process starts again
        app.onCreate();
        assertEquals("2", EvlaRiaApplication.mUser.getUserId());
        assertEquals(EvlaRiaService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
