// Stand-ins for the editor SDK's UI settings of the frame and overlay tools, which can't be had
// here: they hold the lists that the tools show.
package ly.img.android.pesdk.ui.model.state

import ly.img.android.pesdk.ui.panels.item.BlendModeItem
import ly.img.android.pesdk.ui.panels.item.FrameItem
import ly.img.android.pesdk.ui.panels.item.FrameOption
import ly.img.android.pesdk.ui.panels.item.OverlayItem
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList

class UiConfigFrame {
    var optionList = ArrayList<FrameOption>()
    var frameList = DataSourceIdItemList<FrameItem>()
}

class UiConfigOverlay {
    val blendModeList = ArrayList<BlendModeItem>()
    private var overlayList = DataSourceIdItemList<OverlayItem>()

    fun getOverlayList() = overlayList

    fun setOverlayList(list: DataSourceIdItemList<OverlayItem>) {
        overlayList = list
    }
}
