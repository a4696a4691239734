/*
 * Plays one video whose URI comes from the starting intent, in a VideoView with a MediaController
 * and with the status and navigation bars hidden. A cancelable progress dialog shows until the
 * player is prepared. Viewing is written to SQLiteHandler's read table: onCompletion stores the
 * full duration with the content path, and onPause stores the current position if playback had
 * been prepared. onPause also stops playback, hands the path and the delete and service flags to
 * ClearContentService, and finishes, so leaving the screen for any reason ends the activity.
 */
package com.qualelix.teams.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.lurningo.android.R;
import com.qualelix.teams.CustomUI.CustomButton;
import com.qualelix.teams.CustomUI.CustomProgressDialog;
import com.qualelix.teams.DataBase.SQLiteHandler;
import com.qualelix.teams.Services.ClearContentService;
import com.qualelix.teams.Services.ExceptionHandler;
import com.qualelix.teams.Utilities.Model;

public class Video_Player_Activity extends AppCompatActivity
{
    VideoView videoview;
    String path;
    CustomButton full_screen;
    CustomProgressDialog pd;
    boolean useService;
    View decor;
    SQLiteHandler dbHandler;
    boolean delete_video=false;
    boolean prepared=false;
    int course_id;
    String number="";
    /**
     * Hides the navigation and status bars; the system clears these flags again on user
     * interaction, which is why the full-screen button reapplies them.
     */
    int uiOptions=View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_FULLSCREEN;
    String content_path="";
    String id="";
    String name="";
    View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            decor.setSystemUiVisibility(uiOptions);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Sets the handler for every thread in the process, not only for this activity.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(Video_Player_Activity.this));
        setContentView(R.layout.video_player);
        decor=getWindow().getDecorView();
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        final Intent i=getIntent();
        path=i.getStringExtra("Path");
        useService=i.getBooleanExtra("Service",false);
        id=i.getStringExtra("video_id");
        name=i.getStringExtra("name");
        course_id=i.getIntExtra("course_id",0);
        content_path=i.getStringExtra("contentPath");
        delete_video=i.getBooleanExtra("Delete",false);
        SharedPreferences pref=getSharedPreferences("user_data", MODE_PRIVATE);
        // Falls back to "-1" when no number has been stored.
        number=pref.getString("number","-1");
        dbHandler=new SQLiteHandler(this);
        try{
            pd=new CustomProgressDialog(this);
            pd.setMessage(getString(R.string.buffering_content_please_wait));
            pd.setCancelable(true);
            pd.show();
        }catch(Exception e){e.printStackTrace();}
        full_screen=findViewById(R.id.fullscreen);
        full_screen.setOnClickListener(clickListener);
        decor.setSystemUiVisibility(uiOptions);
        videoview=findViewById(R.id.videoview);
        MediaController mediaController= new MediaController(this);
        mediaController.setAnchorView(videoview);
        videoview.setMediaController(mediaController);
        videoview.setVideoURI(Uri.parse(path));
        videoview.setKeepScreenOn(true);
        videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                pd.dismiss();
                AlertDialog.Builder dialog=new AlertDialog.Builder(Video_Player_Activity.this);
                dialog.setTitle(R.string.could_not_able_to_stream_video);
                dialog.setMessage(R.string.it_seems_that_something_is_going_wrong_please_try_again);
                dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
                dialog.create().show();
                // Returning true marks the error as handled, so VideoView does not also call the
                // completion listener and no read entry is written.
                return true;
            }
        });
        videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The duration is stored as the position reached, so a finished video is recorded
                // as watched to its end. finish() below leads to onPause, and since prepared is
                // still true there, a second entry follows with the current position and an empty
                // content path.
                dbHandler.addToReadTable(course_id+"", Model.getSubjectId(),id,number,name,content_path,videoview.getDuration(),0f,2,0,"");
                if(useService)Model.replaceHeader(Video_Player_Activity.this,path);
                finish();
            }
        });
        videoview.requestFocus();
        videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Set only here; onPause reads it to decide whether there is a position worth
                // saving.
                prepared=true;
                pd.dismiss();
                videoview.start();
            }
        });
    }
    @Override
    public void onBackPressed(){
        overridePendingTransition(R.animator.activity_open_scale, R.animator.activity_close_translate);
        finish();
    }
    @Override
    protected void onPause(){
        super.onPause();
        // Writing the entry and then clearing the flag gives at most one position entry per
        // preparation.
        if(prepared){
            dbHandler.addToReadTable(course_id+"", Model.getSubjectId(),id,number,name,"",videoview.getCurrentPosition(),0f,2,0,"");
            prepared=false;
        }
        // pd is null only when its construction failed above, and in that case stopPlayback is
        // skipped as well.
        if(pd!=null){
            pd.dismiss();
            videoview.stopPlayback();
        }
        Intent intent=new Intent(this, ClearContentService.class);
        intent.putExtra("Path",path);
        intent.putExtra("DeleteVideo",delete_video);
        intent.putExtra("UseService",useService);
        // The service gets the same path used for playback, with the Delete and Service extras
        // from the starting intent passed on unchanged.
        startService(intent);
        finish();
    }
}
