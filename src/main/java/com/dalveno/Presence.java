/*
 * Server-side scare effects for one player: sounds, particles, temporary block changes, animal
 * behaviour, client camera and shake payloads, inventory tricks and fake messages. Most effects
 * spread their work over time through Director.later, either directly or through the every helper,
 * and each delayed step checks player.isRemoved so it does nothing once the player has left. Block
 * changes meant to be undone go through TempBlocks.place; torchFlicker restores its torches
 * itself. The returned boolean reports whether an effect took hold: several return false when the
 * surroundings lack what they need, and cornerOfEye, eyesInTheDark and droppedItem pass on the
 * result of spawning. The rest return true.
 */
package com.dalveno;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetCarriedItemPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The quiet kinds: steps, lights, knocks, small things moved, and things watching from the
 * corner of the eye.
 */
public final class Presence {

    private Presence() {
    }

    /** Runs {@code action(index)} every {@code intervalTicks}, {@code count} times. */
    private static void every(int count, int intervalTicks, IntConsumer action) {
        // The first run is at tick 1, not 0, and later runs follow at a fixed spacing. For
        // example, count 3 and interval 40 fire at ticks 1, 41 and 81.
        for (int i = 0; i < count; i++) {
            // A copy of the loop counter is made because a lambda can only capture an effectively
            // final variable.
            int n = i;
            Director.later(1 + i * intervalTicks, () -> action.accept(n));
        }
    }

    /** The step sound that belongs under the player's feet right now. */
    private static SoundEvent stepSound(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        BlockPos below = player.blockPosition().below();
        // The block under the feet decides the sound, so the same effect sounds like grass, stone
        // or wood depending on where the player stands.
        return level.getBlockState(below).getSoundType(level, below, player).getStepSound();
    }

    static boolean echoSteps(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        // A one-element array serves as a mutable holder that the repeated lambda can update
        // between runs.
        final Vec3[] last = {player.position()};
        // There are 60 checks, 6 ticks apart, which is about 360 ticks, or roughly 18 seconds at
        // 20 ticks per second.
        every(60, 6, i -> {
            if (player.isRemoved()) {
                return;
            }
            Vec3 now = player.position();
            double moved = now.subtract(last[0]).horizontalDistance();
            last[0] = now;
            // An echo plays only for real walking on the ground: more than 0.6 blocks of
            // horizontal movement since the last check, six ticks earlier. Jumping, falling and
            // standing still stay silent.
            if (moved > 0.6 && player.onGround()) {
                Vec3 behind = Spots.around(player, 180, 3);
                SoundEvent step = stepSound(player);
                // The echo lands 4 ticks after the real step and 3 blocks behind the player. The
                // step sound is picked at the moment of movement, but the height is read when the
                // echo plays.
                Director.later(4, () -> level.playSound(null, behind.x, player.getY(),
                        behind.z, step, SoundSource.PLAYERS, 0.45f, 0.9f));
            }
        });
        return true;
    }

    static boolean circlingSteps(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        Vec3 center = player.position();
        // The circle starts at a random bearing so that it doesn't always begin in the same
        // direction.
        float start = player.getRandom().nextFloat() * 360;
        SoundEvent step = stepSound(player);
        every(14, 8, i -> {
            if (player.isRemoved()) {
                return;
            }
            // Each step advances the bearing by 26 degrees. The last step, i = 13, sits at start +
            // 338 degrees, just short of a full lap around a centre fixed where the player stood
            // at the start.
            Vec3 d = Vec3.directionFromRotation(0, start + i * 26);
            level.playSound(null, center.x + d.x * 3.5, center.y, center.z + d.z * 3.5, step,
                    SoundSource.PLAYERS, 0.5f, 0.9f);
            // The whisper comes from the same spot as the final step, raised 1.5 blocks to head
            // height, about 105 ticks in.
            if (i == 13) {
                ModSounds.at(level, center.x + d.x * 3.5, center.y + 1.5, center.z + d.z * 3.5,
                        ModSounds.WHISPER, 0.8f, 0.9f);
            }
        });
        return true;
    }

    static boolean knockBelow(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        // The sound source is two blocks under the player's feet, so the knocks seem to come from
        // beneath the floor.
        BlockPos under = player.blockPosition().below(2);
        // These are two groups of three knocks 8 ticks apart, with the groups 90 ticks apart. The
        // +1 below makes the delays 1, 9, 17, 91, 99 and 107.
        for (int t : new int[]{0, 8, 16, 90, 98, 106}) {
            Director.later(t + 1, () -> level.playSound(null, under, ModSounds.KNOCK.get(),
                    SoundSource.BLOCKS, 1.0f, 0.6f));
        }
        return true;
    }

    /** Footfalls on the roof, when there is a roof to be on. */
    static boolean stepsAbove(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        // Under open sky there is nothing to walk on overhead, so the effect doesn't start.
        if (level.canSeeSky(player.blockPosition())) {
            return false;
        }
        float dir = player.getRandom().nextFloat() * 360;
        Vec3 d = Vec3.directionFromRotation(0, dir);
        Vec3 origin = player.position().add(0, 4, 0);
        every(9, 9, i -> {
            if (player.isRemoved()) {
                return;
            }
            double off = (i - 4) * 1.2;
            level.playSound(null, origin.x + d.x * off, origin.y, origin.z + d.z * off,
                    SoundEvents.STONE_STEP, SoundSource.BLOCKS, 0.7f, 0.8f);
        });
        return true;
    }

    static boolean smokeAround(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        RandomSource r = player.getRandom();
        every(12, 15, i -> {
            if (player.isRemoved()) {
                return;
            }
            BlockPos pos = Spots.ground(level,
                    Spots.around(player, r.nextFloat() * 360, 4 + r.nextInt(9)));
            if (pos != null) {
                level.sendParticles(ParticleTypes.LARGE_SMOKE,
                        pos.getX() + 0.5, pos.getY() + 0.2, pos.getZ() + 0.5,
                        6, 0.15, 0.3, 0.15, 0.015);
            }
        });
        return true;
    }

    /** A walker made of particles: a fog-shape drifting from somewhere to the player. */
    static boolean smokeWalker(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        RandomSource r = player.getRandom();
        // The walker starts 14 blocks away, within 60 degrees either side of the direction
        // Spots.around measures from. Its target is where the player stood when the effect began.
        Vec3 start = Spots.around(player, (r.nextFloat() - 0.5f) * 120, 14);
        Vec3 target = player.position();
        SoundEvent step = stepSound(player);
        every(11, 8, i -> {
            if (player.isRemoved()) {
                return;
            }
            // Dividing by 12 with only 11 steps means the walker stops short of the target: the
            // last step, i = 10, sits at 10/12 of the way, about 2.3 blocks short of 14.
            Vec3 p = start.lerp(target, i / 12.0);
            BlockPos ground = Spots.ground(level, p);
            // Where no ground is found, the player's current height is used so the particles still
            // appear.
            double y = ground != null ? ground.getY() : player.getY();
            level.sendParticles(ParticleTypes.SMOKE, p.x, y + 0.1, p.z, 10, 0.12, 0.05, 0.12, 0.01);
            level.playSound(null, p.x, y, p.z, step, SoundSource.PLAYERS, 0.35f, 0.8f);
            if (i == 10) {
                level.sendParticles(ParticleTypes.LARGE_SMOKE, p.x, y + 1.0, p.z, 25, 0.3, 0.8, 0.3, 0.02);
                // On the last step the walker puffs up into a tall smoke column and groans.
                ModSounds.at(level, p.x, y + 1.5, p.z, ModSounds.GROAN, 1.0f, 1.0f);
            }
        });
        return true;
    }

    static boolean soulsRising(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        RandomSource r = player.getRandom();
        every(20, 6, i -> {
            if (player.isRemoved()) {
                return;
            }
            // The radius is 2 to 8 blocks on a random bearing, at the player's current height
            // rather than a ground search.
            Vec3 p = Spots.around(player, r.nextFloat() * 360, 2 + r.nextDouble() * 6);
            level.sendParticles(ParticleTypes.SOUL, p.x, player.getY() + 0.1, p.z, 2,
                    0.2, 0.0, 0.2, 0.03);
            // The soul escape sound plays on steps 0, 5, 10 and 15, four times across the 20
            // puffs.
            if (i % 5 == 0) {
                level.playSound(null, p.x, player.getY(), p.z, SoundEvents.SOUL_ESCAPE.value(),
                        SoundSource.AMBIENT, 1.0f, 0.6f);
            }
        });
        return true;
    }

    /** A jump-scare: a stinger, a knock right behind, and then a watcher there. */
    static boolean jolt(ServerPlayer player) {
        ModSounds.to(player, ModSounds.STINGER, 1.0f, 1.1f);
        // A distance of 1 block puts the knock almost against the player's back.
        Vec3 behind = Spots.around(player, 180, 1);
        ModSounds.at(player.serverLevel(), behind.x, player.getY(), behind.z,
                ModSounds.KNOCK, 1.5f, 0.6f);
        // The meaning of SHAKE and its argument is defined on the client that handles
        // ScarePayload.
        PacketDistributor.sendToPlayer(player, new ScarePayload(ScarePayload.SHAKE, "16"));
        // The watcher appears 30 ticks after the stinger, once the shake has run, and only if the
        // player is still present.
        Director.later(30, () -> {
            if (!player.isRemoved()) {
                Scares.watcherBehind(player);
            }
        });
        return true;
    }

    static boolean ashFall(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        // 80 bursts, 5 ticks apart, give about 400 ticks of falling ash. Each burst follows the
        // player's current position, 6 blocks above and spread 7 blocks across.
        every(80, 5, i -> {
            if (player.isRemoved()) {
                return;
            }
            level.sendParticles(ParticleTypes.WHITE_ASH, player.getX(), player.getY() + 6.0, player.getZ(),
                    40, 7.0, 2.0, 7.0, 0.0);
        });
        return true;
    }

    // ---- the room ------------------------------------------------------

    /** A line of footprints that walks toward the player. */
    static boolean footprints(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        RandomSource r = player.getRandom();
        // The trail starts 16 blocks out and ends at the player's starting position.
        Vec3 start = Spots.around(player, (r.nextFloat() - 0.5f) * 120, 16);
        Vec3 end = player.position();
        every(14, 10, i -> {
            if (player.isRemoved()) {
                return;
            }
            // Dividing by 15 over 14 steps stops the last print at 13/15 of the way, about 2
            // blocks short of where the player stood.
            Vec3 p = start.lerp(end, i / 15.0);
            // The vector (dz, 0, -dx) is horizontal and at right angles to the path. Alternating
            // its sign each step puts prints 0.4 blocks to the left and right, like a pair of
            // feet.
            Vec3 side = new Vec3(end.z - start.z, 0, start.x - end.x).normalize()
                    .scale(i % 2 == 0 ? 0.4 : -0.4);
            BlockPos stand = Spots.ground(level, p.add(side));
            if (stand == null) {
                return;
            }
            BlockPos below = stand.below();
            // Only grass turns into coarse dirt. On any other surface the step is skipped
            // silently, so the trail can have gaps.
            if (level.getBlockState(below).is(Blocks.GRASS_BLOCK)) {
                TempBlocks.place(level, below, Blocks.COARSE_DIRT.defaultBlockState());
                level.playSound(null, stand, SoundEvents.GRAVEL_STEP, SoundSource.PLAYERS, 0.5f, 0.7f);
            }
        });
        return true;
    }

    static boolean witherFlowers(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        BlockPos c = player.blockPosition();
        int withered = 0;
        // The scan covers a 21 by 7 by 21 box around the player.
        for (BlockPos pos : BlockPos.betweenClosed(c.offset(-10, -3, -10), c.offset(10, 3, 10))) {
            if (level.getBlockState(pos).is(BlockTags.SMALL_FLOWERS)) {
                // betweenClosed hands out a reused mutable position, so immutable() is needed
                // before the position is kept by TempBlocks.
                TempBlocks.place(level, pos.immutable(), Blocks.DEAD_BUSH.defaultBlockState());
                level.sendParticles(ParticleTypes.SMOKE, pos.getX() + 0.5, pos.getY() + 0.4,
                        pos.getZ() + 0.5, 3, 0.1, 0.1, 0.1, 0.0);
                withered++;
            }
        }
        // Flowers are changed even when fewer than three are found, but such a small result
        // reports false.
        return withered >= 3;
    }

    /** Lit campfires nearby, out. */
    static boolean campfiresOut(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        BlockPos c = player.blockPosition();
        int out = 0;
        // The scan covers a 33 by 11 by 33 box, larger than the flower scan, because campfires are
        // fewer.
        for (BlockPos pos : BlockPos.betweenClosed(c.offset(-16, -5, -16), c.offset(16, 5, 16))) {
            BlockState state = level.getBlockState(pos);
            // Only lit campfires are changed. Their state stays the same except for LIT, which
            // keeps direction and the other properties.
            if (state.getBlock() instanceof CampfireBlock && state.getValue(CampfireBlock.LIT)) {
                TempBlocks.place(level, pos.immutable(),
                        state.setValue(CampfireBlock.LIT, false));
                level.playSound(null, pos, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS, 0.6f, 0.8f);
                out++;
            }
        }
        return out > 0;
    }

    static boolean torchFlicker(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        BlockPos c = player.blockPosition();
        List<BlockPos> torches = new ArrayList<>();
        for (BlockPos pos : BlockPos.betweenClosed(c.offset(-10, -4, -10), c.offset(10, 4, 10))) {
            BlockState s = level.getBlockState(pos);
            if (s.is(Blocks.TORCH) || s.is(Blocks.WALL_TORCH)) {
                // The position is copied for the same reason as in witherFlowers: the iterator's
                // position object is reused.
                torches.add(pos.immutable());
            }
        }
        if (torches.isEmpty()) {
            return false;
        }
        // At most 12 torches flicker, in scan order, each 3 ticks after the last (at ticks 1, 4, 7
        // and so on up to 34), which makes a wave.
        for (int i = 0; i < torches.size() && i < 12; i++) {
            BlockPos pos = torches.get(i);
            BlockState original = level.getBlockState(pos);
            int at = i * 3 + 1;
            Director.later(at, () -> {
                // Block states are shared instances, so == checks that the torch hasn't been
                // changed or removed in the meantime. Only an untouched torch is removed.
                if (level.getBlockState(pos) == original) {
                    level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                }
            });
            Director.later(at + 12, () -> {
                // The torch comes back 12 ticks later only if the spot is still air. A block
                // placed there in the meantime is not overwritten.
                if (level.getBlockState(pos).isAir()) {
                    level.setBlock(pos, original, Block.UPDATE_ALL);
                }
            });
        }
        return true;
    }

    /** Frost creeping up the player: the frozen overlay, with the sound of cold. */
    static boolean frost(ServerPlayer player) {
        every(20, 4, i -> {
            if (player.isRemoved()) {
                return;
            }
            // Each run adds 14 ticks of freezing, 280 in total. The cap keeps the count 6 short of
            // getTicksRequiredToFreeze, so the frost overlay builds while the player never counts
            // as fully frozen.
            player.setTicksFrozen(Math.min(
                    player.getTicksRequiredToFreeze() - 6, player.getTicksFrozen() + 14));
        });
        player.serverLevel().playSound(null, player.blockPosition(),
                SoundEvents.PLAYER_HURT_FREEZE, SoundSource.PLAYERS, 0.4f, 0.6f);
        ModSounds.to(player, ModSounds.BREATH, 0.7f, 0.8f);
        return true;
    }

    static boolean distantBell(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        // The bell is placed 30 blocks away on a random bearing and stays at that spot for every
        // toll.
        Vec3 at = Spots.around(player, player.getRandom().nextFloat() * 360, 30);
        // Three tolls play at ticks 1, 41 and 81. The resonance follows at tick 130.
        every(3, 40, i -> level.playSound(null, at.x, player.getY(), at.z,
                SoundEvents.BELL_BLOCK, SoundSource.BLOCKS, 2.5f, 0.5f));
        Director.later(130, () -> level.playSound(null, at.x, player.getY(), at.z,
                SoundEvents.BELL_RESONATE, SoundSource.BLOCKS, 2.5f, 0.5f));
        return true;
    }

    /** Nearby animals running from a spot just behind the player. */
    static boolean animalsFlee(ServerPlayer player) {
        List<Animal> animals = player.serverLevel().getEntitiesOfClass(Animal.class,
                new AABB(player.blockPosition()).inflate(24),
                LivingEntity::isAlive);
        // One animal running off looks natural, so the effect needs at least two within 24 blocks.
        if (animals.size() < 2) {
            return false;
        }
        Vec3 danger = Spots.around(player, 180, 3);
        for (Animal a : animals) {
            // Each animal heads 16 blocks further along the line from the danger point through its
            // own position, so they scatter outward rather than towards one place.
            Vec3 away = a.position().subtract(danger).normalize().scale(16).add(a.position());
            a.getNavigation().moveTo(away.x, away.y, away.z, 1.8);
        }
        return true;
    }

    /** Nearby animals float up in silence, then drift slowly back down. */
    static boolean floatingAnimals(ServerPlayer player) {
        List<Animal> animals = player.serverLevel().getEntitiesOfClass(Animal.class,
                new AABB(player.blockPosition()).inflate(16),
                LivingEntity::isAlive);
        if (animals.isEmpty()) {
            return false;
        }
        // The animals that could make sounds are recorded before they are silenced. The list is
        // built eagerly, so the later silencing doesn't change it.
        List<Animal> loud = animals.stream().filter(a -> !a.isSilent()).toList();
        for (Animal a : animals) {
            a.setSilent(true);
            // Levitation lasts 50 ticks and slow falling 140. The animals rise briefly, then sink
            // slowly for the remaining 90 ticks.
            a.addEffect(new MobEffectInstance(MobEffects.LEVITATION, 50, 0, false, false, false));
            a.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 140, 0, false, false, false));
        }
        // Give back the voices they had.
        Director.later(160, () -> loud.forEach(a -> a.setSilent(false)));
        return true;
    }

    /** Lightning somewhere far off, and something standing where it struck. */
    static boolean distantFlash(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        // The strike lands 45 blocks away, within 50 degrees either side of the direction
        // Spots.around measures from.
        Vec3 at = Spots.around(player, (player.getRandom().nextFloat() - 0.5f) * 100, 45);
        BlockPos ground = Spots.ground(level, at);
        if (ground == null) {
            return false;
        }
        LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
        if (bolt == null) {
            return false;
        }
        bolt.moveTo(Vec3.atBottomCenterOf(ground));
        // A visual-only bolt gives the flash and thunder without its usual effects on the world.
        bolt.setVisualOnly(true);
        level.addFreshEntity(bolt);
        // The watcher stands 2 blocks along x from the strike, on the ground found there. The
        // result of the spawn is ignored once the bolt exists.
        BlockPos beside = Spots.ground(level, ground.getX() + 2, ground.getY(), ground.getZ());
        Scares.spawn(player, beside, Watcher.Mode.STARE, 100, Watcher.SHADOW);
        Director.later(6, () -> {
            if (!player.isRemoved()) {
                ModSounds.to(player, ModSounds.STINGER, 0.9f, 0.9f);
            }
        });
        return true;
    }

    /** A shape at the very edge of peripheral vision. */
    static boolean cornerOfEye(ServerPlayer player) {
        RandomSource r = player.getRandom();
        float side = r.nextBoolean() ? 1 : -1;
        // The angle is 62 to 76 degrees to a random side, at 8 to 14 blocks.
        Vec3 at = Spots.around(player, side * (62 + r.nextFloat() * 14), 8 + r.nextInt(7));
        return Scares.spawn(player, Spots.ground(player.serverLevel(), at), Watcher.Mode.PERIPHERAL, 240, Watcher.SHADOW);
    }

    /** Eyes waiting in a dark spot somewhere ahead of the player. */
    static boolean eyesInTheDark(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        RandomSource r = player.getRandom();
        // Up to 20 random spots are tried, within 70 degrees either side and 12 to 21 blocks away.
        // The first spot with brightness below 5 gets the eyes.
        for (int attempt = 0; attempt < 20; attempt++) {
            BlockPos pos = Spots.ground(level,
                    Spots.around(player, (r.nextFloat() - 0.5f) * 140, 12 + r.nextInt(10)));
            if (pos != null && level.getMaxLocalRawBrightness(pos) < 5) {
                return Scares.spawn(player, pos, Watcher.Mode.STILL, 900, Watcher.EYES);
            }
        }
        return false;
    }

    // ---- the body ------------------------------------------------------

    /** The camera slips somewhere you didn't send it. */
    static boolean cameraDrift(ServerPlayer player) {
        RandomSource r = player.getRandom();
        int kind = r.nextInt(3);
        float yaw = player.getYRot();
        float pitch;
        // Kind 0 tips the view down to pitch 70 and kind 1 up to -55. Kind 2 keeps the view level
        // and swings the yaw 30 to 80 degrees to a random side.
        if (kind == 0) {
            pitch = 70;
        } else if (kind == 1) {
            pitch = -55;
        } else {
            yaw += (r.nextBoolean() ? 1 : -1) * (30 + r.nextFloat() * 50);
            pitch = 0;
        }
        // LOOK carries "yaw|pitch" here but only a yaw in headTurn. The client has to
        // accept both forms.
        PacketDistributor.sendToPlayer(player, new ScarePayload(ScarePayload.LOOK, yaw + "|" + pitch));
        // Sometimes a whisper follows.
        if (r.nextInt(3) == 0) {
            // This is picked before scheduling, so the random source is used only on the server
            // tick that starts the effect.
            String line = Fmt.pick(r, new String[]{"look", "there", "not there", "down here", "see?"});
            Director.later(35, () -> {
                if (!player.isRemoved()) {
                    Scares.whisper(player, line);
                }
            });
        }
        return true;
    }

    /** The head flicks toward something behind them, and someone is standing there. */
    static boolean headTurn(ServerPlayer player) {
        RandomSource r = player.getRandom();
        // The offset is 100 to 150 degrees to a random side, which puts the watcher behind the
        // player's shoulder.
        float offset = (r.nextBoolean() ? 1 : -1) * (100 + r.nextFloat() * 50);
        BlockPos pos = Spots.ground(player.serverLevel(), Spots.around(player, offset, 9));
        if (pos == null) {
            return false;
        }
        // The watcher is spawned before the look is sent, so it is already standing there when the
        // camera turns.
        Scares.spawn(player, pos, Watcher.Mode.STARE, 120, Watcher.SHADOW);
        ModSounds.to(player, ModSounds.RISER, 0.8f, 1.0f);
        Director.later(24, () -> {
            if (!player.isRemoved()) {
                ModSounds.to(player, ModSounds.STINGER, 1.0f, 1.0f);
            }
        });
        // The yaw aims at the centre of the block the watcher stands on.
        float yaw = Spots.yawTowards(player.getX(), player.getZ(),
                pos.getX() + 0.5, pos.getZ() + 0.5);
        PacketDistributor.sendToPlayer(player, new ScarePayload(ScarePayload.LOOK, Float.toString(yaw)));
        return true;
    }

    // ---- the things you carry ------------------------------------------

    /** Changes the selected hotbar slot, or swaps two hotbar slots. */
    static boolean hotbar(ServerPlayer player) {
        RandomSource r = player.getRandom();
        Inventory inv = player.getInventory();
        if (r.nextBoolean()) {
            // Move the selection to a different slot.
            int slot = (inv.selected + 1 + r.nextInt(8)) % 9;
            inv.selected = slot;
            // Changing selected on the server alone would leave the client showing the old slot,
            // so the client is told directly.
            player.connection.send(new ClientboundSetCarriedItemPacket(slot));
            return true;
        }
        // Swap two hotbar slots.
        int a = r.nextInt(9);
        // The same mod 9 step guarantees that b differs from a.
        int b = (a + 1 + r.nextInt(8)) % 9;
        // Swapping two empty slots would change nothing, so that case reports false.
        if (inv.getItem(a).isEmpty() && inv.getItem(b).isEmpty()) {
            return false;
        }
        var first = inv.getItem(a);
        inv.setItem(a, inv.getItem(b));
        inv.setItem(b, first);
        // This pushes the changed slots to the client.
        player.inventoryMenu.broadcastChanges();
        return true;
    }

    static boolean droppedItem(ServerPlayer player) {
        RandomSource r = player.getRandom();
        // Each row pairs an item with a display name. The name text goes through Fmt.fill before
        // use.
        Object[][] gifts = {
                {Items.STICK, "you dropped this"},
                {Items.ROTTEN_FLESH, "{name}"},
                {Items.PAPER, "i was here"},
                {Items.BONE, "the last one"},
                {Items.STRING, "follow it"},
                {Items.FLINT, "for the dark"},
        };
        Object[] gift = Fmt.pick(r, gifts);
        ItemStack stack = new ItemStack((Item) gift[0]);
        stack.set(DataComponents.CUSTOM_NAME,
                Component.literal(Fmt.fill(player, (String) gift[1]))
                        .withStyle(s -> s.withItalic(false)));
        Vec3 at = Spots.around(player, 180, 2.5);
        ItemEntity item = new ItemEntity(player.serverLevel(), at.x, player.getY() + 0.3, at.z, stack);
        // With zero motion the item stays where it was put, 2.5 blocks behind the player, instead
        // of bouncing away.
        item.setDeltaMovement(Vec3.ZERO);
        return player.serverLevel().addFreshEntity(item);
    }

    /** Closed wooden doors nearby that the player can't see, opened. */
    static boolean allDoorsOpen(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        BlockPos c = player.blockPosition();
        int opened = 0;
        // The scan covers a 41 by 11 by 41 box. Only closed wooden doors that Spots.outOfView
        // accepts are opened, so the player never sees one move.
        for (BlockPos pos : BlockPos.betweenClosed(c.offset(-20, -5, -20), c.offset(20, 5, 20))) {
            BlockState state = level.getBlockState(pos);
            if (state.getBlock() instanceof DoorBlock door
                    && state.is(BlockTags.WOODEN_DOORS)
                    && !state.getValue(DoorBlock.OPEN)
                    && Spots.outOfView(player, pos)) {
                door.setOpen(null, level, state, pos.immutable(), true);
                opened++;
            }
        }
        // Doors are opened even when only one qualifies, but fewer than two reports false.
        return opened >= 2;
    }

    /** Hands on the shoulders: heavy slowness, a quickening heartbeat, breath. */
    static boolean grabbed(ServerPlayer player) {
        // Amplifier 3 is Slowness IV for 60 ticks, with particles and icon hidden.
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN,
                60, 3, false, false, false));
        // Three beats play at ticks 1, 19 and 37, with pitch rising 1.1, 1.2 and 1.3 so the
        // heartbeat seems to quicken.
        every(3, 18, i -> ModSounds.to(player, ModSounds.HEARTBEAT, 1.0f, 1.1f + i * 0.1f));
        ModSounds.to(player, ModSounds.BREATH, 0.6f, 0.7f);
        if (player.getRandom().nextBoolean()) {
            Director.later(30, () -> {
                if (!player.isRemoved()) {
                    Scares.whisper(player, "stay");
                }
            });
        }
        return true;
    }

    /** A nearby animal silently follows the player and stares at them. */
    static boolean followingAnimal(ServerPlayer player) {
        List<Animal> animals = player.serverLevel().getEntitiesOfClass(Animal.class,
                new AABB(player.blockPosition()).inflate(20),
                LivingEntity::isAlive);
        if (animals.isEmpty()) {
            return false;
        }
        Animal animal = animals.get(player.getRandom().nextInt(animals.size()));
        // The animal's earlier silence is kept so that the final step gives back only a voice the
        // animal had.
        boolean wasSilent = animal.isSilent();
        animal.setSilent(true);
        // The follow lasts 240 runs, 5 ticks apart, about 1200 ticks in all.
        every(240, 5, i -> {
            // The last run gives the animal its voice back, unless it was silent before.
            if (i == 239 && !wasSilent) {
                animal.setSilent(false);
            }
            if (!animal.isAlive() || player.isRemoved()) {
                return;
            }
            // Beyond 6 blocks the animal walks to the player. Within 6 it stops and only stares.
            if (animal.distanceTo(player) > 6) {
                animal.getNavigation().moveTo(player, 1.0);
            } else {
                animal.getNavigation().stop();
            }
            float yaw = Spots.yawTowards(animal.getX(), animal.getZ(), player.getX(), player.getZ());
            animal.setYRot(yaw);
            // Body and head yaw are both set so the animal faces the player at once, and the look
            // control keeps its gaze fixed there.
            animal.yHeadRot = yaw;
            animal.getLookControl().setLookAt(player, 180, 180);
        });
        return true;
    }

    /** A death message for a death that hasn't happened. */
    static boolean fakeDeath(ServerPlayer player) {
        // These are death message keys that the client translates. The name is given as the
        // argument each message expects.
        String[] keys = {"death.fell.accident.generic", "death.attack.generic",
                "death.attack.inWall", "death.attack.drown"};
        String name = Fmt.twin(player.getGameProfile().getName());
        player.sendSystemMessage(Component.translatable(Fmt.pick(player.getRandom(), keys), name));
        return true;
    }

    /**
     * Called after the player places a block: a while later the same block appears somewhere
     * behind them, out of view. Only full cubes without a block entity are copied.
     */
    static void copyPlacement(ServerPlayer player, BlockPos placedAt, BlockState placed) {
        // Block entities and shapes that don't fill the whole block are left out, so only plain
        // full cubes get copied.
        if (placed.hasBlockEntity()
                || !placed.isCollisionShapeFullBlock(player.level(), placedAt)) {
            return;
        }
        // The copy is placed 60 to 119 ticks after the original.
        Director.later(60 + player.getRandom().nextInt(60), () -> {
            if (player.isRemoved()) {
                return;
            }
            BlockPos pos = Spots.ground(player.serverLevel(),
                    Spots.behind(player, 90, 6 + player.getRandom().nextInt(5)));
            // The copy is placed only where Spots.outOfView accepts the spot; otherwise it is
            // skipped.
            if (pos != null && Spots.outOfView(player, pos)) {
                TempBlocks.place(player.serverLevel(), pos, placed);
            }
        });
    }

    /** Shows the bed-occupied message above the hotbar. */
    static void bedOccupied(ServerPlayer player) {
        // The true flag sends the text to the action bar above the hotbar instead of chat.
        player.displayClientMessage(
                Component.translatable("block.minecraft.bed.occupied").withStyle(ChatFormatting.WHITE),
                true);
    }
}
