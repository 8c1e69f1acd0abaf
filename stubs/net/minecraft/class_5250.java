// Stand-in for Minecraft MutableText: text and a style; translations come from every assets/*/lang/en_us.json.
package net.minecraft;

import com.google.gson.JsonParser;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Stream;

public final class class_5250 implements class_2561 {
    private static Map<String, String> translations;

    private final Supplier<String> content;
    private class_2583 style = class_2583.field_24360;

    class_5250(Supplier<String> content) { this.content = content; }

    @Override
    public class_2583 method_10866() { return style; }

    /**
     * Unlike Minecraft, where setStyle replaces the style, this stub only adds the given style's
     * formattings to the current style.
     */
    public class_5250 method_27696(class_2583 style) {
        this.style = this.style.method_27705(style.formattings().toArray(class_124[]::new));
        return this;
    }

    @Override
    public String getString() { return content.get(); }

    // Lang files are found under the "assets" folders of the class path's directories (jars are not searched).
    static synchronized Map<String, String> translations() {
        if (translations == null) {
            translations = new HashMap<>();
            try {
                for (final URL assets : Collections.list(Thread.currentThread().getContextClassLoader().getResources("assets"))) {
                    if (assets.getProtocol().equals("file")) {
                        try (Stream<Path> namespaces = Files.list(Path.of(assets.toURI()))) {
                            for (final Path lang : namespaces.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList()) {
                                JsonParser.parseString(Files.readString(lang)).getAsJsonObject().entrySet()
                                    .forEach(entry -> translations.put(entry.getKey(), entry.getValue().getAsString()));
                            }
                        }
                    }
                }
            } catch (IOException | URISyntaxException e) {
                throw new IllegalStateException(e);
            }
        }
        return translations;
    }
}
