/*
 * Lists the blend modes accepted from configuration, converts them to and from lowercase string
 * keys, and maps each one to the backend's native BlendMode constant. forValue parses a key,
 * toValue writes it back, and native supplies the value the editor backend uses. The keys drop the
 * underscores of the native names, so COLORBURN pairs with "colorburn" on the string side and
 * COLOR_BURN on the native side.
 */
package ly.img.android.sdk.config

import java.io.IOException
import ly.img.android.pesdk.backend.model.constant.BlendMode as BlendModeNative

/**
 * This enum provides the available blend mode filters
 *
 */
enum class BlendMode {
    COLORBURN,
    DARKEN,
    HARDLIGHT,
    LIGHTEN,
    MULTIPLY,
    NORMAL,
    OVERLAY,
    SCREEN,
    SOFTLIGHT;

    /**
     * The native BlendMode
     * @see ly.img.android.pesdk.backend.model.constant.BlendMode
     */
    val native: BlendModeNative by lazy {
        // The lazy block runs once per constant on first access, and the mapping is one-to-one, so
        // each of the nine values reaches a different native mode.
        when (this) {
            COLORBURN -> BlendModeNative.COLOR_BURN
            DARKEN -> BlendModeNative.DARKEN
            HARDLIGHT -> BlendModeNative.HARD_LIGHT
            LIGHTEN -> BlendModeNative.LIGHTEN
            MULTIPLY -> BlendModeNative.MULTIPLY
            NORMAL -> BlendModeNative.NORMAL
            OVERLAY -> BlendModeNative.OVERLAY
            SCREEN -> BlendModeNative.SCREEN
            SOFTLIGHT -> BlendModeNative.SOFT_LIGHT
        }
    }

    fun toValue(): String {
        return when (this) {
            COLORBURN -> "colorburn"
            DARKEN -> "darken"
            HARDLIGHT -> "hardlight"
            LIGHTEN -> "lighten"
            MULTIPLY -> "multiply"
            NORMAL -> "normal"
            OVERLAY -> "overlay"
            SCREEN -> "screen"
            SOFTLIGHT -> "softlight"
        }
    }

    companion object {
        /**
         * The match is case-sensitive, and an unlisted key such as "color_burn" throws an
         * IOException.
         */
        fun forValue(value: String): BlendMode {
            return when (value) {
                "colorburn" -> COLORBURN
                "darken" -> DARKEN
                "hardlight" -> HARDLIGHT
                "lighten" -> LIGHTEN
                "multiply" -> MULTIPLY
                "normal" -> NORMAL
                "overlay" -> OVERLAY
                "screen" -> SCREEN
                "softlight" -> SOFTLIGHT
                else -> throw IOException("Cannot deserialize BlendMode")
            }
        }
    }
}
