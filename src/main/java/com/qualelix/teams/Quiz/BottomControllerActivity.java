/*
 * Activity base that fills a "next content" panel from the local database. setUpNextContentData
 * looks up the item following the current one: if there is one, it shows its title and type icon,
 * and the button opens it, but only once setUnlockedContent(true) has been called. With no next
 * item, the button reads FINISH and just closes the activity.
 */
package com.qualelix.teams.Quiz;

import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.lurningo.android.R;
import com.qualelix.teams.CustomUI.CustomButton;
import com.qualelix.teams.CustomUI.CustomTextView;
import com.qualelix.teams.DataBase.SQLiteHandler;
import com.qualelix.teams.Quiz.Model.ContentNew;

public class BottomControllerActivity extends AppCompatActivity {

    public static String TotalPoints = "";

    SQLiteHandler dbHandler;
    /**
     * This is false until setUnlockedContent(true) is called. The click handler reads it at tap
     * time, so it can be set after the panel is built.
     */
    private boolean unlocked;

    public void setUnlockedContent(boolean b) {
        this.unlocked = b;
    }

    /**
     * Must run after a layout containing these three view ids has been set, or findViewById
     * returns null and the calls below throw.
     */
    public void setUpNextContentData(int currentContentId) {
        dbHandler = new SQLiteHandler(BottomControllerActivity.this);

        ImageView ivFileIcon = findViewById(R.id.iv_next_content_file_icon);
        CustomTextView tvNextContentname = findViewById(R.id.tv_next_content_name);
        CustomButton btnNextContent = findViewById(R.id.bt_next_content);

        // A null result means the current item is the last one, which selects the FINISH branch.
        final ContentNew contentNew = dbHandler.getNextContentUsingPreviousId(currentContentId);

        if (contentNew != null) {
            tvNextContentname.setText(contentNew.getContentTitle());

            Glide.with(BottomControllerActivity.this)
                    .load(ContentType.getImageResourceByFileTypeId(contentNew.getContentType()))
                    .into(ivFileIcon);

            btnNextContent.setOnClickListener(v -> {
                if (unlocked) {
                    new ContentHandler(BottomControllerActivity.this).onContentClicked(contentNew);
                    // The next content is opened first and this screen is then finished, so Back
                    // does not return here.
                    finish();
                } else {
                    Toast.makeText(BottomControllerActivity.this, "Please complete above activity first.", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            btnNextContent.setText("FINISH");
            btnNextContent.setOnClickListener(v -> finish());
        }
    }
}
