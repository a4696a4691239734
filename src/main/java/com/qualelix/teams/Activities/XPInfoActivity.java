/*
 * Shows a fixed XP information layout under a toolbar whose title comes from string resources. The
 * toolbar's up arrow and the back key both end the activity with a plain finish(), with no result
 * and no custom transition.
 */
package com.qualelix.teams.Activities;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lurningo.android.R;

public class XPInfoActivity extends AppCompatActivity {
    LinearLayout homeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xp_info);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.xp_info));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        homeLayout = findViewById(R.id.home_layout);

    }



    /**
     * Routing the up arrow through onBackPressed keeps both ways out on the same finish() call.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
