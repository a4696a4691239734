/*
 * Intro screen built on AppIntro that, as soon as it initialises, records an optional referral
 * passed in an encrypted "Data" extra, marks first launch as done and forwards to LoginActivity.
 * The extra is hex text that EncryptDecrypt decrypts into JSON; its contact fields are stored in
 * "referral_pref" only when the user is not yet marked authorized and the number has at least ten
 * characters. The skip and done buttons lead to login by a second path that first requires storage
 * permission and resumes through onRequestPermissionsResult once the user grants it.
 */
package com.qualelix.teams.Activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.github.paolorotolo.appintro.AppIntro;
import com.lurningo.android.R;
import com.qualelix.teams.Utilities.EncryptDecrypt;
import com.qualelix.teams.Utilities.PermissionHandler;

import javax.crypto.SecretKey;

import org.json.JSONObject;

public class Introduction_Activity extends AppIntro {

    public static Boolean updateLearner=false;
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    /**
     * Request code passed to the permission check and matched again when the permission result
     * returns.
     */
    public static final int STORAGE=200;
    public static final String[] STORAGE_PERMISSIONS={Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    PermissionHandler permissionHandler;



    @Override
    public void init(Bundle bundle) {
        // "user_data" holds the authorized flag read below and the first_time marker written
        // before leaving.
        sp=this.getSharedPreferences("user_data",MODE_PRIVATE);
        editor=sp.edit();
        // setStatusBarColor exists only from API 21, hence the version guard.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.parseColor("#FF000000"));
        }
        permissionHandler = new PermissionHandler(this, this);

        // A referral is read only when the extra is present and the user is not already
        // authorized; otherwise the screen goes straight to login.
        if(getIntent() != null && this.getIntent().hasExtra("Data") && !sp.getBoolean("authorized", false)){
            try {

                Log.e("dataTeamsApp", getIntent().getStringExtra("Data"));
                String data=getIntent().getStringExtra("Data");
                SecretKey secretKey = EncryptDecrypt.generateKey("REFERRAL_KEY_PLACEHOLDER");
                // toByte turns the hex text back into bytes; bad hex, a wrong key or corrupt data
                // throws and lands in the catch below.
                String decrypt= EncryptDecrypt.decryptMsg(EncryptDecrypt.toByte(data),secretKey);
                Log.e("TeamsAppDecrypted", decrypt + "");
                // getString throws JSONException if any of the five fields is missing, so a
                // partial payload stores nothing.
                if(!decrypt.equalsIgnoreCase("")) {
                    JSONObject obj=new JSONObject(decrypt);
                    String fullname=obj.getString("name");
                    String mobile=obj.getString("number");
                    String email=obj.getString("email");
                    String yuluid=obj.getString("yuluid");
                    String from=obj.getString("from");
                    // Only the character count is checked: a five-character number is rejected
                    // with a toast, and anything of ten or more characters is stored without a
                    // digit check.
                    if (mobile.length() >= 10)
                    {
                        SharedPreferences prefs = getSharedPreferences("referral_pref", Context.MODE_PRIVATE);
                        // This local editor shadows the field and writes to "referral_pref", not
                        // "user_data".
                        SharedPreferences.Editor editor=prefs.edit();
                        editor.putBoolean("has_referrer", true);
                        editor.putString("name", fullname);
                        // The payload carries one name field, so lastName is stored empty.
                        editor.putString("lastName", "");
                        editor.putString("number", mobile);
                        editor.putString("email", email);
                        editor.putString("yuluid", yuluid);
                        editor.putString("from", from);
                        editor.apply();
                    }
                    else{
                        Toast.makeText(Introduction_Activity.this, R.string.invalid_mobile_number, Toast.LENGTH_SHORT).show();
                    }
                }
            }
            catch (Exception e){
                // Every referral failure is only logged, and the flow continues to login below.
                e.printStackTrace();
            }

        }
        Log.e("LoginDirct", "Dricet");
        // first_time is written whatever happened with the referral, just before the screen leaves
        // for login.
        editor.putInt("first_time", 1);
        editor.apply();
        startActivity(new Intent(Introduction_Activity.this, LoginActivity.class));
        overridePendingTransition(R.animator.activity_open_scale, R.animator.activity_close_translate);
        // finish removes this screen from the back stack, so Back from login does not return here.
        finish();
    }

    @Override
    public void onSkipPressed() {
        goToLoginScreen();
    }

    @Override
    public void onNextPressed() {

    }

    @Override
    public void onSlideChanged() {

    }

    private void goToLoginScreen(){
        // When checkPermissions returns false, nothing more happens here. Login resumes only from
        // onRequestPermissionsResult, and only once every permission is granted.
        if (permissionHandler.checkPermissions(STORAGE,STORAGE_PERMISSIONS)){
            editor.putInt("first_time", 1);
            editor.apply();
            startActivity(new Intent(Introduction_Activity.this, LoginActivity.class));
            overridePendingTransition(R.animator.activity_open_scale, R.animator.activity_close_translate);
            finish();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If any permission is denied, the user stays on this screen, and pressing skip or done
        // runs the check again.
        if (permissionHandler.hasGrantedAllPermissions(requestCode,permissions,grantResults)){
            goToLoginScreen();
        }
    }

    @Override
    public void onDonePressed() {
        goToLoginScreen();
    }
}
