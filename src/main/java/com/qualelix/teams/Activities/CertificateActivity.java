/*
 * Lists the user's certificates fetched from a remote endpoint. initialize wires the views and the
 * list shared with the adapter, then loadCertificates sends an encrypted GET. The JSON array it
 * returns is mapped into Certificate objects in that same list, after which the adapter is
 * notified. A progress bar covers the request, and an empty-state layout appears when nothing
 * parses or the request fails. Back always leaves for HomeActivity.
 */
package com.qualelix.teams.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.lurningo.android.R;
import com.qualelix.teams.Adapters.CertificateAdapter;
import com.qualelix.teams.Model.Certificate;
import com.qualelix.teams.Utilities.EncryptDecrypt;
import com.qualelix.teams.Utilities.PrefrenceServices;
import com.qualelix.teams.Utilities.Values;
import com.qualelix.teams.Utilities.VolleyHandler;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.util.ArrayList;
import java.util.Objects;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CertificateActivity extends AppCompatActivity {
    /**
     * Shared with CertificateAdapter; the response handler refills this same instance, so it must
     * not be replaced after the adapter is built.
     */
    ArrayList<Certificate> list;
    RecyclerView recyclerView;
    CertificateAdapter adapter;
    ProgressBar loader;
    LinearLayout no_certificate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_certificates);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle(getString(R.string.certificate));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        initialize();

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void initialize() {
        recyclerView = findViewById(R.id.certificates_recycle_view);
        no_certificate = findViewById(R.id.layout_no_certificates);
        list = new ArrayList<>();
        loader = findViewById(R.id.pb_certificate_loader);
        // The request is queued before the adapter exists. Volley delivers responses on the main
        // thread, which cannot happen until onCreate returns, so adapter is set by the time the
        // handler uses it.
        loadCertificates();
        adapter = new CertificateAdapter(this, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void showLoader(boolean show) {
        if (show) {
            loader.setVisibility(View.VISIBLE);
        } else {
            loader.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // finishAffinity removes this activity and those beneath it in the task, so back lands on
        // a new HomeActivity rather than an earlier screen.
        startActivity(new Intent(this, HomeActivity.class));
        finishAffinity();
    }

    private void loadCertificates() {
        showLoader(true);
        JSONObject jsonObject = new JSONObject();
        try {
            // If building the JSON fails, the error is only printed and the request still goes out
            // with whatever fields were added.
            jsonObject.put("userId", Values.getUserId(this));
            jsonObject.put("teamId", PrefrenceServices.getInstance().getTeamId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String request = jsonObject.toString();

        String encData = "";
        try {
            // The body is encrypted with a key derived from a fixed string and hex-encoded so it
            // can travel as the data query parameter. If any listed exception is thrown, encData
            // stays empty and the URL is still requested.
            encData = EncryptDecrypt.toHex(EncryptDecrypt.encryptMsg(request,
                    EncryptDecrypt.generateKey("YOUR_ENCRYPTION_KEY")));
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | InvalidKeyException | NoSuchPaddingException | BadPaddingException | UnsupportedEncodingException | InvalidParameterSpecException | IllegalBlockSizeException e) {
            e.printStackTrace();
        }

        String url = "https://api1.teamsportal.example/api/teams/getCertificate?data=" + encData;

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url,
                (JSONArray jsonArray) -> {
                    // Cleared first so a repeated load replaces the entries rather than appending
                    // to them.
                    list.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // An element that fails, for example one lacking CertificateName or
                        // CertificateUrl, is skipped and the remaining ones are still added.
                        try {
                            JSONObject object = jsonArray.getJSONObject(i);
                            Certificate certificate = new Certificate();
                            certificate.setCourseName(object.getString("CertificateName"));
                            certificate.setFilePath(object.getString("CertificateUrl"));
                            list.add(certificate);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The empty state follows the parsed list, so an empty array or an array whose
                    // elements all fail shows the no-certificates layout.
                    if (list.isEmpty()) {
                        no_certificate.setVisibility(View.VISIBLE);
                    } else {
                        no_certificate.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    showLoader(false);
                }, (VolleyError error) -> {
            // On failure the list keeps its previous contents, but the empty layout is shown over
            // it.
            showLoader(false);
            Toast.makeText(this, R.string.unable_to_load_certificates, Toast.LENGTH_SHORT).show();
            no_certificate.setVisibility(View.VISIBLE);
        });
        int socketTimeOut = 20000;
        // 20000 ms timeout, zero retries and a backoff multiplier of 1, so a slow server gets
        // exactly one attempt.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeOut, 0,
                1);

        jsonArrayRequest.setRetryPolicy(retryPolicy);
        VolleyHandler.getInstance(this).addToRequestQueue(jsonArrayRequest);
    }

}
