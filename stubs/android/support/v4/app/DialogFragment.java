// Stand-in for the support library's DialogFragment (android.support.v4.app.DialogFragment): a Fragment whose view is shown in a Dialog.
package android.support.v4.app;

import android.app.Dialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

public class DialogFragment extends Fragment {
    private Dialog dialog;

    /** Adds this fragment without a container; its view goes into a dialog once started. */
    public final void show(FragmentManager manager, String tag) {
        manager.beginTransaction().add(this, tag).commit();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getView() == null) {
            return;
        }
        // Always a plain Dialog holding the fragment's view; unlike the support library, there is
        // no onCreateDialog to override and no showsDialog switch.
        dialog = new Dialog(getActivity());
        dialog.setContentView(getView());
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (dialog != null) {
            dialog.hide();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /** Closes the dialog and removes the fragment. */
    public final void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
