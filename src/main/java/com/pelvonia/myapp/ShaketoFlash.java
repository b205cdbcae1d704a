package com.pelvonia.myapp;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Toggles the torch through the flash services when the phone is shaken, as BlowtoFlash does for a
 * loud sound.
 */
public class ShaketoFlash extends AppCompatActivity implements SensorEventListener {

    // A phone at rest measures 1 g, so only a shake passes 2.5 g.
    static final float SHAKE_THRESHOLD = 2.5f * SensorManager.GRAVITY_EARTH;
    boolean status = false;
    private SensorManager sensorManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shaketo_flash);
        sensorManager=(SensorManager)getSystemService(SENSOR_SERVICE);

        SimpleFlash.setupTabBar(this, 2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x=event.values[0], y=event.values[1], z=event.values[2];
        if (Math.sqrt(x*x + y*y + z*z) > SHAKE_THRESHOLD) {
            // status holds the last requested torch state and flips on each shake.
            if(status){
                startService(new Intent(ShaketoFlash.this,FlashServiceOff.class));
                status = false;
            }
            else{
                startService(new Intent(ShaketoFlash.this,FlashServiceOn.class));
                status = true;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
