/*
 * Shows the current user's upcoming instructor-led sessions for their team in a list, with
 * pull-to-refresh and a button that opens the history screen. Each load builds a JSON body of user
 * and team ids, encrypts it, and sends it hex-encoded as the query parameter of a GET through the
 * shared Volley queue. The response is flattened from courses to modules to sessions into one list
 * of ILT items, skipping sessions whose status is "3", and that list feeds an ILTAdapter. Loading
 * happens in onResume and on each swipe, so initialize must have set up the views and the adapter
 * before any load starts.
 */
package com.qualelix.teams.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.lurningo.android.R;
import com.qualelix.teams.Adapters.ILTAdapter;
import com.qualelix.teams.DataBase.SQLiteHandler;
import com.qualelix.teams.Model.ILT;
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
import java.util.ArrayList;
import java.util.Objects;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ILTActivity extends AppCompatActivity {

    String product_id="";
    CourseContentDATA course;
    RecyclerView recyclerView;
    LinearLayout no_certificate;
    SwipeRefreshLayout swipe_ilt_schedule;
    ProgressBar loader;

    SQLiteHandler dbHandler;
    /**
     * Backing list for the adapter; loadILT's success callback clears and refills this same
     * instance rather than assigning a new one.
     */
    ArrayList<ILT> list;
    ILTAdapter adapter;
    /**
     * Despite being a TextView, it works as the button that opens ILTHistoryActivity.
     */
    TextView fab_PreviousSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // PrefrenceServices is initialised here because loadILT later calls
        // PrefrenceServices.getInstance() for the team id.
        PrefrenceServices.init(ILTActivity.this);
        setContentView(R.layout.ilt_activity);
        setSupportActionBar(findViewById(R.id.toolbar));
        // The toolbar installed on the line above is what makes the action bar non-null;
        // requireNonNull fails fast if the layout lacks it.
        Objects.requireNonNull(getSupportActionBar()).setTitle(getString(R.string.upcoming_ilt));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        initialize();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow acts as Back, so it finishes this activity and does not navigate to a
        // declared parent.
        onBackPressed();
        return true;
    }

    /**
     * Wires the views, the adapter and the listeners but fetches nothing; the first fetch comes
     * from onResume, which runs after onCreate returns.
     */
    private  void initialize(){
        dbHandler = new SQLiteHandler(this);
        recyclerView=findViewById(R.id.certificates_recycle_view);
        no_certificate=findViewById(R.id.layout_no_certificates);
        swipe_ilt_schedule=findViewById(R.id.swipe_ilt_schedule);
        list=new ArrayList<>();
        loader=findViewById(R.id.pb_certificate_loader);
        fab_PreviousSession=findViewById(R.id.fab_PreviousSession);
        // The adapter receives the same list instance that loadILT later clears and refills, so
        // in-place changes followed by notifyDataSetChanged are what update the rows.
        adapter=new ILTAdapter(ILTActivity.this,list);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);


        // A swipe calls loadILT, which stops the swipe spinner at once and shows the ProgressBar
        // for the rest of the request.
        swipe_ilt_schedule.setOnRefreshListener(this::loadILT);
        swipe_ilt_schedule.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorPrimaryDark);

        fab_PreviousSession.setOnClickListener(v -> {
            startActivity(new Intent(ILTActivity.this,ILTHistoryActivity.class));
        });
    }
    private void showLoader(boolean state) {
        if (state) {
            loader.setVisibility(View.VISIBLE);
        }
        else {
            loader.setVisibility(View.GONE);
        }
    }

    private void loadILT(){
        // The swipe spinner is dismissed immediately, so a refresh shows only the separate
        // ProgressBar while waiting.
        if (swipe_ilt_schedule.isRefreshing()) {
            swipe_ilt_schedule.setRefreshing(false);
        }
        showLoader(true);
        JSONObject obj2send = new JSONObject();
        try {
            // A JSONException here is only logged, so the body can be sent without the user or
            // team id.
            obj2send.put("userId", Values.getUserId(ILTActivity.this));
            obj2send.put("teamId", PrefrenceServices.getInstance().getTeamId());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = obj2send.toString();
        String encData = "";
        try {
            // ILTHistoryActivity derives its key from the same string for the same endpoint, so
            // both screens send data encrypted the same way.
            SecretKey secretKey = EncryptDecrypt.generateKey("TEAMS_API_KEY_PLACEHOLDER");
            byte[] encrypt = EncryptDecrypt.encryptMsg(json, secretKey);
            // Hex output contains only 0-9 and a-f, so it can be appended to the URL without
            // escaping.
            encData = EncryptDecrypt.toHex(encrypt);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException | BadPaddingException | UnsupportedEncodingException | InvalidParameterSpecException | IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        String url = "https://api1.learnhub.example/api/teams/getILTSessions?data="+encData;

        // Volley delivers this callback on the main thread. The array is turned back into text and
        // reparsed by parseDataNew, and the list is cleared first so rows from an earlier load do
        // not remain.
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET,url, res -> {
            list.clear();
            parseDataNew(String.valueOf(res));
            // The placeholder also appears when every session had status "3" or when parsing
            // failed on the first course.
            if (list.isEmpty()) {
                no_certificate.setVisibility(View.VISIBLE);
            } else {
                no_certificate.setVisibility(View.GONE);
            }

            adapter.notifyDataSetChanged();
            showLoader(false);
        }, error -> {

            // The list is not cleared on error, so rows from an earlier successful load stay in
            // the adapter under the placeholder.
            showLoader(false);
            Toast.makeText(ILTActivity.this, R.string.unable_to_load_ilt, Toast.LENGTH_SHORT).show();
            no_certificate.setVisibility(View.VISIBLE);
        });
        // A 20000 ms timeout with zero retries means one attempt only; the backoff multiplier has
        // no effect without retries.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyHandler.getInstance(ILTActivity.this).addToRequestQueue(request);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Walks a three-level structure: a top-level array of courses, each with a ModuleData array of
     * modules, each with an IltDetail array of sessions. It adds one ILT per session that is not
     * status "3".
     */
    private void parseDataNew(String response) {
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                String courseName = object.getString("CourseName");
                String courseId=object.getString("CourseId");

                // ModuleData is read with getString and parsed again, which works whether the
                // server sends a JSON-encoded string or a nested array, because getString returns
                // the array's text.
                JSONArray module=new JSONArray(object.getString("ModuleData"));
                for(int a=0;a<module.length();a++){
                    JSONObject obj=module.getJSONObject(a);
                    JSONArray ilt=new JSONArray(obj.getString("IltDetail"));
                    for(int b=0;b<ilt.length();b++){
                        JSONObject iltObj=ilt.getJSONObject(b);
                        // Module-level fields such as Description, Url and SignUp are copied into
                        // every session item of that module. Example: a module with three sessions
                        // yields three ILTs that share those values.
                        ILT ILTItem = new ILT();

                        // Both univ ids are fixed to "0" for every item on this screen.
                        ILTItem.setUnivId("0");
                        ILTItem.setUnivUserId("0");
                        ILTItem.setAutoLoginLmsUrl(obj.getString("AutoLoginLmsUrl"));
                        ILTItem.setDescription(obj.getString("Description"));
                        ILTItem.setInstance(obj.getInt("Instance"));
                        ILTItem.setModname(obj.getString("Modname"));
                        ILTItem.setUrl(obj.getString("Url"));
                        ILTItem.setVisible(obj.getInt("Visible"));
                        ILTItem.setHasRead(obj.getString("hasRead"));
                        ILTItem.setCourseName(courseName);
                        ILTItem.setId(obj.getInt("Id"));
                        ILTItem.setSignUp(obj.getString("SignUp"));
                        ILTItem.setProductId(courseId);
                        ILTItem.setSessionId(iltObj.getString("sessionId"));
                        ILTItem.setName(iltObj.getString("SessionName"));
                        ILTItem.setCapacity(iltObj.getString("capacity"));
                        ILTItem.setDate(iltObj.getString("Date"));
                        ILTItem.setDateend(iltObj.getString("Dateend"));
                        // The raw ILTStatus text is stored through setHasExpired, so the adapter
                        // sees the same status value used for filtering below.
                        ILTItem.setHasExpired(iltObj.getString("ILTStatus"));
                        ILTItem.setDetails(iltObj.getString("details"));
                        ILTItem.setDuration(iltObj.getString("duration"));
                        ILTItem.setAllowCancellation(iltObj.getString("AllowCancellation"));
                        ILTItem.setAllowToRegister(iltObj.getString("AllowToRegister"));
                        ILTItem.setHasRegistered(iltObj.getString("HasRegistered"));
                        ILTItem.setBookedSeats(iltObj.getString("BookedSeats"));
                        ILTItem.setRemaining(iltObj.getString("Remaining"));

                        // sessions with status "3" are shown in the history screen instead
                        if(!iltObj.getString("ILTStatus").equalsIgnoreCase("3")){
                            // getString converts a numeric status to text, so 3 sent as a number
                            // is also excluded. Example: sessions with statuses "1", "3" and "2"
                            // add two items.
                            list.add(ILTItem);
                        }
                    }
                }

            }


        } catch (Exception e) {
            // Any missing key or malformed nested array stops the rest of the parse; items added
            // before the failure remain and are shown.
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means returning from ILTHistoryActivity or any other screen
        // refetches the list; this is also the first load after onCreate.
        loadILT();
    }
}
