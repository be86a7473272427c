// Stand-in for Minecraft 1.21.1's SoundManager: stopping every sound the client is playing.
package net.minecraft.client.sounds;

import java.util.function.Consumer;

public class SoundManager {
    private final Consumer<String> out;

    public SoundManager(Consumer<String> out) { this.out = out; }

    /**
     * Only logs a line here; Minecraft's stops every playing sound.
     */
    public void stop() { out.accept("[sound] all sounds stopped"); }
}
