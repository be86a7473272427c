// Stand-in for Minecraft 1.21.1's MusicManager: stopping the music.
package net.minecraft.client.sounds;

import java.util.function.Consumer;

public class MusicManager {
    private final Consumer<String> out;

    public MusicManager(Consumer<String> out) { this.out = out; }

    /**
     * Only logs a line here; Minecraft's stops the current track.
     */
    public void stopPlaying() { out.accept("[music] stopped"); }
}
