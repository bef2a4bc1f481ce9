/*
 * TextInputLayout that clears the color filter on its EditText's background after each setError
 * and after each drawable state change, both of which first run the parent's tinting.
 */
package quatatra.com.easycoopay;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * TextInputLayout that shows its error text without tinting the field's background.
 */
public class NoChangingBackgroundTextInputLayout extends TextInputLayout {

    public NoChangingBackgroundTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setError(@Nullable CharSequence error) {
        super.setError(error);
        // Runs after super so the tint the parent just applied is the one removed.
        clearEditTextColorFilter();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        clearEditTextColorFilter();
    }

    private void clearEditTextColorFilter() {
        EditText editText = getEditText();
        // Before an EditText is attached, or when it has no background, there is nothing to clear.
        if (editText != null && editText.getBackground() != null) {
            editText.getBackground().clearColorFilter();
        }
    }
}
