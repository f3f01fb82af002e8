/*
 * Checks each config enum in three ways: its config strings read back into the same constant, no
 * two constants share a string, and unknown strings throw IOException. It then spot-checks some
 * strings, and checks that the three enums with a native counterpart map to the constant of the
 * same name.
 */
package ly.img.android.sdk.config

import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test

class ConfigValuesTest {
    /**
     * values[0] is read below, so the helper needs an enum with at least one constant.
     */
    private fun <E : Enum<E>> assertReadsAndWrites(values: Array<E>, toValue: (E) -> String, forValue: (String) -> E) {
        values.forEach { assertSame(it, forValue(toValue(it))) }
        // If two constants wrote the same string, the set would be smaller than the array.
        assertEquals(values.size, values.map(toValue).toSet().size)
        // Besides the empty string, the uppercased string of the first constant must fail, so
        // reading is case-sensitive: a value written as softlight must not read from SOFTLIGHT.
        for (unknown in listOf("", "unknown", toValue(values[0]).uppercase())) {
            assertThrows(unknown, IOException::class.java) { forValue(unknown) }
        }
    }

    @Test
    fun everyEnumReadsAndWritesItsConfigStringsAndGivesItsNativeConstant() {
        assertReadsAndWrites(AdjustmentTool.values(), { it.toValue() }, { AdjustmentTool.forValue(it) })
        assertReadsAndWrites(BlendMode.values(), { it.toValue() }, { BlendMode.forValue(it) })
        assertReadsAndWrites(BrushAction.values(), { it.toValue() }, { BrushAction.forValue(it) })
        assertReadsAndWrites(BrushCanvasAction.values(), { it.toValue() }, { BrushCanvasAction.forValue(it) })
        assertReadsAndWrites(ExistingTheme.values(), { it.toValue() }, { ExistingTheme.forValue(it) })
        assertReadsAndWrites(FocusTool.values(), { it.toValue() }, { FocusTool.forValue(it) })
        assertReadsAndWrites(FrameAction.values(), { it.toValue() }, { FrameAction.forValue(it) })
        assertReadsAndWrites(FrameLayoutMode.values(), { it.toValue() }, { FrameLayoutMode.forValue(it) })
        assertReadsAndWrites(FrameTileMode.values(), { it.toValue() }, { FrameTileMode.forValue(it) })
        assertReadsAndWrites(ImageExportType.values(), { it.toValue() }, { ImageExportType.forValue(it) })
        assertReadsAndWrites(ImageFormat.values(), { it.toValue() }, { ImageFormat.forValue(it) })
        assertReadsAndWrites(SerializationExportType.values(), { it.toValue() }, { SerializationExportType.forValue(it) })
        assertReadsAndWrites(StickerAction.values(), { it.toValue() }, { StickerAction.forValue(it) })
        assertReadsAndWrites(StickerCanvasAction.values(), { it.toValue() }, { StickerCanvasAction.forValue(it) })

        // Config strings may hold slashes and dashes, as image/png and vertical-inside show.
        assertEquals(BlendMode.SOFTLIGHT, BlendMode.forValue("softlight"))
        assertEquals(FrameLayoutMode.VERTICAL_INSIDE, FrameLayoutMode.forValue("vertical-inside"))
        assertEquals(ImageExportType.DATA_URL, ImageExportType.forValue("data-url"))
        assertEquals(ImageFormat.IMAGE_PNG, ImageFormat.forValue("image/png"))
        assertEquals(StickerCanvasAction.BRINGTOFRONT, StickerCanvasAction.forValue("bringtofront"))

        // Drops underscores and case, so SOFTLIGHT and SOFT_LIGHT both become softlight, and
        // VERTICAL_INSIDE and VerticalInside both become verticalinside.
        fun plain(name: String) = name.replace("_", "").lowercase()
        BlendMode.values().forEach { assertEquals(plain(it.name), plain(it.native.name)) }
        FrameLayoutMode.values().forEach { assertEquals(plain(it.name), plain(it.native.name)) }
        FrameTileMode.values().forEach { assertEquals(plain(it.name), plain(it.native.name)) }
    }
}
