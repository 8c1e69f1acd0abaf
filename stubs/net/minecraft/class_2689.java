// Stand-in for Minecraft StateManager: every state of an owner, one per combination of property values.
package net.minecraft;

import com.google.common.collect.Lists;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.stream.Stream;

public class class_2689<O, S extends class_2688<O, S>> {
    private final class_2769<?>[] properties;
    private final List<S> states;

    public class_2689(O owner, BiFunction<O, Map<class_2769<?>, Comparable<?>>, S> factory, class_2769<?>... properties) {
        this.properties = properties;
        this.states = Lists.cartesianProduct(Stream.of(properties).<List<?>>map(class_2769::method_11898).toList()).stream().map(values -> {
            final Map<class_2769<?>, Comparable<?>> map = new LinkedHashMap<>();
            for (int i = 0; i < properties.length; i++) {
                map.put(properties[i], (Comparable<?>) values.get(i));
            }
            return factory.apply(owner, map);
        }).toList();
        this.states.forEach(state -> state.states = this.states);
    }

    public List<S> method_11662() { return states; }

    public class_2769<?> method_11663(String name) { return Stream.of(properties).filter(p -> p.method_11899().equals(name)).findFirst().orElse(null); }
}
