/*
 * Sets the typeface once, when the field is built: the XML constructors read android:textStyle
 * from the attribute set and pass it to selectTypeface, while the code-only constructor passes
 * NORMAL straight in.
 */
package com.qualelix.teams.CustomUI;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.qualelix.teams.Utilities.FontCache;

/**
 * Button that always uses the Muli font. It picks bold or regular from android:textStyle in
 * XML.
 */
public class CustomButton extends AppCompatButton {

    public static final String ANDROID_SCHEMA = "http://schemas.android.com/apk/res/android";

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context, attrs);
    }

    public CustomButton(Context context) {
        super(context);
        setTypeface(selectTypeface(context,
                Typeface.NORMAL));
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomFont(context, attrs);
    }

    private void applyCustomFont(Context context, AttributeSet attrs) {
        // A layout that sets no textStyle reads as NORMAL here, so the regular face is used.
        int textStyle = attrs.getAttributeIntValue(ANDROID_SCHEMA, "textStyle",
                Typeface.NORMAL);
        setTypeface(selectTypeface(context, textStyle));
    }

    private Typeface selectTypeface(Context context, int textStyle) {
        switch (textStyle)
        {
            // Only the exact BOLD value matches; bold|italic is 3, not 1, so it falls through to
            // the regular face, as italic does.
            case android.graphics.Typeface.BOLD: // bold
                return FontCache.getTypeface("Muli-Bold.ttf", context);

            default:
                return FontCache.getTypeface("Muli-Regular.ttf", context);
        }
    }
}
