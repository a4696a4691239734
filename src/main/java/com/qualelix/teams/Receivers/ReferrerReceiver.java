/*
 * Handles the install-referrer broadcast. It records that a referrer arrived, decrypts the
 * referrer string through EncryptDecrypt and parses the result as JSON. When the number has at
 * least 10 characters, it stores name, number, email, yuluid and from in the referral_pref
 * preferences. It then sends ACTION_UPDATE_DATA through LocalBroadcastManager so that in-app
 * receivers can reload.
 */
package com.qualelix.teams.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lurningo.android.R;
import com.qualelix.teams.Utilities.EncryptDecrypt;

import javax.crypto.SecretKey;

import org.json.JSONObject;

public class ReferrerReceiver extends BroadcastReceiver {

    private static final String ACTION_INSTALL_REFERRER = "com.android.vending.INSTALL_REFERRER";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent != null && intent.getExtras() != null && intent.getAction().equals(ACTION_INSTALL_REFERRER)) {
            String referrer = intent.getExtras().getString("referrer");
            Log.e("TeamsAppDecrypted",referrer+"");
            if (referrer != null && referrer.length() > 0) {
                try{
                    SharedPreferences sharedPref = context.getSharedPreferences("referral_pref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    // This flag is saved before decryption, so has_referrer stays true even if
                    // decryption or parsing fails below.
                    editor.putBoolean("has_referrer", true);
                    editor.apply();

                    SecretKey key = EncryptDecrypt.generateKey("REFERRER_KEY_PLACEHOLDER");

                    byte[] encrypted = EncryptDecrypt.toByte(referrer);
                    String decrypted = EncryptDecrypt.decryptMsg(encrypted, key);

                    // An empty result skips parsing and stores nothing more.
                    if (!decrypted.equalsIgnoreCase("")) {
                        JSONObject jsonObject = new JSONObject(decrypted);

                        // getString throws JSONException when any of these five keys is missing,
                        // and the catch then drops the whole record.
                        String name = jsonObject.getString("name");
                        String number = jsonObject.getString("number");
                        String email = jsonObject.getString("email");
                        String yuluid = jsonObject.getString("yuluid");
                        String from = jsonObject.getString("from");

                        // Example: "9876543210" has 10 characters and is stored, while a
                        // 9-character number only shows the invalid_mobile_number toast.
                        if(number.length() >= 10) {
                            editor.putString("name", name);
                            // lastName is set to empty because the payload carries no such field.
                            editor.putString("lastName", "");
                            editor.putString("number", number);
                            editor.putString("email", email);
                            editor.putString("yuluid", yuluid);
                            editor.putString("from", from);
                            // The editor from above is reused, and this second apply writes the
                            // new keys into the same preferences file.
                            editor.apply();

                            // The broadcast is sent in-process only, so only receivers registered
                            // with LocalBroadcastManager see it.
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_UPDATE_DATA"));
                        } else {
                            Toast.makeText(context, R.string.invalid_mobile_number, Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
