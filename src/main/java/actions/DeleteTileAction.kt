/*
 * Turns a tap on the delete dialog's confirm button into a main-thread coroutine that runs
 * DeleteTileCoroutine with the editor, the tile and the dialog.
 */
package actions

import app.adapter.CustomTile
import com.evrelix.telreno.app.ui.edittile.EditTileActivity
import dev.shreyaspatil.MaterialDialog.AbstractDialog
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import w7.DeleteTileCoroutine

/** The delete dialog's yes button: deletes the tile, then leaves the editor. */
class DeleteTileAction(private val activity: EditTileActivity, private val customTile: CustomTile) :
    AbstractDialog.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // GlobalScope ties the work to no lifecycle, so it is not cancelled when the editor is
        // destroyed.
        GlobalScope.launch(Dispatchers.Main) {
            DeleteTileCoroutine(activity, customTile, dialog).run()
        }
    }
}
