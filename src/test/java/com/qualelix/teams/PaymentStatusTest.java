/*
 * Starts the payment status screen with an order id and a stored phone number, and checks that
 * both appear on screen. It then checks that one analytics row records a hit for the order, and
 * that the return button opens home and finishes the screen.
 */
package com.qualelix.teams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.lurningo.android.R;
import com.qualelix.teams.Activities.HomeActivity;
import com.qualelix.teams.Activities.Payment_Status_Activity;
import com.qualelix.teams.DataBase.SQLiteHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The payment status screen shows the order and the learner's number, records it, and goes home. */
@RunWith(RobolectricTestRunner.class)
public class PaymentStatusTest {

    @Test
    public void showsOrderRecordsItAndReturnsHome() {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the number is in place before the screen reads it.
        app.getSharedPreferences("user_data", Context.MODE_PRIVATE).edit().putString("number", "9876543210").commit();
        Activity status = Phone.start(new Intent(app, Payment_Status_Activity.class).putExtra("orderID", 4711));
        String screen = Phone.screen(status);
        assertTrue(screen, screen.contains("Order Id #4711") && screen.contains("9876543210"));
        // The row is looked up by the activity name and by the order id stored as product id; a
        // hit_count of 1 means this one start recorded it once.
        try (Cursor row = new SQLiteHandler(app).getReadableDatabase().rawQuery(
                "select hit_count from analytics where activity_name = ? and product_id = ?", new String[]{"PAYMENT STATUS", "4711"})) {
            assertTrue(row.moveToFirst());
            assertEquals(1, row.getInt(0));
        }
        status.findViewById(R.id.btn_return).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(status).getNextStartedActivity().getComponent().getClassName());
        assertTrue(status.isFinishing());
    }
}
