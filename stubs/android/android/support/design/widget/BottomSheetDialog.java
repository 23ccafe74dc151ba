package android.support.design.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Stand-in for the design library's android.support.design.widget.BottomSheetDialog: a framework
 * Dialog without a title whose window spans the screen's width and sits at its bottom edge.
 */
public class BottomSheetDialog extends Dialog {

    /**
     * Unlike the design library's sheet, which can be dragged down to dismiss it, this one has no
     * drag and only sits at the bottom.
     */
    public BottomSheetDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
