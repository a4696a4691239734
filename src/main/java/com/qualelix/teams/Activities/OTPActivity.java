/*
 * Verifies a one-time code sent to the user's number and lets the user request another. onCreate
 * reads the caller's "b" bundle, which holds the number, a username shown masked in the prompt,
 * and a "from" mode that changes how the resend control starts. The verify and resend taps each
 * build a GET path from the number and an MD5 hash, show the progress dialog, and queue it through
 * Volley. verifyOTP parses the JSON reply and, once verified, saves the user in "user_data" and
 * routes onward. An SMS receiver registered between onResume and onPause fills the code field.
 */
package com.qualelix.teams.Activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.lurningo.android.R;
import com.qualelix.teams.CustomUI.CustomButton;
import com.qualelix.teams.CustomUI.CustomEditText;
import com.qualelix.teams.CustomUI.CustomProgressDialog;
import com.qualelix.teams.CustomUI.CustomTextView;
import com.qualelix.teams.DataBase.SQLiteHandler;
import com.qualelix.teams.Receivers.SMS_Receiver;
import com.qualelix.teams.Services.ExceptionHandler;
import com.qualelix.teams.Utilities.Model;
import com.qualelix.teams.Utilities.PermissionHandler;
import com.qualelix.teams.Utilities.VolleyHandler;

import org.json.JSONObject;

public class OTPActivity extends AppCompatActivity implements View.OnClickListener, SMS_Receiver.OTPListener {

    /**
     * REGISTER and RESEND also name the request kind passed to verifyOTP; the from value taken
     * from the caller is compared against several of these tags.
     */
    public final String REGISTER = "REGISTER", FORGOT = "FORGOT", LOGIN = "LOGIN", UNILOGIN = "UNILOGIN",
            RESEND = "RESEND", CHANGE = "CHANGE";
    SharedPreferences sp;
    SharedPreferences.Editor edit;
    CustomProgressDialog pd;
    CustomButton register;
    CustomTextView text, resend;
    CustomEditText et_otp;
    /**
     * The number goes into every request path and is saved to preferences once the code is
     * verified.
     */
    String number, email, from;
    public String userName = "";
    boolean thread_cycle = true;
    PermissionHandler permissionHandler;
    SMS_Receiver receiver;
    IntentFilter filter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(OTPActivity.this));
        setContentView(R.layout.activity_otp);
        overridePendingTransition(R.animator.activity_open_translate, R.animator.activity_close_scale);
        permissionHandler = new PermissionHandler(this, OTPActivity.this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#333333"));
        }

        initialize();

        Intent i = getIntent();
        // The caller must supply bundle "b" with a "from" string, because both are dereferenced
        // without null checks.
        Bundle b = i.getBundleExtra("b");
        if (b.containsKey("Number"))
            number = b.getString("Number");
        if (b.containsKey("UserName"))
            userName = b.getString("UserName");
        from = b.getString("from");

        // REGISTER only shows an error passed in by the caller. CHANGE turns resend into the
        // primary send button and hides verify until a reply arrives. FORGOT starts the 60-second
        // lockout at once.
        if (from.equals(REGISTER)) {
            if (b.containsKey("error")) {
                Toast.makeText(this, b.getString("error"), Toast.LENGTH_LONG).show();
            }
        } else if (from.equals(CHANGE)) {
            resend.setBackgroundResource(R.drawable.grad_color_login);
            resend.setTextColor(Color.parseColor("#ffffff"));
            resend.setText(R.string.send_otp);
            register.setVisibility(View.GONE);
        } else if (from.equals(FORGOT))
            startResendCountDown();

        // A 10-digit, all-numeric username is shown as six stars plus its last four digits, e.g.
        // 9876543210 gives ******3210. Anything else shows eight stars plus its last 12
        // characters, or the whole value if it is shorter.
        if (userName.length() == 10 && userName.matches("[0-9]+")) {
            String shownTail = userName.substring(Math.max(userName.length() - 4, 0));
            text.setText(getResources().getText(R.string.otp_message) + " ******" + shownTail + " " + getResources().getText(R.string.otp_message2));
        } else {
            String shownTail = userName.substring(Math.max(userName.length() - 12, 0));
            text.setText(getResources().getText(R.string.otp_message3) + " ********" + shownTail + " " + getResources().getText(R.string.otp_message2));
        }

        // Records a visit to this screen in the local analytics table under user id "0".
        new SQLiteHandler(this).insertIntoAnalytics("0", "OTP", 4,
                1, null, 0);
    }

    /**
     * Disables resend and counts down 60 seconds in one-second ticks, showing the whole seconds
     * left; when the count ends, the button is enabled again with the primary style.
     */
    private void startResendCountDown() {
        resend.setEnabled(false);
        resend.setBackgroundResource(R.drawable.edittext_style);
        resend.setTextColor(Color.parseColor("#333333"));
        new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                resend.setText(getString(R.string.resend_otp_after) + " " + millisUntilFinished / 1000 + " " + getString(R.string.sec));
            }

            public void onFinish() {
                resend.setEnabled(true);
                resend.setBackgroundResource(R.drawable.grad_color_login);
                resend.setTextColor(Color.parseColor("#ffffff"));
                resend.setText(getString(R.string.resend_otp));
            }
        }.start();
    }

    private void initialize() {
        // The same "user_data" preferences file is read by Payment_Status_Activity for the saved
        // number.
        sp = getSharedPreferences("user_data", MODE_PRIVATE);
        edit = sp.edit();
        email = sp.getString("email", "");
        register = findViewById(R.id.otp_register);
        et_otp = findViewById(R.id.otp_otp);
        resend = findViewById(R.id.otp_resend);
        resend.setOnClickListener(this);
        text = findViewById(R.id.otp_text);
        // Clearing the transformation method keeps button labels in the case the strings give
        // rather than all caps.
        register.setTransformationMethod(null);
        resend.setTransformationMethod(null);

        pd = new CustomProgressDialog(this);
        pd.setMessage(getString(R.string.verifying_otp));
        pd.setCancelable(false);

        register.setOnClickListener(this);
        receiver = new SMS_Receiver();
        receiver.setOTPListener(this);
        // The filter matches incoming SMS broadcasts; the receiver is registered in onResume, not
        // here.
        filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
    }

    @Override
    public void onClick(View v) {
        if (v == register) {
            // An empty code field only shows a prompt and sends no request.
            if (et_otp.getText().length() > 0) {
                // The hash is the MD5 of the number joined to a fixed suffix; the number, the
                // typed code and the hash become path segments of the verify URL.
                String hash = Model.getMD5(number + "YOUR_OTP_SALT");
                String path = "https://api1.example/api/general/VerifyOtpWithUsername/" + number + "/" + et_otp.getText().toString() + "/" + hash;
                pd.setMessage(getString(R.string.varifying_otp_please_wait));
                pd.show();
                verifyOTP(path, REGISTER);
            } else
                Toast.makeText(this, R.string.please_enter_otp, Toast.LENGTH_SHORT).show();
        } else if (v == resend) {
            // Resend needs no typed code, only the number and its hash.
            String hash = Model.getMD5(number + "YOUR_OTP_SALT");
            String path = "https://api1.example/api/general/ReSendOtpWithUsername/" + number + "/" + hash;
            pd.setMessage(getString(R.string.sending_otp_please_wait));
            pd.show();
            verifyOTP(path, RESEND);
        }
    }

    /**
     * what chooses how the reply is read: REGISTER expects IsAuthorized, IsVerified, UserId and
     * Email, while RESEND expects IsSuccess. A parse failure or missing key goes to the catch,
     * which shows a retry toast.
     */
    private void verifyOTP(String path, String what) {
        StringRequest request = new StringRequest(Request.Method.GET, path,

                response -> {
                    pd.dismiss();
                    try {
                        // The verify button is shown again after any successful reply, undoing the
                        // hide done in CHANGE mode.
                        register.setVisibility(View.VISIBLE);
                        switch (what) {
                            case REGISTER:
                                JSONObject main = new JSONObject(response);
                                boolean status = main.getBoolean("IsAuthorized"),
                                        verify = main.getBoolean("IsVerified");
                                // UserId is saved whenever it is present and non-null, before and
                                // regardless of the verification check.
                                if (!main.isNull("UserId")) {
                                    long userId = main.getLong("UserId");
                                    edit.putLong("userid", userId);
                                    edit.apply();
                                }
                                // Email is required in every REGISTER reply; without it getString
                                // throws and the catch shows the retry toast.
                                String email = main.getString("Email");
                                if (status && verify) {
                                    edit.putString("number", number);
                                    edit.putString("email", email);
                                    edit.apply();
                                    Toast.makeText(this, R.string.verified_successfully, Toast.LENGTH_SHORT).show();
                                    // FORGOT and CHANGE go on to ResetPassword with the number.
                                    // Other modes are marked authorized: UNILOGIN returns
                                    // isVerified=true to its caller, and the rest open
                                    // HomeActivity.
                                    if (!(from.equals(FORGOT) || from.equals(CHANGE))) {
                                        edit.putBoolean("authorized", true);
                                        edit.apply();
                                        if (!from.equals(UNILOGIN)) {
                                            startActivity(new Intent(OTPActivity.this, HomeActivity.class));
                                            overridePendingTransition(R.animator.activity_open_scale, R.animator.activity_close_translate);
                                        } else {
                                            Intent intent = new Intent();
                                            intent.putExtra("isVerified", true);
                                            setResult(RESULT_OK, intent);
                                        }
                                        finish();
                                    } else {
                                        Intent intent = new Intent(OTPActivity.this, ResetPassword.class);
                                        intent.putExtra("number", number);
                                        startActivity(intent);
                                        finish();
                                    }
                                    overridePendingTransition(R.animator.activity_open_scale, R.animator.activity_close_translate);
                                } else
                                    Toast.makeText(this, R.string.invalid_otp, Toast.LENGTH_SHORT).show();
                                break;


                            // A successful resend starts the same 60-second lockout as
                            // startResendCountDown, but with a literal " secs" suffix; the success
                            // toast appears only when from is RESEND.
                            case RESEND:
                                JSONObject j = new JSONObject(response);
                                boolean done = j.getBoolean("IsSuccess");
                                if (done) {
                                    if (from.equals(RESEND))
                                        Toast.makeText(this, R.string.otp_resent_successfully, Toast.LENGTH_SHORT).show();
                                    resend.setEnabled(false);
                                    resend.setBackgroundResource(R.drawable.edittext_style);
                                    resend.setTextColor(Color.parseColor("#333333"));
                                    new CountDownTimer(60000, 1000) {
                                        public void onTick(long millisUntilFinished) {
                                            resend.setText(getString(R.string.resend_otp_after) + " " + millisUntilFinished / 1000 + " secs");
                                        }

                                        public void onFinish() {
                                            resend.setEnabled(true);
                                            resend.setBackgroundResource(R.drawable.grad_color_login);
                                            resend.setTextColor(Color.parseColor("#ffffff"));
                                            resend.setText(getString(R.string.resend_otp));
                                        }
                                    }.start();
                                } else
                                    Toast.makeText(this, R.string.unable_to_authenticater_number, Toast.LENGTH_SHORT).show();
                        }
                        if (thread_cycle) {
                            thread_cycle = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (pd != null && pd.isShowing())
                            pd.dismiss();
                        Toast.makeText(this, R.string.please_try_again, Toast.LENGTH_SHORT).show();
                    }
                },
                error -> {
                    error.printStackTrace();
                    pd.dismiss();
                    Toast.makeText(this, R.string.unable_to_connect_to_server_please_try_again, Toast.LENGTH_LONG).show();
                });

        // A 10-second timeout with zero retries means one slow or failed attempt goes straight to
        // the error listener, which closes the dialog.
        request.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyHandler.getInstance(OTPActivity.this).addToRequestQueue(request);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same conditions as onResume, so registration and unregistration stay paired.
        if (receiver != null)
            if (filter != null)
                unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (receiver != null)
            if (filter != null)
                registerReceiver(receiver, filter);
    }

    @Override
    public void onBackPressed() {
        overridePendingTransition(R.animator.activity_open_scale, R.animator.activity_close_translate);
        super.onBackPressed();
    }

    @Override
    public void onOTPReceived(String otp) {
        et_otp.setText(otp);
    }
}
