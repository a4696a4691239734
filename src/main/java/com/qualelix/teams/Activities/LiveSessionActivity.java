/*
 * Shows a list of live sessions in a RecyclerView. At startup the list is filled from a cached
 * server response; it is refreshed from the server by a swipe, by a five-minute timer and by a
 * filter popup. loadZoomData builds a JSON body, encrypts it to hex and sends it as a GET query
 * parameter through Volley; on success it clears list_zoom and lets parseDataZoomNew refill it
 * before notifying the adapter. list_zoom is shared by the adapter and the parser, so it is
 * cleared before each parse and the adapter is told afterward. filterType picks the empty-state
 * text, and only responses for filter 1 are cached.
 */
package com.qualelix.teams.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.lurningo.android.R;
import com.qualelix.teams.Adapters.ScheduleZoomAdapter;
import com.qualelix.teams.CustomUI.CustomTextView;
import com.qualelix.teams.Model.Schedule;
import com.qualelix.teams.Model.ZOOMLive;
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

public class LiveSessionActivity extends AppCompatActivity {
RecyclerView recycle_live_schedule_zoom;
ScheduleZoomAdapter schedule_zoom_adapter;
private SwipeRefreshLayout swipeContainer;
CountDownTimer timer;
/**
 * Backing list handed to ScheduleZoomAdapter in initialize; later code clears and refills it in
 * place, so the adapter keeps seeing the same object.
 */
ArrayList<ZOOMLive> list_zoom;
ImageView filter;
CustomTextView btShowHistory;
LinearLayout loader;
ArrayList<Schedule> list;
CustomTextView tv_no_schedule;
/**
 * Filter of the list currently shown, "0" or "1" from the shown callers; it chooses between the
 * two empty-state texts.
 */
String filterType="1";
/**
 * Replaced by a new dialog each time showFilterPopup runs; the click handlers dismiss whichever
 * one is current.
 */
private Dialog popupDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initialize, which reads the cached response through
        // PrefrenceServices.getInstance(); loadZoomData later reads the team id the same way.
        PrefrenceServices.init(this);
        setContentView(R.layout.fragment_live_shedule);
        initialize();
    }

    private void initialize() {
        Toolbar toolbar = findViewById(R.id.live_schedule_toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.live_session));
        recycle_live_schedule_zoom = findViewById(R.id.recycle_live_schedule_zoom);
        recycle_live_schedule_zoom.setLayoutManager(new LinearLayoutManager(this));
        swipeContainer = findViewById(R.id.swipe_live_schedule);
        filter = findViewById(R.id.Filter);
        loader = findViewById(R.id.schedule_loader_layout);
        list = new ArrayList<>();
        tv_no_schedule = findViewById(R.id.tv_no_live_schedule);
        list_zoom = new ArrayList<>();
        schedule_zoom_adapter = new ScheduleZoomAdapter(this, list_zoom);
        recycle_live_schedule_zoom.setAdapter(schedule_zoom_adapter);
        // The cache is written only after a successful filter-1 load, so the list shown at startup
        // is always the filter-1 list; filterType is set to "1" to match.
        parseDataZoomNew(PrefrenceServices.getInstance().getZoomResponse());
        filterType= "1";
        // Schedules one reload with filter 0 five minutes from now.
        startTimer();

        // A swipe always reloads with filter 0, whatever filter is currently shown.
        swipeContainer.setOnRefreshListener(() -> {
            loadZoomData(0);
        });
        swipeContainer.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary,
                R.color.colorPrimaryDark, R.color.colorPrimaryDark);

        filter.setOnClickListener(v -> showFilterPopup());
    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Creates the timer on the first call and restarts it on later calls. 300000 ms is five
     * minutes, and the 1000 ms ticks do nothing, so only onFinish matters. Nothing restarts the
     * timer after it fires, so each startTimer call yields at most one reload.
     */
    private void startTimer(){
        if(timer!=null){
            timer.cancel();
        } else
            timer = new CountDownTimer(300000, 1000) {
                public void onTick(long millisUntilFinished) {
                }
                public void onFinish() {
                    Log.e("api call", "called");
                       loadZoomData(0);
                }
            };

        timer.start();
    }

    private void cancelTimer(){
        if(timer!=null)
            timer.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending reload so onFinish does not run against the views of a destroyed
        // activity.
        cancelTimer();
    }

    private void showLoader(){
        // Hiding the empty-state text here keeps it from showing at the same time as the loader.
        tv_no_schedule.setVisibility(View.GONE);
        loader.setVisibility(View.VISIBLE);
    }

    private void dismissLoader(){
        loader.setVisibility(View.GONE);
    }

    /**
     * Back, and the toolbar up arrow through onSupportNavigateUp, opens HomeActivity and uses
     * finishAffinity to finish this activity and the ones below it in the task, instead of
     * returning to the previous screen.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(LiveSessionActivity.this, HomeActivity.class));
        finishAffinity();
    }

    /**
     * type is sent as applyFilter and, on success, becomes filterType; the shown callers pass 0 or
     * 1. A JSONException while building the body is only printed, and an encryption failure leaves
     * encrypted empty, so the request is still sent.
     */
    private void loadZoomData(int type){
        showLoader();
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("userId", Values.getUserId(this));
            jsonObject.put("teamId", PrefrenceServices.getInstance().getTeamId());
            jsonObject.put("sessionType","4");
            jsonObject.put("applyFilter",type);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data=jsonObject.toString();
        String encrypted="";
        try {
            // The JSON text is encrypted with a key derived from a fixed string and then
            // hex-encoded, so it fits in the URL as the data parameter without escaping.
            encrypted= EncryptDecrypt.toHex(EncryptDecrypt.encryptMsg(data, EncryptDecrypt.generateKey("YOUR_ENCRYPTION_KEY")));
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | InvalidKeyException | NoSuchPaddingException | BadPaddingException | UnsupportedEncodingException | InvalidParameterSpecException | IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        String url = "https://api.example/api/teams/getZoomSessionsByFilter?data="+encrypted;
        // The swipe spinner stops at once; the loader layout shown by showLoader stands in until
        // the response or the error arrives.
        swipeContainer.setRefreshing(false);
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, response -> {
            // parseDataZoomNew appends without clearing, so the previous rows are dropped here
            // first.
            list_zoom.clear();
            // filterType follows the filter of the last successful response, and parseDataZoomNew reads
            // it for the empty-state text. The error path reads the type argument instead.
            filterType = String.valueOf(type);
            parseDataZoomNew(String.valueOf(response));
            if(list_zoom.isEmpty())
                tv_no_schedule.setVisibility(View.VISIBLE);
            else
                tv_no_schedule.setVisibility(View.GONE);
            schedule_zoom_adapter.notifyDataSetChanged();
            dismissLoader();
            // Only filter-1 responses are cached, which is what the startup parse in initialize
            // relies on.
            if(type==1) {
                PrefrenceServices.getInstance().setZoomResponse(String.valueOf(response));
            }


        }, error -> {
            // Any failure, including the 20-second timeout, empties the list and shows empty-state
            // text chosen from type; filterType keeps whatever value it already had.
            dismissLoader();
            list_zoom.clear();
            schedule_zoom_adapter.notifyDataSetChanged();
            Toast.makeText(LiveSessionActivity.this, R.string.no_live_sessions_for_you, Toast.LENGTH_SHORT).show();
            tv_no_schedule.setVisibility(View.VISIBLE);
            if(type==1) {
                // A blank string replaces the cache. The next startup parse then fails in new
                // JSONArray and shows the empty-state text through the catch path.
                PrefrenceServices.getInstance().setZoomResponse(" ");
                tv_no_schedule.setText(getText(R.string.no_live_sessions_for_you));
            }
            else
                tv_no_schedule.setText(getText(R.string.no_live_sessions_for_you1));
        });
        // 20-second timeout, zero retries, backoff multiplier 1: the request gets a single attempt
        // before the error path runs.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1));
        VolleyHandler.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Parses response as a JSON array and appends one ZOOMLive per element to list_zoom. Clearing
     * the list and notifying the adapter are left to the caller. Text that is not an array, or a
     * missing key, throws JSONException, which the catch below handles; rows added before the bad
     * element stay in the list.
     */
    private void parseDataZoomNew(String response) {
        try{
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ZOOMLive zoomLive = new ZOOMLive();
                // setUnivId and setUnivUserId get a fixed "0" instead of a value from the
                // response.
                zoomLive.setUnivId("0");
                zoomLive.setUnivUserId("0");
                zoomLive.setId(jsonObject.getString("idNumber"));
                zoomLive.setLmsCourseId(jsonObject.getString("LmsCourseId"));
                zoomLive.setCourseName(jsonObject.getString("CourseName"));
                zoomLive.setMeetingId(jsonObject.getString("MeetingId"));
                zoomLive.setZoomSessionId(jsonObject.getString("ZoomSessionId"));
                zoomLive.setStartUrl(jsonObject.getString("StartUrl"));
                zoomLive.setJoinUrl(jsonObject.getString("JoinUrl"));
                zoomLive.setHostId(jsonObject.getString("HostId"));
                zoomLive.setName(jsonObject.getString("Name"));
                zoomLive.setStartTime(jsonObject.getString("StartTime"));
                zoomLive.setEndTime(jsonObject.getString("EndTime"));
                zoomLive.setDuration(jsonObject.getString("Duration"));
                zoomLive.setZoomStatus(jsonObject.getString("ZoomStatus"));
                zoomLive.setAllowToRegister(jsonObject.getString("AllowToRegister"));
                zoomLive.setIsRecurring(jsonObject.getString("IsRecurring"));
                zoomLive.setIsWebinar(jsonObject.getString("IsWebinar"));
                zoomLive.setEncP(jsonObject.getString("EncP"));
                // Rows whose ZoomStatus is "3", compared ignoring case, are parsed but left out.
                // For example, three sessions with statuses 1, 3 and 2 yield two rows.
                if(!jsonObject.getString("ZoomStatus").equalsIgnoreCase("3"))
                    list_zoom.add(zoomLive);
            }

            // The empty-state text depends on filterType, which callers set before the response arrives.
            if(list_zoom.isEmpty()){
            tv_no_schedule.setVisibility(View.VISIBLE);
            if(filterType.equalsIgnoreCase("1"))
                tv_no_schedule.setText(getText(R.string.no_live_sessions_for_you));
            else
                tv_no_schedule.setText(getText(R.string.no_live_sessions_for_you1));
            }
            else
               tv_no_schedule.setVisibility(View.GONE);
        }
        catch (Exception e){
            // Any parse failure, such as the blank cache or a missing field, shows a toast and the
            // empty-state text even if some rows were already added.
            e.printStackTrace();
            Toast.makeText(LiveSessionActivity.this, R.string.no_live_sessions_for_you, Toast.LENGTH_SHORT).show();
            tv_no_schedule.setVisibility(View.VISIBLE);
            if(filterType.equalsIgnoreCase("1"))
                tv_no_schedule.setText(getText(R.string.no_live_sessions_for_you));
            else
                tv_no_schedule.setText(getText(R.string.no_live_sessions_for_you1));
        }
    }

    /**
     * Builds a new centered dialog from popup_filter on every call. Tapping outside it or on
     * img_edit dismisses it without a reload.
     */
    private void showFilterPopup() {
        popupDialog = new Dialog(LiveSessionActivity.this);
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = mInflater.inflate(R.layout.popup_filter, null);
        TextView txt_All = popupView.findViewById(R.id.txt_All);
        TextView txt_today_tomorrow = popupView.findViewById(R.id.txt_today_tomorrow);
        ImageView img_edit = popupView.findViewById(R.id.img_edit);
        popupDialog.setCanceledOnTouchOutside(true);
        popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        RelativeLayout popupBundle = popupView.findViewById(R.id.popup_bundle);
        // The popup root gets wrap-content size and zero margins, so the dialog takes the size of
        // its content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        popupBundle.setLayoutParams(params);
        popupDialog.setContentView(popupView);
        popupDialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wmLayoutParams = popupDialog.getWindow().getAttributes();
        popupDialog.getWindow().setAttributes(wmLayoutParams);
        // A transparent window background leaves only the inflated layout visible, without the
        // default dialog frame.
        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupDialog.show();
        txt_All.setOnClickListener(view -> {
            popupDialog.dismiss();
            // loadZoomData only queues the request, so filterType is set here before its response is
            // parsed.
            loadZoomData(0);
            filterType="0";
        });
        // Requests filter 1, the only filter whose response is cached.
        txt_today_tomorrow.setOnClickListener(view -> {
            popupDialog.dismiss();
            loadZoomData(1);
            filterType="1";
        });
        img_edit.setOnClickListener(view -> popupDialog.dismiss());}
}
