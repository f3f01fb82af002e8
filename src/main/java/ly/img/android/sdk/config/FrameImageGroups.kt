package ly.img.android.sdk.config

/**
 * The image groups of a custom frame's four sides. A side without a group stays empty.
 */
class FrameImageGroups {
    /**
     * With only top set, the frame asset gets null left, right and bottom.
     */
    var top: FrameImageGroup? = null
    var left: FrameImageGroup? = null
    var right: FrameImageGroup? = null
    var bottom: FrameImageGroup? = null
}
