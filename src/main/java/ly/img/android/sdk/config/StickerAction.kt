/*
 * Maps each sticker action to and from its lowercase string name. forValue reverses toValue for
 * all seven actions.
 */
package ly.img.android.sdk.config

import java.io.IOException

/**
 * All allowed sticker actions.
 */
enum class StickerAction {
    BRIGHTNESS,
    COLOR,
    CONTRAST,
    OPACITY,
    REPLACE,
    SATURATION,
    STRAIGHTEN,
    ;

    fun toValue(): String = when (this) {
        BRIGHTNESS -> "brightness"
        COLOR -> "color"
        CONTRAST -> "contrast"
        OPACITY -> "opacity"
        REPLACE -> "replace"
        SATURATION -> "saturation"
        STRAIGHTEN -> "straighten"
    }

    companion object {
        /**
         * Lookup is exact, so "Brightness" or an unlisted action throws IOException. Callers must
         * handle that failure, because null is never returned.
         */
        @Throws(IOException::class)
        fun forValue(value: String): StickerAction = when (value) {
            "brightness" -> BRIGHTNESS
            "color" -> COLOR
            "contrast" -> CONTRAST
            "opacity" -> OPACITY
            "replace" -> REPLACE
            "saturation" -> SATURATION
            "straighten" -> STRAIGHTEN
            else -> throw IOException("Cannot deserialize StickerAction")
        }
    }
}
