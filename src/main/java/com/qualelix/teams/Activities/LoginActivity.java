/*
 * Runs the sign-in screen. On create it either sends an already authorized user straight to
 * HomeActivity or sets up the form. Three things can start a login: a manual tap, a DirectLogin
 * intent extra, or stored referral data found in onResume or signalled by a local
 * ACTION_UPDATE_DATA broadcast. Each builds a JSON payload, encrypts it, hex-encodes it into a GET
 * query and queues it on the shared Volley queue. Every response ends in setUpLogin, which reads
 * the server flags, writes profile fields to the user_data preferences and PrefrenceServices, and
 * on success sets authorized and opens HomeActivity. The progress dialog pd is shown before each
 * request and dismissed by the response handlers.
 */
package com.qualelix.teams.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.lurningo.android.R;
import com.qualelix.teams.CustomUI.CustomButton;
import com.qualelix.teams.CustomUI.CustomEditText;
import com.qualelix.teams.CustomUI.CustomProgressDialog;
import com.qualelix.teams.CustomUI.CustomTextView;
import com.qualelix.teams.DataBase.SQLiteHandler;
import com.qualelix.teams.Model.Register;
import com.qualelix.teams.Services.ExceptionHandler;
import com.qualelix.teams.Utilities.CommonMethods;
import com.qualelix.teams.Utilities.EncryptDecrypt;
import com.qualelix.teams.Utilities.Model;
import com.qualelix.teams.Utilities.PrefrenceServices;
import com.qualelix.teams.Utilities.VolleyHandler;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.util.Objects;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private CustomButton bt_login, bt_register, btn_already_acc;
    private CustomEditText et_number, et_password;
    private CustomTextView show_psw;
    /**
     * Tracks whether the password field shows plain text; it starts false, so the first tap on
     * show_psw reveals the password.
     */
    private boolean showing_password;

    /**
     * sp and edit both point at the user_data preferences: onCreate reads authorized from sp to
     * skip the form, and setUpLogin writes the results of a login through edit.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor edit;

    /**
     * Created only in initialize, so it does not exist when onCreate forwards an authorized user;
     * every request method relies on initialize having run first.
     */
    private CustomProgressDialog pd;


    /**
     * Retries the referral auto-login whenever an ACTION_UPDATE_DATA local broadcast arrives; it
     * is registered only between onResume and onPause.
     */
    private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            processReferral();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrefrenceServices.init(this);
        CommonMethods.setLanguage(LoginActivity.this);
        // Sets the default handler for uncaught exceptions on every thread that has no handler of
        // its own, not only for this activity.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(LoginActivity.this));
        setContentView(R.layout.activity_login);

        overridePendingTransition(R.animator.activity_open_translate, R.animator.activity_close_scale);
        // Status bar colouring needs API 21, so older devices keep their default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();


            // setStatusBarColor only has an effect once the window draws the system bar
            // backgrounds, so this flag is added first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);


            window.setStatusBarColor(Color.parseColor("#333333"));
        }
        sp = getSharedPreferences("user_data", MODE_PRIVATE);
        edit = sp.edit();


        // A stored authorized flag skips the form, except when the intent carries DirectLogin;
        // then the form is shown and the supplied credentials are sent even for a user who is
        // already logged in.
        if (sp.getBoolean("authorized", false) && !(getIntent().hasExtra("DirectLogin"))) {
            String number = sp.getString("number", "0");

            // Sets the same flag that the success path of setUpLogin sets before opening
            // HomeActivity.
            Introduction_Activity.updateLearner = true;
            startActivity(new Intent(LoginActivity.this, HomeActivity.class));
            overridePendingTransition(R.animator.activity_open_scale, R.animator.activity_close_translate);
            // finish removes the login screen so that Back from HomeActivity does not return here.
            finish();
        } else {
            initialize();
        }

    }

    /**
     * Turns any failure in checkAutoLogin, such as a JSON or encryption exception, into a toast
     * asking for manual credentials instead of a crash.
     */
    private void processReferral() {
        try {
            checkAutoLogin();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(LoginActivity.this, R.string.unable_to_do_autologin_please_enter_your_username_password, Toast.LENGTH_SHORT).show();
        }
    }


    private void initialize() {
        bt_login = findViewById(R.id.login);
        bt_register = findViewById(R.id.register);
        btn_already_acc = findViewById(R.id.already_acc);
        et_number = findViewById(R.id.number);
        et_password = findViewById(R.id.password);
        LinearLayout forgot = findViewById(R.id.forgot);
        show_psw = findViewById(R.id.login_show_psw);
        // A null transformation method shows the button labels exactly as written in the
        // resources, without any all-caps styling from the theme.
        bt_login.setTransformationMethod(null);
        bt_register.setTransformationMethod(null);
        btn_already_acc.setTransformationMethod(null);

        show_psw.setOnClickListener(this);
        bt_login.setOnClickListener(this);
        bt_register.setOnClickListener(this);
        forgot.setOnClickListener(this);
        btn_already_acc.setOnClickListener(this);

        pd = new CustomProgressDialog(LoginActivity.this);
        pd.setMessage(getString(R.string.please_wait));
        pd.setCancelable(false);

        SQLiteHandler db = new SQLiteHandler(this);
        // Each time the form is set up, one analytics row tagged LOGIN is inserted.
        db.insertIntoAnalytics("0", "LOGIN", 1, 1, null, 0);


        Intent activityStartIntent = getIntent();

        // With a DirectLogin extra the mobile number is filled in and locked. When the extra is
        // true, the login is sent at once with uniPsw, skipping the connectivity and length checks
        // in onClick.
        if (activityStartIntent.hasExtra("DirectLogin")) {
            boolean directLogin = activityStartIntent.getBooleanExtra("DirectLogin", false);
            String uniId = activityStartIntent.getStringExtra("uniId");
            String uniPsw = activityStartIntent.getStringExtra("uniPsw");
            String mobile = activityStartIntent.getStringExtra("mobile");
            et_number.setText(mobile);
            et_number.setEnabled(false);

            if (directLogin) {
                getStatusOfSignIn(mobile, uniPsw);
            }

        }


        // The keyboard action key takes the same path as tapping login; returning false lets the
        // default editor action run as well.
        et_password.setOnEditorActionListener((v, actionId, event) -> {
            onClick(bt_login);
            return false;
        });
    }

    @Override
    protected void onPause() {
        // Unregistering here pairs with the registration in onResume, so the receiver runs only
        // while the activity is in the foreground.
        LocalBroadcastManager.getInstance(LoginActivity.this)
                .unregisterReceiver(mUpdateReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        LocalBroadcastManager.getInstance(LoginActivity.this)
                .registerReceiver(mUpdateReceiver, new IntentFilter("ACTION_UPDATE_DATA"));
        super.onResume();
        // Referral data is checked on every resume. has_referrer true starts the auto-login, and
        // checkAutoLogin clears referral_pref once any server response arrives, so the auto-login
        // does not repeat.
        SharedPreferences preferences = getSharedPreferences("referral_pref", MODE_PRIVATE);
        boolean hasReferralData = preferences.getBoolean("has_referrer", false);
        Log.e("referral", hasReferralData + "  ");
        if (hasReferralData) {
            processReferral();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_show_psw:
                if (showing_password) {
                    // Hiding restores the text class with the password variation, and setSelection
                    // puts the cursor back at the end after the input type changes.
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    et_password.setSelection(et_password.getText().length());
                    show_psw.setText(getString(R.string.show));
                    showing_password = false;
                } else {
                    et_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    et_password.setSelection(et_password.getText().length());
                    show_psw.setText(getString(R.string.hide));
                    showing_password = true;
                }
                break;
            case R.id.login:
                if (Model.isConnectedToInternet(LoginActivity.this, true)) {
                    // The number must be longer than 5 characters and the password at least 4:
                    // 123456 with abcd passes, 12345 with abcd fails.
                    if ((et_number.getText().length() > 5) && (et_password.getText().length() >= 4)) {
                        PrefrenceServices.getInstance().setIsFirstTime(true);
                        getStatusOfSignIn(et_number.getText().toString(), et_password.getText().toString());
                    } else
                        Toast.makeText(LoginActivity.this, R.string.all_fields_are_mandatory1, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LoginActivity.this, R.string.please_check_your_internet_connection_and_try_again, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.forgot:
                startActivity(new Intent(LoginActivity.this, Forgot_Activity.class));
                break;
        }
    }

    /**
     * Puts the username, password, app name and an MD5 token of the username plus a fixed salt
     * string into JSON. The JSON is encrypted with a key derived from a fixed string, hex-encoded
     * and sent as the data query of an IsValidUser GET. The response string goes to setUpLogin.
     */
    public void getStatusOfSignIn(final String username, String password) {
        String data = "";

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("username", username);
            jsonObj.put("password", password);
            jsonObj.put("app", "TeamsApp");
            String token = Model.getMD5(username + "YOUR_TOKEN_SALT");
            jsonObj.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        String jsonText = jsonObj.toString();
        try {
            data = EncryptDecrypt.toHex(EncryptDecrypt.encryptMsg(jsonText, EncryptDecrypt.generateKey("YOUR_SYMMETRIC_KEY")));

        } catch (NoSuchAlgorithmException | InvalidKeySpecException | InvalidKeyException | NoSuchPaddingException | BadPaddingException | UnsupportedEncodingException | InvalidParameterSpecException | IllegalBlockSizeException e) {
            e.printStackTrace();
            // After any encryption failure, data stays empty and the request is still sent with an
            // empty data parameter.
            data = "";
        }

        final String url = "https://api1.teams-server.example/api/general/IsValidUser?data=" + data;
        // The query carries the encrypted credentials, so only the endpoint is logged
        Log.e("APi", url.substring(0, url.indexOf("?data=")));
        try {
            // Shown before the request is queued; the error handler and setUpLogin dismiss it.
            pd.show();
            StringRequest request = new StringRequest(Request.Method.GET, url, response -> {
                // Set Up LogIn
                setUpLogin(response);
            }, error -> {
                error.printStackTrace();
                Toast.makeText(LoginActivity.this, R.string.unable_to_connect_to_server_please_try_again, Toast.LENGTH_LONG).show();
                pd.dismiss();
            });
            // A 20 second timeout with zero retries, so a failed or slow login is reported once
            // and not sent again.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    20000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            ));
            VolleyHandler.getInstance(LoginActivity.this).addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
            pd.dismiss();
            Toast.makeText(LoginActivity.this, R.string.please_try_again, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the referral profile from referral_pref, trims each value and puts the mobile number
     * into the form. It then sends an encrypted AutoLogin GET in which the mobile number is also
     * used as LearnerId. JSON and encryption exceptions are passed up to processReferral.
     */
    private void checkAutoLogin() throws Exception {
        Log.e("checkAutoLogin", "checkAutoLoginCalled");
        SharedPreferences referPrefrence = getSharedPreferences("referral_pref", MODE_PRIVATE);
        // A missing key becomes an empty string through the default and is then trimmed.
        String firstname = Objects.requireNonNull(referPrefrence.getString("name", "")).trim();
        String lastname = Objects.requireNonNull(referPrefrence.getString("lastName", "")).trim();
        String mobile = Objects.requireNonNull(referPrefrence.getString("number", "")).trim();
        String email = Objects.requireNonNull(referPrefrence.getString("email", "")).trim();
        String yuluId = Objects.requireNonNull(referPrefrence.getString("yuluid", "")).trim();

        et_number.setText(mobile);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("FirstName", firstname);
        jsonObject.put("LastName", lastname);
        jsonObject.put("Number", mobile);
        jsonObject.put("Email", email);
        jsonObject.put("LearnerId", mobile);
        jsonObject.put("TeamCode", "YULU");

        final String data = EncryptDecrypt.toHex(EncryptDecrypt.encryptMsg(jsonObject.toString(), EncryptDecrypt.generateKey("YOUR_SYMMETRIC_KEY")));
        final String url = "https://api1.teams-server.example/api/general/AutoLogin?data=" + data;

        pd.show();
        // Unlike the manual path, this uses JsonObjectRequest, so the body is parsed as JSON and
        // turned back into a string before setUpLogin reads it.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, response -> {
            setUpLogin(response.toString());
            // The referral data is cleared after setUpLogin runs, whatever the login outcome, so
            // the next resume does not start another auto-login.
            SharedPreferences.Editor editor = referPrefrence.edit();
            editor.clear();
            editor.apply();
        }, error -> {
            Toast.makeText(LoginActivity.this, R.string.unable_to_login_into_lurningo_please_try_again_later, Toast.LENGTH_SHORT).show();
            pd.dismiss();
        });

        request.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        VolleyHandler.getInstance(LoginActivity.this).addToRequestQueue(request);
    }

    /**
     * Login, IsVerified, IsAuthorized and IsError are read as required booleans. If any one is
     * missing, the catch block only dismisses the dialog and shows no message.
     */
    private void setUpLogin(String jsonText) {
        try {
            JSONObject jsonObject = new JSONObject(jsonText);
            Register model = new Register();

            model.login = jsonObject.getBoolean("Login");
            model.isVerified = jsonObject.getBoolean("IsVerified");
            model.isAuthorized = jsonObject.getBoolean("IsAuthorized");
            model.isError = jsonObject.getBoolean("IsError");

            // Profile and team fields are stored only when both names are non-null. This happens
            // before the success check, so the fields are written even when the login is rejected.
            // A missing Gender, TeamCode, TeamId, TeamEnrolledList, SupportEmail or TeamName
            // throws and stops everything after it.
            if (!jsonObject.isNull("FirstName") && !jsonObject.isNull("LastName")) {
                model.firstName = jsonObject.getString("FirstName");
                model.lastName = jsonObject.getString("LastName");

                edit.putString("first_name", model.firstName);
                edit.putString("last_name", model.lastName);
                edit.commit();
                PrefrenceServices.getInstance().setGender(jsonObject.getString("Gender"));
                PrefrenceServices.getInstance().setTeamCode(jsonObject.getString("TeamCode"));
                PrefrenceServices.getInstance().setTeamId(jsonObject.getString("TeamId"));
                PrefrenceServices.getInstance().setEnrolledCourseTeams(jsonObject.getString("TeamEnrolledList"));
                PrefrenceServices.getInstance().setSupportEmail(jsonObject.getString("SupportEmail"));
                PrefrenceServices.getInstance().setTeamName(jsonObject.getString("TeamName"));
                Log.e("TeamName", jsonObject.getString("TeamName"));
            }
            if (model.isError) {
                model.errorMessage = jsonObject.getString("ErrorMessage");
            }

            // All three flags must be true. For example, Login true, IsAuthorized true and
            // IsVerified false falls to the final else and shows an error toast.
            if (model.login && model.isAuthorized && model.isVerified) {

                if (!jsonObject.isNull("Email")) {
                    model.email_id = jsonObject.getString("Email");
                    edit.putString("email", model.email_id);
                    edit.commit();
                }

                // A non-empty ProfilePicPath replaces the stored path; a null or empty value
                // removes any path saved earlier.
                if (!jsonObject.isNull("ProfilePicPath") && jsonObject.getString("ProfilePicPath").length() > 0) {
                    edit.putString("profile_pic_path", jsonObject.getString("ProfilePicPath"));
                    edit.commit();
                } else if (sp.contains("profile_pic_path")) {
                    edit.remove("profile_pic_path");
                    edit.commit();
                }

                // UserId decides success: without it the user stays on this screen with a support
                // message, even though all three flags passed.
                if (!jsonObject.isNull("UserId")) {
                    model.userid = jsonObject.getLong("UserId");
                    // candidate_id is removed before userid is saved. A missing MobileNo throws
                    // here, before authorized is set, and the catch block dismisses the dialog.
                    edit.remove("candidate_id");
                    edit.commit();
                    edit.putLong("userid", model.userid);
                    edit.putString("number", jsonObject.getString("MobileNo"));
                    // This authorized flag is what onCreate checks to skip the form on the next
                    // launch.
                    edit.putBoolean("authorized", true);
                    edit.commit();
                    pd.dismiss();

                    Introduction_Activity.updateLearner = true;

                    startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                    overridePendingTransition(R.animator.activity_open_scale, R.animator.activity_close_translate);
                    finish();
                } else {
                    pd.dismiss();
                    Toast.makeText(LoginActivity.this, R.string.user_id_is_not_valid_please_contact_support_team, Toast.LENGTH_SHORT).show();
                }
            } else {
                pd.dismiss();
                // The server's error message takes priority over the generic wrong-credentials
                // text.
                if (model.isError) {
                    Toast.makeText(LoginActivity.this, model.errorMessage, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(LoginActivity.this, R.string.userId_or_password_is_wrong, Toast.LENGTH_SHORT).show();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Both checks run before dismissing, so the catch block works whatever state the
            // dialog is in.
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
        }
    }
}
