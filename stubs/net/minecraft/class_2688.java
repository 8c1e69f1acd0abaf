// Stand-in for Minecraft State: one combination of property values of an owner (a block).
package net.minecraft;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public abstract class class_2688<O, S> {
    protected final O owner;
    private final Map<class_2769<?>, Comparable<?>> values;
    List<S> states;

    protected class_2688(O owner, Map<class_2769<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = values;
    }

    public Collection<class_2769<?>> method_28501() { return values.keySet(); }

    /**
     * An absent property gives null here, unlike the game, which throws.
     */
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) { return (T) values.get(property); }

    public <T extends Comparable<T>, V extends T> S method_11657(class_2769<T> property, V value) {
        final Map<class_2769<?>, Comparable<?>> wanted = new HashMap<>(values);
        wanted.put(property, value);
        // An unknown property or value gives NoSuchElementException, not the game's
        // IllegalArgumentException.
        return states.stream().filter(state -> ((class_2688<?, ?>) state).values.equals(wanted)).findFirst().orElseThrow();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public String toString() {
        return owner + (values.isEmpty() ? "" : values.entrySet().stream()
            .map(e -> e.getKey().method_11899() + "=" + ((class_2769) e.getKey()).method_11901((Comparable) e.getValue()))
            .collect(Collectors.joining(",", "[", "]")));
    }
}
