// Stand-in for the editor SDK's built-in overlay pack, which can't be had here: a few overlays
// with ids, names and asset thumbnails that are not shipped.
package ly.img.android.pesdk.assets.overlay.basic

import android.net.Uri
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.panels.item.OverlayItem

object OverlayPackBasic {
    fun getOverlayPack() = listOf("grain" to "Grain", "light" to "Light", "paper" to "Paper").map { (id, name) ->
        OverlayItem("imgly_overlay_$id", name, ImageSource.create(Uri.parse("file:///android_asset/overlays/$id.png")))
    }
}
