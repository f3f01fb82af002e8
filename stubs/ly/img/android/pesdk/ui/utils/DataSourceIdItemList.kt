// Stand-in for the editor SDK's UI item list, which can't be had here: a list that finds an item
// by its id.
package ly.img.android.pesdk.ui.utils

import ly.img.android.pesdk.ui.panels.item.AbstractIdItem

class DataSourceIdItemList<T : AbstractIdItem> : ArrayList<T>() {
    fun findById(id: String?, ignoreCase: Boolean = false): T? = firstOrNull { it.id.equals(id, ignoreCase) }
}
