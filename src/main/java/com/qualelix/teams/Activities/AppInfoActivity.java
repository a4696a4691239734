/*
 * Shows the app version and opens the bundled licence page in MyWebView when the licences text is
 * tapped.
 */
package com.qualelix.teams.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lurningo.android.R;
import com.qualelix.teams.CustomUI.CustomTextView;
import com.qualelix.teams.Utilities.CommonMethods;
import com.qualelix.teams.Utilities.Model;

public class AppInfoActivity extends AppCompatActivity implements View.OnClickListener {

    CustomTextView tv_version, tv_licenses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, so the layout is inflated after the language has been
        // applied.
        CommonMethods.setLanguage(this);
        setContentView(R.layout.activity_app_info);
        //for activity anim
        overridePendingTransition(R.animator.activity_open_translate, R.animator.activity_close_scale);

        tv_version = findViewById(R.id.tv_version);
        tv_version.setText(Model.getAppVersion(this));
        tv_licenses = findViewById(R.id.tv_licenses);
        tv_licenses.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this, MyWebView.class);
        Bundle bundle = new Bundle();
        bundle.putString("what", "URL");
        bundle.putString("url", "file:///android_asset/licenses.html");
        bundle.putString("header", "SOFTWARE LICENSES");
        intent.putExtra("Bundle", bundle);
        startActivity(intent);
    }
}
