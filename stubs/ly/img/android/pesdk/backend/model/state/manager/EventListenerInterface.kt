// Stand-in for the editor SDK's state event listener, which can't be had here.
package ly.img.android.pesdk.backend.model.state.manager

interface EventListenerInterface {
    fun onStateChangeEvent(event: String)
}
