package ly.img.android.sdk.config

import java.io.IOException

/**
 * Decides if the serialization export should result in an object or a file url.
 */
enum class SerializationExportType {
    FILE_URL,
    OBJECT,
    ;

    /**
     * Both strings must stay in step with forValue so exported values can be read back.
     */
    fun toValue(): String = when (this) {
        FILE_URL -> "file-url"
        OBJECT -> "object"
    }

    companion object {
        /**
         * Exact, case-sensitive matching; unknown input throws IOException.
         */
        @Throws(IOException::class)
        fun forValue(value: String): SerializationExportType = when (value) {
            "file-url" -> FILE_URL
            "object" -> OBJECT
            else -> throw IOException("Cannot deserialize SerializationExportType")
        }
    }
}
