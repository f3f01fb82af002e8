/*
 * Applies overlay settings to a SettingsList. Optional blend modes replace the overlay UI's blend
 * mode list, and optional items replace its overlay list. Each item is first looked up by
 * identifier in the basic overlay pack. Unknown identifiers are registered as new assets in the
 * config and get a new UI item. If the overlay UI classes are missing at runtime, the
 * NoClassDefFoundError is swallowed.
 */
package ly.img.android.sdk.config

import ly.img.android.pesdk.assets.overlay.basic.OverlayPackBasic
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.config.OverlayAsset
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.model.state.UiConfigOverlay
import ly.img.android.pesdk.ui.panels.item.BlendModeItem
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList

class OverlayClass {
    /**
     * Null leaves the existing blend mode list untouched, while a non-null array replaces it, even
     * when empty.
     */
    var blendModes: Array<BlendMode>? = null
    /**
     * When null, the basic pack becomes the overlay list. When non-null, the list becomes exactly
     * these items, in order.
     */
    var items: Array<OverlayItem>? = null

    fun applyOn(settingsList: SettingsList) {
        try {
            val defaultItemList = DataSourceIdItemList<ly.img.android.pesdk.ui.panels.item.OverlayItem>()
            try {
                // If the basic pack is missing, defaultItemList stays empty, so every configured
                // item must then supply its own URIs.
                defaultItemList.addAll(OverlayPackBasic.getOverlayPack())
            } catch (e: NoClassDefFoundError) {
                // Basic overlay pack is not available
            }

            val config = settingsList.getConfig()

            val uiConfigOverlay = settingsList.getSettingsModel<UiConfigOverlay>()
            val blendModes = blendModes

            if (blendModes != null) {
                val blendModeList = uiConfigOverlay.blendModeList

                // The list is cleared first so it holds only the configured modes, in array order,
                // including any duplicates.
                blendModeList.clear()
                for (blendMode in blendModes) {
                    val newItem = when (blendMode) {
                        BlendMode.COLORBURN -> BlendModeItem(
                            R.string.pesdk_overlay_button_blendModeColorBurn,
                            blendMode.native
                        )
                        BlendMode.DARKEN -> BlendModeItem(
                            R.string.pesdk_overlay_button_blendModeDarken,
                            blendMode.native
                        )
                        BlendMode.HARDLIGHT -> BlendModeItem(
                            R.string.pesdk_overlay_button_blendModeHardLight,
                            blendMode.native
                        )
                        BlendMode.LIGHTEN -> BlendModeItem(
                            R.string.pesdk_overlay_button_blendModeLighten,
                            blendMode.native
                        )
                        BlendMode.MULTIPLY -> BlendModeItem(
                            R.string.pesdk_overlay_button_blendModeMultiply,
                            blendMode.native
                        )
                        BlendMode.NORMAL -> BlendModeItem(
                            R.string.pesdk_overlay_button_blendModeNormal,
                            blendMode.native
                        )
                        BlendMode.OVERLAY -> BlendModeItem(
                            R.string.pesdk_overlay_button_blendModeOverlay,
                            blendMode.native
                        )
                        BlendMode.SCREEN -> BlendModeItem(
                            R.string.pesdk_overlay_button_blendModeScreen,
                            blendMode.native
                        )
                        BlendMode.SOFTLIGHT -> BlendModeItem(
                            R.string.pesdk_overlay_button_blendModeSoftLight,
                            blendMode.native
                        )
                    }

                    blendModeList.add(newItem)
                }
            }


            val items = items
            if (items != null) {
                val list = uiConfigOverlay.getOverlayList()

                list.clear()
                for (item in items) {
                    // An item found in the basic pack is reused as it is, and no asset is added
                    // for it.
                    var foundItem = defaultItemList.findById(item.identifier) as ly.img.android.pesdk.ui.panels.item.OverlayItem?
                    if (foundItem == null) {
                        // A null identifier ends applyOn with a RuntimeException, which the
                        // NoClassDefFoundError handlers do not catch.
                        val identifier = item.identifier
                            ?: throw RuntimeException("Overlay identifier have to be non null")

                        // New items need overlayURI and thumbnailURI. A null one throws, and items
                        // processed earlier stay in the cleared list.
                        val imageSource = ImageSource.create(item.overlayURI!!.uri)
                        // Registers the overlay image in the config under the same identifier,
                        // using the item's default blend mode.
                        config.addAsset(
                            OverlayAsset(
                                identifier,
                                imageSource,
                                item.defaultBlendMode.native,
                                1f)
                        )

                        // The UI item shares the asset's identifier and takes the item's name and
                        // thumbnail image.
                        foundItem = ly.img.android.pesdk.ui.panels.item.OverlayItem(
                            identifier,
                            item.name,
                            ImageSource.create(item.thumbnailURI!!.uri))
                    }

                    list.add(foundItem)
                }

            } else {
                // With no configured items, the list is the basic pack, which is empty if that
                // pack is unavailable.
                uiConfigOverlay.setOverlayList(defaultItemList)
            }

        } catch (e: NoClassDefFoundError) {
            // Overlay UI module is not available
        }
    }
}
