package com.ixrovio.library.views;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.ixrovio.library.R;

/**
 * Class to override native AppCompatEditText class in order to extend functionality, such as forcing the keyboard to show on focus.
 */
public class CustomEditText extends AppCompatEditText {

  /*
    Member variables.
   */
  private final Drawable _errorIcon;
  private boolean _forceShowSoftKeyboardOnFocus = true;

  /**
   * Basic constructor, can also be called from code.
   */
  public CustomEditText(Context context) {
    super(context);

    _errorIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_error);
    _errorIcon.setBounds(0, 0, 40, 40);
  }

  /**
   * Used when class is inflated from an XML file.
   */
  public CustomEditText(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);

    _errorIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_error);
    _errorIcon.setBounds(0, 0, 40, 40);
  }

  /**
   * Used when class is inflated from an XML file with a custom style passed.
   */
  public CustomEditText(Context context, AttributeSet attributeSet, int defStyle) {
    super(context, attributeSet, defStyle);

    _errorIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_error);
    _errorIcon.setBounds(0, 0, 40, 40);
  }

  /**
   * Method to set whether or not keyboard should be forced up when focus is given.
   */
  public void setForceShowSoftKeyboardOnFocus(boolean forceShowSoftKeyboardOnFocus) {
    _forceShowSoftKeyboardOnFocus = forceShowSoftKeyboardOnFocus;
  }

  @Override
  public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
    super.onFocusChanged(focused, direction, previouslyFocusedRect);

    if (_forceShowSoftKeyboardOnFocus && focused) {
      final Context context = getContext();
      final EditText target = this; // Capture `this` for use in the anonymous Runnable below
      // Show the keyboard on the next pass of the message queue
      post(new Runnable() {
        @Override
        public void run() {
          InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
          inputMethodManager.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT);
        }
      });
    }
  }

  @Override
  public void setError(CharSequence error) {
    if (error != null && error.length() != 0) {
      setError(error, _errorIcon);
    } else {
      super.setError(error);
    }
  }
}
