/*
 * Turns the torch off each time it is started and again when destroyed, and does nothing else.
 * From API 23 it uses CameraManager torch mode on the first listed camera. Below that it opens the
 * legacy Camera, sets the flash mode to off and releases the camera within the same call. Binding
 * is not supported.
 */
package com.pelvonia.myapp;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.IBinder;

public class FlashServiceOff extends Service {
    Context context=this;
    private Camera mCamera;
    private Camera.Parameters parameters;
    private CameraManager camManager;

    @Override
    public void onCreate() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        turnFlashlightOff();
        // START_STICKY lets the system recreate the service after killing it, calling
        // onStartCommand again, which only switches the torch off once more.
        return START_STICKY;

    }

    @Override
    public void onDestroy() {
        turnFlashlightOff();
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    private void turnFlashlightOff(){
        // if Android M or higher
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            try {
                camManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
                if (camManager != null) {
                    // Only the first id from getCameraIdList is used, whichever camera it names.
                    String cameraId = camManager.getCameraIdList()[0];
                    // Turn off the flash
                    camManager.setTorchMode(cameraId, false);
                }
            }catch(CameraAccessException e){
                e.printStackTrace();
            }
        }
        else{
            // Below API 23 the torch is set through the legacy Camera API, opening the camera on
            // every call and releasing it once the flash is off.
            mCamera = Camera.open();
            parameters = mCamera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(parameters);
            mCamera.stopPreview();
            mCamera.release();
        }
    }
}
