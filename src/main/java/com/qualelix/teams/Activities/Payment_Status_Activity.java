/*
 * Confirms a completed payment by showing the order id passed as "orderID" and the mobile number
 * saved in "user_data", and records the view in local analytics. Both the return button and the
 * back key open HomeActivity and finish this screen.
 */
package com.qualelix.teams.Activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.lurningo.android.R;
import com.qualelix.teams.CustomUI.CustomButton;
import com.qualelix.teams.CustomUI.CustomTextView;
import com.qualelix.teams.DataBase.SQLiteHandler;
import com.qualelix.teams.Services.ExceptionHandler;
import com.qualelix.teams.Utilities.Model;

public class Payment_Status_Activity extends Activity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(Payment_Status_Activity.this));
        setContentView(R.layout.payment_status_activity);

        Intent intent = getIntent();
        // A missing extra falls back to -1 and is shown as "Order Id #-1".
        int orderid = intent.getIntExtra("orderID", -1);
        CustomTextView tv_orderid = findViewById(R.id.tv_order_id);
        CustomTextView tv_number = findViewById(R.id.tv_mobilenum);
        CustomButton btn = findViewById(R.id.btn_return);

        SharedPreferences sp = getSharedPreferences("user_data", MODE_PRIVATE);
        // Shows "1" when no number has been saved in preferences.
        String num = sp.getString("number", "1");
        tv_number.setText("" + num);
        tv_orderid.setText("Order Id #" + orderid);
        // The analytics row carries the current Model.USER_ID and the order id, so -1 is logged
        // when the extra was absent.
        new SQLiteHandler(this).insertIntoAnalytics("" + Model.USER_ID, "PAYMENT STATUS", 7,
                1, "true", orderid);
        btn.setOnClickListener((View v) -> {
            startActivity(new Intent(this, HomeActivity.class));
            overridePendingTransition(R.animator.activity_open_scale, R.animator.activity_close_translate);
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        // Back leads to HomeActivity, like the return button, instead of the previous screen.
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        overridePendingTransition(R.animator.activity_open_scale, R.animator.activity_close_translate);
        finish();
    }
}
