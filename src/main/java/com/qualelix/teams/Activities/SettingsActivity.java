/*
 * Runs the account settings screen: every row routes through one onClick switch to actions such as
 * choosing a custom storage directory, granting storage-access-framework access to a picked
 * folder, re-sending the push token, resetting the saved video player choice, feedback mail,
 * password change and logout. Preferences live in the "user_data" SharedPreferences, reached
 * through the shared sp and editor fields. The storage-access switch, the isSAFEnabled flag and
 * the "valid_for_uri"/"content_uri" keys are kept in step by the switch listener,
 * getWritePermission and onActivityResult. Logout reports the user's duration first, then clears
 * stored data and opens the login screen.
 */
package com.qualelix.teams.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.documentfile.provider.DocumentFile;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.iid.FirebaseInstanceId;
import com.lurningo.android.R;
import com.qualelix.teams.CustomUI.CustomEditText;
import com.qualelix.teams.CustomUI.CustomTextView;
import com.qualelix.teams.DataBase.SQLiteHandler;
import com.qualelix.teams.Utilities.CommonMethods;
import com.qualelix.teams.Utilities.EncryptDecrypt;
import com.qualelix.teams.Utilities.Model;
import com.qualelix.teams.Utilities.PrefrenceServices;
import com.qualelix.teams.Utilities.RatingHandler;
import com.qualelix.teams.Utilities.Values;
import com.qualelix.teams.Utilities.VolleyHandler;

import java.io.File;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Bound to "user_data" in initialize; most edits share this one editor, and each must call
     * apply or commit to be persisted.
     */
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    /**
     * Holds whichever dialog setUpDirectoryPath or getWritePermission built last; the path
     * dialog's buttons dismiss through this reference.
     */
    AlertDialog ad;
    /**
     * Shown by updateToken and dismissed in both its success and error listeners; it is not
     * cancelable, so it stays up until the request ends.
     */
    ProgressDialog pd;

    CustomTextView tv_app_info, tv_rate_app, tv_app_version;
    SwitchCompat safSwitch;
    /**
     * Mirrors the stored "valid_for_uri" flag; the storage-access row reads it to decide which way
     * to flip the switch.
     */
    boolean isSAFEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both run before setContentView, so their setup is in place when the layout inflates;
        // later getInstance calls in dialogs, feedback and logout rely on this init.
        PrefrenceServices.init(this);
        CommonMethods.setLanguage(this);
        setContentView(R.layout.activity_settings);


        initialize();
    }


    private void initialize() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.account));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.updating_token));
        pd.setCancelable(false);

        sp = getSharedPreferences("user_data", Context.MODE_PRIVATE);
        editor = sp.edit();
        safSwitch = findViewById(R.id.pref_saf);
        // Absent flag reads as false, leaving the switch off.
        isSAFEnabled = sp.getBoolean("valid_for_uri", false);

        // This runs before the change listener is attached below, so restoring the saved state
        // does not open the permission guide.
        safSwitch.setChecked(isSAFEnabled);


        findViewById(R.id.path_layout).setOnClickListener(this);
        findViewById(R.id.update_token_layout).setOnClickListener(this);
        findViewById(R.id.reset_video_layout).setOnClickListener(this);
        findViewById(R.id.feedback_layout).setOnClickListener(this);
        findViewById(R.id.manage_changes_password).setOnClickListener(this);
        findViewById(R.id.manage_Profile).setOnClickListener(this);

        LinearLayout layoutSAF = findViewById(R.id.setting_saf_layout);
        // ACTION_OPEN_DOCUMENT_TREE exists only from API 21, so the row is hidden on older devices
        // and never gets a click listener.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            layoutSAF.setVisibility(View.GONE);
        else
            layoutSAF.setOnClickListener(this);


        tv_app_info = findViewById(R.id.tv_app_info);
        findViewById(R.id.tv_rate_us).setOnClickListener(this);
        findViewById(R.id.settings_logout_layout).setOnClickListener(this);
        findViewById(R.id.app_version_layout).setOnClickListener(this);
        tv_app_version = findViewById(R.id.tv_settings_app_version);



        tv_app_info.setOnClickListener(this);

        // Checking only opens the guide; the grant is recorded later in onActivityResult.
        // Unchecking clears both keys at once, including when the code unchecks the switch after a
        // cancel or failed pick.
        safSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                getWritePermission();
            } else {
                editor.remove("valid_for_uri");
                editor.remove("content_uri");
                editor.apply();
                isSAFEnabled = false;
            }

        });

        // This text is reused by the version row's toast.
        tv_app_version.setText(Model.getAppVersion(this));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    /**
     * Asks for confirmation, then opens OTPActivity with a bundle under the "b" extra, marked with
     * from = "CHANGE".
     */
    private void showChangePasswordDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(R.string.change_password);
        builder.setMessage(R.string.want_to_change_password);
        builder.setPositiveButton(getString(R.string.yes), (dialog, which) -> {
            Intent intent = new Intent(SettingsActivity.this, OTPActivity.class);
            Bundle bundle = new Bundle();
            String userName = PrefrenceServices.getInstance().getUserName();
            // The mobile number is used when non-empty; an empty string "" falls through to the
            // email id.
            String mobileOrEmail = Values.getMobileNumber(this).equalsIgnoreCase("") ? Values.getEmailId(this) : Values.getMobileNumber(this);
            bundle.putString("Number", userName);
            bundle.putString("UserName", mobileOrEmail);
            bundle.putString("from", "CHANGE");
            intent.putExtra("b", bundle);
            startActivity(intent);
        });
        builder.setNegativeButton(getString(R.string.no), (dialog, which) -> dialog.dismiss());

        builder.create().show();
    }

    @Override
    public void onClick(View view) {


        switch (view.getId()) {
            case R.id.path_layout:
                setUpDirectoryPath();
                break;
            case R.id.reset_video_layout:
                // commit writes synchronously, so the reset is stored before the toast appears.
                editor.remove("video_default");
                editor.commit();
                Toast.makeText(this, R.string.reset_video_player_settings_successfully, Toast.LENGTH_SHORT).show();

                break;
            case R.id.update_token_layout:


                // The token can be null if none has been generated yet; in that case nothing is
                // sent and no message is shown.
                String token = FirebaseInstanceId.getInstance().getToken();


                if (Model.isConnectedToInternet(this, true)) {
                    if (token != null) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("gcm_registration_id", token);
                        // The user id is turned into a string by concatenation, since the map
                        // holds only strings.
                        params.put("user_id", Model.USER_ID + "");

                        updateToken(params);
                    }
                }


                break;
            case R.id.tv_rate_us:
                new RatingHandler(this).showRatingDialog();
                break;
            case R.id.settings_logout_layout:
                showLogOutDialog();
                break;
            case R.id.feedback_layout:
                sendFeedback();
                break;
            case R.id.tv_app_info:
                startActivity(new Intent(SettingsActivity.this, AppInfoActivity.class));
                break;
            case R.id.manage_changes_password:
                showChangePasswordDialog();
                break;

            case R.id.manage_Profile:
                startActivity(new Intent(SettingsActivity.this, Teams_Profile_Activity.class));
                break;

            case R.id.setting_saf_layout:
                // The row just flips the switch; the switch listener then does the work, so row
                // taps and direct switch taps share one path.
                if (!isSAFEnabled) {
                    safSwitch.setChecked(true);
                } else {
                    safSwitch.setChecked(false);

                }
                break;


            case R.id.app_version_layout:
                Toast.makeText(this, getString(R.string.version_app) + tv_app_version.getText().toString(), Toast.LENGTH_SHORT).show();
                break;


        }


    }

    private void showLogOutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.are_you_sure_you_want_to_log_out));
        builder.setPositiveButton(getString(R.string.yes), (dialog, which) -> {
            // Runs before any user data is cleared. sendUserDuration builds its payload from the user
            // id and team id synchronously, so calling it after the removals below would send
            // emptied values.
            sendUserDuration();
            // This local editor shadows the field but writes the same "user_data" file.
            SharedPreferences settings = getSharedPreferences("user_data", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.remove("authorized");
            editor.remove("number");
            editor.remove("userid");
            editor.remove("email");
            editor.remove("first_name");
            editor.remove("last_name");
            editor.remove("app_uses_count");
            editor.remove("profile_pic_json");
            editor.remove("content_uri");
            editor.remove("candidate_details");
            editor.remove("whats_new_count");
            editor.remove("UNIVERSITY_DATA");
            editor.apply();

            // The three CourseId keys go through editor1 and are applied together, while ProductId
            // and Course_Name are cleared in their own files with separate applies.
            SharedPreferences pref = getSharedPreferences("CourseId", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor1 = pref.edit();
            editor1.remove("UnivId");
            editor1.remove("UnivUserId");
            getSharedPreferences("ProductId", Context.MODE_PRIVATE).edit().remove("ProductId").apply();
            getSharedPreferences("Course_Name", Context.MODE_PRIVATE).edit().remove("Course_Name").apply();
            editor1.remove("CourseId");
            editor1.apply();
            // In-memory and static state is reset too, so a later login in the same process does
            // not reuse the previous user's data.
            EnrolledCoursesActivity.checkedEnrolledCourses = false;
            Model.jobList = null;
            Values.invalidateValues();
            new SQLiteHandler(this).clearTablesForLogOut();
            PrefrenceServices.getInstance().setEnrolledCourseCount("0");
            PrefrenceServices.getInstance().setGender("");
            PrefrenceServices.getInstance().setUserName("");
            PrefrenceServices.getInstance().setVideoSeekDisable(false);
            PrefrenceServices.getInstance().setConcurrentLoginEnabled(false);
            startActivity(new Intent(SettingsActivity.this, LoginActivity.class));
            // From API 21 finishAffinity closes this activity and the ones below it in the task
            // with the same affinity. Older devices finish only this screen, so back from login
            // may reach earlier screens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAffinity();
            } else {
                finish();
            }


        });
        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();


            }
        });
        builder.setCancelable(true);
        builder.create().show();

    }

    public void setUpDirectoryPath() {


        // Builds the custom-directory dialog; its three buttons close it through the ad field.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);


        View pathLayout = getLayoutInflater().inflate(R.layout.inflate_directory_path, null);

        CustomEditText et_path = pathLayout.findViewById(R.id.et_directory_path);
        // Pre-filled with the saved path, or empty when none is stored.
        et_path.setText(sp.getString("user_defined_path", ""));

        CustomTextView tv_completed = pathLayout.findViewById(R.id.tv_dir_submit);
        CustomTextView tv_delete = pathLayout.findViewById(R.id.tv_dir_delete);
        CustomTextView tv_cancel = pathLayout.findViewById(R.id.tv_dir_cancel);

        tv_completed.setOnClickListener(v -> {

            String path = et_path.getText().toString();
            // A path is accepted only if it is non-empty, contains the required folder name (a
            // case-sensitive substring match) and exists on disk. For example, an existing path
            // without the name is rejected here before the file check.
            if (path.length() > 0 && path.contains("Lurningo")) {
                try {
                    File file = new File(et_path.getText().toString());
                    if (file.exists()) {
                        editor.putString("user_defined_path", et_path.getText().toString());
                        editor.apply();
                        Toast.makeText(this, R.string.restarting_application, Toast.LENGTH_SHORT).show();
                        // The dialog is dismissed before restarting so it is not left attached to
                        // the old screen.
                        ad.dismiss();
                        restartApp();
                    } else {
                        Toast.makeText(this, R.string.given_path_is_not_valid, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, R.string.given_path_is_not_valid, Toast.LENGTH_SHORT).show();
                }
            } else
                Toast.makeText(this, R.string.please_provide_path_of_lurningo_directory, Toast.LENGTH_SHORT).show();
        });

        // Deleting removes the saved path without asking and restarts, so the default location
        // applies again.
        tv_delete.setOnClickListener(v -> {
            editor.remove("user_defined_path");
            editor.apply();
            Toast.makeText(this, R.string.restarting_application, Toast.LENGTH_SHORT).show();
            restartApp();

            ad.dismiss();
        });

        tv_cancel.setOnClickListener(v -> ad.dismiss());

        builder.setView(pathLayout);
        ad = builder.create();
        ad.show();

    }


    /**
     * Opens an email chooser with a prefilled diagnostic footer: user and team codes, OS release,
     * app version, and device brand, model and manufacturer.
     */
    public void sendFeedback() {
        String appVersion = Model.getAppVersion(this);
        // The leading blank lines leave room for the user's message above the separator line.
        String body = "\n\n\n\n\n-----------------------------\nPlease do not delete this information\n \nLDC : " + Values.getUserId(this) + "L#**2020" + PrefrenceServices.getInstance().getTeamCode() + "\nLogin User : " + "@L#**" + Values.getMobileNumber(this) + "@TEAMS" +
                "\n Device OS: Android \n Device OS version: " +
                Build.VERSION.RELEASE + "\n App Version: " + appVersion + "\n Device Brand: " + Build.BRAND +
                "\n Device Model: " + Build.MODEL + "\n Device Manufacturer: " + Build.MANUFACTURER;

        // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        // Recipient choice: a default address when no support email is stored; a fixed alternate
        // for one team code; otherwise the stored support email.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{
                (PrefrenceServices.getInstance().getSupportEmail().equalsIgnoreCase("")
                        ? "support@helpdesk.example" :
                        (PrefrenceServices.getInstance().getTeamCode().equalsIgnoreCase("YULU")
                                ? "partner-support@helpdesk.example" :
                                PrefrenceServices.getInstance().getSupportEmail()))
        });
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for Teams by Edutrail app");
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        startActivity(Intent.createChooser(emailIntent, "Choose Email App"));
    }


    /**
     * Builds {userId, teamId}, encrypts it, hex-encodes the bytes and sends them in the data query
     * parameter of a GET request. If encryption throws, encData stays "" and the request is still
     * sent.
     */
    public void sendUserDuration() {
        JSONObject jsonObject = new JSONObject();

        try {

            jsonObject.put("userId", Values.getUserId(this));
            jsonObject.put("teamId", PrefrenceServices.getInstance().getTeamId());


        } catch (JSONException e) {
            e.printStackTrace();
        }

        String data = jsonObject.toString();
        String encData = "";

        try {
            byte[] encryptedString = EncryptDecrypt.encryptMsg(data, EncryptDecrypt.generateKey("ENCRYPTION_KEY_PLACEHOLDER"));
            encData = EncryptDecrypt.toHex(encryptedString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = "https://api1.backend.example/api/general/updateLearnerActivityDuration?data=" + encData;
        // The three-argument StringRequest constructor issues a GET; errors are only logged.
        StringRequest request = new StringRequest(url, response -> {

            try {

                JSONObject jsonObject1 = new JSONObject(response);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }, Throwable::printStackTrace);
        // 10-second timeout with zero retries, so a slow server gets a single attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyHandler.getInstance(this).addToRequestQueue(request);
    }


    /**
     * Shows a guide before the folder picker. The dialog is not cancelable, so the user must press
     * OK, which launches the picker, or Cancel, which unchecks the switch; the switch listener
     * then clears the stored keys.
     */
    public void getWritePermission() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        View view = getLayoutInflater().inflate(R.layout.saf_guide, null);
        CustomTextView tvInfo = view.findViewById(R.id.settings_instruction);
        tvInfo.setText("Please choose \"Lurningo\" directory of SDCard to grant us permission to operate");
        builder.setView(view);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                // Request code 20 is the only one onActivityResult handles, and the retry button
                // reuses it.
                SettingsActivity.this.startActivityForResult(intent, 20);

                dialog.dismiss();

            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                safSwitch.setChecked(false);


            }
        });
        ad = builder.create();
        ad.show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case 20: {

                if (resultCode == Activity.RESULT_OK) {
                    // The picked folder is accepted only if its display name equals the required
                    // folder name, ignoring case. requireNonNull throws if the provider reports no
                    // name.
                    Uri treeUri = data.getData();
                    DocumentFile pickedDir = DocumentFile.fromTreeUri(this, treeUri);
                    if (Objects.requireNonNull(pickedDir.getName()).equalsIgnoreCase("Lurningo")) {
                        // The grant is kept across restarts of the app.
                        getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        // Both keys are stored together, since other code reads "valid_for_uri" as
                        // the sign that "content_uri" is usable.
                        editor.putString("content_uri", treeUri.toString());
                        editor.putBoolean("valid_for_uri", true);
                        editor.apply();
                        // The switch is normally already on at this point, so setChecked(true)
                        // causes no change event and does not reopen the guide.
                        safSwitch.setChecked(true);
                        isSAFEnabled = true;


                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setCancelable(false);
                        builder.setMessage(R.string.please_select_lurningo_directory);
                        builder.setTitle(R.string.folder_not_detected);
                        builder.setPositiveButton(R.string.please_try_again, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                                // Relaunching with code 20 brings the next result back into this
                                // same branch.
                                SettingsActivity.this.startActivityForResult(intent, 20);

                                dialog.dismiss();

                            }
                        });
                        builder.setNegativeButton(R.string.go_back, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Unchecking triggers the listener, which removes both keys; the
                                // flag is then written back as false explicitly.
                                safSwitch.setChecked(false);
                                isSAFEnabled = false;
                                editor.putBoolean("valid_for_uri", false);
                                editor.apply();
                                dialog.dismiss();

                            }
                        });

                        builder.create().show();
                    }
                } else {
                    // Backing out of the picker unchecks the switch, as Cancel does.
                    safSwitch.setChecked(false);
                }
            }
        }
    }

    /**
     * Restarts through this package's launch intent with CLEAR_TOP; requireNonNull throws if the
     * package has no launch activity.
     */
    private void restartApp() {
        Intent i = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        Objects.requireNonNull(i).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }


    /**
     * Shows the progress dialog and POSTs the map as a JSON body. The reply must contain an
     * "UpdateFCMToken" object whose "result" is 1 for a success toast; any other value gives no
     * message, and a parse failure is only logged. The dialog is dismissed on both the response
     * and error paths.
     */
    public void updateToken(HashMap<String, String> map) {

        pd.show();

        String update_token_url = "https://api1.backend.example/api/general/UpdateFCMCheckNETAP";


        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, update_token_url, new JSONObject(map),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            JSONObject jsonObject = response.getJSONObject("UpdateFCMToken");
                            int result = jsonObject.getInt("result");

                            if (result == 1)
                                Toast.makeText(SettingsActivity.this, R.string.token_updated_successfully, Toast.LENGTH_SHORT).show();


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        pd.dismiss();
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(SettingsActivity.this, R.string.unable_to_update_token_for_notification, Toast.LENGTH_SHORT).show();

                pd.dismiss();
            }
        });


        // 20-second timeout with no retries, so a failed send reaches the error toast after a
        // single attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyHandler.getInstance(SettingsActivity.this).addToRequestQueue(request);
    }
}
