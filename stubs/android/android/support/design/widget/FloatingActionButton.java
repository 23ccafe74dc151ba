package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/** Stand-in for the design library's android.support.design.widget.FloatingActionButton: an ImageButton. */
public class FloatingActionButton extends ImageButton {

    /**
     * Drawn as a plain ImageButton, without the library's round background and shadow.
     */
    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
