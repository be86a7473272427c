// Stand-in for Minecraft 1.21.1's ParticleOptions: what kind of particle to show.
package net.minecraft.core.particles;

public interface ParticleOptions {
    /** The particle's id as the console prints it. */
    String name();
}
