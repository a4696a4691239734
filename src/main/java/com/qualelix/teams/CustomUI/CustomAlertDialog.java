/*
 * AlertDialog whose window background is set transparent at construction, so only the dialog's own
 * content draws a visible frame.
 */
package com.qualelix.teams.CustomUI;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import androidx.appcompat.app.AlertDialog;

public class CustomAlertDialog extends AlertDialog {

    public CustomAlertDialog(Context context) {
        super(context);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
