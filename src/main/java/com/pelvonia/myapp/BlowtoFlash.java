/*
 * Listens on the microphone for a loud sound and answers by starting a torch service, with a
 * button that stops FlashServiceOn. onCreate asks for RECORD_AUDIO and starts BlowingTask once the
 * permission is already held or later granted. The task's background thread runs isBlowing, which
 * reads 8 kHz 16-bit mono audio until one sample is loud enough, flips the status flag and starts
 * FlashServiceOn or FlashServiceOff to match. onDestroy cancels the task, which ends the read loop
 * and releases the recorder.
 */
package com.pelvonia.myapp;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class BlowtoFlash extends AppCompatActivity {

    /**
     * Whether the last detected blow turned the torch on; false means the next blow starts
     * FlashServiceOn.
     */
    boolean status = false;
    Button turnflashoff;
    private BlowingTask blowingTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blowto_flash);

        // Ask for the microphone permission
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

            // The answer arrives in onRequestPermissionsResult, which starts the listening task if
            // this single permission was granted.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    1);

        }

        turnflashoff=findViewById(R.id.turnflashoff);
        turnflashoff.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                Intent i = new Intent(BlowtoFlash.this,FlashServiceOn.class);
                stopService(i);
            }
        });

        // The thread-pool executor keeps the blocking recording loop from holding up other
        // AsyncTasks queued on the default serial executor.
        // Recording starts once the microphone permission is held, here or when it is granted.
        blowingTask = new BlowingTask();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            blowingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }



    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is requested, so the first grant result belongs to the microphone; a
        // denial or an empty result from a dismissed dialog leaves the task unstarted.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            blowingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling sets isCancelled, so the loop in isBlowing stops after its current read and
        // releases the recorder.
        blowingTask.cancel(true);
    }

    /**
     * Blocks its thread until one sample goes past the threshold, flips the torch once, then
     * releases the recorder and returns true; it returns false once the task is cancelled. It
     * must not run on the main thread.
     */
    public boolean isBlowing(){
        int BUFFER_SIZE = AudioRecord.getMinBufferSize(8000,
                AudioFormat.CHANNEL_CONFIGURATION_MONO,
                AudioFormat.ENCODING_PCM_16BIT);

        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                8000,
                AudioFormat.CHANNEL_CONFIGURATION_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                BUFFER_SIZE);

        short[] buffer = new short[BUFFER_SIZE];
        audioRecord.startRecording();
        while(!blowingTask.isCancelled()) {
            audioRecord.read(buffer, 0, buffer.length);
            for(short s : buffer) {
                // Samples are signed 16-bit, from -32768 to 32767, and abs works on the promoted
                // int, so -20000 passes the 18000 threshold just as 20000 does, while 15000 does
                // not.
                if (Math.abs(s) > 18000) {
                    if(status){
                        Intent i = new Intent(BlowtoFlash.this,FlashServiceOff.class);
                        startService(i);
                        status = false;
                    }
                    else{
                        Intent i = new Intent(BlowtoFlash.this,FlashServiceOn.class);
                        startService(i);
                        status=true;
                    }
                    // The recorder is released before returning, so any later call has to build a
                    // new one.
                    audioRecord.release();
                    return true;
                }
            }
        }
        audioRecord.release();
        return false;
    }

    private class BlowingTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... unused) {
            isBlowing();
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
        }
    }
}
