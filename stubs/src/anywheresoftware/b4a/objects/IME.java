// Stand-in for B4A's IME library: the soft keyboard and a character filter for edit texts.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import anywheresoftware.b4a.BA;

public class IME {
    private String eventName;

    public void Initialize(String eventName) {
        this.eventName = eventName;
    }

    private static InputMethodManager imm() {
        return (InputMethodManager) BA.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void HideKeyboard(BA ba) {
        View focus = ba.activity == null ? null : ba.activity.getCurrentFocus();
        if (focus != null)
            imm().hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    public void ShowKeyboard(View view) {
        view.requestFocus();
        imm().showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /** Lets only the accepted characters into the edit text, with the given input type. */
    public void SetCustomFilter(EditText editText, final int inputType, String acceptedCharacters) {
        editText.setKeyListener(new DigitsKeyListener() {
            @Override
            public int getInputType() {
                return inputType;
            }
        });
        final String accepted = acceptedCharacters;
        editText.setFilters(new InputFilter[] {new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, android.text.Spanned dest, int dstart, int dend) {
                StringBuilder sb = new StringBuilder();
                for (int i = start; i < end; i++)
                    if (accepted.indexOf(source.charAt(i)) >= 0)
                        sb.append(source.charAt(i));
                return sb.length() == end - start ? null : sb.toString();
            }
        }});
    }
}
