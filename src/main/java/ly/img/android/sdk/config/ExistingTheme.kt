/*
 * Maps the theme names dark, dynamic and light to enum constants and back; forValue matches
 * case-sensitively and throws an IOException for any other name.
 */
package ly.img.android.sdk.config

import java.io.IOException

/**
 * The available theme names
 */
enum class ExistingTheme {
    DARK,
    DYNAMIC,
    LIGHT;

    /**
     * The result is always a key that forValue accepts.
     */
    fun toValue(): String {
        return when (this) {
            DARK -> "dark"
            DYNAMIC -> "dynamic"
            LIGHT -> "light"
        }
    }

    companion object {
        fun forValue(value: String): ExistingTheme {
            return when (value) {
                "dark" -> DARK
                "dynamic" -> DYNAMIC
                "light" -> LIGHT
                else -> throw IOException("Cannot deserialize ExistingTheme")
            }
        }
    }
}
