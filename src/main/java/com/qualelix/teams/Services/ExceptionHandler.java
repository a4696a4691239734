/*
 * Uncaught-exception handler that turns a crash into a text report, saves it to private
 * preferences, starts LoginActivity and then ends the process. The report combines the stack
 * trace, the user's id, mobile number and team code, device build fields and the app version. It
 * is stored under one fixed key, so each crash overwrites the previous report.
 */
package com.qualelix.teams.Services;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.qualelix.teams.Activities.LoginActivity;
import com.qualelix.teams.Utilities.Model;
import com.qualelix.teams.Utilities.PrefrenceServices;
import com.qualelix.teams.Utilities.Values;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    Context mContext;

    public ExceptionHandler(Context context) {
        this.mContext = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {

        // The full trace is captured as a string for the report, while printStackTrace separately
        // writes it to standard error.
        String expStackTrace = Log.getStackTraceString(throwable);
        throwable.printStackTrace();
        String phoneModel = Build.MODEL;
        String androidVersion = Build.VERSION.RELEASE;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String product = Build.PRODUCT;
        int sdkVersion = Build.VERSION.SDK_INT;
        String appVersion = Model.getAppVersion(mContext);
        String userId = String.valueOf(Values.getUserId(mContext));
        String mobileNumber = Values.getMobileNumber(mContext);
        String teamCode = PrefrenceServices.getInstance().getTeamCode();
        String report = "";
        report += "CAUSE OF ERROR\n\n";
        report += expStackTrace;
        report += "\n\n\n";
        report += "LDC : " + userId + "L#**2020" + teamCode + "\n";
        report += "Login User : @L#**" + mobileNumber + "@TEAMS\n";
        report += "DEVICE INFORMATION\n";
        report += "Brand: ";
        report += brand;
        report += "\n";
        report += "Device: ";
        report += device;
        report += "\n";
        report += "Model: ";
        report += phoneModel;
        report += "\n";
        report += "Product: ";
        report += product;
        report += "\n";
        report += "FIRMWARE\n";
        report += "SDK: ";
        report += sdkVersion;
        report += "\n";
        report += "Release: ";
        report += androidVersion;
        report += "\n App Version : ";
        report += appVersion;
        SharedPreferences errorPrefs = mContext.getSharedPreferences("error_report", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = errorPrefs.edit();
        editor.putString("error_report_data", report);
        // commit writes synchronously and returns only after the save, which matters because the
        // process is killed a few lines later and an asynchronous apply could be lost.
        editor.commit();
        Intent intent = new Intent(mContext, LoginActivity.class);

        mContext.startActivity(intent);

        // The LoginActivity start is requested first, because nothing runs after this process
        // kills itself.
        android.os.Process.killProcess(android.os.Process.myPid());

        System.exit(10);
    }
}
