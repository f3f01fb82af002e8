/*
 * Re-exports the core events package's class-to-accessor map here and forces the two UI event
 * packages' accessor maps to load alongside it.
 */
package ly.img.react_native.pesdk.events;

import java.util.HashMap;

@SuppressWarnings("all")
public final class $EventAccessorMap {
    /**
     * Holds the core map object itself, assigned by reference rather than copied.
     */
    public final static HashMap<Class<?>, Class<?>> classAccessorsMap = ly.img.android.events.$EventAccessorMap.classAccessorsMap;

    static {
        // Touch each accessor map so its class gets initialized
        ly.img.android.events.$EventAccessorMap.classAccessorsMap.size();
        ly.img.android.pesdk.ui.events.$EventAccessorMap.classAccessorsMap.size();
        ly.img.android.pesdk.ui.all.events.$EventAccessorMap.classAccessorsMap.size();
    }

}
