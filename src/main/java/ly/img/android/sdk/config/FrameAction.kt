/*
 * Converts frame tool actions between enum constants and lowercase keys, and FrameClass turns each
 * parsed constant into a frame option button. Unknown keys make forValue throw an IOException.
 */
package ly.img.android.sdk.config

import java.io.IOException

/**
 * The available actions to modify a Frame
 */
enum class FrameAction {
    OPACITY,
    REPLACE,
    WIDTH;

    fun toValue(): String {
        return when (this) {
            OPACITY -> "opacity"
            REPLACE -> "replace"
            WIDTH -> "width"
        }
    }

    companion object {
        fun forValue(value: String): FrameAction {
            return when (value) {
                "opacity" -> OPACITY
                "replace" -> REPLACE
                "width" -> WIDTH
                else -> throw IOException("Cannot deserialize FrameAction")
            }
        }
    }
}
