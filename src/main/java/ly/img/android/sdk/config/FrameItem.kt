package ly.img.android.sdk.config

/**
 * A frame from the config: a built-in one by its identifier, or a custom one built from its image
 * groups.
 */
class FrameItem {
    var identifier: String? = null
    var name: String? = null
    var thumbnailURI: URI? = null
    /**
     * An identifier that is not built in needs groups here, or applyOn throws.
     */
    var imageGroups: FrameImageGroups? = null
    var layoutMode: FrameLayoutMode = FrameLayoutMode.HORIZONTAL_INSIDE
    var relativeScale: Float = 0f
}
