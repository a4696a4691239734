/*
 * Fetches the user's messages for the current team and shows them in tabbed pages. initialize sets
 * up the toolbar and a ViewPager bound to the tab strip, then getMessageDetails sends an encrypted
 * GET request through the shared Volley queue. On success, parseMessageDetails flattens the email,
 * SMS and app-notification arrays into the static messagesList. takeLabelList then keeps one entry
 * per message type in pagerList, which drives the tabs after the fixed "ALL" page.
 * notifyDataSetChanged makes the adapter rebuild every page, each a Fragment_Messages told which
 * type to show.
 */
package com.qualelix.teams.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.tabs.TabLayout;
import com.lurningo.android.R;
import com.qualelix.teams.Fragments.Fragment_Messages;
import com.qualelix.teams.Interfaces.OnMessageListChanged;
import com.qualelix.teams.Model.Message;
import com.qualelix.teams.Services.ExceptionHandler;
import com.qualelix.teams.Utilities.EncryptDecrypt;
import com.qualelix.teams.Utilities.PrefrenceServices;
import com.qualelix.teams.Utilities.Values;
import com.qualelix.teams.Utilities.VolleyHandler;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessagesActivity extends AppCompatActivity {

    /**
     * Static, so it can be reached without an activity instance. initialize replaces it with a
     * fresh empty list each time this activity is created, and parseMessageDetails clears and
     * refills it.
     */
    public static ArrayList<Message> messagesList;
    /**
     * Holds one Message per distinct type, in first-seen order; the adapter uses only their types,
     * for tabs 1 onward.
     */
    ArrayList<Message> pagerList;
    MessagePagerAdapter pagerAdapter;
    TabLayout tabLayout;
    ProgressBar loader;
    /**
     * Set by the adapter's getItemPosition to whichever page it notified last.
     */
    OnMessageListChanged onMessageListChanged;
    LinearLayout no_messages_layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs the handler for uncaught exceptions on every thread of the process, not just
        // this screen.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(MessagesActivity.this));
        setContentView(R.layout.activity_messages);
        overridePendingTransition(R.animator.activity_open_translate, R.animator.activity_close_scale);
        initialize();
    }

    private void initialize(){
        Toolbar toolbar = findViewById(R.id.messages_toolbar);
        loader = findViewById(R.id.pb_messages_loader);
        no_messages_layout = findViewById(R.id.no_messages_layout);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle(getString(R.string.messages));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        messagesList = new ArrayList<>();
        pagerList = new ArrayList<>();
        tabLayout = findViewById(R.id.messages_tabs);
        ViewPager viewPager = findViewById(R.id.messages_viewpager);
        // The adapter reads pagerList, so it must be created after pagerList exists; at this point
        // it has only the "ALL" page.
        pagerAdapter = new MessagePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Looks up the same view as tabLayout.
        TabLayout tabs = findViewById(R.id.messages_tabs);
        tabs.setupWithViewPager(viewPager);
        // The request is sent last, once every view its callbacks touch is bound.
        getMessageDetails();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void showLoader(boolean show) {
        if (show) loader.setVisibility(View.VISIBLE);
        else loader.setVisibility(View.GONE);
    }

    private void getMessageDetails() {
        showLoader(true);
        // A failure to put a value is only logged, and the request still goes out with whatever
        // was added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", Values.getUserId(this));
            jsonObject.put("teamId", PrefrenceServices.getInstance().getTeamId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String encData = "";
        // The JSON is encrypted with a key derived from a fixed string and hex-encoded so it can
        // sit in the query string. If this throws, encData stays empty and the request is still
        // sent with an empty data parameter.
        try {
            encData = EncryptDecrypt.toHex(EncryptDecrypt.encryptMsg(jsonObject.toString(), EncryptDecrypt.generateKey("YOUR_ENCRYPTION_KEY")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "https://api.example/api/teams/getMessage" + "?data=" + encData;

        // Volley delivers these callbacks on the main thread, so they can change views directly.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, url, response -> {
            parseMessageDetails(response);
            showLoader(false);
        }, error -> {
            showLoader(false);
            no_messages_layout.setVisibility(View.VISIBLE);
            Toast.makeText(this, "Unable to load messages", Toast.LENGTH_SHORT).show();
        });
        // 20-second timeout, no retries, backoff multiplier 1.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1f));
        VolleyHandler.getInstance(MessagesActivity.this).addToRequestQueue(jsonRequest);
    }

    private void parseMessageDetails(JSONObject response) {
        // Cleared first so that a reload never duplicates entries.
        messagesList.clear();
        try {
            // Any missing key or wrong type throws JSONException. That skips the rest of this
            // block and leaves messagesList with whatever was added so far, while the adapter is
            // still notified below.
            if (response.getBoolean("IsSuccess")) {
                JSONArray emailLst = response.getJSONArray("emailLst");
                JSONArray smsLst = response.getJSONArray("smsLst");
                JSONArray notiLst = response.getJSONArray("appNotiLst");
                // Emails, then SMS, then notifications are appended in that order, which also
                // fixes the tab order; for example, no emails, two SMS and one notification give
                // the tabs ALL, SMS, Notification. Each entry gets fixed course, university and
                // colour values and an empty attachment. The type string set here is what the tabs
                // and fragments filter on.
                for (int i = 0; i < emailLst.length(); i++) {
                    Message m = new Message();
                    JSONObject obj = emailLst.getJSONObject(i);
                    m.setMessageId(obj.getInt("messageId"));
                    m.setMessageType("EMAIL");
                    m.setTitle(obj.getString("subject"));
                    m.setDescription(obj.getString("body"));
                    m.setDate(obj.getString("sentOn"));
                    m.setUniversityName("Teams By Acme Learning");
                    m.setCourseName("By:-");
                    m.setAttachment("");
                    m.setTagColor("#DE8D3E");
                    messagesList.add(m);
                }
                for (int i = 0; i < smsLst.length(); i++) {
                    Message m = new Message();
                    JSONObject obj = smsLst.getJSONObject(i);
                    m.setMessageId(obj.getInt("messageId"));
                    // SMS entries carry no subject in the response, so every one gets the fixed
                    // title "Message".
                    m.setMessageType("SMS");
                    m.setTitle("Message");
                    m.setDescription(obj.getString("message"));
                    m.setDate(obj.getString("sentOn"));
                    m.setUniversityName("Teams By Acme Learning");
                    m.setCourseName("By:-");
                    m.setAttachment("");
                    m.setTagColor("#E91E63");
                    messagesList.add(m);
                }
                for (int i = 0; i < notiLst.length(); i++) {
                    Message m = new Message();
                    JSONObject obj = notiLst.getJSONObject(i);
                    m.setMessageId(obj.getInt("messageId"));
                    m.setMessageType("Notification");
                    m.setTitle(obj.getString("title"));
                    m.setDescription(obj.getString("message"));
                    m.setDate(obj.getString("sentOn"));
                    m.setUniversityName("Teams By Acme Learning");
                    m.setCourseName("By:-");
                    m.setAttachment("");
                    m.setTagColor("#f95b4c");
                    messagesList.add(m);
                }
                // Tabs are shown only when at least one message was parsed, and only then is
                // pagerList rebuilt.
                if (!messagesList.isEmpty()) {
                    tabLayout.setVisibility(View.VISIBLE);
                    no_messages_layout.setVisibility(View.GONE);
                    takeLabelList();
                } else {
                    tabLayout.setVisibility(View.GONE);
                    no_messages_layout.setVisibility(View.VISIBLE);
                }
            } else {
                tabLayout.setVisibility(View.GONE);
                no_messages_layout.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs on success, on a false IsSuccess and on a parse error alike, so getItemPosition is
        // called for each existing page and all pages are rebuilt from the current lists.
        pagerAdapter.notifyDataSetChanged();
        showLoader(false);
    }

    private void takeLabelList() {
        // Does a linear scan of the seen types for each message; with messages typed SMS, SMS,
        // Notification, pagerList becomes the first SMS followed by the Notification.
        pagerList.clear();
        ArrayList<String> types = new ArrayList<>();
        for (int i = 0; i < messagesList.size(); i++) {
            if (!types.contains(messagesList.get(i).getMessageType())) {
                pagerList.add(messagesList.get(i));
                types.add(messagesList.get(i).getMessageType());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes to HomeActivity, and finishAffinity then finishes this activity and
        // those below it in the task that share its affinity.
        startActivity(new Intent(MessagesActivity.this, HomeActivity.class));
        finishAffinity();
    }

    class MessagePagerAdapter extends FragmentPagerAdapter {

        MessagePagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int i) {
            // Page 0 is the fixed "ALL" page, so page i maps to pagerList entry i - 1. The chosen
            // type reaches the fragment as its "ViewType" argument.
            String type;
            if (i == 0)
                type = "ALL";
            else
                type = pagerList.get(i - 1).getMessageType();
            Fragment_Messages fragMsg = new Fragment_Messages();
            Bundle bundle = new Bundle();
            bundle.putString("ViewType", type);
            fragMsg.setArguments(bundle);
            return fragMsg;
        }

        @Override
        public int getCount() {
            // One more than pagerList, for the "ALL" page, so there is always at least one page
            // even with no messages.
            return pagerList.size() + 1;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same index mapping as getItem, so each tab label matches its
            // page's type.
            String title;
            if (position == 0)
                title = "ALL";
            else
                title = pagerList.get(position - 1).getMessageType();
            return title;
        }

        // Tells each fragment its list changed and makes the pager recreate every page
        @Override
        public int getItemPosition(@NonNull Object object) {
            // The cast holds because getItem only creates Fragment_Messages pages;
            // onMessageListChanged ends up pointing at the last page checked.
            onMessageListChanged = (Fragment_Messages) object;
            onMessageListChanged.onMessageListChanged();
            return POSITION_NONE;
        }
    }
}
