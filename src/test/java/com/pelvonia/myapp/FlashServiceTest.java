/*
 * Runs FlashServiceOn and FlashServiceOff as services under Robolectric and checks the torch they
 * leave behind. The first test reads the torch mode of camera "0" from the shadow CameraManager.
 * The second test lowers SDK_INT so that setFlashlight takes the legacy Camera branch, and
 * inspects the camera it keeps in mCamera.
 */
package com.pelvonia.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FlashServiceTest {

    @Test
    public void onLightsTheTorchWhileOffAndStoppingOnDarkenIt() {
        CameraManager camera = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        // A camera must be registered first, because FlashServiceOn indexes getCameraIdList()[0],
        // and an empty list would throw there.
        shadowOf(camera).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());

        ServiceController<FlashServiceOn> on = Robolectric.buildService(FlashServiceOn.class).create().startCommand(0, 1);
        assertTrue(shadowOf(camera).getTorchMode("0"));
        // The torch state lives in the camera rather than in a service, so the off service can
        // darken it while the on service still runs, and a second start command lights it again.
        Robolectric.buildService(FlashServiceOff.class).create().startCommand(0, 1);
        assertFalse(shadowOf(camera).getTorchMode("0"));
        on.startCommand(0, 2);
        assertTrue(shadowOf(camera).getTorchMode("0"));
        // Destroying the service is what stopService leads to, and onDestroy calls
        // setFlashlight(false).
        on.destroy();
        assertFalse(shadowOf(camera).getTorchMode("0"));
    }

    @Test
    public void belowMarshmallowTheCameraIsReleasedOnceTheTorchIsOff() {
        // With SDK_INT at 22, the Marshmallow check (23) fails and the legacy Camera path runs.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        ServiceController<FlashServiceOn> on = Robolectric.buildService(FlashServiceOn.class).create().startCommand(0, 1);
        // Reads the private field by name, so renaming mCamera breaks this test.
        Camera lit = ReflectionHelpers.getField(on.get(), "mCamera");
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, lit.getParameters().getFlashMode());
        on.destroy();
        // The camera is held in a local variable because the off branch releases it and sets
        // mCamera to null.
        assertTrue(shadowOf(lit).isReleased());
        FlashServiceOff off = Robolectric.buildService(FlashServiceOff.class).create().startCommand(0, 1).get();
        assertTrue(shadowOf((Camera) ReflectionHelpers.getField(off, "mCamera")).isReleased());
    }
}
