/*
 * Tests the certificate screen opened from the home card: open signs in the given learner, taps
 * the card and checks that the certificate screen came up. One learner has a Sales Fundamentals
 * certificate whose row opens the PDF's address with an ACTION_VIEW intent; the other has none in
 * the current team and sees the empty layout.
 */
package com.qualelix.teams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lurningo.android.R;
import com.qualelix.teams.Activities.CertificateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home certificate card lists the learner's certificates of the team; a tap opens one. */
@RunWith(RobolectricTestRunner.class)
public class CertificatesTest {

    @Test
    public void cardListsCertificatesAndTapOpensIt() {
        Activity certificates = open("ravi.kumar", "ravi@123");
        assertTrue(Phone.waitFor(() -> Phone.screen(certificates).contains("Sales Fundamentals")));
        RecyclerView list = certificates.findViewById(R.id.certificates_recycle_view);
        // Only the first row is tapped, so it is expected to be the Sales Fundamentals
        // certificate.
        list.getChildAt(0).findViewById(R.id.certificate_layout).performClick();
        Intent view = shadowOf(certificates).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://media.learnhub.example/files/certificate-1002-101.pdf", view.getDataString());
    }

    @Test
    public void noCertificateInTheTeamShowsTheEmptyLayout() {
        Activity certificates = open("asha.rao", "asha@123"); // hers is of the YULU team
        View empty = certificates.findViewById(R.id.layout_no_certificates);
        assertTrue(Phone.waitFor(() -> empty.getVisibility() == View.VISIBLE));
        // Besides the empty layout showing, the list's adapter must hold no certificates.
        assertEquals(0, ((RecyclerView) certificates.findViewById(R.id.certificates_recycle_view)).getAdapter().getItemCount());
    }

    private static Activity open(String user, String password) {
        Activity home = Phone.signIn(user, password);
        home.findViewById(R.id.Rl_home_certificate_layout).performClick();
        Activity certificates = Phone.follow(home);
        assertEquals(CertificateActivity.class, certificates.getClass());
        return certificates;
    }
}
