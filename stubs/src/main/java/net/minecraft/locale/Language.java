// Stand-in for Minecraft 1.21.1's Language: en_us from every assets/*/lang/en_us.json on the classpath, plus
// the few vanilla keys the mod uses.
package net.minecraft.locale;

import java.io.File;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonParser;

public final class Language {
    private static Language instance;
    private final Map<String, String> table = new HashMap<>();

    private Language() {
        // Vanilla facts: the chat line format and the messages the mod shows.
        table.put("chat.type.text", "<%s> %s");
        table.put("multiplayer.player.joined", "%s joined the game");
        table.put("multiplayer.player.left", "%s left the game");
        table.put("block.minecraft.bed.occupied", "This bed is occupied");
        table.put("block.minecraft.bed.no_sleep", "You can sleep only at night or during thunderstorms");
        table.put("block.minecraft.bed.not_safe", "You may not rest now; there are monsters nearby");
        table.put("death.fell.accident.generic", "%s fell from a high place");
        table.put("death.attack.generic", "%s died");
        table.put("death.attack.inWall", "%s suffocated in a wall");
        table.put("death.attack.drown", "%s drowned");
        table.put("gui.toTitle", "Back to Title Screen");
        table.put("gui.done", "Done");
        try {
            Enumeration<URL> roots = Language.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URL assets = roots.nextElement();
                // Only directories on the classpath are read, so language files inside jars are
                // skipped, unlike Minecraft, which loads them from every resource pack.
                if (!"file".equals(assets.getProtocol())) continue;
                File[] namespaces = new File(assets.toURI()).listFiles();
                if (namespaces == null) continue;
                for (File ns : namespaces) {
                    File lang = new File(ns, "lang/en_us.json");
                    if (!lang.isFile()) continue;
                    try (Reader r = Files.newBufferedReader(lang.toPath(), StandardCharsets.UTF_8)) {
                        JsonParser.parseReader(r).getAsJsonObject().entrySet().forEach(e -> table.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            }
        } catch (Exception e) {
            // One bad file fails the whole load here; Minecraft logs it and skips that file.
            throw new IllegalStateException("Could not read the language files", e);
        }
    }

    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    /** The translation, or the key itself when there is none. */
    public String getOrDefault(String key) { return table.getOrDefault(key, key); }

    public boolean has(String key) { return table.containsKey(key); }
}
