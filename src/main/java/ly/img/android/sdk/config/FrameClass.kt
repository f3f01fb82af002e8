/*
 * Applies a frame configuration to a SettingsList by rebuilding the frame tool's option buttons
 * from actions and its frame list from items, registering new frame assets where needed. applyOn
 * first loads the basic frame pack as defaults, then edits the UiConfigFrame model and the asset
 * config held by settingsList. A null actions keeps the existing options, and a null items
 * installs the default pack. NoClassDefFoundError is swallowed both around the pack load and
 * around the whole body, so a failure partway leaves earlier changes in place.
 */
package ly.img.android.sdk.config

import ly.img.android.pesdk.assets.frame.basic.FramePackBasic
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.frame.CustomPatchFrameAsset
import ly.img.android.pesdk.backend.model.config.FrameAsset
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.model.state.UiConfigFrame
import ly.img.android.pesdk.ui.panels.item.FrameOption
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList
import ly.img.android.pesdk.ui.panels.item.FrameItem as UiFrameItem

/**
 * Interface between Frame state and entity to adjust it
 *
 * @see ly.img.android.pesdk.backend.model.state.manager.SettingsList.getConfig
 * @see ly.img.android.pesdk.ui.model.state.UiConfigFrame
 * @see ly.img.android.pesdk.assets.frame.basic.FramePackBasic
 * @see ly.img.android.pesdk.backend.frame.CustomPatchFrameAsset
 */
class FrameClass {
    /**
     * A null value leaves the option list untouched, while an empty array clears it and adds
     * nothing.
     */
    var actions: Array<FrameAction>? = null
    /**
     * A null value selects the default frame pack; otherwise only the listed frames, after a
     * leading none item, are shown.
     */
    var items: Array<FrameItem>? = null

    fun applyOn(settingsList: SettingsList) {
        try {
            // The list stays empty if loading the pack fails, so every lookup below then misses
            // and every configured item needs image groups.
            val apiDefaultFrameList = DataSourceIdItemList<UiFrameItem>().apply {
                try {
                    addAll(FramePackBasic.getFramePack())
                } catch (e: NoClassDefFoundError) {
                }
            }

            val assetConfig = settingsList.config
            val uiConfigFrame = settingsList.getSettingsModel(UiConfigFrame::class.java)

            actions?.let { actions ->
                uiConfigFrame.optionList.apply {
                    clear()
                    actions.forEach { action ->
                        add(
                            when (action) {
                                // The buttons follow the order of actions, and a repeated action
                                // adds a repeated button.
                                FrameAction.OPACITY -> FrameOption(
                                        4,
                                        R.string.pesdk_frame_button_opacity,
                                        ImageSource.create(R.drawable.imgly_icon_tool_overlay)
                                )
                                FrameAction.REPLACE -> FrameOption(
                                        5,
                                        R.string.pesdk_frame_button_replace,
                                        ImageSource.create(R.drawable.imgly_icon_tool_sticker)
                                )
                                FrameAction.WIDTH -> FrameOption(
                                        3,
                                        R.string.pesdk_frame_button_width,
                                        ImageSource.create(R.drawable.imgly_icon_option_align_resize)
                                )
                            },
                        )
                    }
                }
            }

            // This branch replaces the list object outright, whereas the else branch clears and
            // refills the existing list.
            if (items == null) {
                uiConfigFrame.frameList = apiDefaultFrameList
            } else {
                uiConfigFrame.frameList.apply {
                    clear()

                    // The none entry always comes first, ahead of the configured frames.
                    add(UiFrameItem("imgly_frame_none",
                            R.string.pesdk_frame_button_none,
                            ImageSource.create(R.drawable.imgly_icon_option_frame_none)
                    ));

                    items?.forEach { item ->
                        val itemId = item.identifier ?: throw RuntimeException("Frame must have an id")

                        // The id is looked up in the default pack first; on a match that pack item
                        // is reused as is, so the item's imageGroups, layoutMode and other fields
                        // are ignored.
                        var frameItem = apiDefaultFrameList.findById(itemId, true) as UiFrameItem?

                        if (frameItem == null) {
                            // Only a frame missing from the pack needs imageGroups. A null value
                            // throws a RuntimeException that is not caught here and leaves the
                            // frame list partly rebuilt.
                            val imageGroups = item.imageGroups ?: throw RuntimeException("Frame image groups must be non null")

                            // Any of the four sides may be null and is passed on as null to
                            // CustomPatchFrameAsset.
                            val topLineProps = imageGroups.top
                            val leftLineProps = imageGroups.left
                            val rightLineProps = imageGroups.right
                            val bottomLineProps = imageGroups.bottom

                            // The asset is registered under the same itemId as the UI item built
                            // below.
                            assetConfig.addAsset(
                                    true,
                                    FrameAsset(
                                            itemId, CustomPatchFrameAsset(item.layoutMode.native,
                                            topLineProps?.native,
                                            leftLineProps?.native,
                                            rightLineProps?.native,
                                            bottomLineProps?.native),
                                            item.relativeScale,
                                            false
                                    )
                            )

                            // The thumbnail stays null when thumbnailURI is null.
                            frameItem = UiFrameItem(itemId, item.name,
                                    item.thumbnailURI?.let { ImageSource.create(it.uri) }
                            )
                        }

                        // The value is non-null here, because it was either found in the pack or
                        // just created.
                        add(frameItem!!)
                    }
                }
            }
        } catch (e: NoClassDefFoundError) {
            // Ignored when the frame module is not available
        }
    }
}
