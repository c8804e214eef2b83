package actions

import dev.shreyaspatil.MaterialDialog.AbstractDialog
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface

/** A dialog button that only closes the dialog. */
object NoOpAction : AbstractDialog.OnClickListener {
    /**
     * which is ignored, so every button this is set on just dismisses.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
