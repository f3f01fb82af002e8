// Stand-in for the editor SDK's built-in frame pack, which can't be had here: a few frames with
// ids and names, and no art.
package ly.img.android.pesdk.assets.frame.basic

import ly.img.android.pesdk.ui.panels.item.FrameItem

object FramePackBasic {
    fun getFramePack() = listOf(
        FrameItem("imgly_frame_wood", "Wood", null),
        FrameItem("imgly_frame_film", "Film", null),
        FrameItem("imgly_frame_dots", "Dots", null),
    )
}
