// Stand-ins for the editor SDK's UI list items, which can't be had here: they hold what they are
// given.
package ly.img.android.pesdk.ui.panels.item

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.BlendMode

abstract class AbstractIdItem(val id: String)

class FrameOption(val optionId: Int, val nameRes: Int, val icon: ImageSource)

class FrameItem(id: String, val name: String?, val thumbnail: ImageSource?) : AbstractIdItem(id) {
    var nameRes = 0
        private set

    constructor(id: String, nameRes: Int, thumbnail: ImageSource) : this(id, null, thumbnail) {
        this.nameRes = nameRes
    }
}

class OverlayItem(id: String, val name: String?, val thumbnail: ImageSource) : AbstractIdItem(id)

class BlendModeItem(val nameRes: Int, val blendMode: BlendMode)
