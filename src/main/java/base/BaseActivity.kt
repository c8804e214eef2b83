package base

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.evrelix.telreno.R

/** Base of the app's screens. */
open class BaseActivity : AppCompatActivity() {

    companion object {
        /** Opens the screen for a result, sliding it up from the bottom (slideFrom 1) as the main screen does. */
        @JvmStatic
        fun launchForResult(activity: Activity, intent: Intent, requestCode: Int, slideFrom: Int) {
            intent.putExtra("extra_slide_from", slideFrom)
            activity.startActivityForResult(intent, requestCode)
            // This must follow startActivityForResult, because the transition applies to the
            // activity just started. The same slide-up animation is used whatever slideFrom is.
            activity.overridePendingTransition(R.anim.activity_slide_up_start_enter, R.anim.activity_slide_up_start_exit)
        }
    }
}
