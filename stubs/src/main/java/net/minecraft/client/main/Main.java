// Stand-in for Minecraft 1.21.1's client Main: loads the mod as NeoForge would, starts the integrated server,
// logs the player in and reads console commands (see Console) until quit or end of input.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

public final class Main {
    public static void main(String[] args) throws IOException {
        Path gameDir = Path.of(".");
        String username = "Player";
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--gameDir")) gameDir = Path.of(args[++i]);
            else if (args[i].equals("--username")) username = args[++i];
        }
        Console console = start(gameDir, username, System.out::println);
        console.run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    /** The game started in this folder, the player logged in, ready for commands. */
    public static Console start(Path gameDir, String username, Consumer<String> out) {
        System.setProperty("java.awt.headless", "true");
        Minecraft minecraft = new Minecraft(gameDir, username, out);
        ModLoader.loadMods(gameDir, Dist.CLIENT);
        minecraft.startServer();
        out.accept("[game] started in " + gameDir.toAbsolutePath().normalize() + " as " + username + "; type commands, quit to leave");
        return new Console(minecraft, out);
    }

    private Main() {}
}
