/*
 * Shows one progress bar per module of the current course for the current user and team. onCreate
 * wires the back button and calls getProgressBar. That method builds a JSON payload, encrypts it
 * with EncryptDecrypt, hex-encodes it and sends it as a query parameter in a Volley request. When
 * the response's IsSuccess is "true", each module is copied into a string map and the list goes to
 * ProgressAdapter, which binds each map to a recycled row with text and an animated ProgressView.
 * Any other IsSuccess clears the list, and a network error shows a toast.
 */
package com.qualelix.teams.analyitcs;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.lurningo.android.R;
import com.qualelix.teams.DashBoard.Fragment_Learning_DashBoard;
import com.qualelix.teams.Utilities.EncryptDecrypt;
import com.qualelix.teams.Utilities.PrefrenceServices;
import com.qualelix.teams.Utilities.Values;
import com.qualelix.teams.Utilities.VolleyHandler;
import com.skydoves.progressview.ProgressView;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, and onClick reacts only to the back image.
 */
public class ProgressBarActivity extends AppCompatActivity implements View.OnClickListener {

    private ListView listView;
    private AlertDialog ad;
    int totalCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_bar);
        ImageView back = findViewById(R.id.back);
        listView = findViewById(R.id.listView);
        back.setOnClickListener(this);
        // The request runs on every creation, so a recreated activity fetches the data again.
        getProgressBar();
    }

    /**
     * Returns before the response arrives, because the list is filled from the Volley callback.
     * The rows list is new on each call and captured by the lambda, so each response builds its
     * adapter from a fresh list.
     */
    public void getProgressBar() {
        final ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("userId", Values.getUserId(this));
            jsonObject.put("teamId", PrefrenceServices.getInstance().getTeamId());
            // The course id comes from a static field on the dashboard fragment, not from this
            // activity's intent.
            jsonObject.put("lmsCourseId", Fragment_Learning_DashBoard.LMSID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String data = jsonObject.toString();
        SecretKey key = null;
        String encryptedString = "";
        try {
            // Encryption happens in three steps: derive the key, encrypt the JSON text, then
            // hex-encode the bytes so they can sit in the URL query without further escaping.
            key = EncryptDecrypt.generateKey("ENCRYPTION_KEY_PLACEHOLDER");

            byte[] encryptedData = EncryptDecrypt.encryptMsg(data, key);

            encryptedString = EncryptDecrypt.toHex(encryptedData);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | InvalidKeyException | NoSuchPaddingException | BadPaddingException | UnsupportedEncodingException | InvalidParameterSpecException | IllegalBlockSizeException e) {
            // If any of these exceptions occurs, encryptedString keeps its initial empty value and
            // the request still goes out with an empty data parameter.
            e.printStackTrace();
        }

        String url = "https://api.coursehost.example/api/teams/getCourseCompletionProgressPercent?data=" + encryptedString;

        final StringRequest stringRequest = new StringRequest(url, response -> {
            try {
                JSONObject object = new JSONObject(response);
                // org.json's getString turns a JSON boolean true into "true", so either form
                // passes the check below. A missing key throws and is caught at the end, leaving
                // the list unchanged.
                String isSuccess = object.getString("IsSuccess");

                if (isSuccess.equals("true")) {
                    JSONArray modules = object.getJSONArray("modules");
                    // totalCount is overwritten with the module count of each successful response.
                    totalCount = modules.length();
                    // Every module must carry all five keys. One missing key throws JSONException
                    // and abandons the whole response before any adapter is set.
                    for (int x = 0; x < modules.length(); x++) {
                        JSONObject module = modules.getJSONObject(x);
                        HashMap<String, String> row = new HashMap<>();
                        row.put("startedDate", module.getString("startedDate"));
                        row.put("modName", module.getString("modName"));
                        row.put("completed", module.getString("completed"));
                        row.put("total", module.getString("total"));
                        row.put("percentCompleted", module.getString("percentCompleted"));
                        rows.add(row);
                    }
                    ProgressAdapter myAdapter = new ProgressAdapter(ProgressBarActivity.this, rows);
                    listView.setAdapter(myAdapter);

                } else {
                    // Removing the adapter empties the list that is on screen.
                    listView.setAdapter(null);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> Toast.makeText(getApplicationContext(), R.string.unable_to_connect, Toast.LENGTH_SHORT).show());
        // Sets a 20000 ms timeout with 0 retries, so there is exactly one attempt and the error
        // toast appears after 20 seconds without a reply.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyHandler.getInstance(this).addToRequestQueue(stringRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * As a non-static inner class, it resolves getString in getView to the activity's resources.
     */
    public class ProgressAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<HashMap<String, String>> arrayList;

        ProgressAdapter(Context context, ArrayList<HashMap<String, String>> arrayList) {
            this.context = context;
            this.arrayList = arrayList;
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public HashMap<String, String> getItem(int i) {
            return arrayList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;

            // A row is inflated only when ListView has no recycled view to pass in. Recycled rows
            // reuse the ViewHolder stored in the tag, which avoids repeated findViewById calls.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.row_progress_bar_new, viewGroup, false);
                holder = new ViewHolder();
                holder.txtName = view.findViewById(R.id.txtName);
                holder.ll_main = view.findViewById(R.id.ll_main);
                holder.progressView = view.findViewById(R.id.progressView1);
                holder.coursename = view.findViewById(R.id.coursename);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.txtName.setText(getString(R.string.started_on) + " " + arrayList.get(i).get("startedDate"));
            // For example, modName "Intro" with percentCompleted "40" gives "Intro  40%  ".
            holder.coursename.setText(arrayList.get(i).get("modName") + "  " + arrayList.get(i).get("percentCompleted") + "%  ");

            holder.completed = arrayList.get(i).get("completed");
            holder.total = arrayList.get(i).get("total");
            holder.percentCompleted = arrayList.get(i).get("percentCompleted");
            holder.startedDate = arrayList.get(i).get("startedDate");

            // percentCompleted must parse as a float ("40" becomes 40f); a non-numeric value
            // throws NumberFormatException out of getView. Every property is set again on each
            // bind because a recycled row still holds the previous row's state.
            holder.progressView.setProgress(Float.parseFloat(holder.percentCompleted));
            holder.progressView.setMin(0);
            holder.progressView.setDuration(1200);
            holder.progressView.setAutoAnimate(true);
            holder.progressView.setLabelColorInner(ContextCompat.getColor(context, R.color.white));
            // The label is blank, so the bar itself shows no number; the percentage appears in
            // coursename instead.
            holder.progressView.setLabelText("  ");
            holder.progressView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            holder.progressView.setLabelSize(13);
            holder.progressView.setLabelSpace(10);
            holder.progressView.setLabelTypeface(Typeface.NORMAL);
            holder.progressView.setColorBackground(ContextCompat.getColor(context, R.color.color_light_gray));

            return view;
        }

        /**
         * Caches the row's views, plus copies of the row's string values taken at bind time.
         */
        private class ViewHolder {
            TextView txtName, coursename;
            RelativeLayout ll_main;
            ProgressView progressView;
            String total = "", completed = "", percentCompleted = "", startedDate = "";
        }
    }
}
