/*
 * Robolectric tests for SettingsActivity, each reached through the settings helper, which signs in
 * and follows Home's settings icon. After a click, a test checks the latest toast, the "user_data"
 * preferences, the dialog shown or the intent the screen started. Some tests change state shared
 * across the JVM: Firebase's static token store, the default ProxySelector and a registered
 * documents provider. One test changes a learner's profile on the server and saves the earlier
 * values back before it ends.
 */
package com.qualelix.teams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.iid.FirebaseInstanceId;
import com.lurningo.android.R;
import com.qualelix.teams.Activities.AppInfoActivity;
import com.qualelix.teams.Activities.MyWebView;
import com.qualelix.teams.Activities.SettingsActivity;
import com.qualelix.teams.Activities.Teams_Profile_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.List;

/** The settings screen, reached from Home's settings icon. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Asserting the screen class here makes a navigation failure show up before any row is
     * clicked.
     */
    private static Activity settings(String user, String password) {
        Activity home = Phone.signIn(user, password);
        home.findViewById(R.id.Setting).performClick();
        Activity settings = Phone.follow(home);
        assertEquals(SettingsActivity.class, settings.getClass());
        return settings;
    }

    private static SharedPreferences userData(Context context) {
        return context.getSharedPreferences("user_data", Context.MODE_PRIVATE);
    }

    /**
     * Only the latest toast is compared; a matching toast followed by any other one makes this
     * false.
     */
    private static boolean toastIs(Activity a, int text) {
        return a.getString(text).equals(ShadowToast.getTextOfLatestToast());
    }

    /** The device's push token reaches the server; without a connection the failure is told. */
    @Test
    public void updateTokenToastsSuccessAndFailure() throws Exception {
        Activity settings = settings("asha.rao", "asha@123");
        // Firebase keeps its token store in a static field, made with the first test's context:
        // make it again with this test's context
        for (Field f : FirebaseInstanceId.class.getDeclaredFields())
            if (Modifier.isStatic(f.getModifiers()) && f.getType().getName().startsWith("com.google.firebase.iid")) {
                // Each static Firebase iid field is rebuilt through its Context constructor. A
                // field type without such a constructor makes getConstructor throw, which fails
                // the test.
                Constructor<?> store = f.getType().getConstructor(Context.class);
                store.setAccessible(true);
                f.setAccessible(true);
                f.set(null, store.newInstance(settings.getApplicationContext()));
            }
        // the token Firebase keeps once the device is registered (the registration itself is Google's)
        settings.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
                .putString("|T|123456789012|*", "{\"token\":\"device-token-1\",\"appVersion\":\"1\",\"timestamp\":"
                        + System.currentTimeMillis() + "}").commit();
        // With a token stored, this click is expected to toast success.
        settings.findViewById(R.id.update_token_layout).performClick();
        assertTrue(Phone.waitFor(() -> toastIs(settings, R.string.token_updated_successfully)));

        // The default selector is kept so the finally block can put it back.
        ProxySelector normal = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Every URI is sent to an HTTP proxy at localhost port 9, so the update's request
                // is expected to fail and raise the failure toast.
                return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("localhost", 9)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, java.io.IOException ioe) {
            }
        });
        try {
            settings.findViewById(R.id.update_token_layout).performClick();
            assertTrue(Phone.waitFor(() -> toastIs(settings, R.string.unable_to_update_token_for_notification)));
        } finally {
            // Restored even when the assertion fails, because ProxySelector's default is shared by
            // every later test in the JVM.
            ProxySelector.setDefault(normal);
        }
    }

    @Test
    public void resetVideoForgetsTheResumeChoice() {
        Activity settings = settings("asha.rao", "asha@123");
        userData(settings).edit().putInt("video_default", 1).commit(); // "resume", as the players store it
        settings.findViewById(R.id.reset_video_layout).performClick();
        // The reset removes the key rather than writing another value, so contains is false.
        assertFalse(userData(settings).contains("video_default"));
        assertTrue(toastIs(settings, R.string.reset_video_player_settings_successfully));
    }

    /** Only an existing folder with "Lurningo" in its path is kept (and the app restarts); Delete clears it. */
    @Test
    public void contentFolderPathIsCheckedKeptAndDeleted() throws Exception {
        Activity settings = settings("asha.rao", "asha@123");
        // A temporary directory with a "Lurningo" child is made, so the accepted path both exists
        // and contains that name.
        File folder = Files.createDirectories(Files.createTempDirectory("sd").resolve("Lurningo")).toFile();
        settings.findViewById(R.id.path_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView path = dialog.findViewById(R.id.et_directory_path);

        // The parent exists but has no "Lurningo" in its path, so it is refused with the
        // provide-path toast.
        path.setText(folder.getParent());
        dialog.findViewById(R.id.tv_dir_submit).performClick();
        assertTrue(toastIs(settings, R.string.please_provide_path_of_lurningo_directory));
        // This path contains "Lurningo" but does not exist, so it is refused as not valid and
        // nothing is stored.
        path.setText(folder + "-missing");
        dialog.findViewById(R.id.tv_dir_submit).performClick();
        assertTrue(toastIs(settings, R.string.given_path_is_not_valid));
        assertFalse(userData(settings).contains("user_defined_path"));

        path.setText(folder.getPath());
        dialog.findViewById(R.id.tv_dir_submit).performClick();
        assertEquals(folder.getPath(), userData(settings).getString("user_defined_path", null));
        // After a valid path, the screen starts the app's launch activity; the component is
        // compared with the package manager's launch intent.
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(settings.getPackageManager().getLaunchIntentForPackage(settings.getPackageName()).getComponent(), restart.getComponent());

        settings.findViewById(R.id.path_layout).performClick();
        // The delete action in the same dialog removes the stored path.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dir_delete).performClick();
        assertFalse(userData(settings).contains("user_defined_path"));
    }

    /** A documents provider standing for the SD card: a folder's name is the last part of its id. */
    public static class Folders extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The folder name is the text after the last colon of the document id:
            // "primary:Lurningo" gives "Lurningo". An id without a colon is returned whole, since
            // lastIndexOf gives -1 and substring starts at 0.
            String id = DocumentsContract.getDocumentId(uri);
            MatrixCursor c = new MatrixCursor(new String[]{DocumentsContract.Document.COLUMN_DISPLAY_NAME});
            c.addRow(new Object[]{id.substring(id.lastIndexOf(':') + 1)});
            return c;
        }

        /**
         * Only query is needed by the test; the other operations give empty answers.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The SD-card row opens the guide, then the folder picker; the "Lurningo" folder is granted. */
    @Test
    public void sdCardRowGrantsTheLurningoFolder() {
        // The provider is registered under the authority used by the tree URI below, so queries on
        // that URI reach Folders.
        Robolectric.buildContentProvider(Folders.class).create("test.sdcard.documents");
        Activity settings = settings("asha.rao", "asha@123");
        settings.findViewById(R.id.setting_saf_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the click before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult picker = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        // The picker is expected to be started with request code 20.
        assertEquals(20, picker.requestCode);

        // The document id "primary:Lurningo" makes Folders report the display name "Lurningo".
        Uri tree = DocumentsContract.buildTreeDocumentUri("test.sdcard.documents", "primary:Lurningo");
        shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(tree));
        assertTrue(userData(settings).getBoolean("valid_for_uri", false));
        assertEquals(tree.toString(), userData(settings).getString("content_uri", null));
        // The screen is expected to take a persistable permission on the tree, so it appears as
        // the first persisted URI.
        assertEquals(tree, settings.getContentResolver().getPersistedUriPermissions().get(0).getUri());
    }

    /** The e-mail goes to the learner's team's support address. */
    @Test
    public void feedbackMailGoesToTeamSupport() {
        Activity settings = settings("asha.rao", "asha@123");
        settings.findViewById(R.id.feedback_layout).performClick();
        // The started intent wraps the mail intent in EXTRA_INTENT, so the mail is read out of it.
        Intent mail = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("support@acme.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The body is expected to contain "LDC : 1001".
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("LDC : 1001"));
    }

    /** "Rate now" opens the store page and is remembered. */
    @Test
    public void rateUsOpensTheStore() {
        Activity settings = settings("asha.rao", "asha@123");
        settings.findViewById(R.id.tv_rate_us).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog click's posted work start the store activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.lurningo.android", shadowOf(settings).getNextStartedActivity().getDataString());
        // The default is false, so a missing key fails this check.
        assertTrue(userData(settings).getBoolean("app_rated", false));
    }

    /** App info shows the version; its licences link opens the bundled page. */
    @Test
    public void appInfoShowsVersionAndLicences() {
        Activity settings = settings("asha.rao", "asha@123");
        settings.findViewById(R.id.tv_app_info).performClick();
        Activity info = Phone.follow(settings);
        assertEquals(AppInfoActivity.class, info.getClass());
        // The version text is expected to be the version name alone, "1.0".
        assertEquals("1.0", ((TextView) info.findViewById(R.id.tv_version)).getText().toString());
        info.findViewById(R.id.tv_licenses).performClick();
        Activity page = Phone.follow(info);
        assertEquals(MyWebView.class, page.getClass());
        // The shadow WebView records the last loaded URL, so the bundled asset page is checked
        // without rendering.
        assertEquals("file:///android_asset/licenses.html", shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl());
        assertTrue(Phone.screen(page).contains("SOFTWARE LICENSES"));
    }

    /** A profile change is stored by the server; the next sign-in shows it (also from Home's name). */
    @Test
    public void profileChangeIsSavedAndReadBack() {
        Activity settings = settings("ravi.kumar", "ravi@123");
        settings.findViewById(R.id.manage_Profile).performClick();
        Activity profile = Phone.follow(settings);
        assertEquals(Teams_Profile_Activity.class, profile.getClass());
        // The form opens already filled with the first name the server holds.
        assertEquals("Ravi", ((TextView) profile.findViewById(R.id.et_profile_first_name)).getText().toString());
        ((TextView) profile.findViewById(R.id.et_profile_first_name)).setText("Ravindra");
        ((TextView) profile.findViewById(R.id.et_profile_email)).setText("ravi.k@acme.example");
        profile.findViewById(R.id.bt_profile_save).performClick();
        // Both the success toast and the finishing screen are required before the change counts as
        // stored.
        assertTrue(Phone.waitFor(() -> toastIs(profile, R.string.profile_updated_successfully)));
        assertTrue(profile.isFinishing());

        // A fresh sign-in reads the profile back from the server, so the new first name on home
        // shows it was kept.
        Activity home = Phone.signIn("ravi.kumar", "ravi@123");
        assertTrue(Phone.screen(home).contains("Ravindra"));
        // Tapping the name on home opens the same profile form.
        home.findViewById(R.id.tv_home_name).performClick();
        Activity again = Phone.follow(home);
        assertEquals("ravi.k@acme.example", ((TextView) again.findViewById(R.id.et_profile_email)).getText().toString());
        // back to the stand-in's data, for the other tests
        ((TextView) again.findViewById(R.id.et_profile_first_name)).setText("Ravi");
        ((TextView) again.findViewById(R.id.et_profile_email)).setText("ravi.kumar@acme.example");
        again.findViewById(R.id.bt_profile_save).performClick();
        // Waiting for the screen to finish ensures the restoring save was answered before the next
        // test runs.
        assertTrue(Phone.waitFor(again::isFinishing));
    }

    @Test
    public void versionRowToastsTheVersion() {
        Activity settings = settings("asha.rao", "asha@123");
        settings.findViewById(R.id.app_version_layout).performClick();
        // The toast is the version label string joined directly to the version name, with no
        // separator added.
        assertEquals(settings.getString(R.string.version_app) + "1.0", ShadowToast.getTextOfLatestToast());
    }
}
