// Stand-ins for the editor SDK's frame model, which can't be had here: they hold what they are
// given and draw nothing.
package ly.img.android.pesdk.backend.frame

import ly.img.android.pesdk.backend.decoder.ImageSource

enum class FrameLayoutMode { HorizontalInside, VerticalInside }

enum class FrameTileMode { Repeat, Stretch }

class FrameImageGroup(
    val startImage: ImageSource?,
    val midImage: ImageSource?,
    val endImage: ImageSource?,
    val midTileMode: FrameTileMode,
)

class CustomPatchFrameAsset(
    val layoutMode: FrameLayoutMode,
    val top: FrameImageGroup?,
    val left: FrameImageGroup?,
    val right: FrameImageGroup?,
    val bottom: FrameImageGroup?,
)
