// Stand-in for Fabric Loader: the mixin service that feeds Knot's classes to the mixin transformer.
package net.fabricmc.loader.impl.launch.knot;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.List;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterConsole;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;

/**
 * isValid is false until a KnotClassLoader exists, and afterwards every class and resource lookup
 * goes through the one last constructed. Bytecode for mixin comes straight from class files, and
 * there is no audit trail, other transformer, class path or platform agent.
 */
public final class MixinServiceKnot extends MixinServiceAbstract
    implements IClassProvider, IClassBytecodeProvider, IClassTracker {
    /**
     * Null until offer receives a transformer factory; the loader reads it only after booting
     * mixin.
     */
    static IMixinTransformer transformer;

    @Override
    public String getName() {
        return "Knot stand-in";
    }

    @Override
    public boolean isValid() {
        return KnotClassLoader.instance != null;
    }

    @Override
    public void offer(final IMixinInternal internal) {
        super.offer(internal);
        if (internal instanceof IMixinTransformerFactory factory) {
            transformer = factory.createTransformer();
        }
    }

    @Override
    protected ILogger createLogger(final String name) {
        // Mixin's start-up chatter stays out of test and example output; warnings and errors show.
        return new LoggerAdapterConsole(name) {
            @Override
            public void log(final Level level, final String message, final Object... params) {
                if (level.compareTo(Level.WARN) <= 0) {
                    super.log(level, message, params);
                }
            }

            @Override
            public void log(final Level level, final String message, final Throwable t) {
                if (level.compareTo(Level.WARN) <= 0) {
                    super.log(level, message, t);
                }
            }
        };
    }

    @Override
    public IClassProvider getClassProvider() {
        return this;
    }

    @Override
    public IClassBytecodeProvider getBytecodeProvider() {
        return this;
    }

    @Override
    public ITransformerProvider getTransformerProvider() {
        return null;
    }

    @Override
    public IClassTracker getClassTracker() {
        return this;
    }

    @Override
    public IMixinAuditTrail getAuditTrail() {
        return null;
    }

    @Override
    public Collection<String> getPlatformAgents() {
        return List.of();
    }

    @Override
    public IContainerHandle getPrimaryContainer() {
        return new ContainerHandleVirtual(getName());
    }

    @Override
    public InputStream getResourceAsStream(final String name) {
        return KnotClassLoader.instance.getResourceAsStream(name);
    }

    @Override
    @Deprecated
    public URL[] getClassPath() {
        return new URL[0];
    }

    @Override
    public Class<?> findClass(final String name) throws ClassNotFoundException {
        return findClass(name, true);
    }

    @Override
    public Class<?> findClass(final String name, final boolean initialize) throws ClassNotFoundException {
        return Class.forName(name, initialize, KnotClassLoader.instance);
    }

    @Override
    public Class<?> findAgentClass(final String name, final boolean initialize) throws ClassNotFoundException {
        return Class.forName(name, initialize, KnotClassLoader.class.getClassLoader());
    }

    @Override
    public ClassNode getClassNode(final String name) throws ClassNotFoundException, IOException {
        return getClassNode(name, true, 0);
    }

    @Override
    public ClassNode getClassNode(final String name, final boolean runTransformers) throws ClassNotFoundException, IOException {
        return getClassNode(name, runTransformers, 0);
    }

    // Mixin reads targets and mixin classes as they are on disk: no other transformer runs here.
    @Override
    public ClassNode getClassNode(final String name, final boolean runTransformers, final int readerFlags)
        throws ClassNotFoundException, IOException {
        try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) {
                throw new ClassNotFoundException(name);
            }
            final ClassNode node = new ClassNode();
            new ClassReader(in).accept(node, readerFlags);
            return node;
        }
    }

    @Override
    public void registerInvalidClass(final String name) {
    }

    @Override
    public boolean isClassLoaded(final String name) {
        return KnotClassLoader.instance.isLoaded(name);
    }

    @Override
    public String getClassRestrictions(final String name) {
        return "";
    }
}
