// Stand-in for the editor SDK's state handler, which can't be had here: the host creates one for
// its SettingsList; it gets an id under which it is found while it lives. Settings and state
// models both come from its SettingsList, one instance each.
package ly.img.android.pesdk.backend.model.state.manager

import android.content.Context
import android.os.Bundle
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.reflect.KClass

class StateHandler(val context: Context, val product: String, val settingsList: SettingsList) {
    val id = nextId.getAndIncrement()

    init {
        handlers[id] = WeakReference(this)
    }

    operator fun <T : Any> get(type: KClass<T>): T = settingsList.getSettingsModel(type.java)

    fun <T : Any> getSettingsModel(type: Class<T>): T = settingsList.getSettingsModel(type)

    fun <T : Any> getStateModel(type: Class<T>): T = settingsList.getSettingsModel(type)

    /** The ids of the assets that the settings hold. */
    fun createSettingsListDump() = Bundle().apply {
        putStringArrayList("assets", ArrayList(settingsList.config.assets.keys))
    }

    class StateHandlerNotFoundException(id: Int) : Exception("No StateHandler has the id $id")

    companion object {
        private val nextId = AtomicInteger(1)
        private val handlers = ConcurrentHashMap<Int, WeakReference<StateHandler>>()

        @Throws(StateHandlerNotFoundException::class)
        fun findById(id: Int): StateHandler = handlers[id]?.get() ?: throw StateHandlerNotFoundException(id)
    }
}
