/*
 * Shows ActivityHome's static promoted-app list as an exit screen. tvYes returns RESULT_OK, which
 * makes ActivityHome finish; tvNo returns RESULT_CANCELED, which leaves it open.
 */
package com.talteno.webseries.freemovie.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talteno.webseries.freemovie.R;
import com.talteno.webseries.freemovie.adapter.DevelopMoreAppAdapter;

public class ActivityMoreAppAds extends AppCompatActivity {
    RecyclerView rvMoreapp;
    DevelopMoreAppAdapter developMoreAppAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);
        rvMoreapp=findViewById(R.id.rvMoreapp);
        rvMoreapp.setLayoutManager(new GridLayoutManager(this,1));
        // Uses ActivityHome.arrayMore directly, so the list here is empty whenever the home screen
        // has not filled it.
        developMoreAppAdapter=new DevelopMoreAppAdapter(ActivityMoreAppAds.this,ActivityHome.arrayMore);
        rvMoreapp.setAdapter(developMoreAppAdapter);
        findViewById(R.id.tvYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });
        findViewById(R.id.tvNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        
    }
}
