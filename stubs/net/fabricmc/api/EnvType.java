// Stand-in for Fabric Loader: the two sides a class can be meant for.
package net.fabricmc.api;

public enum EnvType {
    CLIENT,
    SERVER
}
