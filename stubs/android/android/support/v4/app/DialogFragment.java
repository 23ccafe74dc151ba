package android.support.v4.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Stand-in for the support library's android.support.v4.app.DialogFragment: a fragment that shows
 * its content in a Dialog. show() adds it to the manager without a container. The dialog comes
 * from onCreateDialog() before onCreateView() runs; setupDialog() may fill it; a view returned by
 * onCreateView() becomes its content. The dialog shows while the fragment is started; dismissing
 * the dialog (dismiss(), back, a tap outside) removes the fragment.
 */
public class DialogFragment extends Fragment implements DialogInterface.OnDismissListener {
    private Dialog dialog;
    private boolean dismissed;

    public void show(FragmentManager manager, String tag) {
        dismissed = false;
        manager.manager.beginTransaction().add(this, tag).commit();
    }

    public void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        if (dialog != null) {
            dialog.dismiss();
        }
        getFragmentManager().beginTransaction().remove(this).commit();
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * The library also passes getTheme(). This stub ignores any theme.
     */
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity());
    }

    /** Called once the dialog is made, before onCreateView; style is always 0 (normal). */
    public void setupDialog(Dialog dialog, int style) {
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // A dialog is always made here. The library skips it when setShowsDialog(false) was
        // called.
        dialog = onCreateDialog(savedInstanceState);
        setupDialog(dialog, 0);
        dialog.setOnDismissListener(this);
        return super.onGetLayoutInflater(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        if (view != null) {
            // The library throws IllegalStateException when this view already has a parent. This
            // stub sets it as the content without checking.
            dialog.setContentView(view);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        dialog.show();
    }

    @Override
    public void onStop() {
        super.onStop();
        dialog.hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissed = true;
        dialog.dismiss();
        dialog = null;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        dismiss();
    }
}
