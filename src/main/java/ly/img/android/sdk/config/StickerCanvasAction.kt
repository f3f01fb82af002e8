/*
 * Converts sticker canvas actions to and from lowercase string names for all six actions. forValue
 * reverses toValue.
 */
package ly.img.android.sdk.config

import java.io.IOException

/**
 * All allowed canvas actions.
 */
enum class StickerCanvasAction {
    ADD,
    BRINGTOFRONT,
    DELETE,
    FLIP,
    REDO,
    UNDO,
    ;

    fun toValue(): String = when (this) {
        ADD -> "add"
        // The name has no separator, so forValue rejects "bring-to-front" and "bringToFront" with
        // IOException.
        BRINGTOFRONT -> "bringtofront"
        DELETE -> "delete"
        FLIP -> "flip"
        REDO -> "redo"
        UNDO -> "undo"
    }

    companion object {
        @Throws(IOException::class)
        fun forValue(value: String): StickerCanvasAction = when (value) {
            "add" -> ADD
            "bringtofront" -> BRINGTOFRONT
            "delete" -> DELETE
            "flip" -> FLIP
            "redo" -> REDO
            "undo" -> UNDO
            else -> throw IOException("Cannot deserialize StickerCanvasAction")
        }
    }
}
