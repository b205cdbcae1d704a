/*
 * Runs a disco mode: tapping the image starts a Handler loop that alternately starts
 * FlashServiceOn and FlashServiceOff every 100 ms, a looping hue cycle on the background view and
 * a sound, and tapping again stops all three. The stopped flag in onCreate records which of the
 * two the next tap does. The bottom bar switches to other screens. Every exit path (the bar, a
 * double back press, onDestroy) calls stopflickering, stopPlaying and anim.cancel, so neither the
 * Handler chain nor the player outlives the screen. Ads load once in onCreate.
 */
package com.pelvonia.myapp;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class FlickerFlash extends AppCompatActivity {

    ActionBar actionbar;
    private MediaPlayer mp;
    private ValueAnimator anim;
    /**
     * Created on the thread that builds the activity, so mRunnable's posts run on the main thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Tracks which torch service mRunnable started last, so each run starts the other one.
     */
    boolean isFlashon = false;
    /**
     * Time of the last back press that only showed the toast; the initial zero makes the first
     * press always show it.
     */
    private long backPressedTime = 0;
    ImageView back_color;

    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flicker_flash);
        back_color=findViewById(R.id.back_color);
        actionbar=getSupportActionBar();
        actionbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80e1f0")));

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        anim = ValueAnimator.ofFloat(0, 1);
        // With the fraction running from 0 to 1 over 2000 ms, the hue sweeps the whole color wheel
        // every two seconds; a fraction of 0.25 gives hue 90.
        anim.setDuration(2000);
        // Hue, saturation and value; the listener below changes the hue.
        final float[] hsv = new float[3];

        hsv[1] = 1; // saturation 1
        hsv[2] = 1; // value 1
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // here we adjust the first member of the hsv array, the hue
                hsv[0] = 360f * animation.getAnimatedFraction();
                // setting the background each time hue is changed
                back_color.setBackgroundColor(Color.HSVToColor(hsv));
            }
        });
        // Each repeat restarts at fraction 0, so the hue jumps from 360 back to 0, which is the
        // same color.
        anim.setRepeatCount(ValueAnimator.INFINITE);//infinite loop
        BottomNavigationView navView=findViewById(R.id.bottomNavView_Bar);
        navView.setItemIconTintList(null);//for colored icon
        Menu menu=navView.getMenu();
        // Index 1 is checked by hand so the bar shows this screen's item as current when the
        // screen opens.
        final MenuItem discoItem=menu.getItem(1);//help to set the colored item selected
        discoItem.setChecked(true);

        navView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener(){

                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        // Every branch stops the flicker loop, the sound and the animation before
                        // finish(). Otherwise the Handler chain and MediaPlayer would keep running
                        // until onDestroy. The disco item has no case, so selecting it
                        // does nothing.
                        switch(item.getItemId()){
                            case R.id.navigation_simple:
                                stopflickering();
                                stopPlaying();
                                anim.cancel();
                                Intent i1=new Intent(FlickerFlash.this,SimpleFlash.class);
                                startActivity(i1);
                                finish();
                                overridePendingTransition(0,0);
                                break;
                            case R.id.navigation_police:
                                stopflickering();
                                stopPlaying();
                                anim.cancel();
                                Intent i2=new Intent(FlickerFlash.this,Police_Flash.class);
                                startActivity(i2);
                                finish();
                                overridePendingTransition(0,0);
                                break;
                            case R.id.navigation_settings:
                                stopflickering();
                                stopPlaying();
                                anim.cancel();
                                Intent i3=new Intent(FlickerFlash.this,Settings.class);
                                startActivity(i3);
                                finish();
                                overridePendingTransition(0,0);
                                break;
                            case R.id.navigation_shake:
                                stopflickering();
                                stopPlaying();
                                anim.cancel();
                                Intent i4=new Intent(FlickerFlash.this,ShaketoFlash.class);
                                startActivity(i4);
                                finish();
                                overridePendingTransition(0,0);
                                break;
                        }


                        // Returning false keeps the tapped item from being shown as selected,
                        // which does not matter for the branches that finish this screen.
                        return false;
                    }
                }
        );

        //admob
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        adView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);


        // A one-element array so the anonymous click listener can change it; 1 means stopped, so
        // the first tap starts the effects and the next tap stops them.
        final int[] stopped = {1};
        ImageView gif_image=findViewById(R.id.gifview);

        gif_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(stopped[0] ==0){
                    stopflickering();
                    stopPlaying();
                    anim.cancel();
                    stopped[0] =1;
                }else if(stopped[0] ==1){

                    flickerflash();
                    anim.start();
                    // A new player is created on every start and released in stopPlaying, so mp is
                    // non-null only while the sound runs.
                    mp = MediaPlayer.create(FlickerFlash.this, R.raw.discosound);
                    mp.start();
                    stopped[0] =0;
                }
            }
        });

    }

    //func for flickering
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (isFlashon) {
                Intent i = new Intent(FlickerFlash.this,FlashServiceOff.class);
                startService(i);
                isFlashon= false;
            } else {
                Intent i = new Intent(FlickerFlash.this,FlashServiceOn.class);
                startService(i);
                isFlashon= true;
            }
            // Reposting itself keeps the toggle going in 100 ms steps, one full on-off cycle every
            // 200 ms, until removeCallbacks takes away the pending post.
            mHandler.postDelayed(this, 100);
        }
    };

    public void flickerflash(){
        // The first toggle runs at once on the calling thread; later toggles come through
        // mHandler.
        mRunnable.run();
    }

    public void stopflickering(){
        // Removing the pending post ends the chain, because each run only schedules the next one.
        mHandler.removeCallbacks(mRunnable);
        Intent i=new Intent(FlickerFlash.this,FlashServiceOn.class);
        stopService(i);
    }

    private void stopPlaying() {
        // The null check makes repeated calls harmless, such as a stop tap followed by onDestroy.
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
    }

    @Override
    public void onBackPressed() {
        // A second press within 5000 ms of the toast exits. A first press at 10,000 ms sets the
        // time, and a press at 13,000 ms passes because 15,000 > 13,000, while a press at 16,000
        // ms shows the toast again.
        if (backPressedTime + 5000 > System.currentTimeMillis()){
            super.onBackPressed();
            moveTaskToBack(true);
            stopflickering();
            stopPlaying();
            anim.cancel();
            finish();
        }
        else{
            Toast.makeText(getBaseContext(), "Press back again to exit", Toast.LENGTH_SHORT).show();
            backPressedTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onDestroy() {
        // Rotation or the system can destroy the screen while it runs; all three stop with it.
        stopflickering();
        stopPlaying();
        anim.cancel();
        super.onDestroy();
    }
}
