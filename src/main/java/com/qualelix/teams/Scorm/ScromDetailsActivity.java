/*
 * Shows the details of a SCORM content item and launches it. onCreate reads the "contentId" extra
 * and initialize loads the matching course record from SQLiteHandler, binds the toolbar and views,
 * and starts getScormData. That method sends an encrypted JSON query with Volley behind a modal
 * progress dialog, then fills the views and stores scormUrl. The attempt button passes scormUrl to
 * MyWebViewScrome, so a click before the response arrives sends the empty initial URL.
 */
package com.qualelix.teams.Scorm;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lurningo.android.R;
import com.qualelix.teams.DataBase.SQLiteHandler;
import com.qualelix.teams.Quiz.Model.CourseContentDATA;
import com.qualelix.teams.Utilities.EncryptDecrypt;
import com.qualelix.teams.Utilities.PrefrenceServices;
import com.qualelix.teams.Utilities.Values;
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

public class ScromDetailsActivity extends AppCompatActivity {

    TextView Name, AttemptsAllowed, AttemptsMade, gradingMethod, Introduction, GradeReported;
    LinearLayout LL_GradeReported;
    String InstanceId = "";
    String moduleId = "";
    View viewGR;
    Button bt_overview_attempt;
    String scormUrl = "";
    CourseContentDATA course;
    int Allowed = 0;
    SQLiteHandler dbHandler;
    private int contentId = 0;
    private ProgressBar loader;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scorm_details);

        // Defaults to 0 when the extra is missing; the same value selects the local record and is
        // sent as "moduleId".
        contentId = getIntent().getIntExtra("contentId", 0);
        Log.e("contentId", "  \n" + contentId);

        initialize();
    }

    private void initialize() {
        dbHandler = new SQLiteHandler(this);

        course = dbHandler.getDataForQuiz(contentId);

        // The concatenation turns the ids into strings; InstanceId is later sent as
        // "courseModuleId".
        InstanceId = "" + course.getInstanceId();
        moduleId = "" + course.getModuleID();

        Toolbar toolbar = findViewById(R.id.assign_overview_toolbar);
        setSupportActionBar(toolbar);
        // requireNonNull throws if no action bar exists; after setSupportActionBar it is the
        // toolbar just bound.
        Objects.requireNonNull(getSupportActionBar()).setTitle("Scorm");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Not cancelable, so only the response or error callback in getScormData closes it.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait...");
        dialog.setCancelable(false);

        loader = findViewById(R.id.assign_overview_loader);
        Name = findViewById(R.id.Name);
        AttemptsMade = findViewById(R.id.AttemptsMade);
        AttemptsAllowed = findViewById(R.id.AttemptsAllowed);
        gradingMethod = findViewById(R.id.gradinngMethod);
        GradeReported = findViewById(R.id.GradeReported);
        Introduction = findViewById(R.id.Introduction);
        LL_GradeReported = findViewById(R.id.LL_GradeReported);
        viewGR = findViewById(R.id.viewGR);
        bt_overview_attempt = findViewById(R.id.bt_overview_attempt);

        getScormData();

        bt_overview_attempt.setOnClickListener(v -> {
            goToWebViewscorm();
        });
    }

    /**
     * The nested Bundle under "Bundle" is the format MyWebViewScrome.onCreate reads.
     */
    private void goToWebViewscorm() {
        Intent i = new Intent(this, MyWebViewScrome.class);
        Bundle b = new Bundle();
        b.putString("what", "URL");
        b.putString("url", scormUrl);
        b.putBoolean("ShowExitDialog", true);
        b.putString("header", "back");
        i.putExtra("Bundle", b);
        startActivity(i);
    }

    /**
     * Builds the request body, encrypts and hex-encodes it, and sends it as the single "data"
     * query parameter of a GET.
     */
    private void getScormData() {
        dialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", Values.getUserId(this));
            jsonObject.put("teamId", PrefrenceServices.getInstance().getTeamId());
            jsonObject.put("courseModuleId", InstanceId);
            jsonObject.put("moduleId", contentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String data = jsonObject.toString();
        String dataStringEncrypted = "";
        try {
            // If key creation or encryption throws, dataStringEncrypted stays empty and the
            // request is still sent with an empty data value.
            dataStringEncrypted = EncryptDecrypt.toHex(EncryptDecrypt.encryptMsg(data, EncryptDecrypt.generateKey("ENCRYPTION_KEY_PLACEHOLDER")));
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | InvalidKeyException | NoSuchPaddingException | BadPaddingException | UnsupportedEncodingException | InvalidParameterSpecException | IllegalBlockSizeException e) {
            e.printStackTrace();
        }

        String url = "https://api1.learnhub.example/api/teams/getScormContent" + "?data=" + dataStringEncrypted;
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, url,

                response -> {
                    try {
                        // Any missing key makes getString throw, skipping the remaining fields,
                        // but the dialog is still dismissed after the catch.
                        String courseModuleId = response.getString("courseModuleId");
                        String name = response.getString("name");
                        Name.setText(name);
                        scormUrl = response.getString("scormUrl");
                        String attemptsAllowed = response.getString("attemptsAllowed");
                        AttemptsMade.setText(attemptsAllowed);

                        String gradeMethod = response.getString("gradeMethod");
                        gradingMethod.setText(gradeMethod);
                        Allowed = response.getInt("attemptsAllowed");
                        // A positive value is shown as the count (3 shows "3"); 0 or a negative
                        // value shows the unlimited-attempts text.
                        if (response.getInt("attemptsAllowed") > 0) {
                            AttemptsAllowed.setText(response.getString("attemptsAllowed"));
                        } else {
                            AttemptsAllowed.setText("You can attempt this quiz as many time as you wish");
                        }

                        // A JSON null read through getString comes back as the text "null", which
                        // is why these checks compare against that string.
                        if (!response.getString("intro").equalsIgnoreCase("null")) {
                            Introduction.setText(response.getString("intro"));
                        } else {
                            Introduction.setText("-");
                        }

                        String gradeReported = response.getString("gradeReported");
                        // When no grade is reported, its row and divider view are hidden instead
                        // of showing "null".
                        if (!gradeReported.equalsIgnoreCase("null")) {
                            GradeReported.setText(gradeReported);
                        } else {
                            LL_GradeReported.setVisibility(View.GONE);
                            viewGR.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                },
                error -> dialog.dismiss());

        // A 20000 ms timeout with 0 retries gives a single attempt; on failure the error listener
        // only closes the dialog, leaving the views unfilled.
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        VolleyHandler.getInstance(this).addToRequestQueue(objectRequest);
    }

    /**
     * The toolbar's up arrow behaves like the Back key and reports the navigation as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
