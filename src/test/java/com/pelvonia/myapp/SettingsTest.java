/*
 * Tests the Settings entries, the AboutPage window and BlowtoFlash's microphone flow. For
 * BlowtoFlash, a Robolectric AudioRecord source feeds the value of level into every read, and the
 * test changes that value to drive the screen. Because results may come later than the call that
 * causes them, the test checks them after a sleep or by polling with waitFor.
 */
package com.pelvonia.myapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.AudioRecord;
import android.view.WindowManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.function.BooleanSupplier;

/** Settings and the two screens that it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * These are volatile so that values written by the test thread are seen by reads that may
     * happen on another thread.
     */
    private volatile short level;
    private volatile AudioRecord recorder;

    /**
     * The source provider is static, so it is cleared after each test to keep it out of later
     * tests.
     */
    @After
    public void clearSource() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void settingsTabEntriesOpenBlowToFlashAndAbout() {
        Settings screen = Robolectric.buildActivity(Settings.class).setup().get();
        assertEquals(R.id.navigation_settings, ((BottomNavigationView) screen.findViewById(R.id.bottomNavView_Bar)).getSelectedItemId());
        screen.findViewById(R.id.blowtoflash).performClick();
        // getNextStartedActivity consumes the intent, so the next click's intent is read fresh.
        assertEquals(BlowtoFlash.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.about).performClick();
        assertEquals(AboutPage.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutOpensFullscreenWithItsActionBar() {
        AboutPage about = Robolectric.buildActivity(AboutPage.class).setup().get();
        assertTrue(about.getSupportActionBar().isShowing());
        // The window must carry the fullscreen flag while the action bar is still showing.
        assertTrue((about.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    /**
     * Polls every 20 ms for up to about 5 s (at most 250 sleeps), then returns the condition's
     * final value, so a timeout makes the caller's assertTrue fail.
     */
    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int waited = 0; !done.getAsBoolean() && waited < 5000; waited += 20) {
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    @Test
    public void blowListensOnceTheMicrophoneIsGrantedAndALoudSampleLightsTheTorch() throws InterruptedException {
        // Captures each new AudioRecord in recorder. Each read writes level into the middle slot
        // of the requested slice and reports the full size as read; for example, a read of 100
        // shorts at offset 0 sets index 50.
        ShadowAudioRecord.setSourceProvider(record -> {
            recorder = record;
            return new ShadowAudioRecord.AudioRecordSource() {
                @Override
                public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                    audioData[offsetInShorts + sizeInShorts / 2] = level;
                    return sizeInShorts;
                }
            };
        });
        level = -20000;
        BlowtoFlash screen = Robolectric.buildActivity(BlowtoFlash.class).setup().get();
        String[] mic = {Manifest.permission.RECORD_AUDIO};
        assertArrayEquals(mic, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        Thread.sleep(300);
        // Even with a sample of -20000 waiting, no AudioRecord exists 300 ms after the request, so
        // nothing records before the permission is granted.
        assertNull(recorder);

        level = 9000;
        // After the grant, samples of 9000 must start no service within 300 ms, while the -20000
        // set just after must start one.
        screen.onRequestPermissionsResult(1, mic, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowApplication app = shadowOf(screen.getApplication());
        Thread.sleep(300);
        assertNull(app.getNextStartedService());
        level = -20000;
        // Waits until a service has started and the recorder is in STATE_UNINITIALIZED, which is
        // the state an AudioRecord reports after release.
        assertTrue(waitFor(() -> app.peekNextStartedService() != null && recorder.getState() == AudioRecord.STATE_UNINITIALIZED));
        assertEquals(FlashServiceOn.class.getName(), app.getNextStartedService().getComponent().getClassName());
        screen.findViewById(R.id.turnflashoff).performClick();
        // The off button stops FlashServiceOn itself rather than starting FlashServiceOff.
        assertEquals(FlashServiceOn.class.getName(), app.getNextStoppedService().getComponent().getClassName());

        // Leaving before any loud sound releases the microphone.
        level = 9000;
        // Clearing recorder lets waitFor see the second screen's own AudioRecord being created.
        recorder = null;
        ActivityController<BlowtoFlash> quiet = Robolectric.buildActivity(BlowtoFlash.class).setup();
        quiet.get().onRequestPermissionsResult(1, mic, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(waitFor(() -> recorder != null));
        // Destroying the screen while only quiet samples arrive must still release its recorder.
        quiet.pause().stop().destroy();
        assertTrue(waitFor(() -> recorder.getState() == AudioRecord.STATE_UNINITIALIZED));
    }
}
