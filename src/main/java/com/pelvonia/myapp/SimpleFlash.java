package com.pelvonia.myapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Plain torch screen and the launcher entry. The button switches the torch on and off.
 */
public class SimpleFlash extends AppCompatActivity {

    boolean isFlashon = false;
    Button flash_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_flash);

        flash_button=(Button)findViewById(R.id.flash_button);
        flash_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(SimpleFlash.this,FlashServiceOn.class);
                if(isFlashon){
                    stopService(i);
                    isFlashon=false;
                }else{
                    startService(i);
                    isFlashon=true;
                }
            }
        });

        BottomNavigationView navView=findViewById(R.id.bottomNavView_Bar);
        navView.setItemIconTintList(null);//for colored icon
        navView.getMenu().getItem(0).setChecked(true);
        navView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener(){
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        return switchTab(SimpleFlash.this, item.getItemId());
                    }
                }
        );
    }

    /**
     * Replaces a tab screen by the one of the tapped bottom-bar item, turning the torch off first;
     * the screen's own item does nothing. Returns false, as FlickerFlash's listener does: the next
     * screen checks its own item.
     */
    static boolean switchTab(Activity from, int itemId){
        Class<?> next=null;
        switch(itemId){
            case R.id.navigation_simple: next=SimpleFlash.class; break;
            case R.id.navigation_disco: next=FlickerFlash.class; break;
            case R.id.navigation_shake: next=ShaketoFlash.class; break;
            case R.id.navigation_police: next=Police_Flash.class; break;
            case R.id.navigation_settings: next=Settings.class; break;
        }
        if(next!=null && next!=from.getClass()){
            from.stopService(new Intent(from,FlashServiceOn.class));
            from.startActivity(new Intent(from,next));
            from.finish();
            // Zero transitions make switching tabs look like one screen.
            from.overridePendingTransition(0,0);
        }
        return false;
    }
}
