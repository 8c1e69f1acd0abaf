/*
 * Runs the mod outside a game client: mod initializers run, a server loads a data pack, then each
 * target and fall distance from the arguments is crushed by a falling anvil in a fresh world, and
 * the target's fate and every dropped item are printed. Afterwards a client connects in memory,
 * the REI client plugins register categories and displays, and each category is printed with each
 * display's widgets and the tooltips found by hovering them. A bad target or distance throws
 * IllegalArgumentException, which main reports before going on to the next pair.
 */
package example;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import me.shedaniel.math.Rectangle;
import me.shedaniel.rei.api.client.gui.widgets.Tooltip;
import me.shedaniel.rei.api.client.gui.widgets.Widget;
import me.shedaniel.rei.api.client.gui.widgets.WidgetWithBounds;
import me.shedaniel.rei.api.client.plugins.REIClientPlugin;
import me.shedaniel.rei.api.client.registry.category.CategoryRegistry;
import me.shedaniel.rei.api.client.registry.display.DisplayCategory;
import me.shedaniel.rei.api.client.registry.display.DisplayRegistry;
import me.shedaniel.rei.api.common.display.Display;

import net.braberex.anvil_crushing_recipes.rei.widgets.MovableLabel;
import net.braberex.anvil_crushing_recipes.rei.widgets.MovableSlotWidget;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.impl.networking.InMemoryConnection;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1540;
import net.minecraft.class_1542;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2769;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3730;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/**
 * Does the host's part, as the game would: starts the mod, loads a data pack, drops anvils on what
 * the arguments name, then lets a client join and shows what the recipe viewer would.
 * Arguments: [data-pack folder] then pairs of block:id[key=value,...] or entity:id and a fall distance.
 */
public final class AnvilCrushingExample {
    /**
     * The crushed block sits here, and the anvil starts one block above it; an entity target
     * stands in that cell above, on a block placed here.
     */
    private static final class_2338 TARGET = new class_2338(0, 0, 0);

    public static void main(String[] args) {
        final List<String> rest = new ArrayList<>(Arrays.asList(args));
        // The first argument is the data-pack folder only if it holds no colon, since every target
        // is written kind:id; "packs/mine block:minecraft:stone 3" uses packs/mine, while
        // "block:minecraft:stone 3" keeps example/datapack. Removing it leaves the target and
        // distance pairs starting at index 0.
        final Path dataPack = Path.of(!rest.isEmpty() && !rest.get(0).contains(":") ? rest.remove(0) : "example/datapack");

        // Initializers run before the reload so that the recipe reload listener registered in
        // AnvilCrushingRecipes.onInitialize is in place when the pack is read.
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        final MinecraftServer server = new MinecraftServer();
        System.out.println("== server data from " + dataPack);
        server.reloadResources(dataPack);

        // Arguments are taken two at a time, and i + 1 < size ignores a last target with no
        // distance after it. A distance that does not parse throws NumberFormatException, a
        // subclass of IllegalArgumentException, so it is reported like a bad target.
        for (int i = 0; i + 1 < rest.size(); i += 2) {
            try {
                crush(server, rest.get(i), Double.parseDouble(rest.get(i + 1)));
            } catch (IllegalArgumentException exception) {
                System.out.println("== " + rest.get(i) + ": " + exception.getMessage());
            }
        }

        System.out.println("== a client joins");
        final List<REIClientPlugin> plugins = FabricLoader.getInstance().getEntrypoints("rei_client", REIClientPlugin.class);
        InMemoryConnection.connect(server);
        final CategoryRegistry categories = new CategoryRegistry();
        final DisplayRegistry displays = new DisplayRegistry();
        plugins.forEach(plugin -> plugin.registerCategories(categories));
        plugins.forEach(plugin -> plugin.registerDisplays(displays));
        for (final DisplayCategory<?> category : categories.getCategories()) {
            System.out.println("category " + category.getTitle().getString() + ", workstations "
                + categories.getWorkstations(category.getCategoryIdentifier()));
            for (final Display display : displays.getDisplays()) {
                printWidgets(category, display);
            }
        }
    }

    private static void crush(MinecraftServer server, String target, double fallDistance) {
        // A new world for each call, so a target never meets the blocks, entities or items left by
        // an earlier pair.
        final class_3218 world = new class_3218(server);
        // The limit of 2 keeps a namespaced id whole: "block:minecraft:stone" splits into "block"
        // and "minecraft:stone".
        final String[] kindAndId = target.split(":", 2);
        class_1309 entity = null;
        if (kindAndId[0].equals("block")) {
            world.method_8501(TARGET, parseState(kindAndId[1]));
        } else if (kindAndId[0].equals("entity")) {
            final class_1299<?> type = lookup(class_7923.field_41177.method_31189(class_5321.method_29179(class_7924.field_41266, id(kindAndId[1]))), target);
            world.method_8501(TARGET, class_2246.field_10566.method_9564());
            // A null result fails instanceof as well, so a type that makes nothing and a type that
            // makes a non-living entity are rejected the same way.
            if (!(type.method_5883(world, class_3730.field_16465) instanceof class_1309 living)) {
                throw new IllegalArgumentException("not a living entity");
            }
            entity = living;
            // x and z of 0.5 centre the entity in the cell above TARGET, the cell where the
            // falling anvil starts, so it lies in the anvil's path.
            entity.method_5814(0.5, 1, 0.5);
            world.method_8649(entity);
        } else {
            throw new IllegalArgumentException("name block:<id> or entity:<id>");
        }
        System.out.println("== anvil falls " + fallDistance + " blocks on " + (entity == null ? world.method_8320(TARGET) : entity));

        // lands the anvil as if it had fallen that far from rest
        final class_2338 above = TARGET.method_10084();
        world.method_8501(above, class_2246.field_10535.method_9564());
        final class_1540 anvil = class_1540.method_40005(world, above, class_2246.field_10535.method_9564());
        // The distance is written straight in rather than gained by dropping, so any distance can
        // be tried from a start only one block up.
        anvil.field_6017 = fallDistance;
        // The downward speed satisfies speed squared = 0.08 × distance, so it grows with the
        // square root of the distance; 5 blocks gives sqrt(0.4), about 0.632.
        anvil.method_18799(new class_243(0, -Math.sqrt(0.08 * fallDistance), 0));
        while (!anvil.method_31481()) anvil.method_5773();

        if (entity == null) {
            System.out.println("   block now: " + world.method_8320(TARGET));
        } else {
            System.out.println("   " + entity.method_5864() + " health " + entity.method_6032() + (entity.method_5805() ? ", alive" : ", dead"));
        }
        // The world is fresh, so every item entity found here came from this one landing.
        for (final class_1297 dropped : world.method_27909()) {
            if (dropped instanceof class_1542 item) System.out.println("   dropped " + item.method_6983());
        }
    }

    /**
     * Reads id[key=value,...] with the closing bracket as the last character; "ns:name[a=1,b=2]"
     * gives id ns:name, then a=1 and b=2 are applied in turn to the default state, each step
     * building on the last.
     */
    private static class_2680 parseState(String description) {
        final int bracket = description.indexOf('[');
        final String id = bracket < 0 ? description : description.substring(0, bracket);
        final class_2248 block = lookup(class_7923.field_41175.method_31189(class_5321.method_29179(class_7924.field_41254, id(id))), id);
        class_2680 state = block.method_9564();
        if (bracket >= 0) {
            for (final String property : description.substring(bracket + 1, description.length() - 1).split(",")) {
                final String[] keyAndValue = property.split("=", 2);
                // A property name the block lacks comes back null, which with turns into an
                // exception naming the state built so far.
                state = with(state, block.method_9595().method_11663(keyAndValue[0]), keyAndValue[1]);
            }
        }
        return state;
    }

    /**
     * T ties the parsed value to the property's own value type, so method_11657 accepts it without
     * a cast; a value the property cannot parse leaves method_11900 empty and throws.
     */
    private static <T extends Comparable<T>> class_2680 with(class_2680 state, class_2769<T> property, String value) {
        if (property == null) throw new IllegalArgumentException("no such property in " + state);
        return state.method_11657(property, property.method_11900(value)
            .orElseThrow(() -> new IllegalArgumentException("no value " + value + " of " + property.method_11899())));
    }

    /**
     * Turning a null parse into IllegalArgumentException lets main report a malformed id instead
     * of failing later on null.
     */
    private static class_2960 id(String id) {
        final class_2960 parsed = class_2960.method_12829(id);
        if (parsed == null) throw new IllegalArgumentException("not an id: " + id);
        return parsed;
    }

    private static <T> T lookup(Optional<T> found, String id) {
        return found.orElseThrow(() -> new IllegalArgumentException("unknown id " + id));
    }

    /**
     * Raw types let any registered category lay out any display whatever their type arguments. The
     * bounds start at the origin and take their size from the category, so printed bounds read as
     * offsets from the display's top left corner.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void printWidgets(DisplayCategory category, Display display) {
        System.out.println("-- display " + display.getInputEntries() + " -> " + display.getOutputEntries());
        final List<Widget> widgets = category.setupDisplay(display, new Rectangle(0, 0, category.getDisplayWidth(display), category.getDisplayHeight()));
        for (final Widget widget : widgets) {
            final StringBuilder line = new StringBuilder("   " + widget.getClass().getSimpleName());
            if (widget instanceof WidgetWithBounds bounded) line.append(" ").append(bounded.getBounds());
            if (widget instanceof MovableLabel label) line.append(" \"").append(label.getMessage().getString()).append("\"");
            if (widget instanceof MovableSlotWidget slot) line.append(" ").append(slot.getSlot().getEntries());
            System.out.println(line);
            // hovering the widget's left and right ends shows its tooltips (an info label's marker is at its right)
            if (widget instanceof WidgetWithBounds bounded && !(widget instanceof MovableSlotWidget)) {
                final Rectangle bounds = bounded.getBounds();
                // A set, so a tooltip seen at both ends prints once, in the order first seen.
                final Set<String> tooltips = new LinkedHashSet<>();
                for (final int x : new int[] {bounds.x + 1, bounds.getMaxX() - 1}) {
                    // Compared by reference: only a different object after rendering means this
                    // render queued a tooltip, so one left from an earlier widget is not counted
                    // again.
                    final Tooltip before = Tooltip.lastQueued();
                    widget.method_25394(null, x, bounds.y + bounds.height / 2, 0);
                    if (Tooltip.lastQueued() != before) {
                        // Continuation lines get 14 spaces, the width of "     tooltip: ", so they
                        // line up under the first line's text.
                        Tooltip.lastQueued().getText().forEach(text -> tooltips.add(text.getString().replace("\n", "\n              ")));
                    }
                }
                tooltips.forEach(text -> System.out.println("     tooltip: " + text));
            }
        }
    }
}
