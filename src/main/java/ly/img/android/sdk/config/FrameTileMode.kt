/*
 * Translates frame tile modes to and from the strings "repeat" and "stretch", and lazily to the
 * backend tile mode through native. forValue reverses toValue.
 */
package ly.img.android.sdk.config

import java.io.IOException

/**
 * A tile mode.
 */
enum class FrameTileMode {
    REPEAT,
    STRETCH,
;

    val native: ly.img.android.pesdk.backend.frame.FrameTileMode by lazy {
        when (this) {
            REPEAT -> ly.img.android.pesdk.backend.frame.FrameTileMode.Repeat
            STRETCH -> ly.img.android.pesdk.backend.frame.FrameTileMode.Stretch
        }
    }

    fun toValue(): String = when (this) {
        REPEAT -> "repeat"
        STRETCH -> "stretch"
    }

    companion object {
        /**
         * Unknown or differently cased strings throw IOException instead of returning a default.
         */
        @Throws(IOException::class)
        fun forValue(value: String): FrameTileMode = when (value) {
            "repeat" -> REPEAT
            "stretch" -> STRETCH
            else -> throw IOException("Cannot deserialize FrameTileMode")
        }
    }
}
