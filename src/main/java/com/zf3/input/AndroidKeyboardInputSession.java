/*
 * Captures soft-keyboard typing for a native text session through a hidden, off-screen EditText.
 * Every view operation is posted to the UI thread; the constructor's setup task is queued first,
 * so later tasks from the same thread find the view in place. Before each edit, an input filter
 * asks native code whether the proposed full text is allowed, and a newline ends input instead of
 * being inserted. Accepted text, cursor moves and a back press are reported to native code with
 * the session handle, which cleanup sets to 0.
 */
package com.zf3.input;

import android.content.Context;
import android.graphics.Color;
import android.os.ConditionVariable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.zf3.core.ServiceLocator;
import com.zf3.core.ZLog;

public class AndroidKeyboardInputSession {
    private ConditionVariable localCondition;
    private TextInput m_textInput;
    /**
     * volatile because UI thread callbacks read it while cleanup may set it to 0 from another
     * thread.
     */
    private volatile long m_instance;

    AndroidKeyboardInputSession (long instance) {
        m_instance = instance;
        runUiTask(new Runnable() {
            @Override
            public void run() {
                initTextInput();
            }
        });
    }

    private void initTextInput () {
        // Keeps the keyboard from appearing on its own; it opens only through showKeyboard.
        ServiceLocator.instance().getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        m_textInput = new TextInput(ServiceLocator.instance().getActivity());
        // Multi-line input makes Enter insert a newline, which the filter turns into input
        // completion.
        m_textInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // Disables the full-screen extract editor, which would otherwise show the hidden field in
        // landscape.
        m_textInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        m_textInput.setFocusable(true);
        m_textInput.setFocusableInTouchMode(true);

        InputFilter inputFilter = new InputFilter() {

            @Override
            public CharSequence filter (CharSequence source, int start, int end, Spanned dest, int dstart, int dend){
                // A newline anywhere in the inserted text completes input, and returning the
                // replaced range leaves the existing text unchanged.
                if (source.toString().contains("\n")) {
                    inputCompleted(m_instance);
                    return dest.subSequence(dstart, dend);
                }

                // Builds the text as it would read after the edit: with dest "abc", dstart 1, dend
                // 2 and source "XY", this gives "aXYc".
                StringBuilder strBuilder = new StringBuilder(dest.subSequence(0, dstart));
                strBuilder.append(source.subSequence(start, end));
                strBuilder.append(dest.subSequence(dend, dest.length()));

                // Returning null accepts the edit as typed; returning the old slice keeps the
                // previous text.
                return shouldChangeText(m_instance, strBuilder.toString()) ? null : dest.subSequence(dstart, dend);
            }
        };
        m_textInput.setFilters(new InputFilter[]{inputFilter});

        m_textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged (CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged (CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged (Editable s) {
                // Reports the full text after every accepted change, including changes from
                // setText.
                textChanged(m_instance, s.toString());
            }
        });

        // A 1x1 view with -1000 margins and transparent text, background and cursor stays
        // invisible but can still hold focus and receive IME input.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(1, 1);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.setMargins(-1000, -1000, 0, 0); // Offscreen
        ViewGroup content = ServiceLocator.instance().getActivity().findViewById(android.R.id.content);
        // The first child of the content view must be a RelativeLayout, or this cast throws.
        RelativeLayout relativeLayout = (RelativeLayout)content.getChildAt(0);
        relativeLayout.addView(m_textInput, layoutParams);

        m_textInput.setBackgroundColor(Color.TRANSPARENT);
        m_textInput.setCursorVisible(false);
        m_textInput.setTextColor(Color.TRANSPARENT);
    }

    private void runUiTask(Runnable runnable) {
        ServiceLocator.instance().getActivity().runOnUiThread(runnable);
    }

    public void cleanup() {
        // The hide task is queued before the removal, so the keyboard closes while the view still
        // has a window token.
        hideKeyboard();
        runUiTask(new Runnable() {
            @Override
            public void run() {
                ViewGroup viewGroup = (ViewGroup)m_textInput.getParent();
                viewGroup.removeView(m_textInput);
            }
        });

        // Set at once, while the removal may still be pending, so callbacks that arrive after this
        // get handle 0.
        m_instance = 0;
    }

    public void hideKeyboard() {
        runUiTask(new Runnable() {
            @Override
            public void run() {
        try {
                    InputMethodManager inputMethodManager = (InputMethodManager)ServiceLocator.instance()
                            .getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                    inputMethodManager.hideSoftInputFromWindow(m_textInput.getWindowToken(), 0);
                } catch (Throwable t) {
                    ZLog.taggedWarn("Input", "Unable to hide keyboard.", t);
                }
            }
        });
    }

    public void setCursorPosition(final int position) {
        runUiTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // A position beyond the text length throws and is only logged.
                    m_textInput.setSelection(position);
                } catch (IndexOutOfBoundsException exception) {
                    ZLog.taggedError("Input", "setCursorPosition failed: ", exception);
                }
            }
        });
    }

    public void setText(final String text) {
        runUiTask(new Runnable() {
            @Override
            public void run() {
                // Identical text is skipped so the cursor is not moved and no change is reported.
                if (text.equals(m_textInput.getText().toString())) {
                    return;
                }

                m_textInput.setText(text);
                // The filter may reject or trim the text, so the cursor is clamped to the length
                // actually set.
                m_textInput.setSelection(Math.min(text.length(), m_textInput.getText().length()));
            }
        });
    }

    public void showKeyboard() {
        runUiTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // The field must have focus before the IME will attach to it.
                    m_textInput.requestFocus();

                    InputMethodManager inputMethodManager = (InputMethodManager)ServiceLocator.instance()
                            .getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                    inputMethodManager.showSoftInput(m_textInput, 0);
                } catch (Throwable t) {
                    ZLog.taggedWarn("Input", "Unable to show keyboard.", t);
                }
            }
        });
    }

    native void textChanged(long instance, String text);
    native void inputCompleted(long instance);
    native void dropFocus (long instance);
    native boolean shouldChangeText(long instance, String text);
    native void cursorPositionChanged(long instance, int position);

    private class TextInput extends EditText {
        public TextInput(Context context) {
            super(context);
        }

        @Override
        public boolean onKeyPreIme(int keyCode, KeyEvent event) {
            // Back clears focus and tells native code, then default handling still runs, which
            // also closes the keyboard.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                clearFocus();
                AndroidKeyboardInputSession.this.dropFocus(m_instance);
            }

            return super.onKeyPreIme(keyCode, event);
        }

        @Override
        protected void onSelectionChanged(int selStart, int selEnd) {
            // Only the selection end is reported, as the cursor position.
            AndroidKeyboardInputSession.this.cursorPositionChanged(m_instance, selEnd);
        }
    }
}
