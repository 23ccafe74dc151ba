package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in for the design library's android.support.design.widget.CoordinatorLayout: a plain FrameLayout. */
public class CoordinatorLayout extends FrameLayout {

    /**
     * Child behaviors and anchors are ignored, and children stack as in a FrameLayout.
     */
    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
