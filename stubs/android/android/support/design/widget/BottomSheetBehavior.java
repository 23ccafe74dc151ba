package android.support.design.widget;

/**
 * Stand-in for the design library's android.support.design.widget.BottomSheetBehavior. The code
 * only declares a field of this type and calls nothing on it; BottomSheetDialog places its sheet.
 */
public class BottomSheetBehavior {
}
