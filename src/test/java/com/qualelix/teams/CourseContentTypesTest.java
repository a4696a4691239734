/*
 * Taps each kind of content row in two course sections on a simulated device and checks what each
 * tap starts. A resource starts a download with a progress dialog, a label opens a text dialog,
 * and a page or H5P item opens a web-view screen. A folder fires a view intent, and an assignment
 * opens a web screen that asks for an exit dialog. The complete helper plays the system's part by
 * setting the request status on the shadow DownloadManager and broadcasting that the download
 * finished. After the actions, the course_content table shows which rows were marked read.
 */
package com.qualelix.teams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.lurningo.android.R;
import com.qualelix.teams.Activities.MyWebView;
import com.qualelix.teams.Activities.MyWebViewH5P;
import com.qualelix.teams.Adapters.CourseContentAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/** A document is downloaded and opened, a label read, a page, link, folder, H5P or assignment opened. */
@RunWith(RobolectricTestRunner.class)
public class CourseContentTypesTest {

    @Test
    public void documentLabelAndPage() {
        // Sales Fundamentals -> Getting started: 2 handbook (resource), 3 label, 4 page
        Activity contents = EnrolledCoursesTest.openSection("asha.rao", "asha@123", 0, 0);
        // Row 2 is the handbook resource: tapping it enqueues a download and shows a progress
        // dialog whose message names the file.
        tap(contents, 2);
        assertEquals("Downloading Sales handbook", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // The adapter keeps the enqueued id in the static downloadReference, and complete reads
        // the same field, so complete must come after a tap that set it.
        DownloadManager.Request request = downloads().getRequest(CourseContentAdapter.downloadReference);
        assertEquals("https://media.learnhub.example/files/sales-handbook.pdf", shadowOf(request).getUri().toString());
        // A failed download shows the download_failed toast and leaves file 9003 unread, so the
        // read count stays 0.
        complete(DownloadManager.STATUS_FAILED);
        assertEquals(contents.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(0, EnrolledCoursesTest.count("SELECT * FROM course_content WHERE file_id = 9003 AND read = 1"));

        // A second tap enqueues a fresh request, so downloadReference points at the new one before
        // complete reports success.
        tap(contents, 2);
        complete(DownloadManager.STATUS_SUCCESSFUL);
        // On success the app starts a viewer typed application/pdf, dismisses the progress dialog
        // and only then marks 9003 read.
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/pdf", viewer.getType());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, EnrolledCoursesTest.count("SELECT * FROM course_content WHERE file_id = 9003 AND read = 1"));

        // A label starts no screen; its text is shown in a dialog's tv_dialog_label_text view.
        tap(contents, 3);
        Dialog label = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) label.findViewById(R.id.tv_dialog_label_text)).getText().toString().startsWith("Watch the videos"));

        // A page row opens MyWebView on the page's HTML file and is marked read as soon as it
        // opens.
        tap(contents, 4);
        Activity web = Phone.follow(contents);
        assertEquals(MyWebView.class, web.getClass());
        assertEquals("https://media.learnhub.example/files/page-9005.html", shadowOf((android.webkit.WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
        assertTrue(Phone.screen(web).contains("Our product range"));
        assertEquals(1, EnrolledCoursesTest.count("SELECT * FROM course_content WHERE file_id = 9005 AND read = 1"));
    }

    @Test
    public void folderH5pAndAssignment() {
        // Sales Fundamentals -> Practice: 2 hvp, 3 assign, 4 folder
        Activity contents = EnrolledCoursesTest.openSection("asha.rao", "asha@123", 0, 1);
        // In this section the folder is row 4; it is opened as an ACTION_VIEW intent on its HTML
        // link and marked read at once.
        tap(contents, 4);
        Intent link = shadowOf(contents).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://media.learnhub.example/files/folder-9010.html", link.getDataString());
        assertEquals(1, EnrolledCoursesTest.count("SELECT * FROM course_content WHERE file_id = 9010 AND read = 1"));

        tap(contents, 2);
        Activity h5p = Phone.follow(contents);
        assertEquals(MyWebViewH5P.class, h5p.getClass());
        assertTrue(Phone.screen(h5p).contains("Interactive product tour"));

        // The assignment starts MyWebView with a Bundle extra whose ShowExitDialog flag is true.
        tap(contents, 3);
        Intent assign = shadowOf(contents).getNextStartedActivity();
        assertEquals(MyWebView.class.getName(), assign.getComponent().getClassName());
        assertTrue(assign.getBundleExtra("Bundle").getBoolean("ShowExitDialog"));
        // Neither the H5P item nor the assignment is marked read on opening, so files 9008 and
        // 9009 both stay at 0.
        assertEquals(0, EnrolledCoursesTest.count("SELECT * FROM course_content WHERE file_id IN (9008, 9009) AND read = 1"));
    }

    /**
     * The click goes to the row's content_layout child. waitFor gets a condition that is already
     * true, so it only lets pending work run before the caller asserts.
     */
    private static void tap(Activity contents, int row) {
        EnrolledCoursesTest.row(contents, R.id.content_recycleview, row).findViewById(R.id.content_layout).performClick();
        Phone.waitFor(() -> true);
    }

    private static ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /** The system ends the download and tells the app, as DownloadManager does. */
    private static void complete(int status) {
        // The status is set on the request before the broadcast, so it is already in place when
        // ACTION_DOWNLOAD_COMPLETE is handled for that id.
        shadowOf(downloads().getRequest(CourseContentAdapter.downloadReference)).setStatus(status);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, CourseContentAdapter.downloadReference));
        Phone.waitFor(() -> true);
    }
}
