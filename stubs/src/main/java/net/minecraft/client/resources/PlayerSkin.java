// Stand-in for Minecraft 1.21.1's PlayerSkin: a skin texture and its arm model.
package net.minecraft.client.resources;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

public record PlayerSkin(ResourceLocation texture, Model model) {
    private static final String[] DEFAULT_NAMES = {"alex", "ari", "efe", "kai", "makena", "noor", "steve", "sunny", "zuri"};

    /** The default skin of an offline player, picked from the UUID: each name comes slim or wide. */
    public static PlayerSkin defaultFor(UUID id) {
        int pick = Math.floorMod(id.hashCode(), DEFAULT_NAMES.length * 2);
        Model model = pick < DEFAULT_NAMES.length ? Model.SLIM : Model.WIDE;
        return new PlayerSkin(ResourceLocation.withDefaultNamespace("textures/entity/player/" + model.name().toLowerCase(Locale.ROOT)
                + "/" + DEFAULT_NAMES[pick % DEFAULT_NAMES.length] + ".png"), model);
    }

    public enum Model { SLIM, WIDE }
}
