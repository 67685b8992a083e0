package com.lanlaza.android.learn.Activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The OTP input box of the verify screen (R.id.et_otp). A plain EditText, inflated from the
 * layout.
 */
public class OtpEditText extends EditText {

    public OtpEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
