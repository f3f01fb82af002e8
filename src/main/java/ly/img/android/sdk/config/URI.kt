package ly.img.android.sdk.config

import android.net.Uri

/**
 * An image location from the config, read as an Android [Uri].
 */
class URI(val uri: Uri)
