/*
 * Shows past instructor-led sessions, reusing the upcoming-session layout and ILTAdapter with the
 * history button hidden. It sends the same encrypted user and team request to the same endpoint as
 * ILTActivity, then keeps only sessions whose status is "3", which is exactly the set ILTActivity
 * drops. Unlike ILTActivity, it loads once, from initialize during onCreate, with no
 * pull-to-refresh listener and no reload on resume.
 */
package com.qualelix.teams.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.lurningo.android.R;
import com.qualelix.teams.Adapters.ILTAdapter;
import com.qualelix.teams.Model.ILT;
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
import javax.crypto.SecretKey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ILTHistoryActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    LinearLayout no_certificate;
    ProgressBar loader;

    /**
     * Same instance given to the adapter; the success callback clears and refills it in place.
     */
    ArrayList<ILT> list;
    ILTAdapter adapter;
    TextView fab_PreviousSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout as ILTActivity; its swipe layout gets no listener here, so pulling does not
        // reload.
        setContentView(R.layout.ilt_activity);
        setSupportActionBar(findViewById(R.id.toolbar));
        // The title is the only action-bar difference from the upcoming-session screen.
        Objects.requireNonNull(getSupportActionBar()).setTitle(getString(R.string.history_ilt));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        initialize();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow acts as Back and returns to whichever screen opened this one.
        onBackPressed();
        return true;
    }
    private  void initialize(){
        recyclerView=findViewById(R.id.certificates_recycle_view);
        no_certificate=findViewById(R.id.layout_no_certificates);
        list=new ArrayList<>();
        loader=findViewById(R.id.pb_certificate_loader);
        fab_PreviousSession=findViewById(R.id.fab_PreviousSession);
        // loadILT runs before the adapter exists, which works because the request is asynchronous.
        // Its callback is delivered on the main thread only after initialize has returned, so the
        // adapter is assigned by then.
        loadILT();
        adapter=new ILTAdapter(ILTHistoryActivity.this,list);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        // The button leads to this same screen, so it is hidden here.
        fab_PreviousSession.setVisibility(View.GONE);

    }
    private void showLoader(boolean state) {
        if (state) {
            loader.setVisibility(View.VISIBLE);
        }
        else {
            loader.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike ILTActivity's version, there is no swipe spinner to dismiss because this screen
     * registers no refresh listener.
     */
    private void loadILT(){
        showLoader(true);
        JSONObject obj2send = new JSONObject();
        try {
            obj2send.put("userId", Values.getUserId(ILTHistoryActivity.this));
            obj2send.put("teamId", PrefrenceServices.getInstance().getTeamId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = obj2send.toString();
        String encData = "";
        try {
            // Same key string as ILTActivity, so both screens encrypt the payload identically.
            SecretKey secretKey = EncryptDecrypt.generateKey("TEAMS_API_KEY_PLACEHOLDER");
            byte[] encrypt = EncryptDecrypt.encryptMsg(json, secretKey);
            // If encryption throws, encData stays as initialised and the GET is sent with nothing
            // after "data=".
            encData = EncryptDecrypt.toHex(encrypt);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException | BadPaddingException | UnsupportedEncodingException | InvalidParameterSpecException | IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        // Same endpoint as the upcoming screen; the split between upcoming and past sessions is
        // done on the client in parseDataNew.
        String url = "https://api1.learnhub.example/api/teams/getILTSessions?data="+encData;

        // The response is cleared and reparsed on each success, then the placeholder is shown when
        // no status "3" session was found.
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET,url, res -> {
            list.clear();
            parseDataNew(String.valueOf(res));
            if (list.isEmpty()) {
                no_certificate.setVisibility(View.VISIBLE);
            } else {
                no_certificate.setVisibility(View.GONE);
            }

            adapter.notifyDataSetChanged();
            showLoader(false);
        }, error -> {

            // On failure, the loader is hidden and the placeholder shown. Since this is the only
            // load, the list stays empty.
            showLoader(false);
            Toast.makeText(ILTHistoryActivity.this, R.string.unable_to_load_ilt, Toast.LENGTH_SHORT).show();
            no_certificate.setVisibility(View.VISIBLE);
        });
        // One attempt with a 20000 ms timeout; with zero retries the backoff multiplier is unused.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyHandler.getInstance(ILTHistoryActivity.this).addToRequestQueue(request);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Same three-level walk as ILTActivity (courses, their ModuleData, each module's IltDetail),
     * but it keeps only status "3" sessions. CourseId is not read, so items here get no product id
     * from the response.
     */
    private void parseDataNew(String response) {
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                String courseName = object.getString("CourseName");

                // getString then reparse accepts ModuleData whether it arrives as an encoded
                // string or as a nested array.
                JSONArray module=new JSONArray(object.getString("ModuleData"));
                for(int a=0;a<module.length();a++){
                    JSONObject obj=module.getJSONObject(a);
                    JSONArray ilt=new JSONArray(obj.getString("IltDetail"));
                    for(int b=0;b<ilt.length();b++){
                        JSONObject iltObj=ilt.getJSONObject(b);
                        // Module fields are duplicated into each session's ILT, so all sessions of
                        // one module share Description, Url and SignUp.
                        ILT ILTItem = new ILT();

                        ILTItem.setUnivId("0");
                        ILTItem.setUnivUserId("0");
                        ILTItem.setAutoLoginLmsUrl(obj.getString("AutoLoginLmsUrl"));
                        ILTItem.setDescription(obj.getString("Description"));
                        ILTItem.setInstance(obj.getInt("Instance"));
                        ILTItem.setModname(obj.getString("Modname"));
                        ILTItem.setUrl(obj.getString("Url"));
                        ILTItem.setVisible(obj.getInt("Visible"));
                        ILTItem.setHasRead(obj.getString("hasRead"));
                        ILTItem.setSignUp(obj.getString("SignUp"));
                        ILTItem.setCourseName(courseName);
                        ILTItem.setId(obj.getInt("Id"));
                        ILTItem.setSessionId(iltObj.getString("sessionId"));
                        ILTItem.setName(iltObj.getString("SessionName"));
                        ILTItem.setCapacity(iltObj.getString("capacity"));
                        ILTItem.setDate(iltObj.getString("Date"));
                        ILTItem.setDateend(iltObj.getString("Dateend"));
                        // The raw status text is stored through setHasExpired, so the adapter sees
                        // the value used by the filter below.
                        ILTItem.setHasExpired(iltObj.getString("ILTStatus"));
                        ILTItem.setDetails(iltObj.getString("details"));
                        ILTItem.setDuration(iltObj.getString("duration"));
                        ILTItem.setAllowToRegister(iltObj.getString("AllowToRegister"));
                        ILTItem.setAllowCancellation(iltObj.getString("AllowCancellation"));
                        ILTItem.setHasRegistered(iltObj.getString("HasRegistered"));
                        ILTItem.setBookedSeats(iltObj.getString("BookedSeats"));
                        ILTItem.setRemaining(iltObj.getString("Remaining"));


                        // only sessions with status "3" belong to the history
                        if(iltObj.getString("ILTStatus").equalsIgnoreCase("3")){
                            // Numeric statuses are converted to text by getString, so 3 also
                            // matches. Example: statuses "1", "3", "3" add two items.
                            list.add(ILTItem);
                        }
                    }
                }

            }


        } catch (Exception e) {
            // A missing key anywhere stops parsing at that point; items already added are still
            // displayed by the success callback.
            e.printStackTrace();
        }
    }

}
