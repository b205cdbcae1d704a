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

        flash_button=findViewById(R.id.flash_button);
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

        setupTabBar(this, 0);
    }

    /**
     * Sets up a tab screen's bottom bar as FlickerFlash does: coloured icons, the screen's own item
     * (at index) checked, and a tap on another item replacing the screen by that item's one, with
     * the torch turned off first. The screen's own item does nothing.
     */
    static void setupTabBar(final Activity screen, int index){
        BottomNavigationView navView=screen.findViewById(R.id.bottomNavView_Bar);
        navView.setItemIconTintList(null);//for colored icon
        navView.getMenu().getItem(index).setChecked(true);
        navView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener(){
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        Class<?> next=null;
                        switch(item.getItemId()){
                            case R.id.navigation_simple: next=SimpleFlash.class; break;
                            case R.id.navigation_disco: next=FlickerFlash.class; break;
                            case R.id.navigation_shake: next=ShaketoFlash.class; break;
                            case R.id.navigation_police: next=Police_Flash.class; break;
                            case R.id.navigation_settings: next=Settings.class; break;
                        }
                        if(next!=null && next!=screen.getClass()){
                            screen.stopService(new Intent(screen,FlashServiceOn.class));
                            screen.startActivity(new Intent(screen,next));
                            screen.finish();
                            // Zero transitions make switching tabs look like one screen.
                            screen.overridePendingTransition(0,0);
                        }
                        // Returning false leaves the tapped item unselected; the next screen checks
                        // its own item.
                        return false;
                    }
                }
        );
    }
}
