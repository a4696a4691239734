/*
 * Routes a tapped content item. Only quiz content opens the quiz overview screen, after its
 * position and time are recorded in the local database; every other type shows a dialog suggesting
 * an app update.
 */
package com.qualelix.teams.Quiz;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.qualelix.teams.DataBase.SQLiteHandler;
import com.qualelix.teams.Quiz.Model.ContentNew;

public class ContentHandler {

    private Context mContext;
    private SQLiteHandler dbHandler;

    public ContentHandler(Context context) {
        this.mContext = context;
        dbHandler = new SQLiteHandler(mContext);
    }

    /**
     * Any content type other than ContentType.QUIZ, including unknown numbers, goes to the
     * unsupported dialog.
     */
    public void onContentClicked(ContentNew content) {
        int contentTypeId = content.getContentType();
        if (contentTypeId != ContentType.QUIZ) {
            onNonSupportedClicked();
        } else
            onQuizClicked(content);
    }

    private void onNonSupportedClicked() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("It looks like this content is not supported by the current version of the app. It may be possible that the newer version of the app is on the Play Store. Kindly update your app or contact to the support executive.");
        builder.setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Opens the store page through an implicit view intent started from mContext.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.teamsapp"));
                mContext.startActivity(intent);
            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    private void onQuizClicked(ContentNew content) {
        // The database update comes before the launch, so the stored position and time reflect
        // this tap before the next screen starts.
        dbHandler.updateContentPositionAndTime(content);
        Intent intent = new Intent(mContext, ChapterQuizOverviewActivity.class);
        intent.putExtra("contentId", content.getContentId());
        mContext.startActivity(intent);
    }
}
