// Stand-in for the editor SDK's core event accessor map, which can't be had here: the map that
// the UI modules' maps register their accessors in.
package ly.img.android.events;

import java.util.HashMap;

public final class $EventAccessorMap {
    public final static HashMap<Class<?>, Class<?>> classAccessorsMap = new HashMap<>();
}
