/*
 * EditText that asks its parent SpeechNoteView to clear suggestions whenever the cursor or
 * selection moves. Until setParent is called, selection changes are ignored.
 */
package com.soltavan.voicetotext.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.soltavan.voicetotext.view.stack.SpeechNoteView;

public class MyEditText extends AppCompatEditText {
    SpeechNoteView parent;

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);

        // The null check also covers calls made while the superclass constructor is still running,
        // before parent can have been set.
        if (parent != null) {
            parent.clearSuggestions();
        }
    }

    public void setParent(SpeechNoteView parent) {
        this.parent = parent;
    }
}
