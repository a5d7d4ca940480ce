// Stand-in for B4A's view wrapper: absolute position and size, visibility, colour, and the view's
// events raised as <name>_<event> on the module that loaded it.
package anywheresoftware.b4a.objects;

import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

@SuppressWarnings("deprecation")
public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    public static int lastId;
    protected BA ba;
    protected String eventName;

    public void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
        this.ba = ba;
        this.eventName = eventName;
        final View v = getObject();
        if (ba.subExists(eventName + "_click"))
            v.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ba.raiseEvent(ViewWrapper.this, eventName + "_click");
                }
            });
        if (ba.subExists(eventName + "_longclick"))
            v.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View view) {
                    ba.raiseEvent(ViewWrapper.this, eventName + "_longclick");
                    return true;
                }
            });
        if (ba.subExists(eventName + "_focuschanged"))
            v.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View view, boolean hasFocus) {
                    ba.raiseEvent(ViewWrapper.this, eventName + "_focuschanged", hasFocus);
                }
            });
        if (v instanceof EditText && ba.subExists(eventName + "_enterpressed"))
            ((EditText) v).setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN)
                        return true;
                    ba.raiseEvent(ViewWrapper.this, eventName + "_enterpressed");
                    return true;
                }
            });
        if (v instanceof CompoundButton)
            ((CompoundButton) v).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton view, boolean checked) {
                    // radio buttons in the same panel are one group
                    if (checked && view instanceof RadioButton && view.getParent() instanceof ViewGroup) {
                        ViewGroup parent = (ViewGroup) view.getParent();
                        for (int i = 0; i < parent.getChildCount(); i++)
                            if (parent.getChildAt(i) instanceof RadioButton && parent.getChildAt(i) != view)
                                ((RadioButton) parent.getChildAt(i)).setChecked(false);
                    }
                    if (ba.subExists(eventName + "_checkedchange"))
                        ba.raiseEvent(ViewWrapper.this, eventName + "_checkedchange", checked);
                }
            });
        if (v instanceof AdapterView)
            initializeAdapterView(ba, eventName);
    }

    protected void initializeAdapterView(BA ba, String eventName) {
    }

    private ViewGroup.LayoutParams params() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        if (lp == null) {
            lp = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0);
            getObject().setLayoutParams(lp);
        }
        return lp;
    }

    public int getLeft() {
        ViewGroup.LayoutParams lp = params();
        return lp instanceof AbsoluteLayout.LayoutParams ? ((AbsoluteLayout.LayoutParams) lp).x : getObject().getLeft();
    }

    public int getTop() {
        ViewGroup.LayoutParams lp = params();
        return lp instanceof AbsoluteLayout.LayoutParams ? ((AbsoluteLayout.LayoutParams) lp).y : getObject().getTop();
    }

    public int getWidth() {
        int w = params().width;
        if (w >= 0)
            return w;
        View p = (View) getObject().getParent();
        return w == ViewGroup.LayoutParams.MATCH_PARENT && p != null && getObject().getWidth() == 0 ? p.getWidth() : getObject().getWidth();
    }

    public int getHeight() {
        int h = params().height;
        if (h >= 0)
            return h;
        View p = (View) getObject().getParent();
        return h == ViewGroup.LayoutParams.MATCH_PARENT && p != null && getObject().getHeight() == 0 ? p.getHeight() : getObject().getHeight();
    }

    public void setLeft(int left) {
        ViewGroup.LayoutParams lp = params();
        if (lp instanceof AbsoluteLayout.LayoutParams)
            ((AbsoluteLayout.LayoutParams) lp).x = left;
        getObject().requestLayout();
    }

    public void setTop(int top) {
        ViewGroup.LayoutParams lp = params();
        if (lp instanceof AbsoluteLayout.LayoutParams)
            ((AbsoluteLayout.LayoutParams) lp).y = top;
        getObject().requestLayout();
    }

    public void setWidth(int width) {
        params().width = width;
        getObject().requestLayout();
    }

    public void setHeight(int height) {
        params().height = height;
        getObject().requestLayout();
    }

    /** Moves the view at once; the animation's duration is not played. */
    public void SetLayoutAnimated(int duration, int left, int top, int width, int height) {
        setLeft(left);
        setTop(top);
        setWidth(width);
        setHeight(height);
    }

    public void setVisible(boolean visible) {
        getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean getVisible() {
        return getObject().getVisibility() == View.VISIBLE;
    }

    public void setEnabled(boolean enabled) {
        getObject().setEnabled(enabled);
    }

    public void setColor(int color) {
        getObject().setBackground(new ColorDrawable(color));
    }

    public boolean RequestFocus() {
        return getObject().requestFocus();
    }
}
