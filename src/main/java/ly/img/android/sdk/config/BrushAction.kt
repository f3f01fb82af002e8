/*
 * Converts brush modification actions between enum constants and lowercase string keys; forValue
 * throws an IOException for any key other than "color", "hardness" or "size".
 */
package ly.img.android.sdk.config

import java.io.IOException

/**
 * The available actions to modify a Brush
 */
enum class BrushAction {
    COLOR,
    HARDNESS,
    SIZE;

    /**
     * Acts as the inverse of forValue for every constant.
     */
    fun toValue(): String {
        return when (this) {
            COLOR -> "color"
            HARDNESS -> "hardness"
            SIZE -> "size"
        }
    }

    companion object {
        fun forValue(value: String): BrushAction {
            return when (value) {
                "color" -> COLOR
                "hardness" -> HARDNESS
                "size" -> SIZE
                else -> throw IOException("Cannot deserialize BrushAction")
            }
        }
    }
}
