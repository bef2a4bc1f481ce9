/*
 * Stand-in for the MaskedEditText library (com.vicmikhailau.maskededittext), which no registry serves
 * here: an EditText that a layout can hold; no input mask is applied.
 */
package com.vicmikhailau.maskededittext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class MaskedEditText extends EditText {

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
