// Stand-in for Fabric API: reload listeners kept per resource type.
package net.fabricmc.fabric.api.resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.class_2960;
import net.minecraft.class_3264;
import net.minecraft.class_3300;
import net.minecraft.class_4013;

public final class ResourceManagerHelper {
    private static final Map<class_3264, ResourceManagerHelper> HELPERS = new HashMap<>();

    private final List<IdentifiableResourceReloadListener> listeners = new ArrayList<>();
    private final Set<class_2960> ids = new HashSet<>();

    private ResourceManagerHelper() {
    }

    public static synchronized ResourceManagerHelper get(final class_3264 type) {
        return HELPERS.computeIfAbsent(type, t -> new ResourceManagerHelper());
    }

    // As in Fabric API, a second listener with an id already taken is ignored.
    public void registerReloadListener(final IdentifiableResourceReloadListener listener) {
        if (ids.add(listener.getFabricId())) {
            listeners.add(listener);
        }
    }

    // Stand-in only: the host's reload, running every listener in registration order.
    public void reload(final class_3300 manager) {
        for (final IdentifiableResourceReloadListener listener : listeners) {
            ((class_4013) listener).method_14491(manager);
        }
    }
}
