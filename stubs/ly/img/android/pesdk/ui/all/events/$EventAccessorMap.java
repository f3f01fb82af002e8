// Stand-in for the editor SDK's event accessor map of its ui.all module, which can't be had here: it
// aliases the core map and, when loaded, puts its module's accessor into it.
package ly.img.android.pesdk.ui.all.events;

import java.util.HashMap;
import ly.img.android.pesdk.ui.model.state.UiConfigOverlay;

public final class $EventAccessorMap {
    public final static HashMap<Class<?>, Class<?>> classAccessorsMap = ly.img.android.events.$EventAccessorMap.classAccessorsMap;

    static {
        classAccessorsMap.put(UiConfigOverlay.class, $UiConfigOverlay_EventAccessor.class);
    }

    /** The accessor of UiConfigOverlay's events; the stand-in binds none. */
    public static final class $UiConfigOverlay_EventAccessor {
    }
}
