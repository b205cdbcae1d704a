/*
 * Checks that ShaketoFlash toggles the torch only on a strong enough acceleration. A reading near
 * 1 g starts no service, and two shakes start FlashServiceOn and then FlashServiceOff. The test
 * also checks that the screen's own bar item is selected and that pausing the screen unregisters
 * its sensor listener.
 */
package com.pelvonia.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class ShaketoFlashTest {

    @Test
    public void shakesToggleTheTorchWhileShownAndRestDoesNot() {
        // The controller is built without setup, so the accelerometer can be added before onResume
        // asks for the default sensor.
        ActivityController<ShaketoFlash> controller = Robolectric.buildActivity(ShaketoFlash.class);
        ShaketoFlash screen = controller.get();
        ShadowSensorManager sensors = shadowOf(screen.getApplication().getSystemService(SensorManager.class));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        controller.setup();
        ShadowApplication app = shadowOf(screen.getApplication());
        assertEquals(R.id.navigation_shake, ((BottomNavigationView) screen.findViewById(R.id.bottomNavView_Bar)).getSelectedItemId());

        // Its magnitude is sqrt(0.09 + 94.09 + 0.25) ≈ 9.72, which is below the threshold of 2.5 ×
        // 9.81 ≈ 24.5, so no service may start.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0.3f, 9.7f, 0.5f}).build());
        assertNull(app.getNextStartedService());
        for (String service : new String[]{FlashServiceOn.class.getName(), FlashServiceOff.class.getName()}) {
            // Its magnitude is sqrt(625 + 96.04 + 9) ≈ 27.0, which is above 24.5. Because status
            // flips on each shake, the first pass expects the on service and the second expects
            // the off service.
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{25f, 9.8f, 3f}).build());
            assertEquals(service, app.getNextStartedService().getComponent().getClassName());
        }

        assertTrue(sensors.hasListener(screen));
        // onPause unregisters the listener, so a paused screen reacts to no shakes.
        controller.pause();
        assertFalse(sensors.hasListener(screen));
    }
}
