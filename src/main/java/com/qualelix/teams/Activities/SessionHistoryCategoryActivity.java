/*
 * Shows a scrolling list of history entries for a category passed in the launching intent, under a
 * toolbar titled with the category name, plus a button that opens the live session screen.
 * onCreate reads the category id before initialize runs, because the scroll listener installed
 * there checks it. Only when no id was supplied does scrolling toggle the button. The list starts
 * empty and is handed to the adapter as the same ArrayList instance.
 */
package com.qualelix.teams.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lurningo.android.R;
import com.qualelix.teams.Adapters.HistoryScheduleAdapter;
import com.qualelix.teams.CustomUI.CustomTextView;
import com.qualelix.teams.Interfaces.HistoryCategory;

import java.util.ArrayList;

public class SessionHistoryCategoryActivity extends AppCompatActivity {
    ArrayList<HistoryCategory> list;
    HistoryScheduleAdapter adapter;
    CustomTextView tv_no_data;
    ProgressBar loader;
    /**
     * -1 is the "no category id supplied" value; it is also the intent default, so a missing extra
     * lands here.
     */
    int categoryId = -1;

    CustomTextView fab;
    int index = 0;
    private SearchView searchView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_schedule_history_category);
        // Must run before initialize(), since the scroll listener created there reads categoryId
        // on every scroll.
        categoryId = getIntent().getIntExtra("CategoryId", -1);
        initialize();


    }


    private void initialize() {

        String categoryName = getIntent().getStringExtra("CategoryName");
        Toolbar toolbar = findViewById(R.id.history_schedule_toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // A null or empty name falls back to the fixed "History" title.
        if (categoryName != null && !categoryName.isEmpty())
            getSupportActionBar().setTitle(categoryName);
        else
            getSupportActionBar().setTitle("History");

        list = new ArrayList<>();

        loader = findViewById(R.id.pb_schedule_history);
        tv_no_data = findViewById(R.id.tv_history_no_data);

        RecyclerView recycler = findViewById(R.id.recycle_view_schedule_history);
        recycler.setLayoutManager(new LinearLayoutManager(this));

        // The adapter receives the list reference itself, so entries added to list later appear
        // once the adapter is notified.
        adapter = new HistoryScheduleAdapter(this, list);
        recycler.setAdapter(adapter);
        recycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The button reacts only when no category was given; with an id it keeps its
                // layout visibility. A negative dy (scrolling up) shows it, a positive dy hides
                // it, and dy == 0 changes nothing.
                if (categoryId == -1)
                    if (dy < 0) {
                        //Recycle View Scrolling Up
                        showLiveButton(true);
                    } else if (dy > 0) {
                        //Recycle View Scrolling Down
                        showLiveButton(false);
                    }
            }
        });

        fab = findViewById(R.id.fab_live_schedule);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SessionHistoryCategoryActivity.this, LiveSessionActivity.class));
            }
        });


    }


    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves like back and closes this screen.
        onBackPressed();
        return true;
    }


    /**
     * GONE rather than INVISIBLE, so a hidden button takes no layout space.
     */
    private void showLiveButton(boolean show) {
        if (show)
            fab.setVisibility(View.VISIBLE);
        else
            fab.setVisibility(View.GONE);
    }


    private void showLoader() {
        loader.setVisibility(View.VISIBLE);
    }

    private void dismissLoader() {
        loader.setVisibility(View.GONE);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
