/*
 * Robolectric tests of the assignment screen. open signs in, stores course content 9009 as an
 * assignment of module 7002, starts the screen for it and waits until its name shows; later opens
 * in the same test pass false to reuse that sign-in and stored row. pick taps the file button and
 * answers the picker it starts with a file Uri, and yes confirms the latest alert. Together they
 * post and delete a comment, upload and remove a submission, refuse a large file, and get through
 * a cancelled pick, an unreadable one and a refused upload.
 */
package com.qualelix.teams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lurningo.android.R;
import com.qualelix.teams.Assignment.AssignmentActivity;
import com.qualelix.teams.DataBase.SQLiteHandler;
import com.qualelix.teams.Redesign.CourseContent;
import com.qualelix.teams.Utilities.PrefrenceServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** An assignment (course content 9009, instance 8003) of asha.rao: comments, upload, removal. */
@RunWith(RobolectricTestRunner.class)
public class AssignmentTest {

    /** Signs in and stores the assignment as the course's content list does, then opens it. */
    private static Activity open(boolean signIn) {
        if (signIn) {
            Activity home = Phone.signIn("asha.rao", "asha@123");
            CourseContent content = new CourseContent();
            content.setModuleId(7002);
            content.setFileId(9009);
            content.setName("Write your first pitch");
            content.setFileType("assign");
            content.setInstance(8003);
            new SQLiteHandler(home).addModuleContent(content);
        }
        // The screen finds its content by the contentId extra, which must match the stored file
        // id.
        Activity a = Phone.start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AssignmentActivity.class).putExtra("contentId", 9009));
        assertTrue(Phone.waitFor(() -> "Write your first pitch".equals(text(a, R.id.assingmentName))));
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the dialog's button posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pick(Activity a, File file) {
        a.findViewById(R.id.select_file_btn).performClick();
        // The file button starts an activity for a result; the shadow hands back that request so
        // the test can answer it as a file picker would.
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void commentIsPostedAndDeleted() {
        Activity a = open(true);
        RecyclerView comments = a.findViewById(R.id.recyclerView);
        // The assignment starts with one comment already there, which is not the learner's.
        assertEquals(1, comments.getAdapter().getItemCount());
        ((TextView) a.findViewById(R.id.edt_enter_comment)).setText("Here is my first draft.");
        a.findViewById(R.id.sendComment).performClick();
        assertTrue(Phone.waitFor(() -> "Comment added".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(Phone.waitFor(() -> comments.getAdapter().getItemCount() == 2));

        // RecyclerView makes child views only when laid out; a 2000-pixel height leaves room for
        // both comments.
        comments.measure(0, 0);
        comments.layout(0, 0, 480, 2000);
        View mine = comments.getChildAt(1);
        assertEquals("Here is my first draft.", ((TextView) mine.findViewById(R.id.comment)).getText().toString());
        // Only the learner's own comment offers delete.
        assertEquals(View.GONE, comments.getChildAt(0).findViewById(R.id.delete).getVisibility());
        mine.findViewById(R.id.delete).performClick();
        yes();
        assertTrue(Phone.waitFor(() -> "Comment deleted".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(Phone.waitFor(() -> comments.getAdapter().getItemCount() == 1));
    }

    @Test
    public void cancelledOrUnreadablePickKeepsTheScreen() {
        Activity a = open(true);
        a.findViewById(R.id.select_file_btn).performClick();
        // A cancelled pick comes back with no data Intent at all.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertFalse(a.isFinishing());
        a.findViewById(R.id.select_file_btn).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.providers.downloads.documents/document/42")));
        assertFalse(a.isFinishing());
    }

    @Test
    public void aRefusedUploadClosesItsDialog() throws Exception {
        File pitch = File.createTempFile("pitch", ".txt");
        Files.writeString(pitch.toPath(), "A draft.");
        Activity a = open(true);
        pick(a, pitch);
        PrefrenceServices.getInstance().setTeamId("12"); // meanwhile the learner switched to a team without this course
        a.findViewById(R.id.select_file_btn).performClick();
        // The second tap uploads the picked file under team 12, which the server refuses.
        assertTrue(Phone.waitFor(() -> "Unable to update.Please try again.".equals(ShadowToast.getTextOfLatestToast())));
        // The dialog shown during the upload must be closed again after the refusal.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fileIsUploadedThenRemovedAndALargeOneRefused() throws Exception {
        File dir = Files.createTempDirectory("picked").toFile();
        File pitch = new File(dir, "pitch.txt");
        Files.writeString(pitch.toPath(), "Our starter plan saves you an hour a day.");
        Activity a = open(true);
        pick(a, pitch);
        // After a pick the button label names the file, and a tap on it uploads.
        assertEquals("Upload File(pitch.txt)", text(a, R.id.select_file_btn));
        a.findViewById(R.id.select_file_btn).performClick();
        assertTrue(Phone.waitFor(() -> "File pitch.txt uploaded".equals(ShadowToast.getTextOfLatestToast())));
        // A successful upload closes the screen.
        assertTrue(a.isFinishing());

        Activity again = open(false);
        // Reopening shows the stored submission and a remove button.
        assertEquals("pitch.txt", text(again, R.id.fileSubmittedName));
        assertEquals(View.VISIBLE, again.findViewById(R.id.select_file_remove).getVisibility());
        again.findViewById(R.id.select_file_remove).performClick();
        yes();
        assertTrue(Phone.waitFor(() -> "Submission removed".equals(ShadowToast.getTextOfLatestToast())));

        File big = new File(dir, "video.mp4");
        // Six mebibytes of zeros; the toast reports the size in whole megabytes and the button
        // asks for another file.
        Files.write(big.toPath(), new byte[6 * 1024 * 1024]);
        Activity third = open(false);
        pick(third, big);
        assertEquals("please select the another file current file size is 6", ShadowToast.getTextOfLatestToast());
        assertEquals("select another File", text(third, R.id.select_file_btn));
    }
}
