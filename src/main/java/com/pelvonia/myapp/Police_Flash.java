/*
 * Runs a police mode with the same structure as the disco screen. A tap on the police icon starts
 * the 100 ms torch toggle through FlashServiceOn and FlashServiceOff, a looping red-to-blue
 * background fade and the police_sound clip, and another tap stops them. Leaving by the bottom
 * bar, by a double back press or through onDestroy stops all three first.
 */
package com.pelvonia.myapp;

import android.animation.ArgbEvaluator;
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

public class Police_Flash extends AppCompatActivity {

    ActionBar actionbar;
    private MediaPlayer mp;
    private ValueAnimator anim;
    /**
     * Bound to the creating thread's looper, so every toggle after the first runs on the main
     * thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Which service mRunnable started last; each run starts the other one and flips this flag.
     */
    boolean isFlashon = false;
    private long backPressedTime = 0;

    AdView adView;

    ImageView back_color;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_police__flash);

        back_color=findViewById(R.id.back_color);
        actionbar=getSupportActionBar();
        actionbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80e1f0")));

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //code for change the background color
        anim = ValueAnimator.ofObject(new ArgbEvaluator(),Color.RED,Color.BLUE);
        // At 500 ms per sweep with infinite restarts, the background fades from red to blue twice
        // a second and snaps back to red at each repeat.
        anim.setDuration(500);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
            @Override
            public void onAnimationUpdate(ValueAnimator animation){
                // getAnimatedValue returns the evaluator's boxed Integer, which the cast unboxes
                // into an ARGB int.
                back_color.setBackgroundColor((int)animation.getAnimatedValue());
            }
        });

        anim.setRepeatCount(ValueAnimator.INFINITE);//infinite loop


        BottomNavigationView navView=findViewById(R.id.bottomNavView_Bar);
        navView.setItemIconTintList(null);//for colored icon
        Menu menu=navView.getMenu();
        // Index 3 is checked so the bar marks this screen's item as current.
        final MenuItem policeitem=menu.getItem(3);//help to set the colored item selected
        policeitem.setChecked(true);

        navView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener(){

                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        // Each branch stops the toggle, the sound and the fade before finish,
                        // because otherwise the Handler would keep reposting; the police item has
                        // no case, so selecting it does nothing.
                        switch(item.getItemId()){
                            case R.id.navigation_simple:
                                stopflickering();
                                stopPlaying();
                                anim.cancel();
                                Intent i1=new Intent(Police_Flash.this,SimpleFlash.class);
                                startActivity(i1);
                                finish();
                                overridePendingTransition(0,0);
                                break;
                            case R.id.navigation_disco:
                                stopflickering();
                                stopPlaying();
                                anim.cancel();
                                Intent i2=new Intent(Police_Flash.this,FlickerFlash.class);
                                startActivity(i2);
                                finish();
                                overridePendingTransition(0,0);
                                break;
                            case R.id.navigation_settings:
                                stopflickering();
                                stopPlaying();
                                anim.cancel();
                                Intent i3=new Intent(Police_Flash.this,Settings.class);
                                startActivity(i3);
                                finish();
                                overridePendingTransition(0,0);
                                break;
                            case R.id.navigation_shake:
                                stopflickering();
                                stopPlaying();
                                anim.cancel();
                                Intent i4=new Intent(Police_Flash.this,ShaketoFlash.class);
                                startActivity(i4);
                                finish();
                                overridePendingTransition(0,0);
                                break;
                        }


                        // Returning false means the bar does not mark the tapped item as selected;
                        // the screen is finishing anyway in every handled case.
                        return false;
                    }
                }
        );

        //admob
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        adView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);

        // Held in an array so the listener can write to it; starting at 1 makes the first tap
        // start the effects.
        final int[] stopped = {1};
        ImageView police_icon=findViewById(R.id.police_icon);

        police_icon.setOnClickListener(new View.OnClickListener() {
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
                    // Creating the player on each start pairs with stopPlaying releasing it,
                    // because taps alternate between start and stop.
                    mp = MediaPlayer.create(Police_Flash.this, R.raw.police_sound);
                    mp.start();
                    stopped[0] =0;
                }
            }
        });
    }

    //stop and release the sound
    private void stopPlaying() {
        // mp is null after release, so a second call, such as from onDestroy after a stop tap,
        // does nothing.
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
    }

    //func for flickering
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (isFlashon) {
                Intent i = new Intent(Police_Flash.this,FlashServiceOff.class);
                startService(i);
                isFlashon= false;
            } else {
                Intent i = new Intent(Police_Flash.this,FlashServiceOn.class);
                startService(i);
                isFlashon= true;
            }
            // Reposting every 100 ms gives five on-starts and five off-starts per second, until
            // removeCallbacks drops the pending post.
            mHandler.postDelayed(this, 100);
        }
    };

    public void flickerflash(){
        // Runs the first toggle directly; the runnable then keeps itself going through mHandler.
        mRunnable.run();
    }

    public void stopflickering(){
        mHandler.removeCallbacks(mRunnable);
        // Stopping FlashServiceOn ends the service that the on-steps start.
        Intent i=new Intent(Police_Flash.this,FlashServiceOn.class);
        stopService(i);
    }

    @Override
    public void onBackPressed() {
        // backPressedTime starts at 0, so the first press always fails this test and shows the
        // toast; a press within the next 5000 ms, say 4 s later, passes and exits.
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
