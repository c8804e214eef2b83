package app.billing

import androidx.lifecycle.LiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * A Flow seen as LiveData: the flow is collected on the main thread while the LiveData has active observers.
 */
class FlowLiveData<T>(private val flow: Flow<T>) : LiveData<T>() {
    private var job: Job? = null

    override fun onActive() {
        // Main.immediate sets value on the main thread, as setValue requires. Each activation
        // starts a fresh collection.
        job = GlobalScope.launch(Dispatchers.Main.immediate) { flow.collect { value = it } }
    }

    override fun onInactive() {
        job?.cancel()
    }
}
