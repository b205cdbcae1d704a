package com.pelvonia.myapp;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.IBinder;

/**
 * Started to switch the torch on; stopping it switches the torch off again.
 */
public class FlashServiceOn extends Service {
    Context context=this;
    private Camera mCamera;
    private Camera.Parameters parameters;
    private CameraManager camManager;

    @Override
    public void onCreate() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        setFlashlight(true);
        return START_STICKY;

    }

    @Override
    public void onDestroy() {
        // The screens switch the torch off by stopping this service.
        setFlashlight(false);
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    private void setFlashlight(boolean on){
        // if Android M or higher
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            try {
                camManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
                if (camManager != null) {
                    // Assumes the first listed camera owns the flash, as FlashServiceOff does.
                    String cameraId = camManager.getCameraIdList()[0];
                    camManager.setTorchMode(cameraId, on);
                }
            }catch(CameraAccessException e){
                e.printStackTrace();
            }
        }
        else{
            // The legacy camera stays open while the torch is lit and is released once it is off.
            if(mCamera == null){
                mCamera = Camera.open();
            }
            parameters = mCamera.getParameters();
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(parameters);
            if(on){
                mCamera.startPreview();
            }else{
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }
        }
    }
}
