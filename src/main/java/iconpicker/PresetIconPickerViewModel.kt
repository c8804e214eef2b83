package iconpicker

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * The preset icons of every category, loaded once from the assets; the screen is asked to close
 * when they cannot be listed.
 */
class PresetIconPickerViewModel(context: Context) : ViewModel() {
    val iconCategories = MutableLiveData<HashMap<String, IconCategory>>()
    private val finishEvent = MutableLiveData<Boolean>()

    init {
        // Dispatchers.Main lets the LiveData values be set directly rather than posted.
        GlobalScope.launch(Dispatchers.Main) {
            loadIcons(context)
            // No categories after loading means there is nothing to pick, so the screen is asked
            // to close.
            if (iconCategories.value == null) finishEvent.value = true
        }
    }

    fun getFinishEvent(): LiveData<Boolean> = finishEvent

    /** "arrows_and_signs" becomes "Arrows and signs". */
    fun getCategoryTitle(folder: String): String =
            folder.replace("_", " ").replaceFirstChar { it.titlecase(Locale.getDefault()) }
}

/**
 * Every model class gets this view model. The application context keeps it from holding on to an
 * activity.
 */
class PresetIconPickerViewModelFactory(private val context: Context) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
            PresetIconPickerViewModel(context.applicationContext) as T
}
