/*
 * Requests a password reset for a typed username or mobile number and opens the OTP screen when
 * the server accepts it. onCreate sets up the views and asks for SMS-receive permission on API 23
 * and above. It also logs an analytics entry and chooses the heading from the "authorized"
 * preference and the "DirectLogin" extra. The button's onClick checks connectivity and input
 * length, builds a hashed request URL, and hands it to sendForgotRequest, which sends it with
 * Volley.
 */
package com.qualelix.teams.Activities;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.lurningo.android.R;
import com.qualelix.teams.CustomUI.CustomButton;
import com.qualelix.teams.CustomUI.CustomEditText;
import com.qualelix.teams.CustomUI.CustomProgressDialog;
import com.qualelix.teams.DataBase.SQLiteHandler;
import com.qualelix.teams.Services.ExceptionHandler;
import com.qualelix.teams.Utilities.Model;
import com.qualelix.teams.Utilities.VolleyHandler;

import org.json.JSONObject;

public class Forgot_Activity extends AppCompatActivity implements View.OnClickListener {

  CustomEditText mobile_no;
  CustomButton reset;
  TextView otp_text;
  CustomProgressDialog progressDialog;
  private SharedPreferences sharedPreferences;
  private SharedPreferences.Editor edit;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
    setContentView(R.layout.activity_forgot);
    overridePendingTransition(R.animator.activity_open_translate, R.animator.activity_close_scale);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window w = getWindow();
      w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      w.setStatusBarColor(Color.parseColor("#333333"));
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      getPermission();
    }

    reset = findViewById(R.id.forgot_reset);
    reset.setTransformationMethod(null);
    mobile_no = findViewById(R.id.forgot_number);
    otp_text = findViewById(R.id.otp_text);
    reset.setOnClickListener(this);
    progressDialog = new CustomProgressDialog(this);
    progressDialog.setMessage(getString(R.string.please_wait));

    // Records a FORGOT analytics entry every time the screen opens.
    new SQLiteHandler(Forgot_Activity.this).insertIntoAnalytics("0", "FORGOT", 3, 1, null, 0);

    sharedPreferences = getSharedPreferences("user_data", MODE_PRIVATE);
    edit = sharedPreferences.edit();
    // A signed-in user arriving without the "DirectLogin" extra sees change-password wording;
    // everyone else sees the forgot-password text.
    if (sharedPreferences.getBoolean("authorized", false)
            && !getIntent().hasExtra("DirectLogin")) {
      otp_text.setText(getString(R.string.change_password));
    } else {
      otp_text.setText(getString(R.string.forgot_message));
    }


  }

  @Override
  public void onClick(View view) {
    if (Model.isConnectedToInternet(this, true)) {
      // The input must be at least six characters: "12345" is rejected and "123456" is accepted.
      if (mobile_no.getText().length() > 5) {

        String userName = mobile_no.getText().toString();
        // The username plus a fixed suffix is MD5-hashed via Model.getMD5. The hash becomes the
        // last path segment after the URL-encoded username, and Uri.encode escapes characters such
        // as spaces.
        String saltedUserName = userName + "ysz1cmzqenz";
        String hash = Model.getMD5(saltedUserName);
        String requestURL = "https://api1.edu-portal.example/api/general/ForgotPasswordWithUsername/" + Uri.encode(mobile_no.getText().toString()) + "/" + hash;
        // Shown before sending; the success, parse-failure and network-error paths each dismiss
        // it.
        progressDialog.show();
        sendForgotRequest(requestURL);

      } else {
        Toast.makeText(this, getString(R.string.valid_input), Toast.LENGTH_SHORT).show();
      }
    }
  }

  private void sendForgotRequest(String requestURL) {
    Log.e("Path", "" + requestURL);
    StringRequest stringRequest = new StringRequest(requestURL, response -> {
              progressDialog.dismiss();
              try {
                JSONObject jsonObject = new JSONObject(response);
                Boolean success = jsonObject.getBoolean("IsSuccess");
                // On success, the server's "Message" is passed to OTPActivity as "UserName",
                // together with the typed number and origin "FORGOT", all inside a bundle under
                // "b". On failure the message is shown and this screen closes.
                if (success) {
                  Toast.makeText(Forgot_Activity.this, R.string.sms_containing_otp_is_sent_to_you, Toast.LENGTH_LONG).show();
                  Intent intent = new Intent(Forgot_Activity.this, OTPActivity.class);
                  Bundle b = new Bundle();
                  String message = jsonObject.getString("Message");
                  b.putString("from", "FORGOT");
                  b.putString("Number", mobile_no.getText().toString());
                  b.putString("UserName", message);
                  intent.putExtra("b", b);
                  startActivity(intent);
                } else {
                  String message = jsonObject.getString("Message");
                  Toast.makeText(Forgot_Activity.this, message, Toast.LENGTH_LONG).show();
                  finish();
                }


              } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
              }
            }, error -> {
              error.printStackTrace();
              progressDialog.dismiss();
              Toast.makeText(Forgot_Activity.this, R.string.could_not_able_to_fetch_data_please_try_again, Toast.LENGTH_SHORT).show();
            }
    );
    // A 20-second timeout with no retries, after which the error toast appears.
    stringRequest.setRetryPolicy(new DefaultRetryPolicy(
            20000,
            0,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    VolleyHandler.getInstance(this).addToRequestQueue(stringRequest);
  }

  private void getPermission() {
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECEIVE_SMS)) {
        Toast.makeText(Forgot_Activity.this, R.string.let_us_do_your_work_we_will_read_otp_automatically, Toast.LENGTH_LONG).show();
      }
      // Request code 1; this activity does not act on the result.
      ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECEIVE_SMS}, 1);
    }
  }

  @Override
  public void onBackPressed() {
    // Plays the reverse of the opening transition when leaving.
    overridePendingTransition(R.animator.activity_open_scale, R.animator.activity_close_translate);
    super.onBackPressed();
  }
}
