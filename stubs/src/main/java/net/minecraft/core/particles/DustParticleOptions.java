// Stand-in for Minecraft 1.21.1's DustParticleOptions: coloured dust of a size.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public record DustParticleOptions(Vector3f color, float scale) implements ParticleOptions {
    @Override
    public String name() {
        return String.format(java.util.Locale.ROOT, "minecraft:dust(%.2f %.2f %.2f %.1f)", color.x, color.y, color.z, scale);
    }
}
