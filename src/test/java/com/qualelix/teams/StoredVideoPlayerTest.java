package com.qualelix.teams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.VideoView;

import com.lurningo.android.R;
import com.qualelix.teams.Activities.Video_Player_Activity;
import com.qualelix.teams.Services.ClearContentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;

/** A stored video plays, its read row is written, and leaving hands the file to ClearContentService. */
@RunWith(RobolectricTestRunner.class)
public class StoredVideoPlayerTest {

    @Test
    public void playedVideoIsRecordedThenItsFileHiddenOrDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File video = new File(app.getExternalFilesDir(null), "lesson.mp4");
        byte[] original = new byte[4096];
        java.util.Arrays.fill(original, (byte) 7);
        Files.write(video.toPath(), original);

        ActivityController<Video_Player_Activity> screen = play(video, false);
        ShadowVideoView view = shadowOf((VideoView) screen.get().findViewById(R.id.videoview));
        assertEquals(video.getPath(), view.getVideoURIString());
        view.getOnPreparedListener().onPrepared(null);              // the device's player is ready
        assertEquals(ShadowVideoView.START, view.getCurrentVideoState());
        view.setDuration(60000);
        view.getOnCompletionListener().onCompletion(null);          // ... and plays to the end
        assertEquals(1, EnrolledCoursesTest.count("SELECT * FROM merchandise_read WHERE file_id = '9901' AND video_time = 60000"));
        screen.pause();
        clean();
        assertTrue(video.exists());
        byte[] hidden = Files.readAllBytes(video.toPath());
        assertTrue(hidden.length > original.length && hidden[0] == 0);   // the header moved away: no longer playable outside

        screen = play(video, true);
        screen.pause();
        clean();
        assertFalse(video.exists());
    }

    private static ActivityController<Video_Player_Activity> play(File video, boolean delete) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Video_Player_Activity.class)
                .putExtra("Path", video.getPath()).putExtra("Service", true).putExtra("video_id", "9901")
                .putExtra("name", "Stored lesson").putExtra("course_id", 101).putExtra("contentPath", video.getPath())
                .putExtra("Delete", delete);
        return Robolectric.buildActivity(Video_Player_Activity.class, intent).setup();
    }

    /** Runs the service the screen started, as the system would. */
    private static void clean() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ClearContentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(ClearContentService.class, started).create().startCommand(0, 1);
    }
}
