// Stand-in for the editor SDK's lazy singleton holder, which can't be had here: it creates its
// value on first use; destroy ends the value and forgets it.
package ly.img.android.pesdk.utils

class SingletonReference<T : Any>(private val destroyer: (T) -> Unit, private val creator: () -> T) {
    private var instance: T? = null

    val value: T
        @Synchronized get() = instance ?: creator().also { instance = it }

    @Synchronized
    fun destroy(end: (T) -> Unit = destroyer) {
        instance?.let(end)
        instance = null
    }
}
