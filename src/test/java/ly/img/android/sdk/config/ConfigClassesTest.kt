/*
 * Checks how FrameClass.applyOn and OverlayClass.applyOn turn config items into the frame and
 * overlay tools' lists and into assets of a SettingsList. Each test applies a class to its own
 * SettingsList and reads back UiConfigFrame, UiConfigOverlay and settingsList.config.assets.
 * Built-in items are named by identifier only, while custom items carry a name, thumbnail, images
 * and modes and are expected as assets. Null lists leave the options and blend modes alone and
 * fall back to the built-in packs. A bad item throws, and the items before it stay applied.
 */
package ly.img.android.sdk.config

import android.net.Uri
import ly.img.android.pesdk.assets.frame.basic.FramePackBasic
import ly.img.android.pesdk.assets.overlay.basic.OverlayPackBasic
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.frame.FrameLayoutMode.VerticalInside
import ly.img.android.pesdk.backend.frame.FrameTileMode.Stretch
import ly.img.android.pesdk.backend.model.config.FrameAsset
import ly.img.android.pesdk.backend.model.config.OverlayAsset
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.model.state.UiConfigFrame
import ly.img.android.pesdk.ui.model.state.UiConfigOverlay
import ly.img.android.pesdk.ui.panels.item.BlendModeItem
import ly.img.android.pesdk.ui.panels.item.FrameOption
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ly.img.android.pesdk.backend.model.constant.BlendMode as NativeBlendMode

@RunWith(RobolectricTestRunner::class)
class ConfigClassesTest {
    /**
     * JUnit makes a new instance for each test, so every test starts from an empty SettingsList.
     */
    private val settingsList = SettingsList()
    private val uiFrame = settingsList.getSettingsModel(UiConfigFrame::class.java)
    private val uiOverlay = settingsList.getSettingsModel<UiConfigOverlay>()

    /**
     * The URIs only need to compare equal; no file is read.
     */
    private fun uri(name: String) = URI(Uri.parse("file:///config/$name.png"))

    private fun frame(id: String?) = FrameItem().apply { identifier = id }

    /**
     * Each field differs from its default, so the checks show it was taken over: VERTICAL_INSIDE
     * becomes VerticalInside, STRETCH becomes Stretch, and 0.2 becomes relativeScale.
     */
    private fun customFrame(id: String) = frame(id).apply {
        name = "Custom frame"
        thumbnailURI = uri("frame-thumb")
        layoutMode = FrameLayoutMode.VERTICAL_INSIDE
        relativeScale = 0.2f
        imageGroups = FrameImageGroups().apply {
            top = FrameImageGroup().apply { midURI = uri("top"); midMode = FrameTileMode.STRETCH }
        }
    }

    private fun overlay(id: String?) = OverlayItem().apply { identifier = id }

    /**
     * MULTIPLY differs from the default NORMAL, so the asset's blend mode shows the value was
     * taken over.
     */
    private fun customOverlay(id: String?) = overlay(id).apply {
        name = "Custom overlay"
        overlayURI = uri("overlay")
        thumbnailURI = uri("overlay-thumb")
        defaultBlendMode = BlendMode.MULTIPLY
    }

    @Test
    fun frameActionsAndItemsReplaceTheFrameToolsLists() {
        FrameClass().apply {
            actions = arrayOf(FrameAction.WIDTH, FrameAction.OPACITY, FrameAction.REPLACE)
            items = arrayOf(frame("imgly_frame_film"), customFrame("my_frame"))
        }.applyOn(settingsList)

        // Three actions give three options in the given order, with option ids 3, 4 and 5 and the
        // name and icon resources of each action.
        assertEquals(
            listOf(
                Triple(3, R.string.pesdk_frame_button_width, R.drawable.imgly_icon_option_align_resize),
                Triple(4, R.string.pesdk_frame_button_opacity, R.drawable.imgly_icon_tool_overlay),
                Triple(5, R.string.pesdk_frame_button_replace, R.drawable.imgly_icon_tool_sticker),
            ),
            uiFrame.optionList.map { Triple(it.optionId, it.nameRes, it.icon.resourceId) },
        )
        // The none frame is put before the config's items.
        assertEquals(listOf("imgly_frame_none", "imgly_frame_film", "my_frame"), uiFrame.frameList.map { it.id })
        assertEquals(R.string.pesdk_frame_button_none, uiFrame.frameList[0].nameRes)
        assertEquals("Custom frame", uiFrame.frameList[2].name)
        assertEquals(uri("frame-thumb").uri, uiFrame.frameList[2].thumbnail!!.uri)

        // Only the custom frame becomes an asset; the built-in one is listed but adds none.
        assertEquals(setOf("my_frame"), settingsList.config.assets.keys)
        val asset = settingsList.config.assets["my_frame"] as FrameAsset
        assertEquals(0.2f, asset.relativeScale, 0f)
        assertEquals(VerticalInside, asset.frameConfig.layoutMode)
        assertEquals(uri("top").uri, asset.frameConfig.top!!.midImage!!.uri)
        assertEquals(Stretch, asset.frameConfig.top!!.midTileMode)
        // A side without a group stays null in the frame config.
        assertNull(asset.frameConfig.left)
    }

    @Test
    fun overlayBlendModesAndItemsReplaceTheOverlayToolsLists() {
        OverlayClass().apply {
            blendModes = BlendMode.values()
            items = arrayOf(overlay("imgly_overlay_grain"), customOverlay("my_overlay"))
        }.applyOn(settingsList)

        val app = RuntimeEnvironment.getApplication()
        // Names are compared as resolved strings, in the order of BlendMode.values().
        assertEquals(
            listOf("Color Burn", "Darken", "Hard Light", "Lighten", "Multiply", "Normal", "Overlay", "Screen", "Soft Light"),
            uiOverlay.blendModeList.map { app.getString(it.nameRes) },
        )
        assertEquals(BlendMode.values().map { it.native }, uiOverlay.blendModeList.map { it.blendMode })
        // Unlike the frame list, the overlay list gets no none entry.
        assertEquals(listOf("imgly_overlay_grain", "my_overlay"), uiOverlay.getOverlayList().map { it.id })
        assertEquals("Custom overlay", uiOverlay.getOverlayList()[1].name)
        assertEquals(uri("overlay-thumb").uri, uiOverlay.getOverlayList()[1].thumbnail.uri)

        assertEquals(setOf("my_overlay"), settingsList.config.assets.keys)
        val asset = settingsList.config.assets["my_overlay"] as OverlayAsset
        assertEquals(uri("overlay").uri, asset.overlay.uri)
        assertEquals(NativeBlendMode.MULTIPLY, asset.blendMode)
        // The config has no intensity, and the asset gets 1.
        assertEquals(1f, asset.intensity, 0f)
    }

    @Test
    fun nullListsKeepTheOptionsAndBlendModesAndFallBackToTheBuiltInPacks() {
        // Entries added before applyOn show whether a null list leaves the existing list alone.
        uiFrame.optionList.add(FrameOption(9, 0, ImageSource.create(0)))
        uiOverlay.blendModeList.add(BlendModeItem(0, NativeBlendMode.SCREEN))

        FrameClass().applyOn(settingsList)
        OverlayClass().applyOn(settingsList)

        assertEquals(listOf(9), uiFrame.optionList.map { it.optionId })
        assertEquals(listOf(NativeBlendMode.SCREEN), uiOverlay.blendModeList.map { it.blendMode })
        // Without items the frame list is exactly the pack, with no none entry in front.
        assertEquals(FramePackBasic.getFramePack().map { it.id }, uiFrame.frameList.map { it.id })
        assertEquals(OverlayPackBasic.getOverlayPack().map { it.id }, uiOverlay.getOverlayList().map { it.id })
    }

    @Test
    fun itemsWithoutIdentifierOrImageGroupsThrowAndTheItemsBeforeThemStay() {
        // The item without an identifier comes second, so imgly_frame_wood is listed before the
        // throw.
        val noId = FrameClass().apply { items = arrayOf(frame("imgly_frame_wood"), frame(null)) }
        assertThrows(RuntimeException::class.java) { noId.applyOn(settingsList) }
        assertEquals(listOf("imgly_frame_none", "imgly_frame_wood"), uiFrame.frameList.map { it.id })

        val noGroups = FrameClass().apply { items = arrayOf(customFrame("a"), frame("b")) }
        assertThrows(RuntimeException::class.java) { noGroups.applyOn(settingsList) }
        // The list is rebuilt on each applyOn: wood from the previous call is gone, and a, applied
        // before b threw, stays.
        assertEquals(listOf("imgly_frame_none", "a"), uiFrame.frameList.map { it.id })

        val noOverlayId = OverlayClass().apply { items = arrayOf(customOverlay("c"), customOverlay(null)) }
        assertThrows(RuntimeException::class.java) { noOverlayId.applyOn(settingsList) }
        // Only c, the overlay before the one without an identifier, remains.
        assertEquals(listOf("c"), uiOverlay.getOverlayList().map { it.id })
    }
}
