/*
 * Checks under Robolectric that the BottomNavigation screen opens on the home destination titled
 * "Home". It then checks that selecting the dashboard item moves its NavController to the
 * dashboard and changes the action-bar title to match.
 */
package com.pelvonia.myapp;

import static org.junit.Assert.assertEquals;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BottomNavigationTest {

    @Test
    public void opensOnHomeAndTheBarSwitchesDestinationAndTitle() {
        BottomNavigation screen = Robolectric.buildActivity(BottomNavigation.class).setup().get();
        // The controller is found through the fragment container's id once setup has run, so the
        // navigation host already exists.
        NavController nav = Navigation.findNavController(screen, R.id.fragment_container);
        assertEquals(R.id.navigation_home, nav.getCurrentDestination().getId());
        assertEquals("Home", screen.getSupportActionBar().getTitle().toString());

        ((BottomNavigationView) screen.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_dashboard);
        // Runs the work queued on the main looper so that the switch has happened before the
        // destination and title are read.
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.navigation_dashboard, nav.getCurrentDestination().getId());
        assertEquals("Dashboard", screen.getSupportActionBar().getTitle().toString());
    }
}
