/*
 * Opens message details with an attachment URL whose file name contains a space, clicks the
 * attachment card and waits for a view intent. That intent must carry the PDF MIME type and a
 * FileProvider content URI in which the space is percent-encoded. The saved file in the external
 * downloads folder must begin with the PDF signature.
 */
package com.qualelix.teams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.qualelix.teams.Activities.MessageDetailsActivity;
import com.qualelix.teams.Model.Message;
import com.lurningo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** A message's attachment is downloaded to the downloads folder and opened through the FileProvider. */
@RunWith(RobolectricTestRunner.class)
public class MessageAttachmentTest {

    @Test
    public void attachmentIsSavedAndOpened() throws Exception {
        Message message = new Message();
        message.setTitle("Course handbook");
        message.setDescription("The handbook is attached.");
        message.setAttachment("https://media.learnhub.example/files/Sales handbook.pdf");
        Activity details = Phone.start(new Intent(RuntimeEnvironment.getApplication(), MessageDetailsActivity.class)
                .putExtra("Message", message));
        assertTrue(Phone.screen(details).contains("Sales handbook.pdf"));

        details.findViewById(R.id.msg_det_attachment_card).performClick();
        Intent[] open = new Intent[1];
        // The array lets the lambda keep the intent it takes, since getNextStartedActivity removes
        // it from the queue.
        assertTrue(Phone.waitFor(() -> (open[0] = shadowOf(details).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_VIEW, open[0].getAction());
        assertEquals("application/pdf", open[0].getType());
        // In the URI the space is encoded as %20, while the file on disk keeps the literal space.
        assertEquals("content://com.lurningo.teamsbylurningo.provider/lurningo_downloads/Sales%20handbook.pdf",
                open[0].getDataString());
        File saved = new File(Environment.getExternalStorageDirectory(), "Lurningo Downloads/Sales handbook.pdf");
        // ISO-8859-1 maps every byte to one char, so the binary file decodes without errors before
        // the %PDF header is checked.
        assertTrue(new String(Files.readAllBytes(saved.toPath()), "ISO-8859-1").startsWith("%PDF"));
    }
}
