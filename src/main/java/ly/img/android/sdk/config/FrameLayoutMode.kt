/*
 * Maps each frame layout mode between its lowercase hyphenated string form and the backend frame
 * layout mode. forValue reverses toValue, and native resolves the backend constant on first
 * access.
 */
package ly.img.android.sdk.config

import java.io.IOException

/**
 * A layout mode.
 */
enum class FrameLayoutMode {
    HORIZONTAL_INSIDE,
    VERTICAL_INSIDE,
    ;

    val native: ly.img.android.pesdk.backend.frame.FrameLayoutMode by lazy {
        when (this) {
            HORIZONTAL_INSIDE -> ly.img.android.pesdk.backend.frame.FrameLayoutMode.HorizontalInside
            VERTICAL_INSIDE -> ly.img.android.pesdk.backend.frame.FrameLayoutMode.VerticalInside
        }
    }

    fun toValue(): String = when (this) {
        HORIZONTAL_INSIDE -> "horizontal-inside"
        VERTICAL_INSIDE -> "vertical-inside"
    }

    companion object {
        /**
         * Matching is exact and case-sensitive, so any other string, such as "Horizontal-Inside",
         * throws IOException.
         */
        @Throws(IOException::class)
        fun forValue(value: String): FrameLayoutMode = when (value) {
            "horizontal-inside" -> HORIZONTAL_INSIDE
            "vertical-inside" -> VERTICAL_INSIDE
            else -> throw IOException("Cannot deserialize FrameLayoutMode")
        }
    }
}
