// Stand-in for Minecraft Resource: a file's content.
package net.minecraft;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public record class_3298(Path path) {
    public BufferedReader method_43039() throws IOException { return Files.newBufferedReader(path); }
}
