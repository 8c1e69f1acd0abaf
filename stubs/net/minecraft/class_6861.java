// Stand-in for Minecraft LifecycledResourceManagerImpl: the server data of one pack folder (data/<namespace>/<path>).
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

public class class_6861 implements class_3300 {
    private final Path data;

    public class_6861(Path pack) { this.data = pack.resolve("data"); }

    @Override
    public Map<class_2960, class_3298> method_14488(String startingPath, Predicate<class_2960> allowedPathPredicate) {
        final Map<class_2960, class_3298> found = new TreeMap<>((a, b) -> a.toString().compareTo(b.toString()));
        try (Stream<Path> files = Files.walk(data)) {
            files.filter(file -> Files.isRegularFile(file) && data.relativize(file).getNameCount() > 1).forEach(file -> {
                final Path relative = data.relativize(file);
                final class_2960 id = class_2960.method_12829(relative.getName(0) + ":" + relative.subpath(1, relative.getNameCount()).toString().replace('\\', '/'));
                if (id != null && id.method_12832().startsWith(startingPath + "/") && allowedPathPredicate.test(id)) {
                    found.put(id, new class_3298(file));
                }
            });
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return found;
    }
}
