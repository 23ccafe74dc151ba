package android.support.design.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Stand-in for the design library's android.support.design.widget.BottomSheetDialogFragment: a
 * DialogFragment whose dialog is a BottomSheetDialog.
 */
public class BottomSheetDialogFragment extends DialogFragment {

    /**
     * The library also passes getTheme() to the dialog. This stub drops any theme.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomSheetDialog(getActivity());
    }
}
