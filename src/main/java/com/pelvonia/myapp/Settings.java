/*
 * Settings tab screen. Each of its two entries starts another screen on top of this one, while the
 * shared bottom bar, with index 4 as the checked item, replaces this screen with another tab's.
 */
package com.pelvonia.myapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Settings tab: opens the blow-to-flash screen and the about page.
 */
public class Settings extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_settings);

        findViewById(R.id.blowtoflash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished here, unlike a tab switch, so pressing back returns
                // to Settings.
                startActivity(new Intent(Settings.this,BlowtoFlash.class));
            }
        });
        findViewById(R.id.about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.this,AboutPage.class));
            }
        });

        SimpleFlash.setupTabBar(this, 4);
    }
}
