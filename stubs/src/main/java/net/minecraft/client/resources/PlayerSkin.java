// Stand-in for Minecraft 1.21.1's PlayerSkin: a skin texture and its arm model.
package net.minecraft.client.resources;

import net.minecraft.resources.ResourceLocation;

public record PlayerSkin(ResourceLocation texture, Model model) {
    /** The default skin of an offline player. */
    public static final PlayerSkin DEFAULT = new PlayerSkin(ResourceLocation.withDefaultNamespace("textures/entity/player/wide/steve.png"), Model.WIDE);

    public enum Model { SLIM, WIDE }
}
