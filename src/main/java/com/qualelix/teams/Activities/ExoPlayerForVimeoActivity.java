/*
 * Plays one course item's Vimeo video in a landscape ExoPlayer and saves how far the user got.
 * onCreate loads the content record from SQLite by the "contentId" extra and builds the player. It
 * then turns the stored player URL into a numeric id for getVimeoVideo, which fetches the video's
 * config JSON with Volley and passes a progressive file URL to initPlayer. initPlayer prepares the
 * media and either starts, resumes or asks the user, depending on the "video_default" preference.
 * Back press and the end of playback both go through finishWithSuccess, which stores the position
 * and may mark the content read.
 */
package com.qualelix.teams.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveVideoTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.lurningo.android.R;
import com.qualelix.teams.CustomUI.CustomTextView;
import com.qualelix.teams.DataBase.SQLiteHandler;
import com.qualelix.teams.Redesign.CourseContent;
import com.qualelix.teams.Services.ExceptionHandler;
import com.qualelix.teams.Utilities.CommonMethods;
import com.qualelix.teams.Utilities.PrefrenceServices;
import com.qualelix.teams.Utilities.VolleyHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExoPlayerForVimeoActivity extends AppCompatActivity implements
        ExoPlayer.EventListener {

  /**
   * These three values are stored under "video_default" in the user_data preferences. ASK_USER is
   * the default when nothing is stored.
   */
  private static final int ASK_USER = 0;
  private static final int RESUME = 1;
  private static final int START_OVER = 2;
  SimpleExoPlayerView playerView;
  SimpleExoPlayer player;
  ProgressBar loader;
  View decor;
  AlertDialog alertDialog;
  /**
   * Becomes true only when the player reaches STATE_READY. onBackPressed checks it to decide
   * whether there is a playback position to save.
   */
  boolean prepared = false;
  CourseContent content;
  SQLiteHandler dbHandler;
  RelativeLayout parent;
  SharedPreferences sharedPreferences;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
    setContentView(R.layout.activity_exoplayer);
    //noinspection ResourceType
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    decor = getWindow().getDecorView();
    getWindow().setFormat(PixelFormat.TRANSPARENT);
    parent = findViewById(R.id.video_relative);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window w = getWindow();
      w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      w.setStatusBarColor(Color.BLACK);
    }
    Log.e("Vimeo", "activityvimeo");


    // A missing "contentId" extra gives 0, and that id is looked up like any other. The returned
    // record must not be null, because it is dereferenced straight away.
    Intent intent = getIntent();
    int contentId = intent.getIntExtra("contentId", 0);
    dbHandler = new SQLiteHandler(this);
    content = dbHandler.getContentByContentId(contentId);
    int scrollPosition = intent.getIntExtra("scrollPosition", 0);
    // The scroll position and current timestamp ride on the same record that finishWithSuccess
    // later passes to the database handler.
    content.setScrollPosition(scrollPosition);
    content.setTimeStamp(CommonMethods.getTimeStamp());
    sharedPreferences = getSharedPreferences("user_data", MODE_PRIVATE);

    loader = findViewById(R.id.player_loader);
    // The loader stays visible through the config request and media preparation. It is hidden by
    // the response and error callbacks and by STATE_READY.
    changeLoader(true);
    DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    // The adaptive selection picks video tracks using the throughput that the bandwidth meter
    // measures.
    TrackSelection.Factory videoTrackSelectionFactory =
            new AdaptiveVideoTrackSelection.Factory(bandwidthMeter);
    TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
    LoadControl loadControl = new DefaultLoadControl();
    player = ExoPlayerFactory.newSimpleInstance(this, trackSelector, loadControl);
    playerView = findViewById(R.id.player_view);
    playerView.setPlayer(player);
    // FILL stretches the video to the view's bounds without keeping its aspect ratio.
    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
    playerView.setKeepScreenOn(true);

    // Stripping the player URL prefix should leave only the id, so a URL ending "/video/123456"
    // gives 123456. Any other leftover text makes parseInt throw, shows the toast, and no request
    // is sent.
    String videoIdText = content.getUrl().replaceAll("https://player.vimeo.com/video/", "");
    try {
      getVimeoVideo(Integer.parseInt(videoIdText.trim()));
    } catch (Exception nfe) {
      Toast.makeText(this, "Video Format Exception Connect With support", Toast.LENGTH_SHORT).show();
      nfe.printStackTrace();
      // if we are here, it means 'number' is not a valid natural number
    }

    // Read once at creation, so changing the preference later has no effect on an open player.
    if (PrefrenceServices.getInstance().getVideoSeekDisable()) {
      disableSeekBar();
    }
  }

  private void disableSeekBar() {
    // Only backward seeks are applied; a forward drag past the current position shows a toast
    // instead. Returning true in both branches tells the view the seek was dispatched.
    playerView.setSeekDispatcher((player, windowIndex, positionMs) -> {
      if (positionMs > player.getCurrentPosition()) {
        Toast.makeText(ExoPlayerForVimeoActivity.this, "You can use this feature after completing the video", Toast.LENGTH_SHORT).show();
      } else {
        player.seekTo(positionMs);
      }
      return true;
    });
  }

  private void getVimeoVideo(int videoId) {
    changeLoader(true);
    // The response lambda fills this list, and it holds one map per progressive file, each with
    // only its "url".
    List<HashMap<String, String>> files = new ArrayList<HashMap<String, String>>();

    String url = "https://player.vimeo.com/video/" + videoId + "/config";


    JsonObjectRequest jsObjRequest = new JsonObjectRequest
            (Request.Method.GET, url, response -> {

                      try {

                        JSONObject request = response.getJSONObject("request");
                        JSONObject filesObject = request.getJSONObject("files");
                        // "progressive" is read as a string and parsed again into an array.
                        JSONArray progressive = new JSONArray(filesObject.getString("progressive"));
                        for (int i = 0; i < progressive.length(); i++) {
                          JSONObject fileObject = progressive.getJSONObject(i);
                          HashMap<String, String> map = new HashMap<String, String>();
                          map.put("url", fileObject.getString("url"));
                          files.add(map);
                        }

                        // prefer the fourth progressive file, fall back to the first
                        try {
                          files.get(3).get("url");
                          Log.e("URL", "" + files.get(3).get("url"));

                        } catch (Exception e) {
                          files.get(0).get("url");
                          Log.e("URL", "" + files.get(0).get("url"));


                        }

                        // If the array has fewer than four entries, get(3) throws and the catch
                        // uses the first entry. With an empty array get(0) also throws; the outer
                        // catch takes it and no media is prepared.
                        try {
                          initPlayer(files.get(3).get("url"));
                        } catch (Exception e) {
                          initPlayer(files.get(0).get("url"));
                          e.printStackTrace();
                        }

                      } catch (Exception e) {
                        e.printStackTrace();

                      }
                      // Runs after both success and parse failure, so the loader never stays up
                      // once a response arrives.
                      changeLoader(false);


                    }, error -> {
                      changeLoader(false);
                    }
            );
    // A 20-second timeout with zero retries, so one slow attempt ends in the error callback.
    jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
            20000,
            0,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    // Access the RequestQueue through your singleton class.
    VolleyHandler.getInstance(this).addToRequestQueue(jsObjRequest);

  }

  private void initPlayer(String videoUrl) {


    DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(
            this, Util.getUserAgent(this, "ExoPlayer"));

    DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
    MediaSource mediaSource = new ExtractorMediaSource(Uri.parse(videoUrl), dataSourceFactory, extractorsFactory, null, null);
    // The listener is added before prepare so that onPlayerStateChanged sees the first buffering
    // and ready states.
    player.addListener(this);
    player.prepare(mediaSource);
    playerView.requestFocus();
    // For audio URLs a non-positive timeout keeps the controller visible permanently, since there
    // is no picture to uncover.
    if (videoUrl != null && videoUrl.contains(".mp3")) {
      playerView.setControllerShowTimeoutMs(-1);
    }
    int videoDefaultStatus = sharedPreferences.getInt("video_default", ASK_USER);
    // If the saved time is zero or less, or the saved choice is START_OVER, playback starts from
    // the beginning with no dialog. Otherwise ASK_USER shows the dialog and RESUME seeks straight
    // to the saved time.
    if (content.getVideoTime() <= 0 || videoDefaultStatus == START_OVER) {
      player.setPlayWhenReady(true);
    } else if (videoDefaultStatus == ASK_USER) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      // Not cancelable, so the user must pick Resume or Start over before playback begins.
      builder.setCancelable(false);
      LayoutInflater layoutInflater = getLayoutInflater();
      View view = layoutInflater.inflate(R.layout.dialog_resume, parent, false);
      CustomTextView resumeButton = view.findViewById(R.id.tv_dia_resume);
      CustomTextView startButton = view.findViewById(R.id.tv_dia_start);
      AppCompatCheckBox cb_default = view.findViewById(R.id.cb_dia_default);
      CustomTextView tv_dia_header = view.findViewById(R.id.tv_dia_header);
      tv_dia_header.setText(content.getName());
      resumeButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          player.seekTo(content.getVideoTime());
          player.setPlayWhenReady(true);
          // A ticked checkbox stores this choice, so later videos skip the dialog and resume
          // directly.
          if (cb_default.isChecked()) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("video_default", RESUME);
            editor.apply();
          }
          // The dialog is kept in a field because these listeners are created before
          // builder.create() returns it.
          alertDialog.dismiss();
        }
      });
      startButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          player.setPlayWhenReady(true);
          if (cb_default.isChecked()) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("video_default", START_OVER);
            editor.apply();
          }
          alertDialog.dismiss();
        }
      });
      builder.setView(view);
      alertDialog = builder.create();
      alertDialog.show();
    } else if (videoDefaultStatus == RESUME) {
      player.seekTo(content.getVideoTime());
      player.setPlayWhenReady(true);
    }


  }

  private void changeLoader(boolean toggle) {
    if (toggle) {
      loader.setVisibility(View.VISIBLE);
    } else {
      loader.setVisibility(View.GONE);
    }
  }

  @Override
  public void onBackPressed() {
    if (prepared) {
      // Cleared before saving so a second back press cannot run finishWithSuccess again.
      prepared = false;
      finishWithSuccess(player.getCurrentPosition());
    } else {
      finish();
    }
  }

  private void finishWithSuccess(long pos) {
    long duration = player.getDuration();
    // A position equal to the duration means the video was watched to the end, so the saved time
    // is reset to 0 and the next open starts over.
    if (duration == pos) {
      content.setVideoTime(0);
    } else {
      content.setVideoTime(pos);
    }
    // Long arithmetic before conversion: 85000 ms of a 100000 ms video gives 85, which is above
    // 80. Unread content is then marked read and the caller gets RESULT_OK with "Success" true.
    // Otherwise only the position and time are updated.
    float percentage = (pos * 100) / duration;
    if (content.getRead() <= 0 && percentage > 80) {
      dbHandler.markContentAsRead(content);
      Intent intent = new Intent();
      intent.putExtra("Success", true);
      setResult(RESULT_OK, intent);
    } else {
      dbHandler.updatePositionAndTimeOfVideo(content);
    }
    finish();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Pausing stops playback but keeps the player and its position.
    if (player != null) player.setPlayWhenReady(false);
    // On API 27 and above the orientation flips to portrait while paused, and onResume restores
    // landscape.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

  }

  @Override
  public void onLoadingChanged(boolean isLoading) {

  }

  @Override
  public void onTimelineChanged(Timeline timeline, Object manifest) {

  }

  @Override
  public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

  }

  @Override
  public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    switch (playbackState) {
      case ExoPlayer.STATE_READY:
        prepared = true;
        changeLoader(false);
        break;
      case ExoPlayer.STATE_BUFFERING:
        changeLoader(true);
        break;

      case SimpleExoPlayer.STATE_ENDED:
        // Passing the duration as the position takes the reset-to-zero branch and finishes the
        // activity.
        finishWithSuccess(player.getDuration());
        break;
    }
  }

  @Override
  public void onPlayerError(ExoPlaybackException error) {
    changeLoader(false);
    // The only way out of this dialog is OK, which closes the activity without saving the
    // position.
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(R.string.unable_to_stream);
    builder.setMessage(R.string.playback_failure);
    builder.setPositiveButton(R.string.ok, new AlertDialog.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        finish();
      }
    });
    builder.create().show();
  }

  @Override
  public void onPositionDiscontinuity() {

  }

  @Override
  protected void onResume() {
    super.onResume();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Frees the player created in onCreate.
    player.release();
  }
}
