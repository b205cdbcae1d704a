package com.pelvonia.myapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.WindowManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowAudioRecord;

/** Settings and the two screens that it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private volatile short level;

    @After
    public void clearSource() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void settingsTabEntriesOpenBlowToFlashAndAbout() {
        Settings screen = Robolectric.buildActivity(Settings.class).setup().get();
        assertEquals(R.id.navigation_settings, ((BottomNavigationView) screen.findViewById(R.id.bottomNavView_Bar)).getSelectedItemId());
        screen.findViewById(R.id.blowtoflash).performClick();
        assertEquals(BlowtoFlash.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.about).performClick();
        assertEquals(AboutPage.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutOpensFullscreenWithItsActionBar() {
        AboutPage about = Robolectric.buildActivity(AboutPage.class).setup().get();
        assertTrue(about.getSupportActionBar().isShowing());
        assertTrue((about.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void blowAsksForTheMicrophoneAndALoudSampleLightsTheTorch() throws InterruptedException {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                audioData[offsetInShorts + sizeInShorts / 2] = level;
                return sizeInShorts;
            }
        });
        level = 9000;
        BlowtoFlash screen = Robolectric.buildActivity(BlowtoFlash.class).setup().get();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                shadowOf(screen).getLastRequestedPermission().requestedPermissions);

        ShadowApplication app = shadowOf(screen.getApplication());
        Thread.sleep(300);
        assertNull(app.getNextStartedService());
        level = -20000;
        for (int waited = 0; app.peekNextStartedService() == null && waited < 5000; waited += 20) {
            Thread.sleep(20);
        }
        assertEquals(FlashServiceOn.class.getName(), app.getNextStartedService().getComponent().getClassName());

        screen.findViewById(R.id.turnflashoff).performClick();
        assertEquals(FlashServiceOn.class.getName(), app.getNextStoppedService().getComponent().getClassName());
    }
}
