// Stand-in for Fabric Loader: the entrypoint a mod runs when the game starts.
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
