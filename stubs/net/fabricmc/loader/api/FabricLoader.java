// Stand-in for Fabric Loader: mods and entrypoints as every fabric.mod.json on the class path names them.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.fabricmc.loader.impl.launch.knot.KnotClassLoader;

/**
 * Mods are the fabric.mod.json files found through this class's loader, with minecraft, java and
 * fabricloader always counted as loaded; entrypoints are built once per key through a public
 * no-argument constructor, and a failure throws IllegalStateException.
 */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private static final Set<String> BUILT_IN = Set.of("minecraft", "java", "fabricloader");

    private final List<JsonObject> mods = KnotClassLoader.readMods(FabricLoader.class.getClassLoader());
    private final Map<String, List<?>> entrypoints = new HashMap<>();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public boolean isModLoaded(final String id) {
        return BUILT_IN.contains(id) || mods.stream().anyMatch(mod -> id.equals(mod.get("id").getAsString()));
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> getEntrypoints(final String key, final Class<T> type) {
        return (List<T>) entrypoints.computeIfAbsent(key, k -> mods.stream()
            .filter(mod -> mod.has("entrypoints") && mod.getAsJsonObject("entrypoints").has(k))
            .flatMap(mod -> mod.getAsJsonObject("entrypoints").getAsJsonArray(k).asList().stream())
            .map(value -> create(value, type))
            .toList());
    }

    private static <T> T create(final JsonElement value, final Class<T> type) {
        final String name = value.isJsonObject() ? value.getAsJsonObject().get("value").getAsString() : value.getAsString();
        try {
            return type.cast(Class.forName(name, true, FabricLoader.class.getClassLoader()).getConstructor().newInstance());
        } catch (final ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create entrypoint " + name, e);
        }
    }
}
