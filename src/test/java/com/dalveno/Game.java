package com.dalveno;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Console;
import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** The game started exactly as Main starts it, in a temporary folder with a fixed seed, driven by console commands. */
final class Game implements AutoCloseable {
    final List<String> out = new ArrayList<>();
    final Console console;

    Game(Path dir) {
        // Seed 1 unless a test picks another.
        this(dir, 1);
    }

    Game(Path dir, long seed) {
        this(dir, seed, "Player");
    }

    /** Started as `--username`, then `seed N` as the first command. */
    Game(Path dir, long seed, String username) {
        // Every printed line is appended to out in order; run returns slices of it.
        console = Main.start(dir, username, out::add);
        run("seed " + seed);
    }

    /** Runs the commands; returns what they printed. */
    List<String> run(String... commands) {
        int from = out.size();
        for (String c : commands) console.execute(c);
        // A copy, so later commands do not change lines already returned.
        return new ArrayList<>(out.subList(from, out.size()));
    }

    static boolean has(List<String> lines, String part) {
        return lines.stream().anyMatch(l -> l.contains(part));
    }

    static long count(List<String> lines, String part) {
        return lines.stream().filter(l -> l.contains(part)).count();
    }

    ServerPlayer player() { return Minecraft.getInstance().serverPlayer(); }

    ServerLevel level() { return Minecraft.getInstance().getSingleplayerServer().overworld(); }

    @Override
    public void close() {
        // Stopping the game lets the next test start a new one in the same JVM.
        Minecraft.getInstance().stop();
    }
}
