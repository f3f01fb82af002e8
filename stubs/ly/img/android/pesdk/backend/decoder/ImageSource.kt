// Stand-in for the editor SDK's image source, which can't be had here: it holds the resource or
// the uri that it is created from, and decodes nothing.
package ly.img.android.pesdk.backend.decoder

import android.net.Uri

class ImageSource private constructor(val resourceId: Int, val uri: Uri?) {
    companion object {
        fun create(resourceId: Int) = ImageSource(resourceId, null)

        fun create(uri: Uri) = ImageSource(0, uri)
    }
}
