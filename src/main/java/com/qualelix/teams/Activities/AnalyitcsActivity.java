/*
 * Opens a bottom-anchored course picker dialog as soon as the screen is created, listing the
 * dashboard accounts returned by Model. Picking a row clears the stored dashboard data and hands
 * the chosen UniversityDetails to Fragment_Learning_DashBoard through Model.setFragment.
 * Cancelling the dialog routes to onBackPressed instead. The static Count decides what back does:
 * 0 pops the platform fragment back stack, 1 starts HomeActivity and closes the task, and any
 * other value does nothing.
 */
package com.qualelix.teams.Activities;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lurningo.android.R;
import com.qualelix.teams.CustomUI.CustomTextView;
import com.qualelix.teams.DashBoard.Fragment_Learning_DashBoard;
import com.qualelix.teams.Redesign.UniversityDetails;
import com.qualelix.teams.Utilities.Model;

import java.util.ArrayList;
import java.util.Objects;

public class AnalyitcsActivity extends AppCompatActivity {
    /**
     * Assigned in showAnalyticsDialog before the dialog is shown; the cancel and row click
     * handlers read this field when clicked to dismiss the dialog.
     */
    private AlertDialog ad;

    /**
     * Public and static, so any class can change it and the value outlives this activity; it
     * starts at 1, which makes back leave for HomeActivity.
     */
    public static int Count = 1;

    private int[] colors = {Color.rgb(0x35, 0xC2, 0xD1), Color.rgb(0x8E, 0x24, 0xAA), Color.rgb(0xff, 0x66, 0x00), Color.rgb(0xe5, 0x39, 0x35),
            Color.rgb(106, 150, 31), Color.rgb(179, 100, 53), Color.rgb(217, 80, 138), Color.rgb(254, 149, 7),
            Color.rgb(254, 247, 120), Color.rgb(106, 167, 134)};
    LinearLayout homeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analyitcs);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.analytics));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        homeLayout = findViewById(R.id.home_layout);
        // Type 2 makes every row show the course name rather than the university name.
        showAnalyticsDialog(Model.getDashBoardAccountsList(AnalyitcsActivity.this), 2);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void showAnalyticsDialog(ArrayList<UniversityDetails> items, int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_home_help, null);
        ListView list_view = dialogView.findViewById(R.id.lv_help_home);
        CustomTextView cancel = dialogView.findViewById(R.id.help_home_cancel);
        CustomTextView heading = dialogView.findViewById(R.id.lv_help_title);
        heading.setText(R.string.please_select_course);
        // Dismisses first and then runs the back logic, so with Count at 1 cancelling leaves for
        // HomeActivity.
        cancel.setOnClickListener(view -> {
            ad.dismiss();
            onBackPressed();
        });

        ArrayAdapter<UniversityDetails> adapter = new ArrayAdapter<UniversityDetails>(this,
                android.R.layout.simple_list_item_1, items) {

            // Builds each row from list_item instead of the simple layout passed to the adapter;
            // type 1 shows the university name and any other type shows the course name.
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                final UniversityDetails item = items.get(position);

                LayoutInflater inflater = getLayoutInflater();
                convertView = inflater.inflate(R.layout.list_item, parent,
                        false);


                CustomTextView lblListItem = convertView.findViewById(
                        R.id.lblListItem);
                if (type == 1) {
                    lblListItem.setText(item.getUniversityName());
                } else {
                    lblListItem.setText(item.getUniversityCourseName());

                }
                // The dialog is dismissed before the dashboard fragment is swapped in.
                convertView.setOnClickListener(v -> {
                    ad.dismiss();
                    dashBoardClicked(item);
                });
                return convertView;
            }

        };
        list_view.setAdapter(adapter);
        builder.setView(dialogView);
        ad = builder.create();
        ad.show();
        // Window changes come after show(). A colour of 0 is fully transparent, so only the
        // inflated layout's own background is visible.
        Objects.requireNonNull(ad.getWindow()).setBackgroundDrawable(new ColorDrawable(0));
        WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Stretches the dialog to the full display width, measured in pixels from the default
        // display.
        ad.getWindow().getAttributes().width = width;

        ad.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation2;
        ad.getWindow().setGravity(Gravity.BOTTOM);

    }

    private void dashBoardClicked(UniversityDetails dashboardModel) {
        SharedPreferences preferences = getSharedPreferences("dashboard_data", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Wipes every key in dashboard_data before a course is opened, so nothing stored there for
        // a previous choice remains.
        editor.clear();
        editor.apply();
        Fragment fragment = new Fragment_Learning_DashBoard();
        Bundle bundle = new Bundle();
        // The chosen item travels as a Parcelable under the key University in the fragment's
        // arguments.
        bundle.putParcelable("University", dashboardModel);
        fragment.setArguments(bundle);
        Model.setFragment(this, fragment, "Fragment_Learning_DashBoard");

    }


    @Override
    public void onBackPressed() {
        if (Count == 0) {
            getFragmentManager().popBackStackImmediate();
        } else if (Count == 1) {
            // finishAffinity closes this activity and the ones below it in the same task, leaving
            // HomeActivity as the screen shown.
            startActivity(new Intent(this, HomeActivity.class));
            finishAffinity();
        }
    }
}
