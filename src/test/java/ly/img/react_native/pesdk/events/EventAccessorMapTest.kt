/*
 * Checks that reading the UI modules' accessor map gives the core map itself, and that it then
 * holds the accessors of UiConfigFrame and UiConfigOverlay.
 */
package ly.img.react_native.pesdk.events

import ly.img.android.pesdk.ui.model.state.UiConfigFrame
import ly.img.android.pesdk.ui.model.state.UiConfigOverlay
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class EventAccessorMapTest {
    @Test
    fun loadingTheMapLoadsTheUiModulesAccessorsIntoTheCoreMap() {
        val map = `$EventAccessorMap`.classAccessorsMap

        // assertSame requires the very same map object, not a copy.
        assertSame(ly.img.android.events.`$EventAccessorMap`.classAccessorsMap, map)
        assertTrue(map.containsKey(UiConfigFrame::class.java))
        assertTrue(map.containsKey(UiConfigOverlay::class.java))
    }
}
