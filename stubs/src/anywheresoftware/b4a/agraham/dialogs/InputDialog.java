// Stand-in for the dialogs library's custom-layout dialog: an AlertDialog whose content is a panel
// that the caller fills on dialog_ready; dialog_result carries the pressed button.
package anywheresoftware.b4a.agraham.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.PanelWrapper;

@SuppressWarnings("deprecation")
public class InputDialog {
    public static class CustomLayoutDialog {
        private AbsoluteLayout panel;
        private AlertDialog dialog;

        public Object ShowAsync(String title, String positive, String cancel, String negative, final BA ba, Bitmap icon, boolean cancelable) {
            final Object sender = new Object();
            BA aba = ba.getActivityBA();
            panel = new AbsoluteLayout(aba.activity);
            panel.setLayoutParams(new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            AlertDialog.Builder b = new AlertDialog.Builder(aba.activity).setView(panel).setCancelable(cancelable);
            if (title.length() > 0)
                b.setTitle(title);
            if (icon != null)
                b.setIcon(new BitmapDrawable(aba.activity.getResources(), icon));
            DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface d, int which) {
                    ba.raiseEvent(sender, "dialog_result", which);
                }
            };
            if (positive.length() > 0)
                b.setPositiveButton(positive, l);
            if (cancel.length() > 0)
                b.setNeutralButton(cancel, l);
            if (negative.length() > 0)
                b.setNegativeButton(negative, l);
            dialog = b.create();
            dialog.show();
            final PanelWrapper pw = AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), panel);
            BA.handler.post(new Runnable() {
                public void run() {
                    ba.raiseEvent(sender, "dialog_ready", pw);
                }
            });
            return sender;
        }

        public void SetSize(int width, int height) {
            panel.setLayoutParams(new android.widget.FrameLayout.LayoutParams(width, height));
            if (dialog != null && dialog.getWindow() != null)
                dialog.getWindow().setLayout(width, height);
        }
    }
}
