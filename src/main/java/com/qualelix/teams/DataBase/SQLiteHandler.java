/*
 * Keeps the app's local SQLite store of enrolments, university accounts, course modules and
 * contents, semesters and subjects, SD card read records, analytics counters and a quiz navigation
 * index, and converts rows to and from the model objects. SQLiteOpenHelper drives the schema:
 * onCreate builds the current eleven tables, and onUpgrade falls through version steps that also
 * move rows out of older tables. Writers mostly check whether a row exists for its server ids and
 * then insert or update it. A first insert of a module or content also adds rows to chapters and
 * chapter_content, which getNextContentUsingPreviousId walks in insertion order. Many readers
 * fetch columns by position, so the column order in the CREATE strings and ALTER steps is part of
 * the contract, and Values.getUserId(mContext) scopes most enrolment and university queries to the
 * signed-in user.
 */
package com.qualelix.teams.DataBase;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.qualelix.teams.Interfaces.Account;
import com.qualelix.teams.Model.Analytic;
import com.qualelix.teams.Model.CourseContentAnalytics;
import com.qualelix.teams.Model.CourseModule;
import com.qualelix.teams.Quiz.ContentType;
import com.qualelix.teams.Quiz.Model.ContentNew;
import com.qualelix.teams.Quiz.Model.CourseContentDATA;
import com.qualelix.teams.Redesign.CourseContent;
import com.qualelix.teams.Redesign.CourseSemester;
import com.qualelix.teams.Redesign.CourseSubject;
import com.qualelix.teams.Redesign.EnrolledCourse;
import com.qualelix.teams.Redesign.Merchandise;
import com.qualelix.teams.Redesign.UniversityDetails;
import com.qualelix.teams.Utilities.CommonMethods;
import com.qualelix.teams.Utilities.Model;
import com.qualelix.teams.Utilities.Values;
import com.qualelix.teams.analyitcs.EnrolledCourseAnalytics;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no open database handle between calls. Each method asks the helper for a readable or
 * writable database, and many close it again before returning. A caller can therefore keep one
 * instance and call methods in any order. Methods that call other methods of this class, such as
 * the insert-or-update pairs, let each step open and close its own handle in turn.
 */
public class SQLiteHandler extends SQLiteOpenHelper {

    /**
     * Public so other classes can name the address and analytics tables. Both values must match
     * the names written into ADDRESS_QUERY and ANALYTICS_QUERY, which spell them literally.
     */
    public final String ADDRESS_TABLE = "address";
    public final String ANALYTICS_TABLE = "analytics";

    /**
     * Passed to SQLiteOpenHelper. When a device's stored version is lower, the framework calls
     * onUpgrade with that old version. Each increase therefore needs a matching case at the end of
     * the switch there, or existing installs never get the change, while fresh installs get it
     * from onCreate.
     */
    private static final int DATABASE_VERSION = 12;

    /**
     * File name of the database. Changing it opens a new, empty file instead of upgrading the
     * existing one.
     */
    private static final String DATABASE_NAME = "lurningo_database";
    /**
     * These are the table names stored on devices. Changing a value points every query at a new,
     * empty table, and the old rows stay where they were.
     */
    private static final String ENROLLED_COURSES_TABLE = "enrolled_courses";
    private static final String UNIVERSITY_TABLE = "university_details";
    private static final String MERCHANDISE_READ_TABLE = "merchandise_read";
    private static final String COURSE_MODULE_TABLE = "course_module";
    private static final String COURSE_CONTENT_TABLE = "course_content";
    private static final String SEMESTER_TABLE = "semister";
    private static final String SEMESTER_SUBJECTS_TABLE = "semister_subjects";
    /**
     * clearTablesForLogOut does not delete from this table, so address rows survive a logout.
     */
    private final String ADDRESS_QUERY = "create table address "
            + "(userid INTEGER," +
            "type varchar(10)," +
            "firstName varchar(20)," +
            "lastName varchar(20)," +
            "mobile_number varchar(20)," +
            "email varchar(30)," +
            "country varchar(15)," +

            "state varchar(20)," +
            "city varchar(20)," +
            "address varchar(50)," +
            "pincode varchar(6))";
    /**
     * Column order fixes the positions getAnalytics reads: 0 userid, 1 activity_name, 2
     * activity_id, 3 hit_count, 4 course_name, 5 product_id, 6 timestamp, 7 uploaded. Here
     * uploaded 0 marks a row that is waiting to be sent. insertIntoAnalytics and
     * updateAnalyticsTable write 0, and setUploadedSuccessful changes pending rows to 1.
     */
    private final String ANALYTICS_QUERY = "create table analytics "
            + "(userid INTEGER," +
            "activity_name TEXT," +
            "activity_id INTEGER," +
            "hit_count INTEGER DEFAULT 0," +
            "course_name TEXT," +
            "product_id INTEGER," +
            "timestamp TEXT," +
            "uploaded INTEGER DEFAULT 0)";

    /**
     * getEnrolledCourses and the non-university course reader take columns 0 to 15 (id through
     * device_id) by position, and getEnrolledFromCourseId reads 2, 7, 9 and 10. New columns
     * therefore have to go after prod_id. device_id is the column that activateCourse,
     * deactivateCourse and the insert and update paths write. uniUserId, mobile and prod_id are
     * the columns getAnalytics matches on and reads.
     */
    private static final String ENROLLED_COURSES_QUERY =
            "CREATE TABLE " + ENROLLED_COURSES_TABLE + " (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "user_id INTEGER, " +
            "course_id INTEGER, " +
            "name TEXT, " +
            "image TEXT, " +
            "progress INTEGER DEFAULT 0, " +
            "type TEXT," +
            "university_id INTEGER DEFAULT 0, " +
            "batch_id INTEGER DEFAULT 0, " +
            "university_user_id INTEGER DEFAULT 0, " +
            "lms_course_id INTEGER DEFAULT 0, " +
            "duration INTEGER DEFAULT 0, " +
            "is_activate INTEGER DEFAULT 0, " +
            "is_eligible_for_placement INTEGER DEFAULT 0, " +
            "university_name TEXT,"+
            "device_id TEXT,"+
            "content_count INTEGER DEFAULT 0, " +
            "uniUserId INTEGER DEFAULT 0, " +
            "mobile INTEGER DEFAULT 0," +
            "deviceId TEXT ," +
            "prod_id INTEGER DEFAULT 0 )";

    /**
     * Positions 2 to 14 map onto UniversityDetails in getUniversityDetails and
     * getUniversityDetailsByUniUserId. Position 0 is the row id and 1 the app user id, and neither
     * is copied back into the model.
     */
    private static final String UNIVERSITY_QUERY =
            "CREATE TABLE " + UNIVERSITY_TABLE + " (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "user_id INTEGER, " +
            "university_id INTEGER, " +
            "course_id INTEGER, " +
            "batch_id INTEGER, " +
            "university_user_id INTEGER, " +
            "username TEXT, " +
            "user_profile_picture TEXT, " +
            "university_name TEXT, " +
            "university_short_name TEXT, " +
            "university_logo TEXT, " +
            "university_course_name TEXT, " +
            "support_call_number TEXT, " +
            "support_sms_number TEXT, " +
            "sms_text TEXT)";

    /**
     * Every lookup and update here filters on course_id, file_id and user_id together, so in
     * practice that triple identifies a record. The defaults of 1 for hit_count and uploaded apply
     * only when an insert omits those columns. insertIntoMerchandise and addToReadTable bind their
     * own values, and recoverMerchandiseData copies both from the old read table; screen_position,
     * which that copy leaves out, falls back to 0.
     */
    private static final String MERCHANDISE_TABLE_QUERY =
            "CREATE TABLE " + MERCHANDISE_READ_TABLE + " (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "user_id INTEGER, " +
            "course_id INTEGER, " +
            "file_id TEXT, " +
            "file_type TEXT, " +
            "file_name TEXT, " +
            "video_time INTEGER DEFAULT 0, " +
            "hit_count INTEGER DEFAULT 1, " +
            "screen_position INTEGER DEFAULT 0, " +
            "max_score INTEGER DEFAULT 0, " +
            "total_score TEXT, " +
            "timestamp INTEGER, " +
            "uploaded INTEGER DEFAULT 1)";

    /**
     * Positions read back by the module readers: 1 module_id, 2 name, 3 summary, 4 visible, 5
     * course_id, 6 subject_id, 7 lms_course_id. The AUTOINCREMENT id is also what
     * insertIntoCourseModule stores as chapter_order.
     */
    private static final String COURSE_MODULE_TABLE_QUERY =
            "CREATE TABLE " + COURSE_MODULE_TABLE + " (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "module_id INTEGER, " +
            "name TEXT, " +
            "summary TEXT, " +
            "visible INTEGER DEFAULT 1, " +
            "course_id INTEGER, " +
            "subject_id INTEGER, " +
            "lms_course_id INTEGER DEFAULT 0)";

    /**
     * Positions 0 to 19 are read by getModuleContents and the other content readers, in this exact
     * order, with InstanceId at 15. uploaded 1 means the row holds progress not yet sent.
     * markContentAsRead and updatePositionAndTimeOfVideo set it to 1, getReadAnalytics collects
     * rows with uploaded 1 and read 1, and setUploadedSuccessful sets them back to 0. That is the
     * opposite polarity from the analytics table.
     */
    private static final String COURSE_CONTENT_QUERY =
            "CREATE TABLE " + COURSE_CONTENT_TABLE + " (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "module_id INTEGER, " +
            "file_id INTEGER, " +
            "name TEXT, " +
            "description TEXT, " +
            "file_type TEXT, " +
            "url TEXT, " +
            "autologin_url TEXT, " +
            "read INTEGER DEFAULT 0, " +
            "video_time INTEGER, " +
            "scroll_position INTEGER, " +
            "hit_count INTEGER DEFAULT 0, " +
            "timestamp INTEGER, " +
            "visible INTEGER DEFAULT 0, " +
            "uploaded INTEGER DEFAULT 1, " +
            "InstanceId INTEGER DEFAULT 1,"+
            "isRestricted INTEGER DEFAULT 0,"+
                    "RestrictedModuleName TEXT ,"+
                    "RestrictedModuleId INTEGER DEFAULT 0,"+
            "HasRestrictedCompleted TEXT DEFAULT 0)";

    /**
     * duration falls back to 12 only when an insert omits it, which insertIntoSemester never does.
     * getUniversitySemesterDetails reads it back at position 4.
     */
    private static final String SEMESTER_TABLE_QUERY =
            "CREATE TABLE " + SEMESTER_TABLE + " (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "semester_id INTEGER, " +
            "name TEXT, " +
            "course_id INTEGER," +
            "duration INTEGER DEFAULT 12)";

    /**
     * getUniversitySemesterDetails joins subjects to a semester by semester_id and course_id.
     * addSubjectsOfSemesters matches on subject_id and semester_id only, so a subject id reused
     * under the same semester id in two courses would share one row.
     */
    private static final String SEMESTER_SUBJECTS_QUERY =
            "CREATE TABLE " + SEMESTER_SUBJECTS_TABLE + " (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "subject_id INTEGER, " +
            "name TEXT, " +
            "semester_id INTEGER, " +
            "course_id INTEGER, " +
            "lms_course_id INTEGER)";

    private final String CHAPTER_CONTENT_TABLE = "chapter_content";

    /**
     * These column names are used by CHAPTER_CONTENTS_QUERY and the UPDATE in
     * updateContentPositionAndTime. The readers fetch chapter_content by position 0 to 13, so the
     * order of the columns in the CREATE below is fixed.
     */
    private final String CHCONT_CHAPTER_ID = "chapter_id";
    private final String CHCONT_COURSE_ID = "course_id";
    private final String CHCONT_CONTENT_ID = "content_id";
    private final String CHCONT_TITLE = "title";
    private final String CHCONT_DESCRIPTION = "description";
    private final String CHCONT_DETAILS = "details";
    private final String CHCONT_TYPE = "type";
    private final String CHCONT_POP_UP = "pop_up";
    private final String CHCONT_SCROLL_POSITION = "scroll_position";
    private final String CHCONT_VIDEO_TIME = "video_time";
    private final String CHCONT_READ = "read";
    private final String CHCONT_ORDER = "content_order";
    private final String CHCONT_UPLOADED = "uploaded";
    private final String CHCONT_TIMESTAMP = "timestamp";

    /**
     * content_id stores the content's file_id from course_content, not course_content.id.
     * content_order stores the course_content row id returned by executeInsert. The table has no
     * key, and when a content_id appears twice the readers use the first row they meet. pop_up,
     * read and uploaded are only ever read as flags above 0.
     */
    private final String CHAPTER_CONTENTS_QUERY = "CREATE TABLE " + CHAPTER_CONTENT_TABLE + " (" +
            CHCONT_CONTENT_ID + " INTEGER, " +
            CHCONT_CHAPTER_ID + " INTEGER, " +
            CHCONT_COURSE_ID + " INTEGER," +
            CHCONT_TITLE + " TEXT, " +
            CHCONT_DESCRIPTION + " TEXT, " +
            CHCONT_DETAILS + " TEXT, " +
            CHCONT_TYPE + " INTEGER, " +
            CHCONT_POP_UP + " INTEGER DEFAULT 0, " +
            CHCONT_SCROLL_POSITION + " INTEGER DEFAULT 0, " +
            CHCONT_VIDEO_TIME + " INTEGER DEFAULT 0, " +
            CHCONT_READ + " INTEGER DEFAULT 0, " +
            CHCONT_ORDER + " INTEGER, " +
            CHCONT_UPLOADED + " INTEGER DEFAULT 0, " +
            CHCONT_TIMESTAMP + " INTEGER)";

    /**
     * One row per course module, in the order it was stored; getNextContentUsingPreviousId orders
     * the chapter content by chapter_order.
     */
    private final String CHAPTERS_QUERY = "CREATE TABLE chapters (chapter_id INTEGER, course_id INTEGER, chapter_order INTEGER)";

    /**
     * Used to call Values.getUserId and Values.getMobileNumber. Those are looked up again on each
     * call rather than cached in a field.
     */
    Context mContext;

    /**
     * Opening is lazy. SQLiteOpenHelper creates or upgrades the file on the first
     * getReadableDatabase or getWritableDatabase call, not in this constructor.
     */
    public SQLiteHandler(Context p_context) {
        super(p_context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = p_context;
    }

    /**
     * Runs once for a new database file and builds the latest schema directly, so none of the row
     * recovery in onUpgrade happens here. A table added here must also be created in a new
     * onUpgrade step for devices that already have the file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(ENROLLED_COURSES_QUERY);
        db.execSQL(UNIVERSITY_QUERY);
        db.execSQL(MERCHANDISE_TABLE_QUERY);
        db.execSQL(COURSE_MODULE_TABLE_QUERY);
        db.execSQL(COURSE_CONTENT_QUERY);
        db.execSQL(SEMESTER_TABLE_QUERY);
        db.execSQL(SEMESTER_SUBJECTS_QUERY);
        db.execSQL(ADDRESS_QUERY);
        db.execSQL(ANALYTICS_QUERY);
        db.execSQL(CHAPTER_CONTENTS_QUERY);
        db.execSQL(CHAPTERS_QUERY);
    }

    /**
     * Trace for a stored version of 5: createNewTables builds the tables and moves old rows. Case
     * 9 then creates chapter_content and skips the ALTER because oldVersion is not above 8, case
     * 10 skips its ALTERs for the same reason, and case 11 creates chapters. From version 9, the
     * run creates chapter_content, adds InstanceId and the four restriction columns, then creates
     * chapters. From version 11 only chapters is created. SQLiteOpenHelper runs this inside one
     * transaction, so a failing statement rolls back every step.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Cases fall through so an old database runs every later migration step.
        switch (oldVersion) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                // This step must run before the later cases, because it creates course_content
                // that the version 9 and 10 steps rely on and reads the older tables that it then
                // partly drops.
                createNewTables(db);
            // The fall-through from case 8 lands here, so versions 1 to 8 also create
            // chapter_content and, at case 11, chapters.
            case 9:
                db.execSQL(CHAPTER_CONTENTS_QUERY);
                // ALTER TABLE appends each new column after the existing ones, so this step and
                // the next must add columns in the same order the CREATE statement lists them.
                // getModuleContents reads isRestricted to HasRestrictedCompleted by position, 16
                // to 19. Versions 1 to 8 skip both steps: createNewTables already made
                // course_content with these columns.
                if (oldVersion > 8)
                    db.execSQL("ALTER TABLE " + COURSE_CONTENT_TABLE + " ADD COLUMN " + "InstanceId" + " INTEGER DEFAULT 0");
            case 10:
                if (oldVersion > 8) {
                    db.execSQL("ALTER TABLE " + COURSE_CONTENT_TABLE + " ADD COLUMN " + "isRestricted" + " INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE " + COURSE_CONTENT_TABLE + " ADD COLUMN " + "RestrictedModuleName" + " TEXT ");
                    db.execSQL("ALTER TABLE " + COURSE_CONTENT_TABLE + " ADD COLUMN " + "RestrictedModuleId" + " INTEGER DEFAULT 0 ");
                    db.execSQL("ALTER TABLE " + COURSE_CONTENT_TABLE + " ADD COLUMN " + "HasRestrictedCompleted" + " INTEGER DEFAULT 0 ");
                }
            case 11:
                db.execSQL(CHAPTERS_QUERY);

        }
    }

    /**
     * The order of steps matters. university_details must exist and be filled by
     * recoverUniversityDetails before addUniversityDataIntoEnrollmentTable copies it into
     * enrolled_courses. merchandise_read must exist before recoverMerchandiseData copies
     * read_table into it, and read_table is dropped only after that copy. The same db handle from
     * onUpgrade is passed through, so nothing here may close it.
     */
    private void createNewTables(SQLiteDatabase db) {
        db.execSQL(ENROLLED_COURSES_QUERY);
        db.execSQL(UNIVERSITY_QUERY);
        recoverUniversityDetails(db);
        addUniversityDataIntoEnrollmentTable(db);
        db.execSQL(MERCHANDISE_TABLE_QUERY);
        recoverMerchandiseData(db);
        db.execSQL(COURSE_MODULE_TABLE_QUERY);
        db.execSQL(COURSE_CONTENT_QUERY);
        db.execSQL(SEMESTER_TABLE_QUERY);
        db.execSQL(SEMESTER_SUBJECTS_QUERY);

        // content_table, download_data, user_cart and user_wishlist are dropped without any of
        // their rows being copied. IF EXISTS lets installs that never had one of these tables pass
        // without an error.
        db.execSQL("DROP TABLE IF EXISTS " + "read_table");
        db.execSQL("DROP TABLE IF EXISTS " + "content_table");
        db.execSQL("DROP TABLE IF EXISTS " + "download_data");
        db.execSQL("DROP TABLE IF EXISTS " + "user_cart");
        db.execSQL("DROP TABLE IF EXISTS " + "user_wishlist");

    }

    /**
     * Counts hits per user, activity and product. The first call inserts a row with p_hit_count,
     * uploaded 0 and a timestamp in Unix seconds kept as text. Later calls ignore p_hit_count and
     * add one to the stored count. Example: a row holding hit_count 3 becomes 4, gets a fresh
     * timestamp and has uploaded reset to 0, so the next upload sends it again.
     */
    public void insertIntoAnalytics(String p_userid, String p_activity_name, int p_activity_id, int p_hit_count, String p_course_name, int p_product_id) {

        String l_timeStamp = "" + System.currentTimeMillis() / 1000L;
        if (!alreadyInAnalytics(p_userid, p_activity_id, p_product_id)) {

            SQLiteDatabase l_db = this.getWritableDatabase();
            l_db.execSQL("insert into analytics (userid,activity_name,activity_id,hit_count,course_name,product_id,timestamp,uploaded) values (?,?,?,?,?,?,?,'0')",
                    new Object[]{p_userid, p_activity_name, p_activity_id, p_hit_count, p_course_name, p_product_id, l_timeStamp});
            l_db.close();

        } else {

            SQLiteDatabase l_db = this.getWritableDatabase();

            // The same WHERE text serves the select here and, through updateAnalyticsTable, the
            // update, so both touch the same rows. The values are quoted, but SQLite applies the
            // INTEGER affinity of activity_id and product_id to the literals, so '12' still
            // matches 12.
            String query = "where userid = '" + p_userid + "' and activity_id = '" + p_activity_id + "' and product_id='" + p_product_id + "'";
            Cursor cursor = l_db.rawQuery("select hit_count from analytics " + query, null);

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                int l_hitCount = cursor.getInt(cursor.getColumnIndex("hit_count"));
                l_hitCount++;

                // This handle is closed before updateAnalyticsTable opens its own, so only one
                // handle from this method is open at a time.
                cursor.close();
                l_db.close();

                updateAnalyticsTable(l_hitCount, query);

            } else {
                cursor.close();
                l_db.close();
            }
        }
    }

    /**
     * Returns true when at least one analytics row matches the user, activity and product. It
     * opens the writable database even though it only reads.
     */
    public boolean alreadyInAnalytics(String p_userid, int p_activity_id, int p_product_id) {
        SQLiteDatabase l_db = this.getWritableDatabase();
        Cursor cursor = l_db.rawQuery("select * from analytics where userid = '" + p_userid + "' and activity_id = '" + p_activity_id + "' and product_id= '" + p_product_id + "'", null);
        if (cursor.getCount() <= 0) {
            cursor.close();
            l_db.close();
            return false;
        }
        cursor.close();
        l_db.close();
        return true;
    }

    /**
     * where must be a complete clause that includes the WHERE keyword, as insertIntoAnalytics
     * builds it. An empty string would update every analytics row. The row gets the current time
     * in seconds and uploaded 0, which queues it again.
     */
    public void updateAnalyticsTable(int p_hit_count, String where) {
        String l_timeStamp = "" + System.currentTimeMillis() / 1000L;

        SQLiteDatabase l_db = this.getWritableDatabase();

        l_db.execSQL("update analytics set hit_count ='" + p_hit_count + "',timestamp='" + l_timeStamp + "',uploaded='0' " + where);

        l_db.close();
    }

    /**
     * Copies every university_details row into enrolled_courses with type 'U', mapping
     * university_course_name to name and university_logo to image; the other enrolment columns
     * take their defaults. Account type 2 in getAccounts later leaves these rows out by that 'U'
     * type.
     */
    private void addUniversityDataIntoEnrollmentTable(SQLiteDatabase db) {
        db.execSQL("INSERT INTO "+ ENROLLED_COURSES_TABLE +" (user_id,course_id, name, image,university_id, batch_id, university_user_id, university_name,type) SELECT " +
                "user_id,course_id,university_course_name,university_logo,university_id,batch_id, university_user_id,university_name,'U' FROM " + UNIVERSITY_TABLE);
    }

    /**
     * Reads the older university table, where column 1 of each row for the current user holds a
     * JSON array of account objects, and stores one university_details row per object. A missing
     * key or malformed JSON throws JSONException. That stops the rest of that row's array, while
     * the loop goes on with the next row. Passing false to insertUniversityDetails keeps the
     * upgrade's handle open.
     */
    private void recoverUniversityDetails(SQLiteDatabase db) {
        String query = "SELECT * FROM 'university' WHERE userid = " + Values.getUserId(mContext);
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String jsonData = cursor.getString(1);
                try {
                    JSONArray jsonArray = new JSONArray(jsonData);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        UniversityDetails universityDetails = new UniversityDetails();
                        universityDetails.setUniversityId(jsonObject.getInt("universityId"));
                        universityDetails.setCourseId(jsonObject.getInt("courseId"));
                        universityDetails.setBatchId(jsonObject.getInt("batchId"));
                        universityDetails.setUniversityUserId(jsonObject.getInt("universityUserId"));
                        universityDetails.setUsername(jsonObject.getString("username"));
                        universityDetails.setUserProfilePicture(jsonObject.getString("userProfilePic"));
                        universityDetails.setUniversityName(jsonObject.getString("universityName"));
                        universityDetails.setUniversityShortName(jsonObject.getString("universityShortName"));
                        universityDetails.setUniversityLogo(jsonObject.getString("universityLogo"));
                        universityDetails.setUniversityCourseName(jsonObject.getString("universityCourseName"));
                        universityDetails.setSupportCallNumber(jsonObject.getString("supportCallNo"));
                        universityDetails.setSupportSmsNumber(jsonObject.getString("supportSmsNo"));
                        universityDetails.setSmsText(jsonObject.getString("smsText"));
                        insertUniversityDetails(db, universityDetails, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Inserts only when no row exists yet for the details' user id and university user id. The
     * stored user_id is always the current app user from Values.getUserId. closeDatabase true
     * closes db afterwards, which the upgrade path must avoid because SQLiteOpenHelper still owns
     * that handle.
     */
    public void insertUniversityDetails(SQLiteDatabase db, UniversityDetails universityDetails, boolean closeDatabase) {
        if (!isExistInUniversityTable(db, universityDetails.getUserId(), universityDetails.getUniversityUserId())) {
            String query = "INSERT INTO " + UNIVERSITY_TABLE + " (user_id, university_id, course_id," +
                    "batch_id, university_user_id,username, user_profile_picture, university_name, university_short_name, " +
                    "university_logo, university_course_name, support_call_number, support_sms_number, sms_text) " +
                    "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

            SQLiteStatement statement = db.compileStatement(query);
            statement.bindLong(1, (int) Values.getUserId(mContext));
            statement.bindLong(2, universityDetails.getUniversityId());
            statement.bindLong(3, universityDetails.getCourseId());
            statement.bindLong(4, universityDetails.getBatchId());
            statement.bindLong(5, universityDetails.getUniversityUserId());
            bindString(statement, 6, universityDetails.getUsername());
            bindString(statement, 7, universityDetails.getUserProfilePicture());
            bindString(statement, 8, universityDetails.getUniversityName());
            bindString(statement, 9, universityDetails.getUniversityShortName());
            bindString(statement, 10, universityDetails.getUniversityLogo());
            bindString(statement, 11, universityDetails.getUniversityCourseName());
            bindString(statement, 12, universityDetails.getSupportCallNumber());
            bindString(statement, 13, universityDetails.getSupportSmsNumber());
            bindString(statement, 14, universityDetails.getSmsText());

            statement.executeInsert();
        }
        if (closeDatabase) db.close();
    }

    /**
     * Uses the caller's handle and leaves it open, which the upgrade path needs. A count above 0
     * means at least one matching row.
     */
    private boolean isExistInUniversityTable(SQLiteDatabase db, int userId, int universityUserId) {
        Cursor cursor = db.rawQuery("SELECT * FROM " + UNIVERSITY_TABLE + " WHERE user_id = " + userId + " AND " +
                "university_user_id = " + universityUserId, null);
        boolean exist = cursor.getCount() > 0;
        cursor.close();
        return exist;
    }

    /**
     * Deletes only the current user's row for that university account. The enrolled_courses rows
     * once copied from it with type 'U' are not removed here.
     */
    public void removeFromUniversityAccount(int universityUserId) {
        String query = "DELETE FROM '" + UNIVERSITY_TABLE + "' WHERE university_user_id = " + universityUserId + " AND user_id = " + Values.getUserId(mContext);
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL(query);
        database.close();
    }

    /**
     * For each merchandise product that the older enrolment table lists for this mobile number,
     * copies that product's read_table rows for the same username into merchandise_read, writing
     * the current user id as a literal. The final UPDATE then sets user_id on every
     * merchandise_read row, including rows that were there before. With no merchandise courses
     * nothing is copied or updated.
     */
    private void recoverMerchandiseData(SQLiteDatabase db) {
        String mobile = Values.getMobileNumber(mContext);
        int userId = (int) Values.getUserId(mContext);
        ArrayList<Integer> merchandiseCourses = getMerchandiseCourses(db);
        if (!merchandiseCourses.isEmpty()) {
            for (int i = 0; i < merchandiseCourses.size(); i++) {
                String query = "INSERT INTO '" + MERCHANDISE_READ_TABLE + "' (course_id, file_id, file_type, file_name,video_time,hit_count, max_score, total_score, timestamp,uploaded,user_id) " +
                        "SELECT course_id, prod_id,file_type,name,video_time,hit_count,max_quiz_score,scoreByTotal,timestamp,uploaded," + Values.getUserId(mContext) +
                        " FROM read_table WHERE course_id = " + merchandiseCourses.get(i) + " AND username = " + mobile;
                db.execSQL(query);
            }
            db.execSQL("UPDATE '" + MERCHANDISE_READ_TABLE + "' SET user_id = " + userId);
        }
    }

    /**
     * SQLiteStatement.bindString throws IllegalArgumentException for null. Nullable model strings
     * go through this method instead and are stored as SQL NULL.
     */
    private void bindString(SQLiteStatement statement, int index, String value) {
        if (value == null) statement.bindNull(index);
        else statement.bindString(index, value);
    }

    /**
     * Queries the older enrolled_courses_table. Any failure, such as that table not existing, is
     * printed and returns the list gathered so far, often empty, so recoverMerchandiseData simply
     * copies less or nothing.
     */
    private ArrayList<Integer> getMerchandiseCourses(SQLiteDatabase db) {
        ArrayList<Integer> courses = new ArrayList<>();
        String query = "SELECT prod_id FROM 'enrolled_courses_table' WHERE mobile = " + Values.getMobileNumber(mContext) + " AND type = 'Merchandise'";
        try {
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    int productId = cursor.getInt(0);
                    courses.add(productId);
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return courses;
    }

    /**
     * Looks up the older table name enrolled_courses_table in sqlite_master, not the current
     * enrolled_courses. Returns false when the count query gives no row or a count of 0.
     */
    public boolean checkIfEnrolledCoursesTableExist() {
        SQLiteDatabase database = getReadableDatabase();
        boolean isExist = false;
        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[]{"table", "enrolled_courses_table"});
        if (!cursor.moveToFirst()) {
            cursor.close();
            return isExist;
        }
        int count = cursor.getInt(0);
        cursor.close();
        if (count > 0) {
            isExist = true;
        }
        return isExist;
    }

    /**
     * Builds one analytics record per course_content row that is read and still has uploaded 1. It
     * adds course and subject ids from course_module by module id, then type and university fields
     * from enrolled_courses by that course id. Scores are set to 0. Fields are read by position in
     * the COURSE_CONTENT_QUERY layout, so reordering its columns breaks this mapping.
     */
    public ArrayList<CourseContentAnalytics> getReadAnalytics() {
        ArrayList<CourseContentAnalytics> coursecontentanalytics = new ArrayList<>();

        SQLiteDatabase l_db = this.getWritableDatabase();

        Cursor cursor = l_db.rawQuery("select * from   'course_content'   where uploaded= 1 AND read = 1", null);

        while (cursor.moveToNext()) {
            CourseContentAnalytics contentAnalytics = new CourseContentAnalytics();

            contentAnalytics.setModuleId(cursor.getInt(1));
            contentAnalytics.setFile_id(cursor.getInt(2));
            String l_file_name = cursor.getString(3);
            contentAnalytics.setName(l_file_name);
            String l_file_type = cursor.getString(5);
            contentAnalytics.setFile_type(l_file_type);
            contentAnalytics.setContent_path(cursor.getString(6));
            contentAnalytics.setMax_score(0);
            contentAnalytics.setScoreByTotal(0);
            contentAnalytics.setVideo_time(cursor.getLong(9));
            contentAnalytics.setHit_count(cursor.getInt(11));
            contentAnalytics.setTimestamp(cursor.getInt(12));


            Cursor cursormod = l_db.rawQuery("select course_id ,subject_id from  course_module  where module_id=" + contentAnalytics.getModuleId(), null);

            if (cursormod.getCount() > 0) {
                cursormod.moveToFirst();
                String courseid = cursormod.getString(cursormod.getColumnIndex("course_id"));
                contentAnalytics.setCourseID(courseid);
                // course_id is fetched as a string and parsed. Integer.parseInt throws
                // NumberFormatException for a NULL or non-numeric value, and this loop does not
                // catch it.
                contentAnalytics.setProduct_id(Integer.parseInt(courseid));
                Log.e("courseID", courseid);

                contentAnalytics.setSubject_id(Integer.parseInt(cursormod.getString(cursormod.getColumnIndex("subject_id"))));
                Log.e("subject_id", "" + Integer.parseInt(cursormod.getString(cursormod.getColumnIndex("subject_id"))));

                cursormod.close();
            }

            // The course id comes from the course_module lookup above, so a content whose module
            // is not stored has no course to match here and keeps the default type and university
            // fields.
            Cursor cursorenrolled = l_db.rawQuery("select type,batch_id,university_id,university_user_id from  enrolled_courses  where course_id=" + contentAnalytics.getCourseID(), null);

            if (cursorenrolled.getCount() > 0) {
                cursorenrolled.moveToFirst();

                contentAnalytics.setType(Model.getTypeId(1, cursorenrolled.getString(cursorenrolled.getColumnIndex("type"))));
                contentAnalytics.setUniversity_id(cursorenrolled.getInt(cursorenrolled.getColumnIndex("university_id")));
                contentAnalytics.setUni_user_id(cursorenrolled.getInt(cursorenrolled.getColumnIndex("university_user_id")));
                contentAnalytics.setBatch_id(cursorenrolled.getInt(cursorenrolled.getColumnIndex("batch_id")));

                cursorenrolled.close();
            }


            // A stored file_type of "0" is replaced with one derived from the name. A name
            // containing Video counts as mp4; otherwise the text after the last dot is taken as
            // the extension. Example: "week1.pdf" gives "pdf", and a name without a dot gives
            // lastIndexOf -1, so substring(0) passes the whole name. A null name throws inside the
            // try and is only printed.
            if (l_file_type.equalsIgnoreCase("0")) {
                try {
                    if (l_file_name.contains("Video")) {
                        contentAnalytics.setFile_type("" + Model.getTypeId(2, "mp4"));
                    } else {
                        int l_index = l_file_name.lastIndexOf(".");
                        contentAnalytics.setFile_type("" + Model.getTypeId(2, l_file_name.substring(l_index + 1)));
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
            // Records whose file type is still "0" after that repair are left out of the result.
            if (!contentAnalytics.getFile_type().equalsIgnoreCase("0")) {
                coursecontentanalytics.add(contentAnalytics);
            }


        }
        cursor.close();
        return coursecontentanalytics;
    }

    /**
     * True when the current user has any enrolment row, university rows of type 'U' included.
     */
    public boolean isUserEnrolledIntoAnyCourse() {
        String query = "SELECT * FROM 'enrolled_courses' WHERE user_id = " + Values.getUserId(mContext);
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        boolean hasData = cursor.getCount() > 0;
        cursor.close();
        database.close();
        return hasData;
    }

    /**
     * True when any of the current user's enrolments has is_eligible_for_placement set to 1.
     */
    public boolean isEnrolledCourseEligibleForPlacement() {
        String query = "SELECT * FROM 'enrolled_courses' WHERE is_eligible_for_placement = 1 AND user_id = " + Values.getUserId(mContext);
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        boolean hasData = cursor.getCount() > 0;
        cursor.close();
        database.close();
        return hasData;
    }

    /**
     * Maps fewer fields than getEnrolledCourses: row id, user, course, name, image and progress,
     * plus a completion date read by position. Covers every enrolment of the current user,
     * including type 'U'.
     */
    public ArrayList<EnrolledCourseAnalytics> getEnrolledCoursesAnalytics() {
        ArrayList<EnrolledCourseAnalytics> list = new ArrayList<>();
        String query = "SELECT * FROM 'enrolled_courses' " +
                "WHERE user_id = " + Values.getUserId(mContext);
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        while (cursor.moveToNext()) {
            EnrolledCourseAnalytics course = new EnrolledCourseAnalytics();
            course.setPrimaryId(cursor.getInt(0));
            course.setUserId(cursor.getInt(1));
            course.setCourseId(cursor.getInt(2));
            course.setName(cursor.getString(3));
            course.setImage(cursor.getString(4));
            course.setProgress(cursor.getInt(5));
            course.setCompletionDate(cursor.getString(8));
            list.add(course);
        }
        cursor.close();
        database.close();
        return list;
    }

    /**
     * Same mapping as getEnrolledCoursesAnalytics, limited to one course. addEnrolledCourse
     * updates instead of inserting a second row, so the list usually holds zero or one element.
     */
    public ArrayList<EnrolledCourseAnalytics> getEnrolledCoursesAnalyticsByCourseId(int courseId) {
        ArrayList<EnrolledCourseAnalytics> list = new ArrayList<>();
        String query = "SELECT * FROM 'enrolled_courses' " +
                "WHERE user_id = " + Values.getUserId(mContext) +
                " AND  course_id = " + courseId;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        while (cursor.moveToNext()) {
            EnrolledCourseAnalytics course = new EnrolledCourseAnalytics();
            course.setPrimaryId(cursor.getInt(0));
            course.setUserId(cursor.getInt(1));
            course.setCourseId(cursor.getInt(2));
            course.setName(cursor.getString(3));
            course.setImage(cursor.getString(4));
            course.setProgress(cursor.getInt(5));
            course.setCompletionDate(cursor.getString(8));
            list.add(course);
        }
        cursor.close();
        database.close();
        return list;
    }

    /**
     * Reads positions 0 to 15 in the ENROLLED_COURSES_QUERY order, from id to device_id. Returns
     * an empty list when the user has no enrolments.
     */
    public ArrayList<EnrolledCourse> getEnrolledCourses() {
        ArrayList<EnrolledCourse> courses = new ArrayList<>();
        String query = "SELECT * FROM 'enrolled_courses' " +
                "WHERE user_id = " + Values.getUserId(mContext);
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                EnrolledCourse course = new EnrolledCourse();
                course.setId(cursor.getInt(0));
                course.setCourseId(cursor.getInt(2));
                course.setName(cursor.getString(3));
                course.setImage(cursor.getString(4));
                course.setProgress(cursor.getInt(5));
                course.setType(cursor.getString(6));
                course.setUniversityId(cursor.getInt(7));
                course.setBatchId(cursor.getInt(8));
                course.setUniversityUserId(cursor.getInt(9));
                course.setLmsCourseId(cursor.getInt(10));
                course.setDuration(cursor.getInt(11));
                course.setIsActivate(cursor.getInt(12));
                course.setEligibleForPlacement(cursor.getInt(13));
                course.setUniversityName(cursor.getString(14));
                course.setDeviceId(cursor.getString(15));
                courses.add(course);
            }
        }
        return courses;
    }

    /**
     * Decides between insert and update on course_id and the current user id. A new course is
     * stored with all its fields, while an existing one only has its display, progress, activation
     * and device fields refreshed.
     */
    public void addEnrolledCourse(EnrolledCourse course) {
        if (!isExistInEnrolledCourse(course.getCourseId()))
            insertEnrolledCourse(course);
        else
            updateEnrolledCourse(course);
    }

    /**
     * type, university_id, batch_id, university_user_id, lms_course_id and university_name are not
     * in the SET list, so they keep the values from the first insert.
     */
    private void updateEnrolledCourse(EnrolledCourse course) {
        SQLiteDatabase database = getWritableDatabase();
        SQLiteStatement statement = database.compileStatement("Update 'enrolled_courses' SET name = ?," +
                "image = ?, progress = ?, duration = ?, is_activate = ?, is_eligible_for_placement = ?, device_id =? WHERE course_id = ? AND user_id = ?");

        bindString(statement, 1, course.getName());
        bindString(statement, 2, course.getImage());
        statement.bindLong(3, course.getProgress());
        statement.bindLong(4, course.getDuration());
        statement.bindLong(5, course.getIsActivate());
        statement.bindLong(6, course.isEligibleForPlacement());
        bindString(statement, 7, course.getDeviceId());
        statement.bindLong(8, course.getCourseId());
        statement.bindLong(9, Values.getUserId(mContext));
        statement.executeUpdateDelete();
        statement.close();
        database.close();
    }

    /**
     * Binds the current user id, not one from the model, so the row belongs to whoever is signed
     * in at insert time. content_count and the columns after it take their defaults.
     */
    private void insertEnrolledCourse(EnrolledCourse course) {
        SQLiteDatabase database = getWritableDatabase();
        SQLiteStatement statement = database.compileStatement("INSERT INTO " + ENROLLED_COURSES_TABLE + " (user_id, course_id, name, image, progress, type," +
                "university_id, batch_id, university_user_id, lms_course_id, duration, is_activate, is_eligible_for_placement, university_name,device_id) " +
                "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

        statement.bindLong(1, Values.getUserId(mContext));
        statement.bindLong(2, course.getCourseId());
        bindString(statement, 3, course.getName());
        bindString(statement, 4, course.getImage());
        statement.bindLong(5, course.getProgress());
        bindString(statement, 6, course.getType());
        statement.bindLong(7, course.getUniversityId());
        statement.bindLong(8, course.getBatchId());
        statement.bindLong(9, course.getUniversityUserId());
        statement.bindLong(10, course.getLmsCourseId());
        statement.bindLong(11, course.getDuration());
        statement.bindLong(12, course.getIsActivate());
        statement.bindLong(13, course.isEligibleForPlacement());
        bindString(statement, 14, course.getUniversityName());
        bindString(statement, 15, course.getDeviceId());
        statement.executeInsert();
        statement.close();
        database.close();
    }

    /**
     * Matches the same course and user pair that updateEnrolledCourse uses in its WHERE clause, so
     * the update branch always has a row to change.
     */
    private boolean isExistInEnrolledCourse(int courseId) {
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM 'enrolled_courses' WHERE course_id = " + courseId +
                " AND user_id = " + Values.getUserId(mContext), null);
        boolean exist = cursor.getCount() > 0;
        cursor.close();
        database.close();
        return exist;
    }

    /**
     * Stores is_activate 1 together with the device id for the current user's enrolment.
     * deactivateCourse undoes both by writing 0 and NULL.
     */
    public void activateCourse(int courseId, String deviceId) {
        SQLiteDatabase database = getWritableDatabase();
        SQLiteStatement statement = database.compileStatement("UPDATE 'enrolled_courses' SET is_activate = ?,device_id =? " +
                "WHERE user_id = ? AND course_id = ?");
        statement.bindLong(1, 1);
        bindString(statement, 2, deviceId);
        statement.bindLong(3, Values.getUserId(mContext));
        statement.bindLong(4, courseId);
        statement.executeUpdateDelete();
        statement.close();
        database.close();
    }

    /**
     * Positions 2 to 14 follow UNIVERSITY_QUERY. The row id and user_id are not copied into the
     * model, and the list is empty when the user has no university rows.
     */
    public ArrayList<UniversityDetails> getUniversityDetails() {
        ArrayList<UniversityDetails> universityDetails = new ArrayList<>();
        String query = "SELECT * FROM 'university_details' " +
                "WHERE user_id = " + Values.getUserId(mContext);
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                UniversityDetails details = new UniversityDetails();
                details.setUniversityId(cursor.getInt(2));
                details.setCourseId(cursor.getInt(3));
                details.setBatchId(cursor.getInt(4));
                details.setUniversityUserId(cursor.getInt(5));
                details.setUsername(cursor.getString(6));
                details.setUserProfilePicture(cursor.getString(7));
                details.setUniversityName(cursor.getString(8));
                details.setUniversityShortName(cursor.getString(9));
                details.setUniversityLogo(cursor.getString(10));
                details.setUniversityCourseName(cursor.getString(11));
                details.setSupportCallNumber(cursor.getString(12));
                details.setSupportSmsNumber(cursor.getString(13));
                details.setSmsText(cursor.getString(14));
                universityDetails.add(details);
            }
        }
        return universityDetails;
    }

    /**
     * Deletes only the current user's enrolment row for that course. Its modules, contents,
     * semesters and progress rows are kept.
     */
    public void removeFromEnrolledTable(int courseId) {
        String query = "DELETE FROM '" + ENROLLED_COURSES_TABLE + "' WHERE course_id = " + courseId + " AND user_id = " + Values.getUserId(mContext);
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL(query);
        database.close();
    }

    /**
     * Divides read non-label contents times 100 by all non-label contents, using SQLite integer
     * arithmetic. Example: 3 of 4 read gives 300/4 = 75, and 1 of 3 gives 33 after truncation. A
     * module with no non-label content divides by zero, which SQLite answers with NULL, and the
     * isNull check turns that into 0. Rows with a NULL file_type fail the != test and are left out
     * of both counts.
     */
    public int getCourseModulePercentage(int moduleId) {
        String query = "SELECT (((SELECT COUNT(*) FROM 'course_content' WHERE module_id = " + moduleId + " AND file_type!='label' AND read = 1)*100)/(" +
                "SELECT COUNT(*) FROM 'course_content' WHERE module_id = " + moduleId + " AND file_type!='label')) as percentage";
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        int percentage = 0;
        if (cursor.moveToFirst() && !cursor.isNull(0)) percentage = cursor.getInt(0);
        cursor.close();
        database.close();
        return percentage;
    }

    /**
     * Decides between insert and update on course_id and module_id. Only the insert branch adds a
     * chapters row, so a module keeps its place in the navigation order across later syncs.
     */
    public void addCourseModule(CourseModule module) {
        if (!isExistInCourseModule(module.getCourseId(), module.getModuleId()))
            insertIntoCourseModule(module);
        else
            updateCourseModule(module);
    }

    /**
     * subject_id and lms_course_id are not in the SET list, so they keep the values from the first
     * insert.
     */
    private void updateCourseModule(CourseModule module) {
        SQLiteDatabase database = getWritableDatabase();
        SQLiteStatement statement = database.compileStatement("UPDATE " + COURSE_MODULE_TABLE + " SET name = ?,summary = ?,visible = ?" +
                " WHERE module_id = ? AND course_id = ?");

        bindString(statement, 1, module.getName());
        bindString(statement, 2, module.getSummary());
        statement.bindLong(3, module.getVisible());
        statement.bindLong(4, module.getModuleId());
        statement.bindLong(5, module.getCourseId());

        statement.executeUpdateDelete();
        statement.close();
        database.close();
    }

    private boolean isExistInCourseModule(int courseId, int moduleId) {
        String query = "SELECT * FROM " + COURSE_MODULE_TABLE + " WHERE course_id = " + courseId +
                " AND module_id = " + moduleId;
        boolean exist = false;
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.getCount() > 0) exist = true;
        cursor.close();
        database.close();
        return exist;
    }

    /**
     * executeInsert returns the new AUTOINCREMENT id, which becomes chapter_order. A module stored
     * later therefore sorts after earlier ones, whatever order the server lists them in.
     */
    private void insertIntoCourseModule(CourseModule module) {
        SQLiteDatabase database = getWritableDatabase();
        SQLiteStatement statement = database.compileStatement("INSERT INTO " + COURSE_MODULE_TABLE + " (module_id, name," +
                " summary, visible, course_id, subject_id, lms_course_id) VALUES (?,?,?,?,?,?,?)");

        statement.bindLong(1, module.getModuleId());
        bindString(statement, 2, module.getName());
        bindString(statement, 3, module.getSummary());
        statement.bindLong(4, module.getVisible());
        statement.bindLong(5, module.getCourseId());
        statement.bindLong(6, module.getSubjectId());
        statement.bindLong(7, module.getLmsCourseId());
        long order = statement.executeInsert();
        database.execSQL("INSERT INTO chapters (chapter_id, course_id, chapter_order) VALUES (?,?,?)",
                new Object[]{module.getModuleId(), module.getCourseId(), order});

        if (!database.isOpen()) {
            statement.close();
            database.close();
        }
    }

    /**
     * Matches module_id alone, so if two courses share a module id, LIMIT 1 returns whichever row
     * SQLite reaches first. Returns null when no row exists.
     */
    public CourseModule getModuleDetailsByModuleId(int moduleId) {
        String query = "SELECT * FROM '" + COURSE_MODULE_TABLE + "' WHERE module_id = " + moduleId + " LIMIT 1";
        SQLiteDatabase db = getReadableDatabase();
        CourseModule courseModule = null;
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            courseModule = new CourseModule();
            courseModule.setModuleId(cursor.getInt(1));
            courseModule.setName(cursor.getString(2));
            courseModule.setSummary(cursor.getString(3));
            courseModule.setVisible(cursor.getInt(4));
            courseModule.setCourseId(cursor.getInt(5));
            courseModule.setSubjectId(cursor.getInt(6));
            courseModule.setLmsCourseId(cursor.getInt(7));
        }
        cursor.close();
        db.close();
        return courseModule;
    }

    /**
     * Returns 0 when the current user has no enrolment for the course.
     */
    public int getUniversityIdByCourseId(int courseId) {
        String query = "SELECT university_id FROM '" + ENROLLED_COURSES_TABLE + "' WHERE user_id = " + Values.getUserId(mContext) + " AND course_id = " + courseId;
        int universityId = 0;
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.moveToFirst()) universityId = cursor.getInt(0);
        cursor.close();
        database.close();
        return universityId;
    }

    /**
     * Returns 0 when the current user has no enrolment for the course.
     */
    public int getUniversityUserIdByCourseId(int courseId) {
        String query = "SELECT university_user_id FROM '" + ENROLLED_COURSES_TABLE + "' WHERE user_id = " + Values.getUserId(mContext) + " AND course_id = " + courseId;
        int uniUserId = 0;
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.moveToFirst()) uniUserId = cursor.getInt(0);
        cursor.close();
        database.close();
        return uniUserId;
    }

    /**
     * Returns every module of that course and subject, hidden ones included. The query has no
     * ORDER BY, so no order is guaranteed.
     */
    public ArrayList<CourseModule> getCourseModules(int courseId, int subjectId) {
        ArrayList<CourseModule> modules = new ArrayList<>();
        String query = "SELECT * FROM " + COURSE_MODULE_TABLE + " WHERE course_id = " + courseId + " AND subject_id = " + subjectId;
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        while (cursor.moveToNext()) {
            CourseModule courseModule = new CourseModule();
            courseModule.setModuleId(cursor.getInt(1));
            courseModule.setName(cursor.getString(2));
            courseModule.setSummary(cursor.getString(3));
            courseModule.setVisible(cursor.getInt(4));
            courseModule.setCourseId(cursor.getInt(5));
            courseModule.setSubjectId(cursor.getInt(6));
            courseModule.setLmsCourseId(cursor.getInt(7));
            modules.add(courseModule);
        }
        cursor.close();
        database.close();
        return modules;
    }

    /**
     * Falls back to "Module" when the user has no enrolment for the course. A row whose name is
     * NULL returns null instead.
     */
    public String getCourseNameFromCourseId(int courseId) {
        String query = "SELECT name FROM '" + ENROLLED_COURSES_TABLE + "' WHERE course_id = " + courseId + " AND user_id = " + Values.getUserId(mContext);
        String courseName = "Module";
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.moveToFirst()) courseName = cursor.getString(0);
        cursor.close();
        database.close();
        return courseName;
    }

    /**
     * Falls back to "Content" when no module has that id. With duplicate module ids, the first row
     * SQLite reaches decides.
     */
    public String getModuleNameByModuleId(int moduleId) {
        String query = "SELECT name FROM '" + COURSE_MODULE_TABLE + "' WHERE module_id = " + moduleId;
        String moduleName = "Content";
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.moveToFirst()) moduleName = cursor.getString(0);
        cursor.close();
        database.close();
        return moduleName;
    }

    /**
     * Skips position 15, InstanceId, and maps 16 to 19 onto the restriction fields. Every content
     * of the module is returned, labels and hidden rows included, and no order is guaranteed.
     */
    public ArrayList<CourseContent> getModuleContents(int moduleId) {
        ArrayList<CourseContent> contents = new ArrayList<>();
        String query = "SELECT * FROM '" + COURSE_CONTENT_TABLE + "' WHERE module_id = " + moduleId;
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        while (cursor.moveToNext()) {
            CourseContent courseContent = new CourseContent();
            courseContent.setContentId(cursor.getInt(0));
            courseContent.setModuleId(cursor.getInt(1));
            courseContent.setFileId(cursor.getInt(2));
            courseContent.setName(cursor.getString(3));
            courseContent.setDescription(cursor.getString(4));
            courseContent.setFileType(cursor.getString(5));
            courseContent.setUrl(cursor.getString(6));
            courseContent.setAutoLoginURL(cursor.getString(7));
            courseContent.setRead(cursor.getInt(8));
            courseContent.setVideoTime(cursor.getInt(9));
            courseContent.setScrollPosition(cursor.getInt(10));
            courseContent.setHitCount(cursor.getInt(11));
            courseContent.setTimeStamp(cursor.getInt(12));
            courseContent.setVisible(cursor.getInt(13));
            courseContent.setUploaded(cursor.getInt(14));
            courseContent.setIsRestricted(cursor.getInt(16));
            courseContent.setRestrictedModuleName(cursor.getString(17));
            courseContent.setRestrictedModuleId(cursor.getInt(18));
            courseContent.setHasRestrictedCompleted(cursor.getInt(19));
            contents.add(courseContent);
        }
        cursor.close();
        database.close();
        return contents;
    }

    /**
     * Decides between insert and update on module_id and file_id. Only the insert branch writes
     * chapter_content, so later syncs of the same content never change its navigation entry.
     */
    public void addModuleContent(CourseContent content) {
        if (!isExistInContent(content.getModuleId(), content.getFileId()))
            insertIntoModuleContent(content);
        else
            updateModuleContent(content);
    }

    /**
     * True only when a stored row exists and its read value is above 0.
     */
    private boolean isContentAlreadyRead(CourseContent content) {
        String query = "SELECT read FROM '" + COURSE_CONTENT_TABLE + "' WHERE module_id = " + content.getModuleId() + " AND file_id = " + content.getFileId();
        boolean read = false;
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        if(cursor.moveToFirst() && cursor.getInt(0) > 0) read = true;
        cursor.close();
        database.close();
        return read;
    }

    /**
     * Once content is read it stays read: if the stored row is read, the incoming model is set to
     * read 1 before the update, so a sync that carries read 0 cannot clear local progress. This
     * changes the caller's object. video_time, scroll_position, hit_count, timestamp and uploaded
     * are not in the SET list, so they keep their stored values.
     */
    private void updateModuleContent(CourseContent content) {
        if(isContentAlreadyRead(content)) content.setRead(1);
        SQLiteDatabase database = getWritableDatabase();
        SQLiteStatement statement = database.compileStatement("UPDATE '" + COURSE_CONTENT_TABLE + "' SET name = ?,description = ?,file_type = ?,url = ?," +
                "autologin_url = ?,read = ?,visible = ?,InstanceId = ?,isRestricted = ?,RestrictedModuleName = ?,RestrictedModuleId = ?,HasRestrictedCompleted = ? WHERE module_id = ? AND file_id = ?");

        bindString(statement, 1, content.getName());
        bindString(statement, 2, content.getDescription());
        bindString(statement, 3, content.getFileType());
        bindString(statement, 4, content.getUrl());
        bindString(statement, 5, content.getAutoLoginURL());
        statement.bindLong(6, content.getRead());
        statement.bindLong(7, content.getVisible());
        statement.bindLong(8, content.getInstance());
        statement.bindLong(9, content.getIsRestricted());
        bindString(statement, 10,content.getRestrictedModuleName());
        statement.bindLong(11,content.getRestrictedModuleId());
        statement.bindLong(12,content.getHasRestrictedCompleted());
        statement.bindLong(13, content.getModuleId());
        statement.bindLong(14, content.getFileId());


        statement.executeUpdateDelete();
        statement.close();
        database.close();
    }

    /**
     * read and the restriction fields come from the model. video_time, scroll_position, hit_count
     * and timestamp are left NULL or at their defaults, and uploaded takes its default of 1.
     */
    private void insertIntoModuleContent(CourseContent content) {
        SQLiteDatabase database = getWritableDatabase();
        SQLiteStatement statement = database.compileStatement("INSERT INTO " + COURSE_CONTENT_TABLE + " (module_id, file_id," +
                " name, description, file_type, url, autologin_url, read, visible, InstanceId,isRestricted,RestrictedModuleName,RestrictedModuleId,HasRestrictedCompleted) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

        statement.bindLong(1, content.getModuleId());
        statement.bindLong(2, content.getFileId());
        bindString(statement, 3, content.getName());
        bindString(statement, 4, content.getDescription());
        bindString(statement, 5, content.getFileType());
        bindString(statement, 6, content.getUrl());
        bindString(statement, 7, content.getAutoLoginURL());
        statement.bindLong(8, content.getRead());
        statement.bindLong(9, content.getVisible());
        statement.bindLong(10,content.getInstance());
        statement.bindLong(11, content.getIsRestricted());
        bindString(statement, 12,content.getRestrictedModuleName());
        statement.bindLong(13,content.getRestrictedModuleId());
        statement.bindLong(14,content.getHasRestrictedCompleted());

        // The row id returned here becomes content_order. The chapter_content course_id is looked
        // up from course_module, so the module must be stored before its contents. Otherwise that
        // column is NULL and the course lookups never match the row.
        long order = statement.executeInsert();
        // The quiz screens' next-content controls walk the course in chapter_content.
        database.execSQL("INSERT INTO " + CHAPTER_CONTENT_TABLE + " (content_id, chapter_id, course_id, title, description, details, type, content_order)" +
                " VALUES (?,?,(SELECT course_id FROM " + COURSE_MODULE_TABLE + " WHERE module_id = ? LIMIT 1),?,?,?,?,?)",
                new Object[]{content.getFileId(), content.getModuleId(), content.getModuleId(), content.getName(), content.getDescription(),
                        content.getUrl(), "quiz".equalsIgnoreCase(content.getFileType()) ? ContentType.QUIZ : ContentType.OTHER, order});
        statement.close();
        database.close();
    }

    /**
     * A count above 0 means a row already exists for the module and file pair, which sends
     * addModuleContent to the update branch.
     */
    private boolean isExistInContent(int moduleId, int fileId) {
        String query = "SELECT * FROM '" + COURSE_CONTENT_TABLE + "' WHERE module_id = " + moduleId + " AND file_id = " + fileId;
        boolean exist = false;
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.getCount() > 0) exist = true;
        cursor.close();
        database.close();
        return exist;
    }

    /**
     * Looks up by module and file id rather than by row id. Returns 0 when no row matches.
     */
    public long getPreviousTimeOfVideo(int fileId, int moduleId) {
        long millis = 0;
        SQLiteDatabase database = getReadableDatabase();
        String query = "SELECT video_time FROM " + COURSE_CONTENT_TABLE + " WHERE module_id = " + moduleId + " AND file_id = " + fileId;
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.moveToFirst()) millis = cursor.getLong(0);
        cursor.close();
        database.close();
        return millis;
    }

    /**
     * Adds one to the model's hit count before writing, so the object passed in matches what is
     * stored. Sets uploaded to 1, which makes getReadAnalytics pick the row up until
     * setUploadedSuccessful clears it. The row is found by the course_content id held in
     * contentId, not by file id.
     */
    public void markContentAsRead(CourseContent courseContent) {
        courseContent.setHitCount(courseContent.getHitCount() + 1);
        String query = "UPDATE '" + COURSE_CONTENT_TABLE + "' SET read = 1, video_time = " + courseContent.getVideoTime() +
                ", scroll_position = " + courseContent.getScrollPosition() + ", hit_count = " + courseContent.getHitCount() +
                ", uploaded = 1 , timestamp = " + CommonMethods.getTimeStamp() + " WHERE id = " + courseContent.getContentId();
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL(query);
        database.close();
    }

    /**
     * Does the same bookkeeping as markContentAsRead but leaves read untouched, so saving a video
     * time or scroll position never marks content finished.
     */
    public void updatePositionAndTimeOfVideo(CourseContent courseContent) {
        courseContent.setHitCount(courseContent.getHitCount() + 1);
        String query = "UPDATE '" + COURSE_CONTENT_TABLE + "' SET video_time = " + courseContent.getVideoTime() + ", scroll_position = "
                + courseContent.getScrollPosition() + ", hit_count = " + courseContent.getHitCount() + ", uploaded = 1, "
                + "timestamp = " + CommonMethods.getTimeStamp() + " WHERE id = " + courseContent.getContentId();
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL(query);
        database.close();
    }

    /**
     * Returns null when no row has that id. InstanceId and the restriction columns are not mapped
     * here.
     */
    public CourseContent getContentByContentId(int contentId) {
        String query = "SELECT * FROM '" + COURSE_CONTENT_TABLE + "' WHERE id = " + contentId;
        SQLiteDatabase db = getReadableDatabase();
        CourseContent courseContent = null;
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            courseContent = new CourseContent();
            courseContent.setContentId(cursor.getInt(0));
            courseContent.setModuleId(cursor.getInt(1));
            courseContent.setFileId(cursor.getInt(2));
            courseContent.setName(cursor.getString(3));
            courseContent.setDescription(cursor.getString(4));
            courseContent.setFileType(cursor.getString(5));
            courseContent.setUrl(cursor.getString(6));
            courseContent.setAutoLoginURL(cursor.getString(7));
            courseContent.setRead(cursor.getInt(8));
            courseContent.setVideoTime(cursor.getInt(9));
            courseContent.setScrollPosition(cursor.getInt(10));
            courseContent.setHitCount(cursor.getInt(11));
            courseContent.setTimeStamp(cursor.getInt(12));
            courseContent.setVisible(cursor.getInt(13));
            courseContent.setUploaded(cursor.getInt(14));
        }
        cursor.close();
        db.close();
        return courseContent;
    }

    /**
     * For each semester of the course, runs a second query for its subjects on the same handle and
     * builds one CourseSemester from both. A semester without subjects gets an empty list. Returns
     * an empty list when the course has no semesters.
     */
    public ArrayList<CourseSemester> getUniversitySemesterDetails(int courseId) {
        ArrayList<CourseSemester> semesters = new ArrayList<>();
        String query = "SELECT * FROM " + SEMESTER_TABLE + " WHERE course_id = " + courseId;
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                int semesterId = cursor.getInt(1);
                String semesterName = cursor.getString(2);
                int duration = cursor.getInt(4);
                ArrayList<CourseSubject> subjects = new ArrayList<>();

                Cursor subjectCursor = database.rawQuery("SELECT * FROM '" + SEMESTER_SUBJECTS_TABLE + "' WHERE " +
                        "semester_id = " + semesterId + " AND course_id = " + courseId, null);
                if (subjectCursor.getCount() > 0) {
                    while (subjectCursor.moveToNext()) {
                        CourseSubject subject = new CourseSubject();
                        subject.setPrimaryId(subjectCursor.getInt(0));
                        subject.setSubjectId(subjectCursor.getInt(1));
                        subject.setName(subjectCursor.getString(2));
                        subject.setSemesterId(subjectCursor.getInt(3));
                        subject.setCourseId(subjectCursor.getInt(4));
                        subject.setLmsCourseId(subjectCursor.getInt(5));
                        subjects.add(subject);
                    }
                }
                subjectCursor.close();

                CourseSemester semester = new CourseSemester(semesterName, subjects, semesterId, courseId, duration);
                semesters.add(semester);
            }
        }
        cursor.close();
        database.close();
        return semesters;
    }

    /**
     * Returns 0 when the current user has no enrolment for the course.
     */
    public int getBatchIdFromCourseId(int courseId) {
        String query = "SELECT batch_id FROM '" + ENROLLED_COURSES_TABLE + "' WHERE course_id = " + courseId + " AND user_id = " + Values.getUserId(mContext);
        int batchId = 0;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) batchId = cursor.getInt(0);
        cursor.close();
        db.close();
        return batchId;
    }

    /**
     * Decides between insert and update on semester_id and course_id. An update refreshes only
     * name and duration.
     */
    public void addSemestersInUniversity(CourseSemester semester) {
        if (!isSemesterAlreadyExist(semester.getSemesterId(), semester.getCourseId()))
            insertIntoSemester(semester);
        else
            updateSemesters(semester);
    }

    private void updateSemesters(CourseSemester semester) {
        SQLiteDatabase database = getWritableDatabase();
        SQLiteStatement statement = database.compileStatement("UPDATE " + SEMESTER_TABLE + " SET name = ?, duration = ? " +
                "WHERE semester_id = ? AND course_id = ?");
        bindString(statement, 1, semester.getSemesterName());
        statement.bindLong(2, semester.getDuration());
        statement.bindLong(3, semester.getSemesterId());
        statement.bindLong(4, semester.getCourseId());
        statement.executeUpdateDelete();
        statement.close();
        database.close();
    }

    private void insertIntoSemester(CourseSemester semester) {
        SQLiteDatabase database = getWritableDatabase();
        SQLiteStatement statement = database.compileStatement("INSERT INTO " + SEMESTER_TABLE + " (semester_id, name, course_id,duration) VALUES (?,?,?,?)");
        statement.bindLong(1, semester.getSemesterId());
        bindString(statement, 2, semester.getSemesterName());
        statement.bindLong(3, semester.getCourseId());
        statement.bindLong(4, semester.getDuration());
        statement.executeInsert();
        statement.close();
        database.close();
    }

    private boolean isSemesterAlreadyExist(int semesterId, int courseId) {
        String query = "SELECT * FROM " + SEMESTER_TABLE + " WHERE semester_id = " + semesterId + " AND course_id = " + courseId;
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        boolean exist = cursor.getCount() > 0;
        cursor.close();
        database.close();
        return exist;
    }

    /**
     * Decides between insert and update on subject_id and semester_id. course_id is not part of
     * the match, and an update refreshes only the name.
     */
    public void addSubjectsOfSemesters(CourseSubject subject) {
        if (!isSubjectAlreadyExist(subject.getSubjectId(), subject.getSemesterId()))
            insertIntoSubject(subject);
        else
            updateSubject(subject);
    }

    private void updateSubject(CourseSubject subject) {
        SQLiteDatabase database = getWritableDatabase();
        SQLiteStatement statement = database.compileStatement("UPDATE '" + SEMESTER_SUBJECTS_TABLE + "' SET " +
                "name = ? WHERE semester_id = ? AND subject_id = ?");
        bindString(statement, 1, subject.getName());
        statement.bindLong(2, subject.getSemesterId());
        statement.bindLong(3, subject.getSubjectId());
        statement.executeUpdateDelete();
        statement.close();
        database.close();
    }

    private void insertIntoSubject(CourseSubject subject) {
        SQLiteDatabase database = getWritableDatabase();
        SQLiteStatement statement = database.compileStatement("INSERT INTO " + SEMESTER_SUBJECTS_TABLE + " (subject_id, name, semester_id," +
                " course_id, lms_course_id) VALUES (?,?,?,?,?)");
        statement.bindLong(1, subject.getSubjectId());
        bindString(statement, 2, subject.getName());
        statement.bindLong(3, subject.getSemesterId());
        statement.bindLong(4, subject.getCourseId());
        statement.bindLong(5, subject.getLmsCourseId());
        statement.executeInsert();
        statement.close();
        database.close();
    }

    private boolean isSubjectAlreadyExist(int subjectId, int semesterId) {
        String query = "SELECT * FROM '" + SEMESTER_SUBJECTS_TABLE + "' WHERE subject_id = " + subjectId + " AND semester_id = " + semesterId;
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        boolean exist = cursor.getCount() > 0;
        cursor.close();
        database.close();
        return exist;
    }

    /**
     * Clears the activation for the current user's enrolment, writing is_activate 0 and a NULL
     * device id. A course the user is not enrolled in is left unchanged.
     */
    public void deactivateCourse(int courseId) {
        String query = "UPDATE '" + ENROLLED_COURSES_TABLE + "' SET is_activate = 0, device_id = null" +
                " WHERE course_id = " + courseId + " AND user_id = " + Values.getUserId(mContext);
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL(query);
        database.close();
    }

    /**
     * fileId is bound as an argument, while the course and user ids are written into the SQL as
     * numbers. True when the current user already has a read record for that file.
     */
    public boolean hasUserReadSDCardContent(String fileId, int courseId) {
        String query = "SELECT * FROM '" + MERCHANDISE_READ_TABLE + "' WHERE course_id = " + courseId + " AND user_id = " +
                Values.getUserId(mContext) + " AND file_id = ?";
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(fileId)});
        boolean exist = cursor.getCount() > 0;
        cursor.close();
        database.close();
        return exist;
    }

    /**
     * Decides between insert and update on course, file and current user.
     */
    public void addToMerchandiseRead(Merchandise merchandise) {
        if (!hasUserReadSDCardContent(merchandise.getFileId(), merchandise.getCourseId()))
            insertIntoMerchandise(merchandise);
        else
            updateMerchandise(merchandise);
    }

    /**
     * hit_count is incremented in SQL, so any count on the model is ignored. uploaded is reset to
     * 0 on every update. file_type and file_name keep their first-insert values.
     */
    private void updateMerchandise(Merchandise merchandise) {
        SQLiteDatabase database = getWritableDatabase();
        SQLiteStatement statement = database.compileStatement("UPDATE " + MERCHANDISE_READ_TABLE + " SET " +
                "video_time = ?, hit_count = hit_count+1, screen_position = ?, max_score = ?, total_score = ?," +
                " timestamp = ?, uploaded = ? WHERE course_id = ? AND file_id = ? AND user_id = ?");

        statement.bindLong(1, merchandise.getVideoTime());
        statement.bindLong(2, merchandise.getScreenPosition());
        statement.bindLong(3, merchandise.getMaxScore());
        bindString(statement, 4, merchandise.getTotalScore());
        statement.bindLong(5, merchandise.getTimeStamp());
        statement.bindLong(6, 0);
        statement.bindLong(7, merchandise.getCourseId());
        bindString(statement, 8, merchandise.getFileId());
        statement.bindLong(9, Values.getUserId(mContext));

        statement.executeUpdateDelete();
        statement.close();
        database.close();
    }

    /**
     * A new record starts with hit_count 1 and uploaded 0. The model's own counts are not used.
     */
    private void insertIntoMerchandise(Merchandise merchandise) {
        SQLiteDatabase database = getWritableDatabase();
        SQLiteStatement statement = database.compileStatement("INSERT INTO " + MERCHANDISE_READ_TABLE + " (user_id, course_id, file_id," +
                " file_type, file_name, video_time, hit_count, screen_position, max_score, total_score, timestamp, uploaded) " +
                "VALUES (?,?,?,?,?,?,?,?,?,?,?,?)");

        statement.bindLong(1, Values.getUserId(mContext));
        statement.bindLong(2, merchandise.getCourseId());
        bindString(statement, 3, merchandise.getFileId());
        bindString(statement, 4, merchandise.getFileType());
        bindString(statement, 5, merchandise.getFileName());
        statement.bindLong(6, merchandise.getVideoTime());
        statement.bindLong(7, 1);
        statement.bindLong(8, merchandise.getScreenPosition());
        statement.bindLong(9, merchandise.getMaxScore());
        bindString(statement, 10, merchandise.getTotalScore());
        statement.bindLong(11, merchandise.getTimeStamp());
        statement.bindLong(12, 0);
        statement.executeInsert();
        statement.close();
        database.close();
    }

    /**
     * Records a read with the arguments of the former read_table, into merchandise_read, the table
     * onUpgrade folds read_table into: prod_id becomes file_id, name file_name, max_quiz_score
     * max_score and scoreByTotal total_score. Like recoverMerchandiseData, the row belongs to the
     * current user id rather than to username. A read of a file already recorded updates its row
     * and counts one more hit. merchandise_read has no subject or content path column, so subjectId
     * and contentPath are not stored.
     */
    public void addToReadTable(String courseId, int subjectId, String fileId, String username, String name,
                               String contentPath, int videoTime, float maxScore, int fileType, int uploaded,
                               String scoreByTotal) {
        // courseId must be numeric text. parseInt throws NumberFormatException otherwise, before
        // any database work starts.
        int course = Integer.parseInt(courseId);
        boolean exist = hasUserReadSDCardContent(fileId, course);
        SQLiteDatabase database = getWritableDatabase();
        SQLiteStatement statement;
        // hasUserReadSDCardContent has already closed its own handle, so the update or insert runs
        // on the one opened just above. maxScore is bound as a double into the INTEGER max_score
        // column, and SQLite stores it as an integer when the value is whole and as a real
        // otherwise. The update keeps file_type and file_name as first stored.
        if (exist) {
            statement = database.compileStatement("UPDATE " + MERCHANDISE_READ_TABLE + " SET video_time = ?, " +
                    "hit_count = hit_count+1, max_score = ?, total_score = ?, timestamp = ?, uploaded = ? " +
                    "WHERE course_id = ? AND file_id = ? AND user_id = ?");
            statement.bindLong(1, videoTime);
            statement.bindDouble(2, maxScore);
            bindString(statement, 3, scoreByTotal);
            statement.bindLong(4, CommonMethods.getTimeStamp());
            statement.bindLong(5, uploaded);
            statement.bindLong(6, course);
            bindString(statement, 7, fileId);
            statement.bindLong(8, Values.getUserId(mContext));
            statement.executeUpdateDelete();
        } else {
            statement = database.compileStatement("INSERT INTO " + MERCHANDISE_READ_TABLE + " (user_id, course_id, file_id," +
                    " file_type, file_name, video_time, hit_count, max_score, total_score, timestamp, uploaded) " +
                    "VALUES (?,?,?,?,?,?,?,?,?,?,?)");
            statement.bindLong(1, Values.getUserId(mContext));
            statement.bindLong(2, course);
            bindString(statement, 3, fileId);
            statement.bindString(4, String.valueOf(fileType));
            bindString(statement, 5, name);
            statement.bindLong(6, videoTime);
            statement.bindLong(7, 1);
            statement.bindDouble(8, maxScore);
            bindString(statement, 9, scoreByTotal);
            statement.bindLong(10, CommonMethods.getTimeStamp());
            statement.bindLong(11, uploaded);
            statement.executeInsert();
        }
        statement.close();
        database.close();
    }

    /**
     * Not limited to the current user. Returns the first row with that university user id, or
     * null.
     */
    public UniversityDetails getUniversityDetailsByUniUserId(int universityUserId) {
        String query = "SELECT * FROM '" + UNIVERSITY_TABLE + "' WHERE university_user_id = " + universityUserId;
        SQLiteDatabase db = getReadableDatabase();
        UniversityDetails details = null;
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            details = new UniversityDetails();
            details.setUniversityId(cursor.getInt(2));
            details.setCourseId(cursor.getInt(3));
            details.setBatchId(cursor.getInt(4));
            details.setUniversityUserId(cursor.getInt(5));
            details.setUsername(cursor.getString(6));
            details.setUserProfilePicture(cursor.getString(7));
            details.setUniversityName(cursor.getString(8));
            details.setUniversityShortName(cursor.getString(9));
            details.setUniversityLogo(cursor.getString(10));
            details.setUniversityCourseName(cursor.getString(11));
            details.setSupportCallNumber(cursor.getString(12));
            details.setSupportSmsNumber(cursor.getString(13));
            details.setSmsText(cursor.getString(14));
        }
        cursor.close();
        db.close();
        return details;
    }

    /**
     * True when the current user has at least one university_details row.
     */
    public boolean hasUserEnrolledIntoUniversity() {
        String query = "SELECT * FROM 'university_details' WHERE user_id = " + Values.getUserId(mContext);
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        boolean hasData = cursor.getCount() > 0;
        cursor.close();
        database.close();
        return hasData;
    }

    /**
     * type IS NOT 'U' also keeps rows whose type is NULL, which != would drop. Every enrolment of
     * the current user except type 'U' is listed.
     */
    private ArrayList<EnrolledCourse> getOnlyLurningoCourses() {
        ArrayList<EnrolledCourse> courses = new ArrayList<>();
        String query = "SELECT * FROM '" + ENROLLED_COURSES_TABLE + "' " +
                "WHERE type IS NOT 'U' AND user_id = " + Values.getUserId(mContext);
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                EnrolledCourse course = new EnrolledCourse();
                course.setId(cursor.getInt(0));
                course.setCourseId(cursor.getInt(2));
                course.setName(cursor.getString(3));
                course.setImage(cursor.getString(4));
                course.setProgress(cursor.getInt(5));
                course.setType(cursor.getString(6));
                course.setUniversityId(cursor.getInt(7));
                course.setBatchId(cursor.getInt(8));
                course.setUniversityUserId(cursor.getInt(9));
                course.setLmsCourseId(cursor.getInt(10));
                course.setDuration(cursor.getInt(11));
                course.setIsActivate(cursor.getInt(12));
                course.setEligibleForPlacement(cursor.getInt(13));
                course.setUniversityName(cursor.getString(14));
                course.setDeviceId(cursor.getString(15));
                courses.add(course);
            }
        }
        return courses;
    }

    /**
     * 1 lists university accounts, 2 the enrolments whose type is not 'U', and 3 both, with
     * university accounts first. Any other value returns an empty list.
     */
    public ArrayList<Account> getAccounts(int accountType) {
        ArrayList<Account> accounts = new ArrayList<>();
        switch (accountType) {
            case 1:
                accounts.addAll(getUniversityDetails());
                break;
            case 2:
                accounts.addAll(getOnlyLurningoCourses());
                break;
            case 3:
                accounts.addAll(getUniversityDetails());
                accounts.addAll(getOnlyLurningoCourses());
                break;
        }
        return accounts;
    }

    /**
     * Falls back to a fixed default name when the user has no university row. Otherwise it returns
     * the name of the first row found.
     */
    public String getProperUniversityName() {
        String query = "SELECT university_name FROM 'university_details' WHERE user_id = " + Values.getUserId(mContext) + " LIMIT 1;";
        String universityName = "Lurningo";
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            universityName = cursor.getString(0);
        }
        cursor.close();
        database.close();
        return universityName;
    }

    /**
     * Joins each content to its module and takes the content with the latest timestamp. In DESC
     * order SQLite puts NULL timestamps last, so a never-touched content is chosen only when none
     * has a timestamp. Not limited to a user or course; returns null for an empty table.
     */
    public CourseModule getLastViewedModuleOfUser() {
        String query = "SELECT cm.module_id, cm.name FROM course_content cc JOIN course_module cm ON cc.module_id = cm.module_id ORDER BY cc.timestamp DESC LIMIT 1;";
        SQLiteDatabase db = getReadableDatabase();
        CourseModule courseModule = null;
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            courseModule = new CourseModule();
            courseModule.setModuleId(cursor.getInt(0));
            courseModule.setName(cursor.getString(1));
        }
        cursor.close();
        db.close();
        return courseModule;
    }

    /**
     * Returns the most recently touched non-label content only while it is still unread. A read
     * one returns null, which tells getNextContentsForUser to look further. The query does not
     * filter by module or course.
     */
    private CourseContent getCurrentContentViewedByUser() {
        String query = "SELECT * FROM " + COURSE_CONTENT_TABLE + " cc WHERE file_type IS NOT 'label' ORDER BY cc.timestamp DESC LIMIT 1";
        SQLiteDatabase db = getReadableDatabase();
        CourseContent courseContent = null;
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            int isRead = cursor.getInt(8);
            if (isRead > 0) return null;
            courseContent = new CourseContent();
            courseContent.setContentId(cursor.getInt(0));
            courseContent.setModuleId(cursor.getInt(1));
            courseContent.setFileId(cursor.getInt(2));
            courseContent.setName(cursor.getString(3));
            courseContent.setDescription(cursor.getString(4));
            courseContent.setFileType(cursor.getString(5));
            courseContent.setUrl(cursor.getString(6));
            courseContent.setAutoLoginURL(cursor.getString(7));
            courseContent.setRead(cursor.getInt(8));
            courseContent.setVideoTime(cursor.getInt(9));
            courseContent.setScrollPosition(cursor.getInt(10));
            courseContent.setHitCount(cursor.getInt(11));
            courseContent.setTimeStamp(cursor.getInt(12));
            courseContent.setVisible(cursor.getInt(13));
            courseContent.setUploaded(cursor.getInt(14));
        }
        cursor.close();
        db.close();
        return courseContent;
    }

    /**
     * Resumes the latest unfinished content when there is one. Otherwise it returns a non-label
     * row whose id is above that of the latest-touched row. Example: the latest-touched id is 7
     * and read, 8 is a label, and 9 is a file, so 9 qualifies. LIMIT 1 has no ORDER BY. The
     * subquery does not skip labels, and with no rows it yields NULL, so the comparison fails and
     * null is returned.
     */
    public CourseContent getNextContentsForUser() {
        CourseContent content = getCurrentContentViewedByUser();
        if (content != null) return content;

        String query = "SELECT * FROM '" + COURSE_CONTENT_TABLE + "' WHERE id > " +
                "(SELECT id FROM " + COURSE_CONTENT_TABLE + " ORDER BY timestamp DESC LIMIT 1) AND file_type IS NOT 'label' LIMIT 1";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            content = new CourseContent();
            content.setContentId(cursor.getInt(0));
            content.setModuleId(cursor.getInt(1));
            content.setFileId(cursor.getInt(2));
            content.setName(cursor.getString(3));
            content.setDescription(cursor.getString(4));
            content.setFileType(cursor.getString(5));
            content.setUrl(cursor.getString(6));
            content.setAutoLoginURL(cursor.getString(7));
            content.setRead(cursor.getInt(8));
            content.setVideoTime(cursor.getInt(9));
            content.setScrollPosition(cursor.getInt(10));
            content.setHitCount(cursor.getInt(11));
            content.setTimeStamp(cursor.getInt(12));
            content.setVisible(cursor.getInt(13));
            content.setUploaded(cursor.getInt(14));
        }
        cursor.close();
        db.close();
        return content;
    }

    /**
     * Clears course, module, content, navigation, semester, university and analytics rows.
     * merchandise_read and address keep their rows.
     */
    public void clearTablesForLogOut() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DELETE FROM " + ENROLLED_COURSES_TABLE);
        db.execSQL("DELETE FROM " + COURSE_MODULE_TABLE);
        db.execSQL("DELETE FROM " + COURSE_CONTENT_TABLE);
        db.execSQL("DELETE FROM " + CHAPTER_CONTENT_TABLE);
        db.execSQL("DELETE FROM chapters");
        db.execSQL("DELETE FROM " + SEMESTER_TABLE);
        db.execSQL("DELETE FROM " + SEMESTER_SUBJECTS_TABLE);
        db.execSQL("DELETE FROM " + UNIVERSITY_TABLE);
        db.execSQL("DELETE FROM " + ANALYTICS_TABLE);
        db.close();
    }

    public int getSDCardCourseCompletionPercentage(int courseId) {
        return 0;
    }
    /**
     * True once a content_count above 0 is stored for the current user's enrolment. No enrolment
     * row, or a count of 0, gives false.
     */
    public boolean isMerchandiseContentCountAlreadyDone(int courseId) {
        String query = "SELECT content_count FROM '" + ENROLLED_COURSES_TABLE + "' WHERE course_id = " + courseId +
                " AND user_id = " + Values.getUserId(mContext);
        boolean done = false;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst() && cursor.getInt(0) > 0) done = true;
        cursor.close();
        db.close();
        return done;
    }

    /**
     * Overwrites content_count on the current user's enrolment for the course. Nothing changes
     * when there is no such row.
     */
    public void insertCountInEnrolledTable(int count, int courseId) {
        String query = "UPDATE '" + ENROLLED_COURSES_TABLE + "' SET content_count = " + count + " WHERE user_id = "
                + Values.getUserId(mContext) + " AND course_id = " + courseId;
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(query);
        db.close();
    }


    /**
     * Marks pending rows as sent and resets their counters. The two tables flag pending rows with
     * opposite values, 0 in analytics and 1 in course_content, so each statement needs its own
     * condition.
     */
    public void setUploadedSuccessful() {
        SQLiteDatabase l_db = this.getWritableDatabase();
        // Limited to Model.USER_ID rather than Values.getUserId, and to rows still at uploaded
        // '0'.
        l_db.execSQL("update analytics set uploaded ='1',hit_count='0' where uploaded ='0' and userid ='" + Model.USER_ID + "'");
        // Applies to every pending course_content row, with no user filter. Resetting hit_count
        // means the next upload sends only new hits.
        l_db.execSQL("update course_content set uploaded ='0',hit_count='0' where uploaded ='1'");
        l_db.close();
    }

    /**
     * Reads the user id and phone number from the user_data preferences, defaulting to 0 and "0".
     * It returns that user's analytics rows with uploaded '3', mapped by position. Each row is
     * enriched from the enrolled_courses row whose mobile and prod_id match; without a match, the
     * type and university fields keep the Analytic defaults.
     */
    public ArrayList<Analytic> getAnalytics(Context p_context) {

        SharedPreferences l_preference = p_context.getSharedPreferences("user_data", Context.MODE_PRIVATE);

        long l_userId = l_preference.getLong("userid", 0);
        String l_userNumber = l_preference.getString("number", "0");
        SQLiteDatabase l_db = this.getWritableDatabase();

        Cursor cursor = l_db.rawQuery("select * from analytics where uploaded='3' and userid ='" + l_userId + "'", null);
        ArrayList<Analytic> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            Analytic analytic = new Analytic();
            analytic.activity_name = cursor.getString(1);
            analytic.activity_id = cursor.getInt(2);
            analytic.hit_count = cursor.getInt(3);
            analytic.course_name = cursor.getString(4);
            analytic.product_id = cursor.getInt(5);
            analytic.timestamp = cursor.getString(6);
            // The values are quoted text, so matching depends on SQLite applying the INTEGER
            // affinity of mobile and prod_id to the literals.
            Cursor cursor2 = l_db.rawQuery("select type,batch_id,university_id,uniUserId from enrolled_courses where mobile = '" + l_userNumber + "' and prod_id ='" + analytic.product_id + "'", null);

            if (cursor2.getCount() > 0) {
                cursor2.moveToFirst();
                analytic.setType(Model.getTypeId(1, cursor2.getString(cursor2.getColumnIndex("type"))));
                analytic.setBatchId(cursor2.getInt(cursor2.getColumnIndex("batch_id")));
                analytic.setUniversityId(cursor2.getInt(cursor2.getColumnIndex("university_id")));
                analytic.setUniUserId(cursor2.getInt(cursor2.getColumnIndex("uniUserId")));
                cursor2.close();
            }
            list.add(analytic);
        }
        cursor.close();
        l_db.close();

        return list;
    }

    /**
     * Takes the first enrolment with that course id regardless of user, or returns null. Position
     * 2, the course id, is copied as the product id, and type goes through Model.getTypeId.
     */
    public CourseContentAnalytics getEnrolledFromCourseId(int courseId) {
        String query = "SELECT * FROM '" + ENROLLED_COURSES_TABLE + "' WHERE course_id = " + courseId;
        SQLiteDatabase db = getReadableDatabase();
        CourseContentAnalytics analytics = null;
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            analytics = new CourseContentAnalytics();
            analytics.setProduct_id(cursor.getInt(2));
            analytics.setType(Model.getTypeId(1, cursor.getString(cursor.getColumnIndex("type"))));
            analytics.setUni_user_id(cursor.getInt(9));
            analytics.setUniversity_id(cursor.getInt(7));
            analytics.setLmsCourseId(cursor.getInt(10));
        }
        cursor.close();
        db.close();
        return analytics;
    }

    /**
     * The product id is set to the module's course_id. Returns null when no content row matches.
     */
    public CourseContentDATA getDataForQuiz(int fileId) {
        SQLiteDatabase l_db = this.getReadableDatabase();

        String l_query = "select * from   'course_content' where file_id=" + fileId;

        CourseContentDATA courseContentData = null;
        Cursor cursor = l_db.rawQuery(l_query, null);
        // file_id is matched without a module, so the first content row with that file id decides
        // the module and the course.
        if (cursor.moveToFirst()) {
            courseContentData = new CourseContentDATA();
            courseContentData.setModuleID(cursor.getInt(cursor.getColumnIndex("module_id")));
            courseContentData.setInstanceId(cursor.getInt(cursor.getColumnIndex("InstanceId")));

            Cursor cursormod = l_db.rawQuery("select course_id  from  course_module  where module_id=" + courseContentData.getModuleID(), null);
            if (cursormod.moveToFirst()) {
                int courseId = cursormod.getInt(cursormod.getColumnIndex("course_id"));
                courseContentData.setCourse_id(courseId);
                courseContentData.setProduct_id(courseId);
            }
            cursormod.close();
        }
        cursor.close();
        l_db.close();

        return courseContentData;
    }

    /**
     * contentId is a chapter_content content_id, which holds the file id. Every row of the course
     * is read in chapter_order, then content_order, and the cursor moves past the matching row so
     * the next row can be returned. Example: chapter 1 at order 1 holds contents at order 4 and 5,
     * and chapter 2 at order 2 holds one at order 6; passing the id at 5 returns the one at 6. The
     * last content, or an id missing from the join, returns null.
     */
    public ContentNew getNextContentUsingPreviousId(int contentId) {
        SQLiteDatabase database = getReadableDatabase();
        int courseId = getCourseIdByContentId(database, contentId);
        if (courseId < 0) return null;

        String query = "SELECT cc.* FROM '" + CHAPTER_CONTENT_TABLE + "' cc JOIN chapters " +
                "c ON cc.chapter_id = c.chapter_id where cc.course_id = " + courseId +
                " order by c.chapter_order,cc.content_order asc;";
        Cursor cursor = database.rawQuery(query, null);
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            if (id == contentId) break;
        }

        ContentNew content = null;
        if (cursor.moveToNext()) {
            content = new ContentNew();
            content.setContentId(cursor.getInt(0));
            content.setChapterId(cursor.getInt(1));
            content.setCourseId(cursor.getInt(2));
            content.setContentTitle(cursor.getString(3));
            content.setContentDescription(cursor.getString(4));
            content.setContentDetails(cursor.getString(5));
            content.setContentType(cursor.getInt(6));
            content.setShouldPopUp(cursor.getInt(7) > 0);
            content.setScrollPosition(cursor.getInt(8));
            content.setVideoTime(cursor.getInt(9));
            content.setRead(cursor.getInt(10) > 0);
            content.setContentOrder(cursor.getInt(11));
            content.setUploaded(cursor.getInt(12) > 0);
            content.setTimeStamp(cursor.getInt(13));
        }
        cursor.close();
        database.close();
        return content;
    }

    /**
     * Returns -1 when no chapter_content row has that content id, which the caller treats as
     * having no next content. It uses the caller's handle and leaves it open.
     */
    private int getCourseIdByContentId(SQLiteDatabase db, int contentId) {
        String query = "SELECT course_id FROM '" + CHAPTER_CONTENT_TABLE + "' WHERE content_id = " + contentId;
        int courseId = -1;
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            courseId = cursor.getInt(0);
        }
        cursor.close();
        return courseId;
    }

    /**
     * Returns null when no row has that content id. With duplicate content ids, the first row
     * found is returned.
     */
    public ContentNew getChapterContentByContentId(int contentId) {
        SQLiteDatabase database = getReadableDatabase();
        String query = "SELECT * FROM '" + CHAPTER_CONTENT_TABLE + "' WHERE content_id = " + contentId;
        Cursor cursor = database.rawQuery(query, null);
        ContentNew content = null;
        if (cursor.moveToFirst()) {
            content = new ContentNew();
            content.setContentId(cursor.getInt(0));
            content.setChapterId(cursor.getInt(1));
            content.setCourseId(cursor.getInt(2));
            content.setContentTitle(cursor.getString(3));
            content.setContentDescription(cursor.getString(4));
            content.setContentDetails(cursor.getString(5));
            content.setContentType(cursor.getInt(6));
            content.setShouldPopUp(cursor.getInt(7) > 0);
            content.setScrollPosition(cursor.getInt(8));
            content.setVideoTime(cursor.getInt(9));
            content.setRead(cursor.getInt(10) > 0);
            content.setContentOrder(cursor.getInt(11));
            content.setUploaded(cursor.getInt(12) > 0);
            content.setTimeStamp(cursor.getInt(13));
        }
        cursor.close();
        database.close();
        return content;
    }

    /**
     * Removes the navigation rows for the whole course that the quiz belongs to. course_content
     * and course_module keep their rows, so addModuleContent and addCourseModule take their update
     * branches for those ids and do not add chapter_content or chapters rows again. An unknown
     * quiz id gives -1, and the deletes then match only rows whose course_id is -1.
     */
    public void clearCourseProgress(int quizId) {
        int courseId = getCourseIdFromQuizId(quizId);
        String query = "DELETE FROM '" + CHAPTER_CONTENT_TABLE + "' WHERE course_id = " + courseId;
        String chaptersQuery = "DELETE FROM 'chapters' WHERE course_id = " + courseId;
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL(query);
        database.execSQL(chaptersQuery);
        database.close();
    }

    /**
     * Same lookup as getCourseIdByContentId, but it opens and closes its own handle. Returns -1
     * when the quiz id is unknown.
     */
    private int getCourseIdFromQuizId(int quizId) {
        String query = "SELECT course_id FROM '" + CHAPTER_CONTENT_TABLE + "' WHERE content_id = " + quizId;
        int courseId = -1;
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            courseId = cursor.getInt(0);
        }
        cursor.close();
        database.close();
        return courseId;
    }

    /**
     * Writes scroll position, video time and timestamp from the model, and leaves read, uploaded
     * and pop_up unchanged. Every chapter_content row with that content id is updated.
     */
    public void updateContentPositionAndTime(ContentNew content) {
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL("UPDATE '" + CHAPTER_CONTENT_TABLE + "' SET scroll_position = "+content.getScrollPosition()+", " +
                "video_time = "+content.getVideoTime()+", timestamp = "+content.getTimeStamp()+" WHERE content_id = "+content.getContentId());
        database.close();
    }
}
