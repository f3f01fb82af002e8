/*
 * Maps each adjustment mode to a lowercase string key and back, so configuration text can be
 * turned into enum values and written out again. toValue and forValue are exact inverses for all
 * twelve constants, and forValue rejects any other string, including a different casing, with an
 * IOException.
 */
package ly.img.android.sdk.config

import java.io.IOException

/**
 * Possible Adjustment Mode
 */
enum class AdjustmentTool {
    BLACKS,
    BRIGHTNESS,
    CLARITY,
    CONTRAST,
    EXPOSURE,
    GAMMA,
    HIGHLIGHTS,
    SATURATION,
    SHADOWS,
    SHARPNESS,
    TEMPERATURE,
    WHITES;

    /**
     * Returns the lowercase constant name; because the when is exhaustive, adding a constant
     * without a key here fails to compile.
     */
    fun toValue(): String {
        return when (this) {
            BLACKS -> "blacks"
            BRIGHTNESS -> "brightness"
            CLARITY -> "clarity"
            CONTRAST -> "contrast"
            EXPOSURE -> "exposure"
            GAMMA -> "gamma"
            HIGHLIGHTS -> "highlights"
            SATURATION -> "saturation"
            SHADOWS -> "shadows"
            SHARPNESS -> "sharpness"
            TEMPERATURE -> "temperature"
            WHITES -> "whites"
        }
    }

    companion object {
        /**
         * The match is exact and case-sensitive, so "Gamma" throws rather than returning GAMMA.
         */
        fun forValue(value: String): AdjustmentTool {
            return when (value) {
                "blacks" -> BLACKS
                "brightness" -> BRIGHTNESS
                "clarity" -> CLARITY
                "contrast" -> CONTRAST
                "exposure" -> EXPOSURE
                "gamma" -> GAMMA
                "highlights" -> HIGHLIGHTS
                "saturation" -> SATURATION
                "shadows" -> SHADOWS
                "sharpness" -> SHARPNESS
                "temperature" -> TEMPERATURE
                "whites" -> WHITES
                else -> throw IOException("Cannot deserialize AdjustmentTool")
            }
        }
    }
}
