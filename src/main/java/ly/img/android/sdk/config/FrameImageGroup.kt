package ly.img.android.sdk.config

import ly.img.android.pesdk.backend.decoder.ImageSource

/**
 * One side of a custom frame: an optional start and end image, and a middle image that fills the
 * rest of the side by the tile mode.
 */
class FrameImageGroup {
    /**
     * A null URI gives no image for that part. Each read of native builds a new backend group with
     * new image sources.
     */
    var startURI: URI? = null
    var midURI: URI? = null
    var endURI: URI? = null
    var midMode: FrameTileMode = FrameTileMode.REPEAT

    /**
     * The backend image group
     * @see ly.img.android.pesdk.backend.frame.FrameImageGroup
     */
    val native: ly.img.android.pesdk.backend.frame.FrameImageGroup
        get() = ly.img.android.pesdk.backend.frame.FrameImageGroup(
            startURI?.let { ImageSource.create(it.uri) },
            midURI?.let { ImageSource.create(it.uri) },
            endURI?.let { ImageSource.create(it.uri) },
            midMode.native
        )
}
