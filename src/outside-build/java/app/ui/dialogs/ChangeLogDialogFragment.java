/*
 * Builds an AlertDialog titled with the whats_new string that shows an inflated changelog list and
 * an OK button that closes it.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.evrelix.telreno.R;

import it.gmariotti.changelibs.library.view.ChangeLogRecyclerView;

public class ChangeLogDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with a null parent because the AlertDialog hosts the view; the layout root must
        // be a ChangeLogRecyclerView, or this cast fails.
        ChangeLogRecyclerView rv = (ChangeLogRecyclerView) LayoutInflater.from(requireContext()).inflate(R.layout.changelog_view, null);
        AlertDialog.Builder b = new AlertDialog.Builder(requireContext());
        b.setTitle(R.string.whats_new);
        b.setView(rv);
        // The OK button only dismisses the dialog.
        b.setPositiveButton(android.R.string.ok, new DismissClickListener(this));
        return b.create();
    }
}
