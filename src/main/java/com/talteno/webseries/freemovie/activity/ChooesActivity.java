/*
 * Shows a choice screen whose Web Series button is gone when ActivityHome.HideWebSeries is "1" and
 * otherwise opens the stored address with any app that handles a view intent.
 */
package com.talteno.webseries.freemovie.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.talteno.webseries.freemovie.R;

/**
 * Opened by Start on the home screen: Web Series opens the address stored as "ppa", unless hidden.
 */
public class ChooesActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooes);
        View btnWebSeries = findViewById(R.id.btnWebSeries);
        btnWebSeries.setVisibility(ActivityHome.HideWebSeries.equalsIgnoreCase("1") ? View.GONE : View.VISIBLE);
        btnWebSeries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The address is read at click time, so a value stored after this screen opened is
                // still used.
                String webUrl = getSharedPreferences("webUrl", MODE_PRIVATE).getString("ppa", "");
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
            }
        });
    }
}
