package ly.img.android.sdk.config

/**
 * An overlay from the config: a built-in one by its identifier, or a custom one with its own image.
 */
class OverlayItem {
    /**
     * A null identifier makes applyOn throw, and the items before it stay.
     */
    var identifier: String? = null
    var name: String? = null
    var overlayURI: URI? = null
    var thumbnailURI: URI? = null
    var defaultBlendMode: BlendMode = BlendMode.NORMAL
}
