/*
 * Text view that replaces its typeface with a Muli font from FontCache: bold when
 * android:textStyle in XML is exactly bold, regular for anything else, and regular for the
 * code-only constructor.
 */
package com.qualelix.teams.CustomUI;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.qualelix.teams.Utilities.FontCache;

public class CustomTextView extends AppCompatTextView {

    public static final String ANDROID_SCHEMA = "http://schemas.android.com/apk/res/android";

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context, attrs);
    }

    public CustomTextView(Context context) {
        super(context);
        setTypeface(selectTypeface(context,
                Typeface.NORMAL));
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomFont(context, attrs);
    }

    private void applyCustomFont(Context context, AttributeSet attrs) {
        // Reads the raw integer value of android:textStyle; when the layout doesn't set it, NORMAL
        // is the fallback.
        int textStyle = attrs.getAttributeIntValue(ANDROID_SCHEMA, "textStyle",
                Typeface.NORMAL);
        setTypeface(selectTypeface(context, textStyle));
    }

    private Typeface selectTypeface(Context context, int textStyle) {
        // Only an exact BOLD value picks the bold file; italic (2) and bold|italic (3) both get
        // the regular font.
        switch (textStyle)
        {
            case android.graphics.Typeface.BOLD: // bold
                return FontCache.getTypeface("Muli-Bold.ttf", context);

            default:
                return FontCache.getTypeface("Muli-Regular.ttf", context);
        }
    }
}
