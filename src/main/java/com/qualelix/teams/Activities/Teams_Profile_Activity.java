/*
 * Edits the signed-in learner's first name, last name, email and mobile. onCreate fills the fields
 * from the "user_data" preferences and Values. A tap on Save checks that both names are present
 * and then calls updateLearnerDetails. That method encrypts the values into a single hex "data"
 * query parameter and sends a GET. Only when the server returns IsSuccess true are the new values
 * written to the preferences and Model's static fields, after which the screen closes.
 */
package com.qualelix.teams.Activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lurningo.android.R;
import com.qualelix.teams.CustomUI.CustomButton;
import com.qualelix.teams.CustomUI.CustomEditText;
import com.qualelix.teams.CustomUI.CustomProgressDialog;
import com.qualelix.teams.CustomUI.CustomTextView;
import com.qualelix.teams.Utilities.EncryptDecrypt;
import com.qualelix.teams.Utilities.Model;
import com.qualelix.teams.Utilities.PrefrenceServices;
import com.qualelix.teams.Utilities.Values;
import com.qualelix.teams.Utilities.VolleyHandler;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The learner's profile as the app stores it ("user_data": first_name, last_name, email, number;
 * the user name from PrefrenceServices). Save sends the changed values to updateLearnerDetails
 * and, when the server accepts them, stores them.
 */
public class Teams_Profile_Activity extends AppCompatActivity implements View.OnClickListener {

    CustomEditText et_first_name, et_last_name, et_email, et_mobile;
    CustomButton save;
    CustomProgressDialog pd;
    /**
     * "user_data" preferences. They supply the names in onCreate and receive all four values after
     * a successful save.
     */
    SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teams_profile);
        Toolbar toolbar = findViewById(R.id.profile_toolbar);
        setSupportActionBar(toolbar);
        // The action bar is present because of the setSupportActionBar call above; requireNonNull
        // throws if it is not.
        Objects.requireNonNull(getSupportActionBar()).setTitle(getString(R.string.my_profile));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        sp = getSharedPreferences("user_data", Context.MODE_PRIVATE);
        CustomTextView userName = findViewById(R.id.tv_profile_username);
        // The user name is shown read-only and is not part of the update.
        userName.setText(PrefrenceServices.getInstance().getUserName());
        et_first_name = findViewById(R.id.et_profile_first_name);
        et_last_name = findViewById(R.id.et_profile_last_name);
        et_email = findViewById(R.id.et_profile_email);
        et_mobile = findViewById(R.id.et_profile_mobile);
        et_first_name.setText(sp.getString("first_name", ""));
        et_last_name.setText(sp.getString("last_name", ""));
        // Email and mobile come from Values, not directly from sp; after a save,
        // Values.invalidateValues is called alongside the preference write.
        et_email.setText(Values.getEmailId(this));
        et_mobile.setText(Values.getMobileNumber(this));

        save = findViewById(R.id.bt_profile_save);
        save.setTransformationMethod(null);
        save.setOnClickListener(this);

        pd = new CustomProgressDialog(this);
        pd.setMessage(getString(R.string.please_wait));
        pd.setCancelable(false);
    }

    /**
     * The toolbar's up arrow acts the same as the Back key.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View view) {
        // Both names are trimmed, so a first name of only spaces becomes "" and is refused. Email
        // and mobile are optional and are sent trimmed even when empty.
        String firstName = et_first_name.getText().toString().trim();
        String lastName = et_last_name.getText().toString().trim();
        if (firstName.isEmpty() || lastName.isEmpty()) {
            Toast.makeText(this, R.string.all_fields_are_mandatory1, Toast.LENGTH_SHORT).show();
        } else if (Model.isConnectedToInternet(this, true)) {
            updateLearnerDetails(firstName, lastName, et_email.getText().toString().trim(), et_mobile.getText().toString().trim());
        }
    }

    /**
     * Builds the JSON, encrypts it and hex-encodes it, then sends it as the "data" query parameter
     * of a GET. The callbacks close the progress dialog and either store the values or show the
     * server's message.
     */
    private void updateLearnerDetails(String firstName, String lastName, String email, String mobile) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("userId", Values.getUserId(this));
            mJsonObject.put("FirstName", firstName);
            mJsonObject.put("LastName", lastName);
            mJsonObject.put("Email", email);
            mJsonObject.put("Number", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If encryption throws, data stays "" and the request is still sent with an empty "data"
        // parameter.
        String data = "";
        try {
            data = EncryptDecrypt.toHex(EncryptDecrypt.encryptMsg(mJsonObject.toString(), EncryptDecrypt.generateKey("ENCRYPTION_KEY_PLACEHOLDER")));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = "https://api.learnhub.example/api/general/updateLearnerDetails?data=" + data;
        pd.show();
        // The (JSONObject) null cast selects the constructor overload, and null means no request
        // body.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
                response -> {
                    pd.dismiss();
                    try {
                        // Nothing is stored unless IsSuccess is true. A missing IsSuccess throws
                        // and reaches the generic toast in the catch below.
                        if (response.getBoolean("IsSuccess")) {
                            SharedPreferences.Editor userEditor = sp.edit();
                            userEditor.putString("first_name", firstName);
                            userEditor.putString("last_name", lastName);
                            userEditor.putString("email", email);
                            userEditor.putString("number", mobile);
                            // apply writes the preferences in the background, so the in-memory
                            // Model fields below are the ones updated at once.
                            userEditor.apply();
                            // The same four values are also kept in Model's static fields, next to
                            // the preference copy.
                            Model.firstName = firstName;
                            Model.lastName = lastName;
                            Model.EMAIL_ID = email;
                            Model.MOBILE_NUMBER = mobile;
                            Values.invalidateValues();
                            Toast.makeText(this, R.string.profile_updated_successfully, Toast.LENGTH_SHORT).show();
                            // On success the screen closes. On a refusal it stays open with the
                            // user's edits in place.
                            finish();
                        } else {
                            // Server refusal: its "Message" is shown as-is, so a missing "Message"
                            // falls into the generic toast.
                            Toast.makeText(this, response.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, R.string.something_went_wrong_please_try_again, Toast.LENGTH_SHORT).show();
                    }
                },
                error -> {
                    pd.dismiss();
                    Toast.makeText(this, R.string.unable_to_connect_to_server_please_try_again, Toast.LENGTH_LONG).show();
                });
        // 20-second timeout and zero retries, so the update is sent at most once per tap.
        request.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyHandler.getInstance(this).addToRequestQueue(request);
    }
}
