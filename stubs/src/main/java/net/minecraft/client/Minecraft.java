// Stand-in for Minecraft 1.21.1's Minecraft (the client): its player and level, the open screen, the font, sound
// and music, client ticks, and the integrated server it plays on.
package net.minecraft.client;

import java.nio.file.Path;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    /** The GUI size of the 854x480 window at GUI scale 2. */
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;
    private static Minecraft instance;

    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public final Font font = new Font();
    public final Options options = new Options();
    private final SoundManager soundManager;
    private final MusicManager musicManager;
    /**
     * Tasks always wait for the next tick here, while the real client runs a task at once when
     * called on its own thread outside a running task.
     */
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Consumer<String> out;
    private final Path gameDir;
    private final String username;
    private MinecraftServer server;
    private ServerPlayer serverPlayer;

    public Minecraft(Path gameDir, String username, Consumer<String> out) {
        this.gameDir = gameDir;
        this.username = username;
        this.out = out;
        this.soundManager = new SoundManager(out);
        this.musicManager = new MusicManager(out);
        instance = this;
    }

    public static Minecraft getInstance() { return instance; }

    public Consumer<String> out() { return out; }
    public SoundManager getSoundManager() { return soundManager; }
    public MusicManager getMusicManager() { return musicManager; }
    public MinecraftServer getSingleplayerServer() { return server; }
    /** The server side of this client's player, while logged in. */
    public ServerPlayer serverPlayer() { return serverPlayer; }

    /** Runs on the client's next tick. */
    public void execute(Runnable task) { tasks.add(task); }

    public void setScreen(Screen next) {
        Screen old = screen;
        if (old != null) old.removed();
        screen = next;
        if (next != null) {
            next.init(this, GUI_WIDTH, GUI_HEIGHT);
            out.accept("[screen] opened " + next.getClass().getSimpleName() + " \"" + next.getTitle().getString() + "\"");
            next.widgets().forEach(w -> out.accept("[screen]   button " + w));
        } else if (old != null) {
            out.accept("[screen] closed " + old.getClass().getSimpleName());
        }
    }

    /** Starts the integrated server on run/world (loaded if it exists) and logs the player in. */
    public void startServer() {
        server = new MinecraftServer(gameDir.resolve("world"));
        login();
    }

    public void login() {
        if (serverPlayer != null) return;
        serverPlayer = server.login(username, new ClientPacketListener(this, out));
        level = new ClientLevel(server.overworld());
        player = new LocalPlayer(level, serverPlayer);
    }

    public void logout() {
        if (serverPlayer == null) return;
        setScreen(null);
        server.logout(serverPlayer);
        serverPlayer = null;
        player = null;
        level = null;
    }

    /** The server respawned this client's player as a new body; the death screen had replaced any open screen. */
    public void onRespawn(ServerPlayer respawned) {
        setScreen(null);
        serverPlayer = respawned;
        if (player != null) player.bind(respawned);
    }

    /** Saves, stops the server, starts it again from disk and rejoins. */
    public void restart() {
        logout();
        server.stop();
        server = new MinecraftServer(gameDir.resolve("world"));
        login();
    }

    public void stop() {
        logout();
        server.stop();
    }

    /** One game tick: the server's (skipped while a pause screen is open), then the client's. */
    public void runTick() {
        if (screen == null || !screen.isPauseScreen()) server.tick();
        tick();
    }

    /** Position from the server, queued client work, ClientTickEvent.Post, the screen's tick, rotation to the server. */
    public void tick() {
        if (player != null) player.syncPosition();
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        if (screen != null) screen.tick();
        if (player != null && serverPlayer != null) player.sendRotation();
    }
}
