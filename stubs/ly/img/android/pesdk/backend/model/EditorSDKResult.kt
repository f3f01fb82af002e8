// Stand-in for the editor SDK's export result, which can't be had here: the builder puts the
// status, product, source and result uri and the settings dump into an intent's extras, under the
// keys below, so that a receiver can read them back.
package ly.img.android.pesdk.backend.model

import android.content.Intent
import android.net.Uri
import android.os.Bundle

object EditorSDKResult {
    const val STATUS = "EditorSDKResult.STATUS"
    const val PRODUCT = "EditorSDKResult.PRODUCT"
    const val SOURCE_URI = "EditorSDKResult.SOURCE_URI"
    const val RESULT_URI = "EditorSDKResult.RESULT_URI"
    const val SETTINGS_LIST = "EditorSDKResult.SETTINGS_LIST"

    enum class Status { EXPORT_STARTED, EXPORT_DONE }

    class Builder(status: Status) {
        val intent: Intent = Intent().putExtra(STATUS, status.name)

        fun setProduct(product: String) {
            intent.putExtra(PRODUCT, product)
        }

        fun setSourceUri(uri: Uri?) {
            intent.putExtra(SOURCE_URI, uri)
        }

        fun setResultUri(uri: Uri?) {
            intent.putExtra(RESULT_URI, uri)
        }

        fun setSettingsList(settingsListDump: Bundle) {
            intent.putExtra(SETTINGS_LIST, settingsListDump)
        }
    }
}
