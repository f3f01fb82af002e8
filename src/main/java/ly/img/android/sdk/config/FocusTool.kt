/*
 * Converts focus modes between enum constants and lowercase keys. NONE is an ordinary member
 * parsed from "none", not a null result, and forValue throws an IOException for any unknown key.
 */
package ly.img.android.sdk.config

import java.io.IOException

/**
 * Possible Tilt Shift Mode
 */
enum class FocusTool {
    GAUSSIAN,
    LINEAR,
    MIRRORED,
    NONE,
    RADIAL;

    /**
     * Each key equals the lowercase constant name.
     */
    fun toValue(): String {
        return when (this) {
            GAUSSIAN -> "gaussian"
            LINEAR -> "linear"
            MIRRORED -> "mirrored"
            NONE -> "none"
            RADIAL -> "radial"
        }
    }

    companion object {
        fun forValue(value: String): FocusTool {
            return when (value) {
                "gaussian" -> GAUSSIAN
                "linear" -> LINEAR
                "mirrored" -> MIRRORED
                "none" -> NONE
                "radial" -> RADIAL
                else -> throw IOException("Cannot deserialize FocusTool")
            }
        }
    }
}
