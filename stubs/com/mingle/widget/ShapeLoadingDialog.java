// Stand-in for the ShapeLoadingDialog library's com.mingle.widget.ShapeLoadingDialog: only the
// members this app calls (constructor, setLoadingText, and Dialog's show/dismiss). A plain
// progress dialog: a spinner above the loading text.
package com.mingle.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ShapeLoadingDialog extends Dialog {

    private final TextView loadingText;

    public ShapeLoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        box.setBackgroundColor(Color.WHITE);
        box.addView(new ProgressBar(context));
        loadingText = new TextView(context);
        loadingText.setTextColor(Color.DKGRAY);
        loadingText.setPadding(0, pad / 2, 0, 0);
        box.addView(loadingText);
        setContentView(box);
        setCanceledOnTouchOutside(false);
    }

    /** Shown under the spinner; may be changed while the dialog is showing. */
    public void setLoadingText(CharSequence text) {
        loadingText.setText(text);
    }
}
