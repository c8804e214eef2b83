package w7

import android.content.Intent
import app.adapter.CustomTile
import manager.CustomTileRepository
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface
import com.evrelix.telreno.app.ui.edittile.EditTileActivity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

/**
 * Deletes the tile in the background, then closes the edit screen reporting a deletion result and
 * dismisses the dialog.
 */
class DeleteTileCoroutine(
    private val activity: EditTileActivity,
    private val customTile: CustomTile,
    private val dialog: DialogInterface
) {
    suspend fun run() {
        // The repository refuses to run on the main thread, so the deletion runs in the background
        GlobalScope.async {
            CustomTileRepository.getInstance(activity).deleteTile(customTile)
        }.await()

        // The caller receives result code 1001 with this action to tell a deletion apart from a
        // save.
        activity.setResult(
            1001,
            Intent("com.evrelix.telreno.DELETED_TILE")
        )
        activity.finish()

        dialog.dismiss()
    }
}
