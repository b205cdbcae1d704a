/*
 * Runs the disco and police screens through one helper. A tap must turn the background red and
 * start the screen's sound, then start FlashServiceOn, FlashServiceOff and FlashServiceOn at 100
 * ms steps while the colour moves away from red. A stop action (a second tap, two back presses, or
 * destroying the screen) must then stop FlashServiceOn and the sound, and freeze both the service
 * starts and the colour. Media players are collected through a creation listener into a shared
 * list. A last test checks the bottom bar on both screens.
 */
package com.pelvonia.myapp;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** The disco (FlickerFlash) and police (Police_Flash) screens. */
@RunWith(RobolectricTestRunner.class)
public class FlickerScreensTest {

    /**
     * Each MediaPlayer created during a test is added here by the create listener, in order of
     * creation.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void recordPlayers() {
        // Animation frames then come only as the clock moves, not back to back while the looper idles.
        ShadowChoreographer.setPaused(true);
        // Every data source reports a 1000 ms length and no preparation delay, so a player can be
        // started without waiting for it to prepare.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /** Taps the target: checks the flicker, colours and sound, then that stop ends them; returns the colour 350 ms in. */
    private int tapStartsThenStops(Class<? extends Activity> screenClass, int target, int sound,
                                   Consumer<ActivityController<? extends Activity>> stop) {
        // The third test calls this helper four times, so the list is cleared to make index 0 this
        // screen's player.
        players.clear();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screenClass).setup();
        Activity screen = controller.get();
        ShadowApplication app = shadowOf(screen.getApplication());
        View back = screen.findViewById(R.id.back_color);

        // Right after the tap, the background must already be red and the first player must be
        // playing.
        screen.findViewById(target).performClick();
        assertEquals(Color.RED, ((ColorDrawable) back.getBackground()).getColor());
        assertTrue(players.get(0).isPlaying());
        // The expected source is the raw resource's URI, built from the package name and the
        // resource id.
        assertEquals(DataSource.toDataSource("android.resource://com.pelvonia.myapp/" + sound),
                shadowOf(players.get(0)).getDataSource());
        // Each pass takes exactly one started service, and the assertNull proves that no second
        // start happened in that 100 ms step. The steps run at 0, 100 and 200 ms, and the clock
        // reaches 300 ms after the loop.
        for (Class<?> service : new Class<?>[]{FlashServiceOn.class, FlashServiceOff.class, FlashServiceOn.class}) {
            assertEquals(service.getName(), app.getNextStartedService().getComponent().getClassName());
            assertNull(app.getNextStartedService());
            ShadowLooper.idleMainLooper(100, MILLISECONDS);
        }
        // This brings the clock to 350 ms after the tap, mid-animation, where the colour must have
        // moved away from red.
        ShadowLooper.idleMainLooper(50, MILLISECONDS);
        int colour = ((ColorDrawable) back.getBackground()).getColor();
        assertNotEquals(Color.RED, colour);
        // Clearing the earlier starts means any start seen after the stop action is a new one.
        app.clearStartedServices();

        stop.accept(controller);
        assertEquals(FlashServiceOn.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        assertFalse(players.get(0).isPlaying());
        // A further second with no service started and the same colour shows that both the torch
        // cycle and the colour animation ended at the stop.
        ShadowLooper.idleMainLooper(1000, MILLISECONDS);
        assertNull(app.getNextStartedService());
        assertEquals(colour, ((ColorDrawable) back.getBackground()).getColor());
        return colour;
    }

    @Test
    public void discoTapCyclesTheHueWithTheTorchAndSound() {
        // For disco, a green part 350 ms in shows that the hue has moved on from pure red.
        int colour = tapStartsThenStops(FlickerFlash.class, R.id.gifview, R.raw.discosound,
                c -> c.get().findViewById(R.id.gifview).performClick());
        assertTrue(Color.green(colour) > 0);
    }

    @Test
    public void policeTapBlendsRedToBlueWithTheTorchAndSiren() {
        // For police, the colour blends red toward blue: no green, with both red and blue present.
        int colour = tapStartsThenStops(Police_Flash.class, R.id.police_icon, R.raw.police_sound,
                c -> c.get().findViewById(R.id.police_icon).performClick());
        assertEquals(0, Color.green(colour));
        assertTrue(Color.blue(colour) > 0 && Color.red(colour) > 0);
    }

    @Test
    public void aSecondBackPressOrDestroyStopsTheTorchSoundAndColours() {
        // The first back press only shows a toast and leaves the screen open, and the second one
        // finishes it.
        Consumer<ActivityController<? extends Activity>> back = c -> {
            c.get().onBackPressed();
            assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
            assertFalse(c.get().isFinishing());
            c.get().onBackPressed();
            assertTrue(c.get().isFinishing());
        };
        Consumer<ActivityController<? extends Activity>> destroy = c -> c.pause().stop().destroy();
        // Each stop action is applied to both screens, which gives four helper runs.
        for (Consumer<ActivityController<? extends Activity>> stop : List.of(back, destroy)) {
            tapStartsThenStops(FlickerFlash.class, R.id.gifview, R.raw.discosound, stop);
            tapStartsThenStops(Police_Flash.class, R.id.police_icon, R.raw.police_sound, stop);
        }
    }

    @Test
    public void barShowsTheScreensItemAndOpensTheChosenScreen() {
        // On each screen the bar's checked item must be that screen's own item, and choosing
        // another item must start that screen and finish this one.
        Activity disco = Robolectric.buildActivity(FlickerFlash.class).setup().get();
        BottomNavigationView bar = disco.findViewById(R.id.bottomNavView_Bar);
        assertEquals(R.id.navigation_disco, bar.getSelectedItemId());
        bar.setSelectedItemId(R.id.navigation_shake);
        assertEquals(ShaketoFlash.class.getName(), shadowOf(disco).getNextStartedActivity().getComponent().getClassName());
        Activity police = Robolectric.buildActivity(Police_Flash.class).setup().get();
        bar = police.findViewById(R.id.bottomNavView_Bar);
        assertEquals(R.id.navigation_police, bar.getSelectedItemId());
        bar.setSelectedItemId(R.id.navigation_settings);
        assertEquals(Settings.class.getName(), shadowOf(police).getNextStartedActivity().getComponent().getClassName());
        assertTrue(disco.isFinishing() && police.isFinishing());
    }
}
