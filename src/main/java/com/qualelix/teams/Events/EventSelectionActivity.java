/*
 * Shows the learner's upcoming events in a list. onCreate sets up the toolbar and RecyclerView and
 * calls getEvents once. getEvents sends an encrypted request covering today to one year ahead. The
 * response is turned into EventsSlot objects and given to a new TimeAdapter. A "no data" text is
 * shown when the list is empty. On success and on failure the loader is hidden.
 */
package com.qualelix.teams.Events;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lurningo.android.R;
import com.qualelix.teams.Utilities.EncryptDecrypt;
import com.qualelix.teams.Utilities.PrefrenceServices;
import com.qualelix.teams.Utilities.Values;
import com.qualelix.teams.Utilities.VolleyHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list view of the calendar screen (its list icon): the learner's events of the coming year,
 * from today on, fetched with the same getEvents call and shown with TimeAdapter.
 */
public class EventSelectionActivity extends AppCompatActivity {

    /**
     * Sent verbatim as "modules": module names, each in single quotes, separated by commas, with
     * no spaces.
     */
    String ModuleName = "'facetoface','zoom','quiz','assign','feedback','survey','chat','workshop'";

    RecyclerView recyclerView;
    TextView tv_no_data;
    ProgressBar loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_selection);
        Toolbar toolbar = findViewById(R.id.event_selection_toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle(getString(R.string.upcoming_events));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        recyclerView = findViewById(R.id.event_selection_recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        tv_no_data = findViewById(R.id.tv_event_selection_no_data);
        loader = findViewById(R.id.pb_event_selection_loader);
        // Events are fetched once, on create. The screen does not refresh them later.
        getEvents();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void getEvents() {
        // Both dates use the yyyy-MM-dd pattern and the device's default locale.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        String fromDate = dateFormatter.format(calendar.getTime());
        // toDate is the same calendar day next year. Calendar.add moves 29 February to 28
        // February, since the next year has no 29th.
        calendar.add(Calendar.YEAR, 1);
        String toDate = dateFormatter.format(calendar.getTime());

        JSONObject jsonObject = new JSONObject();
        try {
            // The request carries the user, the team from PrefrenceServices, the module list and
            // the date range.
            jsonObject.put("userId", Values.getUserId(this));
            jsonObject.put("TeamId", PrefrenceServices.getInstance().getTeamId());
            jsonObject.put("modules", ModuleName);
            jsonObject.put("fromDate", fromDate);
            jsonObject.put("toDate", toDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If encryption fails, data stays "" and the request is still sent with an empty
        // parameter.
        String data = "";
        try {
            data = EncryptDecrypt.toHex(EncryptDecrypt.encryptMsg(jsonObject.toString(), EncryptDecrypt.generateKey("ENCRYPTION_KEY_PLACEHOLDER")));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String url = "http://api.example/api/teams/getEvents?data=" + data;
        // GET with no body (the null cast selects the overload); everything travels in the "data"
        // query parameter.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
                response -> {
                    // The loader is hidden first, so it disappears even when parsing fails below.
                    loader.setVisibility(View.GONE);
                    try {
                        ArrayList<EventsSlot> list = new ArrayList<>();
                        // IsSuccess false, or an "eventList" that is null, produces an empty list
                        // and shows the no-data text. A missing "IsSuccess" throws, so the catch
                        // shows a toast and the no-data text is left as it was.
                        if (response.getBoolean("IsSuccess") && !response.isNull("eventList")) {
                            JSONArray jsonArray = response.getJSONArray("eventList");
                            // Each field is read with getString, which throws. One event missing a
                            // field drops the whole list and shows the error toast.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject event = jsonArray.getJSONObject(i);
                                EventsSlot slot = new EventsSlot();
                                slot.setStartDate(event.getString("eventDate"));
                                slot.setEventName(event.getString("eventName"));
                                slot.setEventModule(event.getString("eventModule"));
                                slot.setEventType(event.getString("eventType"));
                                slot.setEventDuration(event.getString("eventDuration"));
                                list.add(slot);
                            }
                        }
                        tv_no_data.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                        // A new adapter is set on every response instead of updating an existing
                        // one.
                        recyclerView.setAdapter(new TimeAdapter(this, list));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, R.string.something_went_wrong_please_try_again, Toast.LENGTH_SHORT).show();
                    }
                },
                error -> {
                    // On a network error, the no-data text and the list are left unchanged; only
                    // the loader is hidden and a toast is shown.
                    loader.setVisibility(View.GONE);
                    Toast.makeText(this, R.string.something_went_wrong_please_try_again, Toast.LENGTH_SHORT).show();
                });
        // 20-second timeout and zero retries, so a slow server gives a single error toast.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyHandler.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }
}
