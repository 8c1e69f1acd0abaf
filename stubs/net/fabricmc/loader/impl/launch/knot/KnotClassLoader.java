// Stand-in for Fabric Loader: Knot, the class loader that defines the build's own classes through mixin.
package net.fabricmc.loader.impl.launch.knot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

/**
 * Defines only classes whose class files the parent finds as plain files, each run through the
 * mixin transformer; everything else comes from the parent untransformed. Mixin starts on the
 * first such class, with configurations read from every fabric.mod.json this loader sees.
 */
public final class KnotClassLoader extends ClassLoader {
    static {
        registerAsParallelCapable();
    }

    static KnotClassLoader instance;
    private boolean booted;

    public KnotClassLoader(final ClassLoader parent) {
        super(parent);
        // Each construction replaces the loader the mixin service reads, so the last one built is
        // the one mixin uses.
        instance = this;
    }

    public static List<JsonObject> readMods(final ClassLoader loader) {
        final List<JsonObject> mods = new ArrayList<>();
        try {
            for (final URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
                try (InputStream in = url.openStream()) {
                    mods.add(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
                }
            }
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
        return mods;
    }

    @Override
    protected Class<?> loadClass(final String name, final boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                final byte[] bytes = ownBytes(name);
                if (bytes == null) {
                    return getParent().loadClass(name);
                }
                boot();
                final byte[] transformed = MixinServiceKnot.transformer.transformClassBytes(name, name, bytes);
                c = defineClass(name, transformed, 0, transformed.length);
            }
            if (resolve) {
                resolveClass(c);
            }
            return c;
        }
    }

    boolean isLoaded(final String name) {
        return findLoadedClass(name) != null;
    }

    // Only classes compiled by this build (directories, not jars) are ours to transform; the
    // launcher itself and mixin stay with the parent so there is a single copy of each.
    private byte[] ownBytes(final String name) throws ClassNotFoundException {
        if (name.startsWith(getClass().getPackageName() + ".") || name.startsWith("org.spongepowered.")) {
            return null;
        }
        final URL url = getParent().getResource(name.replace('.', '/') + ".class");
        if (url == null || !"file".equals(url.getProtocol())) {
            return null;
        }
        try (InputStream in = url.openStream()) {
            return in.readAllBytes();
        } catch (final IOException e) {
            throw new ClassNotFoundException(name, e);
        }
    }

    private synchronized void boot() {
        if (booted) {
            return;
        }
        booted = true;
        MixinBootstrap.init();
        // One process hosts both the server and the client, as the game's single player does.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (final JsonObject mod : readMods(this)) {
            if (mod.has("mixins")) {
                for (final JsonElement config : mod.getAsJsonArray("mixins")) {
                    Mixins.addConfiguration(config.isJsonObject()
                        ? config.getAsJsonObject().get("config").getAsString() : config.getAsString());
                }
            }
        }
        try {
            final Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        } catch (final ReflectiveOperationException e) {
            throw new IllegalStateException("cannot start mixin", e);
        }
    }
}
