package app.loading

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/** A dialog with a message, shown by the caller while something loads. */
class LoadingDialog(activity: Activity, title: String?, message: String, cancelable: Boolean) {
    /**
     * title may be null for none. The dialog is only created here; the caller shows it.
     */
    val dialog: AlertDialog = AlertDialog.Builder(activity)
        .setTitle(title)
        .setMessage(message)
        .setCancelable(cancelable)
        .create()

    fun dismiss() = dialog.dismiss()
}
