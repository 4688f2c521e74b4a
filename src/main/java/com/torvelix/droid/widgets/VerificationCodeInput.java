/*
 * EditText held to one line and six characters. Its own text watcher passes the text to the
 * listener every time an edit leaves it exactly six characters long.
 */
package com.torvelix.droid.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import com.torvelix.droid.watcher.SimpleTextWatcher;

/**
 * Input of a 6-character verification code; the listener gets the code once it is complete.
 */
public class VerificationCodeInput extends EditText {
    private static final int LENGTH = 6;
    private OnCompleteListener listener;

    public VerificationCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Any edit that leaves six characters fires again, such as replacing one digit, so
                // the listener may be called more than once per code. Shorter text, or no
                // listener, does nothing.
                if (s.length() == LENGTH && listener != null) {
                    listener.onComplete(s.toString());
                }
            }
        });
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * Digits only.
     */
    public void usePhoneMode() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    public void clear() {
        // The empty text reaches the watcher at length zero, so clearing never reports completion.
        setText("");
    }

    public interface OnCompleteListener {
        void onComplete(String content);
    }
}
