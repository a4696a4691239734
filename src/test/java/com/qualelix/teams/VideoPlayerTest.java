package com.qualelix.teams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.lurningo.android.R;
import com.qualelix.teams.Activities.ExoPlayerActivity;
import com.qualelix.teams.Activities.ExoPlayerForVimeoActivity;
import com.qualelix.teams.DataBase.SQLiteHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A content video plays in the player; resume, the seek rule, more than 80 % watched marks it read. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    @Test
    public void stoppedEarlyResumesThenWatchedToTheEndIsRead() {
        ExtractorMediaSource.setDefaultDurationMs(10000);
        // Negotiation Skills -> its first section -> the unread negotiation.mp4
        Activity contents = EnrolledCoursesTest.openSection("asha.rao", "asha@123", 1, 0);
        Activity player = play(contents, 0);
        assertEquals(ExoPlayerActivity.class, player.getClass());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        player.onBackPressed();                                   // 30 %: the position is kept
        assertEquals(1, EnrolledCoursesTest.count("SELECT * FROM course_content WHERE file_id = 9101 AND read = 0 AND video_time >= 3000"));

        player = play(contents, 0);
        Dialog resume = ShadowDialog.getLatestDialog();
        assertTrue(resume.isShowing());
        assertEquals("Negotiation in ten minutes", ((TextView) resume.findViewById(R.id.tv_dia_header)).getText().toString());
        resume.findViewById(R.id.tv_dia_resume).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        player.onBackPressed();                                   // 90 %
        assertEquals(1, EnrolledCoursesTest.count("SELECT * FROM course_content WHERE file_id = 9101 AND read = 1"));
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(contents);  // back on the list
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(contents);
        View tick = EnrolledCoursesTest.row(contents, R.id.content_recycleview, 0).findViewById(R.id.iv_content_read);
        assertTrue(Phone.waitFor(() -> tick.getVisibility() == View.VISIBLE));
    }

    @Test
    public void seekForwardIsRefusedWhenTheLearnerMayNotSeek() {
        ExtractorMediaSource.setDefaultDurationMs(10000);
        // ravi.kumar has video seeking disabled; Sales Fundamentals -> Getting started -> the Vimeo video
        Activity contents = EnrolledCoursesTest.openSection("ravi.kumar", "ravi@123", 0, 0);
        Activity player = play(contents, 1);
        assertEquals(ExoPlayerForVimeoActivity.class, player.getClass());
        SeekBar bar = seekBar(player.findViewById(R.id.player_view));
        assertTrue(Phone.waitFor(() -> bar.getMax() == 10000));   // the config call answered, the video plays
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        bar.setProgress(8000);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals("You can use this feature after completing the video", ShadowToast.getTextOfLatestToast());
        assertTrue(bar.getProgress() < 3000);

        player.finish();                                          // a Vimeo address without a numeric id
        new SQLiteHandler(player).getWritableDatabase().execSQL(
                "UPDATE course_content SET url = 'https://player.vimeo.com/video/intro-clip' WHERE file_id = 9002");
        play(contents, 1);
        assertEquals("Video Format Exception Connect With support", ShadowToast.getTextOfLatestToast());
    }

    private static Activity play(Activity contents, int row) {
        EnrolledCoursesTest.row(contents, R.id.content_recycleview, row).findViewById(R.id.content_layout).performClick();
        return Phone.follow(contents);
    }

    private static SeekBar seekBar(View view) {
        if (view instanceof SeekBar) return (SeekBar) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SeekBar bar = seekBar(((ViewGroup) view).getChildAt(i));
                if (bar != null) return bar;
            }
        return null;
    }
}
