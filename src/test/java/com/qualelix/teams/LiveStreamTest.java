/*
 * Walks a live stream from a history category screen through its details, the answers screen, the
 * replay player, a video switch sent by local broadcast, and feedback once the video ends.
 * schedule builds a Schedule by writing fields into a Parcel in the order Schedule.CREATOR reads
 * them. Each screen then gets its Schedule through an Intent extra. The second test checks that a
 * player started with an empty video id still reacts to the switch broadcast.
 */
package com.qualelix.teams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.youtube.player.YouTubePlayerView;
import com.lurningo.android.R;
import com.qualelix.teams.Activities.LiveSessionActivity;
import com.qualelix.teams.Activities.LiveSessionAnswerActivity;
import com.qualelix.teams.Activities.LiveSessionDetailsActivity;
import com.qualelix.teams.Activities.LiveStreamFeedbackActivity;
import com.qualelix.teams.Activities.SessionHistoryCategoryActivity;
import com.qualelix.teams.Activities.YoutubePlayerActivity;
import com.qualelix.teams.Model.Schedule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** A live stream's details, its replay in the YouTube stand-in, the video switch, feedback at the end, the answers. */
@RunWith(RobolectricTestRunner.class)
public class LiveStreamTest {

    @Test
    public void watchSwitchVideoAndGiveFeedback() {
        Intent category = new Intent(RuntimeEnvironment.getApplication(), SessionHistoryCategoryActivity.class)
                .putExtra("CategoryId", 3).putExtra("CategoryName", "Sales talks");
        Activity history = Phone.start(category);
        assertEquals("Sales talks", ((AppCompatActivity) history).getSupportActionBar().getTitle().toString());
        history.findViewById(R.id.fab_live_schedule).performClick();
        // The button's intent is only checked here; the live list is not started.
        assertEquals(LiveSessionActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());

        Activity details = Phone.start(new Intent(history, LiveSessionDetailsActivity.class).putExtra("Schedule", schedule("rec-001")));
        assertTrue(Phone.screen(details).contains("Pitching live"));
        details.findViewById(R.id.tv_session_det_qna).performClick();
        Intent answers = shadowOf(details).getNextStartedActivity();
        assertEquals(LiveSessionAnswerActivity.class.getName(), answers.getComponent().getClassName());
        // The 77 is the int that schedule writes into the Parcel, passed on under the key
        // SessionId.
        assertEquals(77, answers.getIntExtra("SessionId", 0));
        // The answers screen is started only to show that it opens without throwing.
        Phone.start(answers);

        // The player should report a 60 s video, so idling the looper for 61 s further down runs
        // past its end.
        YouTubePlayerView.setDefaultDurationMillis(60000);
        details.findViewById(R.id.tv_action).performClick();
        Activity player = Phone.start(shadowOf(details).getNextStartedActivity());
        assertEquals(YoutubePlayerActivity.class, player.getClass());
        assertTrue(Phone.waitFor(() -> Phone.screen(player).contains("rec-001")));
        // A LIVE_STREAMING broadcast with a VideoId switches the playing video; the new id is
        // expected together with a position of 0:00.
        LocalBroadcastManager.getInstance(player).sendBroadcast(new Intent("LIVE_STREAMING").putExtra("VideoId", "live-002"));
        assertTrue(Phone.waitFor(() -> Phone.screen(player).contains("live-002  0:00")));

        // Moves the main looper's clock forward by 61 s, just past the 60 s duration, so the
        // end-of-video handling runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Intent feedback = shadowOf(player).getNextStartedActivity();
        assertEquals(LiveStreamFeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        // Feedback receives the same session id, but under the key SessionID, which differs in
        // case from the answers key.
        assertEquals(77, feedback.getIntExtra("SessionID", -1));
        assertTrue(player.isFinishing());
        Activity rate = Phone.start(feedback);
        // Skip closes the feedback screen without a rating.
        rate.findViewById(R.id.bt_fb_skip).performClick();
        assertTrue(rate.isFinishing());
    }

    @Test
    public void switchReachesAPlayerThatLoadedNoVideo() {
        // An empty video id means the player starts with nothing loaded, and the broadcast must
        // still switch to the new video.
        Activity player = Phone.start(new Intent(RuntimeEnvironment.getApplication(), YoutubePlayerActivity.class)
                .putExtra("Schedule", schedule("")));
        LocalBroadcastManager.getInstance(player).sendBroadcast(new Intent("LIVE_STREAMING").putExtra("VideoId", "live-002"));
        assertTrue(Phone.waitFor(() -> Phone.screen(player).contains("live-002  0:00")));
    }

    /** An ongoing stream with answers, as its Intent carries it. */
    static Schedule schedule(String videoId) {
        // Fields must be written in exactly the order CREATOR reads them: strings, an int, a
        // string, a byte, two strings, two ints and a byte; one field out of place shifts every
        // later read.
        Parcel p = Parcel.obtain();
        p.writeString("Pitching live");
        p.writeString("Meera Iyer");
        p.writeString("10:00 AM");
        p.writeString("17/12/2026");
        p.writeString("Ongoing");
        p.writeString(videoId);
        p.writeString("Sales talks");
        p.writeInt(45);
        p.writeString("A live pitch, with questions.");
        p.writeByte((byte) 0);
        p.writeString("N");
        p.writeString("N");
        p.writeInt(77);
        p.writeInt(0);
        p.writeByte((byte) 1);
        // The position is rewound to 0 so that createFromParcel starts at the first field.
        p.setDataPosition(0);
        return Schedule.CREATOR.createFromParcel(p);
    }
}
