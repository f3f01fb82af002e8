/*
 * Converts the canvas actions for brush strokes between enum constants and lowercase keys, where
 * BRINGTOFRONT is written as the single word "bringtofront"; toValue and forValue round-trip each
 * of the four constants.
 */
package ly.img.android.sdk.config

import java.io.IOException

/**
 * The available actions to modify a Brush on canvas
 */
enum class BrushCanvasAction {
    BRINGTOFRONT,
    DELETE,
    REDO,
    UNDO;

    fun toValue(): String {
        return when (this) {
            BRINGTOFRONT -> "bringtofront"
            DELETE -> "delete"
            REDO -> "redo"
            UNDO -> "undo"
        }
    }

    companion object {
        /**
         * Any key not listed here throws an IOException.
         */
        fun forValue(value: String): BrushCanvasAction {
            return when (value) {
                "bringtofront" -> BRINGTOFRONT
                "delete" -> DELETE
                "redo" -> REDO
                "undo" -> UNDO
                else -> throw IOException("Cannot deserialize BrushCanvasAction")
            }
        }
    }
}
