/*
 * Shows one Message passed in the launching Intent under the "Message" key: onCreate reads it,
 * initialize fills the toolbar, title, description, a combined course/university line and an
 * attachment area, and changeDisplay switches between the details, loader and error views. Without
 * that extra the error view is shown and initialize never runs. The cameFromNotification flag is
 * cleared only when the extra is present, and it decides whether leaving goes back through
 * MessagesActivity. The hardware back key and the toolbar up arrow both take that path. Tapping a
 * non-image attachment hands its URL to FileDownloader.
 */
package com.qualelix.teams.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.lurningo.android.R;
import com.qualelix.teams.Async.FileDownloader;
import com.qualelix.teams.CustomUI.CustomTextView;
import com.qualelix.teams.Model.Message;

import java.util.Objects;

public class MessageDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    ScrollView scrollView;
    CustomTextView tv_error;
    ProgressBar loader;
    /**
     * Display states accepted by changeDisplay; any other value leaves every view as it is.
     */
    private static final int SHOW_DETAILS = 1;
    private static final int SHOW_LOADER = 2;
    private static final int SHOW_ERROR = 3;

    Message msg = null;
    /**
     * Starts true and is cleared only after a Message extra is read, so a launch without the extra
     * (the error case) returns to MessagesActivity on back.
     */
    boolean cameFromNotification = true;

    /**
     * Only the SHOW_ERROR case touches tv_error, making it visible; the other two cases switch
     * just the loader and the scroll view.
     */
    private void changeDisplay(int state) {
        switch (state) {
            case SHOW_DETAILS:
                loader.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                break;
            case SHOW_LOADER:
                loader.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.INVISIBLE);
                break;
            case SHOW_ERROR:
                tv_error.setVisibility(View.VISIBLE);
                loader.setVisibility(View.GONE);
                scrollView.setVisibility(View.INVISIBLE);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_details);
        scrollView = findViewById(R.id.messages_scrollview);
        tv_error = findViewById(R.id.tv_message_details_error);
        loader = findViewById(R.id.message_notification_loader);
        // When the Message extra is missing the toolbar is never set up, so only the error text is
        // shown.
        if (getIntent() != null) {
            if (getIntent().hasExtra("Message")) {
                msg = getIntent().getParcelableExtra("Message");
                // initialize runs before changeDisplay so the content is filled in before the
                // scroll view becomes visible.
                initialize();
                changeDisplay(SHOW_DETAILS);
                cameFromNotification = false;
            } else
                changeDisplay(SHOW_ERROR);
        }
    }

    @Override
    public void onBackPressed() {
        // While cameFromNotification is still true, MessagesActivity is started before this screen
        // finishes; otherwise finish alone returns to whatever launched it.
        if (cameFromNotification)
            startActivity(new Intent(MessageDetailsActivity.this, MessagesActivity.class));
        finish();
    }

    private void initialize() {
        Toolbar toolbar = findViewById(R.id.message_details_toolbar);
        CustomTextView tv_title = findViewById(R.id.tv_msg_det_title);
        CustomTextView tv_desc = findViewById(R.id.tv_msg_det_description);
        CustomTextView tv_attachment = findViewById(R.id.tv_msg_det_attachment_name);
        CustomTextView tv_university = findViewById(R.id.tv_msg_det_university);
        CustomTextView tv_attachment_label = findViewById(R.id.tv_attachment_label);
        CardView attachmentCard = findViewById(R.id.msg_det_attachment_card);
        ImageView iv_image = findViewById(R.id.iv_msg_det_image);
        setSupportActionBar(toolbar);
        // requireNonNull throws if setSupportActionBar left no action bar, so the two unchecked
        // calls below are reached only when one is present.
        Objects.requireNonNull(getSupportActionBar()).setTitle("Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        tv_title.setText(msg.getTitle());
        tv_desc.setText(msg.getDescription());
        // A course or university name counts as missing when it is null, empty or the literal text
        // "null" in any case. With course "Math" and university "State" the line reads "Math
        // State" (two spaces); with only one name it shows that name alone, and with neither the
        // view is hidden.
        String courseAndUniversity = "";
        if (msg.getCourseName() != null) {
            if (!msg.getCourseName().isEmpty() && !msg.getCourseName().equalsIgnoreCase("null"))
                courseAndUniversity = msg.getCourseName();
        }
        if (msg.getUniversityName() != null) {
            if (!msg.getUniversityName().isEmpty() && !msg.getUniversityName().equalsIgnoreCase("null")) {
                if (courseAndUniversity.isEmpty())
                    courseAndUniversity = msg.getUniversityName();
                else
                    courseAndUniversity = courseAndUniversity + "  " + msg.getUniversityName();
            }
        }
        if (!courseAndUniversity.isEmpty())
            tv_university.setText(courseAndUniversity);
        else
            tv_university.setVisibility(View.GONE);
        String attachment = msg.getAttachment();
        // Uses the same missing-value rule as the names; with no attachment the card, the image
        // and the label are all hidden.
        if (attachment == null || attachment.isEmpty() || attachment.equalsIgnoreCase("null")) {
            attachmentCard.setVisibility(View.GONE);
            iv_image.setVisibility(View.GONE);
            tv_attachment_label.setVisibility(View.GONE);
        } else {
            String lowerCaseAttachment = attachment.toLowerCase();
            // The image case is chosen only by file extension, ignoring case, so "photo.PNG" loads
            // into iv_image through Glide with a placeholder while the file card and its label are
            // hidden.
            if (lowerCaseAttachment.endsWith(".jpg") || lowerCaseAttachment.endsWith(".png") || lowerCaseAttachment.endsWith(".jpeg")) {
                Glide.with(this).load(msg.getAttachment()).placeholder(R.drawable.placeholder).into(iv_image);
                attachmentCard.setVisibility(View.GONE);
                tv_attachment_label.setVisibility(View.GONE);
            } else {
                iv_image.setVisibility(View.GONE);
                // Shows the part after the last slash, e.g. ".../files/notes.pdf" gives
                // "notes.pdf"; with no slash, lastIndexOf returns -1, the start index becomes 0
                // and the whole string is shown.
                tv_attachment.setText(msg.getAttachment().substring(msg.getAttachment().lastIndexOf("/") + 1));
                // Only the file card registers this activity as its click listener, so onClick
                // fires only for non-image attachments.
                attachmentCard.setOnClickListener(this);
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow reuses onBackPressed so both exits follow the same cameFromNotification
        // rule.
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {
        // Each tap starts a new download of the attachment URL.
        new FileDownloader(this, msg.getAttachment()).execute();
    }
}
