/*
 * Shows a month calendar of a team's events and lists the events for a tapped day or for the month
 * on screen. initialize sets up the toolbar, progress dialog, list and calendar, then asks
 * getBusySlots for the current month, and the calendar callbacks call getBusySlots again whenever
 * a day is tapped or the month changes. getBusySlots builds a date range and sends it, with the
 * user and team ids, as an encrypted hex query parameter. The reply fills the list and, for month
 * loads, rebuilds the day markers from the shared dateList. StartDate, EndDate, dateList,
 * decorators and currentCalendar are fields shared by these calls and their reply handlers.
 */
package com.qualelix.teams.Events;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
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
import com.stacktips.view.CalendarListener;
import com.stacktips.view.CustomCalendarView;
import com.stacktips.view.DayDecorator;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseDateTimeActivity extends AppCompatActivity implements View.OnClickListener {

    ProgressDialog pd;

    Context mContext;

    RecyclerView recyclerView;
    TimeAdapter adapter;

    TextView tv_taken_note;

    CustomCalendarView calendarView;

    /**
     * Day-of-month passed for month loads, so a month range starts on the 1st.
     */
    public static final int NO_DAY = 1;
    /**
     * Month the calendar widget is redrawn on; onMonthChanged steps it one month at a time to
     * follow the month on screen.
     */
    Calendar currentCalendar;

    /**
     * Events from the latest non-day load; the decorators read this list object, which is cleared
     * and refilled in place.
     */
    ArrayList<EventsSlot> dateList;

    List<DayDecorator> decorators;

    ImageView ImgList;

    /**
     * Sent as one string of comma-separated quoted names in the "modules" field, not as a JSON
     * array.
     */
    String ModuleName = "'facetoface','zoom','quiz','assign','feedback','survey','chat','workshop'";

    SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Overwritten by each getBusySlots call; the reply handler reads whatever values they hold
     * when the reply arrives.
     */
    String StartDate = "2020-01-01";
    String EndDate = "2020-12-31";
    /**
     * Date of the previously shown month, compared in onMonthChanged to tell whether the user
     * paged forward or back.
     */
    Date changedDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_date_time);

        // Set before initialize, which needs it for the dialog, layout manager and decorator.
        mContext = ChooseDateTimeActivity.this;
        initialize();
    }

    private void initialize() {
        Toolbar toolbar = findViewById(R.id.choose_date_toolbar);
        ImgList = findViewById(R.id.ImgList);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.event));

        pd = new ProgressDialog(mContext);
        pd.setMessage("Please wait...");
        // Not cancelable, so it stays up until the response or error handler dismisses it.
        pd.setCancelable(false);

        recyclerView = findViewById(R.id.recycle_busy_time);
        tv_taken_note = findViewById(R.id.tv_taken_note);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        calendarView = findViewById(R.id.session_calendar_view);
        calendarView.setFirstDayOfWeek(Calendar.SUNDAY);
        calendarView.setGravity(Gravity.CENTER);
        calendarView.setShowOverflowDate(false);

        currentCalendar = Calendar.getInstance(Locale.getDefault());
        changedDate = currentCalendar.getTime();
        decorators = new ArrayList<>();
        dateList = new ArrayList<>();

        // The decorator starts with the empty dateList; later loads fill that same list.
        decorators.add(new SelectDateDecor(dateList, mContext));
        calendarView.setDecorators(decorators);
        calendarView.refreshCalendar(currentCalendar);

        calendarView.setCalendarListener(new CalendarListener() {
            @Override
            public void onDateSelected(Date date) {
                // Formatting and splitting gives [yyyy, MM, dd], so 7 March 2020 becomes
                // getBusySlots(7, 3, 2020, "day"); parseInt drops the leading zeros.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    String date_ = dateFormat.format(date);
                    String[] dateSplit = date_.split("-");

                    getBusySlots(Integer.parseInt(dateSplit[2]), Integer.parseInt(dateSplit[1]), Integer.parseInt(dateSplit[0]), "day");

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMonthChanged(Date date) {

                // "MM-yyyy" splits to [MM, yyyy], so index 0 is the month and index 1 the year;
                // "04-2020" becomes getBusySlots(1, 4, 2020, "months").
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM-yyyy");
                try {
                    String date_ = dateFormat.format(date);
                    String[] dateSplit = date_.split("-");

                    getBusySlots(NO_DAY, Integer.parseInt(dateSplit[0]), Integer.parseInt(dateSplit[1]), "months");

                    // A later month moves currentCalendar forward one month and an earlier one
                    // moves it back; an equal date leaves it unchanged.
                    if (changedDate != null) {
                        if (date.after(changedDate)) {
                            currentCalendar.add(Calendar.MONTH, 1);
                        } else if (date.before(changedDate)) {
                            currentCalendar.add(Calendar.MONTH, -1);
                        }
                    }

                    changedDate = date;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Calendar.MONTH is zero-based, so 1 is added to get the 1-based month getBusySlots
        // expects; "all" keeps any existing list until the reply arrives.
        getBusySlots(NO_DAY, currentCalendar.get(Calendar.MONTH) + 1, currentCalendar.get(Calendar.YEAR), "all");

        ImgList.setOnClickListener(view -> {
            Intent intent = new Intent(ChooseDateTimeActivity.this, EventSelectionActivity.class);
            startActivity(intent);
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Makes the toolbar's up arrow act like the back button.
        onBackPressed();
        return true;
    }

    /**
     * selected_date is a day of the month, month is 1-based and year is the full year. "day" asks
     * for that single day; any other loadType asks for selected_date through the last day of the
     * month, so an unknown type acts like "all".
     */
    private void getBusySlots(int selected_date, int month, int year, String loadType) {
        pd.show();

        // Pads only the month, so month 3 with day 7 gives "2020-03-7".
        String paddedMonth = new DecimalFormat("00").format(month);

        Log.e("Date", year + "-" + paddedMonth + "-" + selected_date);

        // month is 1-based here, so day 0 of that zero-based month is the last day of the selected month
        Date lastDayOfMonth = new GregorianCalendar(year, month, 0).getTime();

        Log.e("type  "," " + loadType);

        if (loadType.equalsIgnoreCase("day")) {
            StartDate = year + "-" + paddedMonth + "-" + selected_date;
            EndDate = StartDate;
            // Day and month loads empty the list at once, so old events are not shown while the
            // request runs.
            recyclerView.setAdapter(null);
        } else if (loadType.equalsIgnoreCase("months")) {
            StartDate = year + "-" + paddedMonth + "-" + selected_date;
            // For month 2 of 2020, GregorianCalendar(2020, 2, 0) is 29 February, giving
            // "2020-02-29".
            EndDate = dateFormatter.format(lastDayOfMonth);
            recyclerView.setAdapter(null);
        } else if (loadType.equalsIgnoreCase("all")) {
            StartDate = year + "-" + paddedMonth + "-" + selected_date;
            EndDate = dateFormatter.format(lastDayOfMonth);
        } else {
            StartDate = year + "-" + paddedMonth + "-" + selected_date;
            EndDate = dateFormatter.format(lastDayOfMonth);
        }
        Log.e("Date  ",StartDate+ "--------------- "+ EndDate);

        // If a put throws, the field is left out and the request is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", Values.getUserId(this));
            jsonObject.put("TeamId", PrefrenceServices.getInstance().getTeamId());
            jsonObject.put("modules", ModuleName);
            jsonObject.put("fromDate",StartDate );
            jsonObject.put("toDate", EndDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = jsonObject.toString();

        // If encryption throws, the request is still sent with whatever this variable holds.
        String encryptedData = "";

        try {
            // The JSON is encrypted with a key from generateKey, then hex-encoded so it can go in
            // the URL query string.
            encryptedData = EncryptDecrypt.toHex(EncryptDecrypt.encryptMsg(json, EncryptDecrypt.generateKey("ENCRYPTION_KEY_PLACEHOLDER")));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String url = "http://api.example/api/teams/getEvents?data=" + encryptedData;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url,
                response -> {
                    try {
                        // Dismissing first closes the dialog even if the parsing below throws.
                        pd.dismiss();
                        // When IsSuccess is false, only a toast is shown; the list, note and
                        // markers keep their earlier state.
                        if (response.getBoolean("IsSuccess")) {

                            if (!response.isNull("eventList")) {
                                ArrayList<EventsSlot> slotsArrayList = new ArrayList<>();
                                JSONArray jsonArray = response.getJSONArray("eventList");
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    EventsSlot slot = new EventsSlot();
                                    JSONObject event = jsonArray.getJSONObject(i);

                                    // getString throws if any of these keys is missing; the catch
                                    // then shows a toast and this reply changes nothing on screen.
                                    slot.setStartDate(event.getString("eventDate"));
                                    slot.setEventName(event.getString("eventName"));
                                    slot.setEventModule(event.getString("eventModule"));
                                    slot.setEventType(event.getString("eventType"));
                                    slot.setEventDuration(event.getString("eventDuration"));

                                    slotsArrayList.add(slot);
                                }

                                // Month loads (day NO_DAY) re-mark the calendar; a picked day, even the 1st, does not.
                                if (!loadType.equalsIgnoreCase("day")) {
                                    // Refills the shared list, installs a new decorator over it,
                                    // and redraws the tracked month so its markers match the new
                                    // events.
                                    dateList.clear();
                                    dateList.addAll(slotsArrayList);
                                    decorators.clear();
                                    decorators.add(new SelectDateDecor(dateList, mContext));
                                    calendarView.setDecorators(decorators);
                                    calendarView.refreshCalendar(currentCalendar);
                                }

                                // An empty eventList array shows "No Event Found" and clears the
                                // list, after the calendar markers above have been cleared for
                                // month loads.
                                if (slotsArrayList.size() > 0) {
                                    if (loadType.equalsIgnoreCase("day")) {
                                        tv_taken_note.setText("Event date : " + StartDate);
                                    } else {
                                        tv_taken_note.setText("Event From " + StartDate + " To "+ EndDate);
                                    }
                                    adapter = new TimeAdapter(mContext, slotsArrayList);
                                    recyclerView.setAdapter(adapter);

                                } else {
                                    tv_taken_note.setText("No Event Found");
                                    recyclerView.setAdapter(null);
                                }
                            } else {
                                // A null eventList clears only the note and the list; dateList and
                                // the calendar markers keep their previous events.
                                tv_taken_note.setText("No Event Found");
                                recyclerView.setAdapter(null);
                            }

                        } else {
                            Toast.makeText(mContext, R.string.something_went_wrong_please_try_again, Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, R.string.something_went_wrong_please_try_again, Toast.LENGTH_SHORT).show();
                    }
                },
                error -> {
                    // On a network or HTTP error, the toast is shown and the dialog closed, and
                    // the list is left as it was.
                    Toast.makeText(mContext, R.string.something_went_wrong_please_try_again, Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                });

        /* Add request to queue */
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Volley delivers the response and error callbacks on the main thread, so they can update
        // views directly.
        VolleyHandler.getInstance(mContext).addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public void onClick(View v) {

    }
}
