/*
 * Starts the app the way a launcher does and checks that it opens SimpleFlash with its bar item
 * selected. It then checks that two taps on the button start and then stop FlashServiceOn. A
 * second test checks that tapping the screen's own bar item does nothing, while another item turns
 * the torch off, opens that screen and finishes this one.
 */
package com.pelvonia.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class SimpleFlashTest {

    /** Starts the app as a phone's launcher does. The README's start command runs this test. */
    @Test
    public void launcherOpensTheTorchScreenWhoseButtonSwitchesTheTorch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the manifest, and the activity class is loaded from its
        // name. This makes the test check which screen the manifest launches, rather than assuming
        // it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertTrue(screen instanceof SimpleFlash);
        assertEquals(R.id.navigation_simple, ((BottomNavigationView) screen.findViewById(R.id.bottomNavView_Bar)).getSelectedItemId());

        ShadowApplication shadowApp = shadowOf(app);
        // The first tap starts FlashServiceOn because isFlashon begins false, and the second tap
        // stops that same service.
        screen.findViewById(R.id.flash_button).performClick();
        assertEquals(FlashServiceOn.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        screen.findViewById(R.id.flash_button).performClick();
        assertEquals(FlashServiceOn.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        // Only one service start may have been recorded, so the second tap started nothing.
        assertNull(shadowApp.getNextStartedService());
    }

    @Test
    public void barOpensTheChosenScreenAndItsOwnItemStays() {
        SimpleFlash screen = Robolectric.buildActivity(SimpleFlash.class).setup().get();
        BottomNavigationView bar = screen.findViewById(R.id.bottomNavView_Bar);
        // The own item gives next equal to the screen's class, so nothing starts and the screen
        // stays open.
        bar.setSelectedItemId(R.id.navigation_simple);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());

        bar.setSelectedItemId(R.id.navigation_police);
        assertEquals(Police_Flash.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // setupTabBar stops FlashServiceOn before starting the next screen, so the torch does not
        // stay lit after the switch.
        assertEquals(FlashServiceOn.class.getName(), shadowOf(screen.getApplication()).getNextStoppedService().getComponent().getClassName());
    }
}
