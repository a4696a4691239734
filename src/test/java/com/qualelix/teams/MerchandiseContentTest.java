/*
 * Feeds the content screen a list of SdcardData and a course id. It checks the titles, the No Name
 * fallback for a null title and the read ticks, which come from read_table rows for the stored
 * user. The second test writes a database file by hand at user version 8, with older tables and
 * one read row, so that the app's handler upgrades it when it opens it. The row must still tick
 * its file after that upgrade.
 */
package com.qualelix.teams;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lurningo.android.R;
import com.qualelix.teams.Activities.MerchandiseContentActivity;
import com.qualelix.teams.DataBase.SQLiteHandler;
import com.qualelix.teams.Model.SdcardData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

/** A course's SD-card contents are listed by title, read ones (merchandise_read) ticked. */
@RunWith(RobolectricTestRunner.class)
public class MerchandiseContentTest {

    /**
     * Builds SdcardData in CREATOR's read order, which is id, title and a zero byte; a null title
     * is written as a null string.
     */
    private static SdcardData file(String id, String title) {
        Parcel p = Parcel.obtain();
        p.writeString(id);
        p.writeString(title);
        p.writeByte((byte) 0);
        p.setDataPosition(0);
        return SdcardData.CREATOR.createFromParcel(p);
    }

    @Test
    public void listsContentsWithReadTicks() {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the user id is stored before the screen reads it.
        app.getSharedPreferences("user_data", Context.MODE_PRIVATE).edit().putLong("userid", 1001L).commit();
        // Records a read of file f1 under course 301, which is what should tick f1 further down.
        new SQLiteHandler(app).addToReadTable("301", 0, "f1", "asha.rao", "Intro.mp4", "", 30, 0f, 1, 0, "");
        ArrayList<SdcardData> files = new ArrayList<>();
        files.add(file("f1", "Intro.mp4"));
        // Its null title is expected to show as No Name.
        files.add(file("f2", null));
        Activity screen = Phone.start(new Intent(app, MerchandiseContentActivity.class)
                .putParcelableArrayListExtra("ContentList", files).putExtra("CourseId", 301));

        RecyclerView list = screen.findViewById(R.id.merchandise_content_recycle_view);
        // Robolectric does not lay views out by itself; without measure and a fixed 480x800 layout
        // the RecyclerView would create no children and the count would be 0.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getChildCount());
        assertEquals("Intro.mp4", text(list.getChildAt(0)));
        assertEquals("No Name", text(list.getChildAt(1)));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_merchandise_content_read).getVisibility());
        // An unread row hides its tick as INVISIBLE, not GONE, so it keeps its space in the row.
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.iv_merchandise_content_read).getVisibility());
        // The no-data message stays hidden because the list is not empty.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_merchandise_content_no_data).getVisibility());
    }

    @Test
    public void readsOfAVersion8DatabaseAreTickedAfterItsUpgrade() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("user_data", Context.MODE_PRIVATE).edit().putLong("userid", 1001L)
                .putString("number", "9876543210").commit();
        // The parent folder is created first because openOrCreateDatabase cannot make missing
        // directories.
        File file = app.getDatabasePath("lurningo_database");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE university (userid INTEGER, data TEXT)");
        old.execSQL("CREATE TABLE enrolled_courses_table (prod_id INTEGER, mobile INTEGER, type TEXT)");
        old.execSQL("CREATE TABLE read_table (course_id INTEGER, prod_id TEXT, file_type TEXT, name TEXT, video_time INTEGER,"
                + " hit_count INTEGER, max_quiz_score INTEGER, scoreByTotal TEXT, timestamp INTEGER, uploaded INTEGER, username TEXT)");
        old.execSQL("INSERT INTO enrolled_courses_table VALUES (301, 9876543210, 'Merchandise')");
        // The row's username is the number stored in preferences above, not the user id 1001.
        old.execSQL("INSERT INTO read_table VALUES (301, 'f1', '1', 'Intro.mp4', 30, 2, 0, '', 1700000000, 0, '9876543210')");
        // This sets the file's user_version; a SQLiteOpenHelper with a higher version calls
        // onUpgrade when it opens the file.
        old.setVersion(8);
        // The database is closed so that the app's handler opens the file fresh and runs its
        // upgrade.
        old.close();

        ArrayList<SdcardData> files = new ArrayList<>();
        files.add(file("f1", "Intro.mp4"));
        Activity screen = Phone.start(new Intent(app, MerchandiseContentActivity.class)
                .putParcelableArrayListExtra("ContentList", files).putExtra("CourseId", 301));
        RecyclerView list = screen.findViewById(R.id.merchandise_content_recycle_view);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_merchandise_content_read).getVisibility());
    }

    /**
     * Reads one row's title text.
     */
    private static String text(View row) {
        return ((android.widget.TextView) row.findViewById(R.id.tv_merchandise_content_title)).getText().toString();
    }
}
