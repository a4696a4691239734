/*
 * Lists the content items of one course, passed in the ContentList intent extra, and marks each
 * one read or unread using SQLiteHandler. onCreate takes the list and course id, fills in the read
 * flags through getReadStatus, then builds the RecyclerView with MerchandiseContentAdapter and a
 * no-data label. When an activity started with request code 200 returns RESULT_OK, the read flags
 * are recomputed on the same list objects and the adapter redraws.
 */
package com.qualelix.teams.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lurningo.android.R;
import com.qualelix.teams.Adapters.MerchandiseContentAdapter;
import com.qualelix.teams.CustomUI.CustomTextView;
import com.qualelix.teams.DataBase.SQLiteHandler;
import com.qualelix.teams.Model.SdcardData;

import java.util.ArrayList;

public class MerchandiseContentActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    MerchandiseContentAdapter adapter;
    int courseId;
    ArrayList<SdcardData> contentList;
    SQLiteHandler dbHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchandise_course_content);
        contentList = getIntent().getParcelableArrayListExtra("ContentList");
        // CourseId falls back to 0 when the extra is absent.
        courseId = getIntent().getIntExtra("CourseId",0);
        dbHandler = new SQLiteHandler(MerchandiseContentActivity.this);
        getReadStatus();
        initialize();
    }

    /**
     * Updates the items in place: each read flag is looked up by file id and course id, and a null
     * title becomes No Name. A null or empty list is left untouched.
     */
    private void getReadStatus() {
        if (contentList != null && !contentList.isEmpty()) {
            for (int i = 0; i < contentList.size(); i++) {
                SdcardData content = contentList.get(i);
                content.setHasRead(dbHandler.hasUserReadSDCardContent(content.getFileId(), courseId));
                if (content.getTitle() == null)
                    content.setTitle("No Name");
                contentList.set(i, content);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 200 with RESULT_OK refreshes the list; any other code or a cancelled
        // result leaves it as it is.
        if (resultCode == RESULT_OK && requestCode == 200) {
            getReadStatus();
            adapter.notifyDataSetChanged();
        }
    }

    private void initialize() {
        Toolbar toolbar = findViewById(R.id.merchandise_content_toolbar);
        setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        recyclerView = findViewById(R.id.merchandise_content_recycle_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(MerchandiseContentActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        adapter = new MerchandiseContentAdapter(MerchandiseContentActivity.this, contentList, layoutManager, courseId);
        recyclerView.setAdapter(adapter);


        CustomTextView tv = findViewById(R.id.tv_merchandise_content_no_data);
        // An empty list shows the no-data text; otherwise the text is hidden.
        if (contentList.isEmpty())
            tv.setVisibility(View.VISIBLE);
        else
            tv.setVisibility(View.GONE);

    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves the same as Back.
        onBackPressed();
        return true;
    }
}
