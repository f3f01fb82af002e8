package ly.img.android.sdk.config

import java.io.IOException

/**
 * Decides if the image should be exported as a data url or a file url
 */
enum class ImageExportType {
    DATA_URL,
    FILE_URL,
    ;

    /**
     * Paired with forValue; changing one string without the other breaks round-tripping.
     */
    fun toValue(): String = when (this) {
        DATA_URL -> "data-url"
        FILE_URL -> "file-url"
    }

    companion object {
        /**
         * Only "data-url" and "file-url" are accepted; anything else throws IOException.
         */
        @Throws(IOException::class)
        fun forValue(value: String): ImageExportType = when (value) {
            "data-url" -> DATA_URL
            "file-url" -> FILE_URL
            else -> throw IOException("Cannot deserialize ImageExportType")
        }
    }
}
