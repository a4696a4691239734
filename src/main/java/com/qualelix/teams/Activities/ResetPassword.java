/*
 * Handles the last step of setting a new password for the user name passed in the "number" extra.
 * onCreate reads the extra and wires the two fields and the submit button. A tap checks the input,
 * builds the request URL and calls sendResetRequest. Its Volley callbacks close the progress
 * dialog. On success they restart sign-in with the user name filled in and clear the task; on
 * failure they show a toast.
 */
package com.qualelix.teams.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.lurningo.android.R;
import com.qualelix.teams.CustomUI.CustomButton;
import com.qualelix.teams.CustomUI.CustomEditText;
import com.qualelix.teams.CustomUI.CustomProgressDialog;
import com.qualelix.teams.Services.ExceptionHandler;
import com.qualelix.teams.Utilities.API;
import com.qualelix.teams.Utilities.Model;
import com.qualelix.teams.Utilities.VolleyHandler;

import org.json.JSONObject;

/**
 * Last step of "forgot password" and "change password": OTPActivity opens it with the verified
 * user name in the "number" extra. The new password is typed twice and sent; on success the
 * learner signs in again with it.
 */
public class ResetPassword extends AppCompatActivity implements View.OnClickListener {

    CustomEditText et_password, et_confirm_password;
    CustomButton submit;
    CustomProgressDialog pd;
    /**
     * User name from the "number" extra. It is read once in onCreate and then used three times: in
     * the hash, as the first path part of the request, and as the "mobile" extra for
     * LoginActivity.
     */
    String number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the default uncaught-exception handler for the whole process, not just this
        // screen, each time the activity is created.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.activity_reset_password);
        overridePendingTransition(R.animator.activity_open_translate, R.animator.activity_close_scale);
        // Window.setStatusBarColor exists only from API 21, so older devices keep the theme's
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.parseColor("#333333"));
        }
        number = getIntent().getStringExtra("number");

        et_password = findViewById(R.id.reset_password);
        et_confirm_password = findViewById(R.id.reset_confirm_password);
        submit = findViewById(R.id.reset_submit);
        // With no transformation, the button text is shown as written in the resources rather than
        // in a button's usual all-caps form.
        submit.setTransformationMethod(null);
        submit.setOnClickListener(this);

        pd = new CustomProgressDialog(this);
        pd.setMessage(getString(R.string.please_wait));
        // Not cancelable, so the dialog stays up until one of the request callbacks dismisses it.
        pd.setCancelable(false);
    }

    @Override
    public void onClick(View view) {
        String password = et_password.getText().toString();
        // The checks run in order: length, then match, then connectivity. "abc" is refused as too
        // short even when both fields match. Length counts untrimmed characters, so spaces count
        // toward the four.
        if (password.length() < 4) {
            Toast.makeText(this, R.string.password_min_length, Toast.LENGTH_SHORT).show();
        } else if (!password.equals(et_confirm_password.getText().toString())) {
            Toast.makeText(this, R.string.passwords_do_not_match, Toast.LENGTH_SHORT).show();
        } else if (Model.isConnectedToInternet(this, true)) {
            // Same form as the OTP calls: path parts and an MD5 hash of the user name.
            String hash = Model.getMD5(number + "YOUR_OTP_SALT");
            // Uri.encode escapes '/', so a password such as "a/b" is sent as "a%2Fb" and stays a
            // single path part. For example, user "u1" and password "pw12" give E_RESET_PASSWORD +
            // "u1/pw12/" + hash.
            String requestURL = API.E_RESET_PASSWORD + Uri.encode(number) + "/" + Uri.encode(password) + "/" + hash;
            // Shown before the request is queued; the success and error callbacks are the only
            // places it is dismissed.
            pd.show();
            sendResetRequest(requestURL);
        }
    }

    private void sendResetRequest(String requestURL) {
        // The two-argument StringRequest constructor sends a GET. The body is parsed by hand so
        // that a missing "IsSuccess" falls into the catch below.
        StringRequest stringRequest = new StringRequest(requestURL, response -> {
            pd.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(response);
                // A missing or non-boolean "IsSuccess" throws JSONException here, and the generic
                // "could not fetch" toast is shown instead.
                if (jsonObject.getBoolean("IsSuccess")) {
                    Toast.makeText(this, R.string.password_changed_successfully, Toast.LENGTH_LONG).show();
                    // Back to signing in with the user name filled in, even when still signed in.
                    Intent intent = new Intent(this, LoginActivity.class);
                    // "DirectLogin" false together with the "mobile" extra is what LoginActivity
                    // receives to prefill the user name.
                    intent.putExtra("DirectLogin", false);
                    intent.putExtra("mobile", number);
                    startActivity(intent);
                    overridePendingTransition(R.animator.activity_open_scale, R.animator.activity_close_translate);
                    // Finishing every activity in the task means Back from the login screen cannot
                    // return to this screen or the OTP screen.
                    finishAffinity();
                } else {
                    // The server's "Message" is shown as-is and the screen stays open, so the user
                    // can edit the fields and submit again.
                    Toast.makeText(this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.could_not_able_to_fetch_data_please_try_again, Toast.LENGTH_SHORT).show();
            }
        }, error -> {
            error.printStackTrace();
            pd.dismiss();
            Toast.makeText(this, R.string.unable_to_connect_to_server_please_try_again, Toast.LENGTH_LONG).show();
        });
        // 20-second timeout with zero retries, so Volley never sends the reset a second time by
        // itself.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyHandler.getInstance(this).addToRequestQueue(stringRequest);
    }

    @Override
    public void onBackPressed() {
        // The transition is set before super.onBackPressed, which finishes the activity, so the
        // close animation applies.
        overridePendingTransition(R.animator.activity_open_scale, R.animator.activity_close_translate);
        super.onBackPressed();
    }
}
