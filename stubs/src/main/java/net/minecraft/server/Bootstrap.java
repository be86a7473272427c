// Stand-in for Minecraft 1.21.1's Bootstrap: fills the vanilla registries and the vanilla mobs' attributes.
package net.minecraft.server;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class Bootstrap {
    private static boolean done;

    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        // Class loading registers the vanilla blocks, items, entity types, sounds and NeoForge's registries.
        Object[] touch = {Blocks.AIR, Items.TORCH, EntityType.PLAYER, SoundEvents.CHEST_OPEN, NeoForgeRegistries.ATTACHMENT_TYPES};
        DefaultAttributes.put(EntityType.PLAYER, Player.createAttributes().build());
        // Minecraft's zombie also gets 2 armour and a reinforcements chance, and its villager a
        // follow range of 48; neither is set here.
        DefaultAttributes.put(EntityType.ZOMBIE, Monster.createMonsterAttributes().add(Attributes.MOVEMENT_SPEED, 0.23)
                .add(Attributes.ATTACK_DAMAGE, 3.0).add(Attributes.FOLLOW_RANGE, 35.0).build());
        DefaultAttributes.put(EntityType.SKELETON, Monster.createMonsterAttributes().add(Attributes.MOVEMENT_SPEED, 0.25).build());
        DefaultAttributes.put(EntityType.COW, Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 10.0).add(Attributes.MOVEMENT_SPEED, 0.2).build());
        DefaultAttributes.put(EntityType.PIG, Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 10.0).add(Attributes.MOVEMENT_SPEED, 0.25).build());
        DefaultAttributes.put(EntityType.VILLAGER, Mob.createMobAttributes().add(Attributes.MOVEMENT_SPEED, 0.5).build());
        if (touch.length == 0) throw new IllegalStateException();
    }

    private Bootstrap() {}
}
