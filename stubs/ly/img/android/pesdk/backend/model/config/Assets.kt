// Stand-ins for the editor SDK's assets and asset config, which can't be had here: the assets
// hold what they are given; the config keeps the assets added to it, by id.
package ly.img.android.pesdk.backend.model.config

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.frame.CustomPatchFrameAsset
import ly.img.android.pesdk.backend.model.constant.BlendMode

abstract class AbstractAsset(val id: String)

class OverlayAsset(id: String, val overlay: ImageSource, val blendMode: BlendMode, val intensity: Float) :
    AbstractAsset(id)

class FrameAsset(id: String, val frameConfig: CustomPatchFrameAsset, val relativeScale: Float, val fixedRatio: Boolean) :
    AbstractAsset(id)

class AssetConfig {
    private val assetMap = LinkedHashMap<String, AbstractAsset>()

    val assets: Map<String, AbstractAsset>
        @Synchronized get() = LinkedHashMap(assetMap)

    /** Adds the asset unless one with its id is there. */
    fun addAsset(asset: AbstractAsset) = addAsset(false, asset)

    @Synchronized
    fun addAsset(replace: Boolean, asset: AbstractAsset) {
        if (replace || asset.id !in assetMap) assetMap[asset.id] = asset
    }
}
