/*
 * Non-cancelable loading dialog styled by a custom theme, whose body is the inflated progress_view
 * layout; setMessage changes the text of that layout's dialog_text view.
 */
package com.qualelix.teams.CustomUI;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lurningo.android.R;

public class CustomProgressDialog extends Dialog {

    CustomTextView tv_text;

    public CustomProgressDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        this.setCancelable(false);
        setTitle(R.string.loading);
        setOnCancelListener(null);
        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.progress_view, null);
        tv_text = v.findViewById(R.id.dialog_text);
        setContentView(v);
    }

    public void setMessage(String message)
    {
        // tv_text is null when the layout lacks a dialog_text view, and the message is then
        // ignored.
        if(tv_text != null)
            tv_text.setText(message);
    }
}
