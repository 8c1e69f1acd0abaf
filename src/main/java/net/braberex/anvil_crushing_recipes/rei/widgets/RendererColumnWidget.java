/*
 * Holds a list of Renderer objects and reports as children those that are also class_364
 * instances.
 */
package net.braberex.anvil_crushing_recipes.rei.widgets;

import java.util.LinkedList;
import java.util.List;

import me.shedaniel.rei.api.client.gui.Renderer;
import me.shedaniel.rei.api.client.gui.widgets.Widget;

import net.minecraft.class_332;
import net.minecraft.class_364;

public class RendererColumnWidget extends Widget {
    private final List<Renderer> renderers;
    /**
     * Keeps the list passed in rather than a copy, so later changes made by the caller show up in
     * the children.
     */
    public RendererColumnWidget(final List<Renderer> renderers) {
        this.renderers = renderers;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        for (Renderer renderer : renderers) {

        }
    }

    @Override
    public List<? extends class_364> method_25396() {
        // Built fresh on each call, keeping the renderers' order and skipping those that are not
        // class_364.
        final List<class_364> children = new LinkedList<>();

        for (Renderer renderer : renderers) {
            if (renderer instanceof class_364 listener) {
                children.add(listener);
            }
        }

        return children;
    }
}
