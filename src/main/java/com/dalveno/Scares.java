/*
 * Keeps a weighted table of scare actions and chooses one for a player according to the current
 * stage. pick filters the table by minimum stage, rolls against the summed weights and runs the
 * chosen action. If the action reports failure, an ambient sound plays instead. Screen-filling
 * entries pass through big(), which applies a per-player cooldown measured in game ticks.
 * Non-scripted creature spawns pass through spawnEntity, which applies its own cooldown and allows
 * only one such watcher near the player at a time. Both timestamp maps are cleared by reset. Many
 * actions schedule follow-ups with Director.later, and each follow-up first checks that the player
 * has not been removed.
 */
package com.dalveno;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The library. Each scare is small, cheap, and meant to be recognized.
 * Big scares (screen moments) are rate-limited separately.
 */
public final class Scares {
    /**
     * minStage is the lowest stage at which the entry can be drawn, and weight is its relative
     * share of the roll. reacts allows a one-in-four Overseer.react after a successful run. big
     * sends the action through the cooldown in big() and makes pick return true. The action
     * returns false when it could not run.
     */
    private record Entry(
            int minStage,
            int weight,
            boolean reacts,
            boolean big,
            Predicate<ServerPlayer> action) {
    }

    /**
     * Trials::start is listed twice, with weight 2 from stage 2 and weight 3 from stage 3, so from
     * stage 3 on its combined weight is 5. Likewise torchesOut appears with 2 torches from stage 1
     * and with 8 from stage 4.
     */
    private static final List<Entry> ENTRIES = List.of(
            new Entry(1, 10, true, false, Scares::ambientSound),
            new Entry(1, 5, true, false, Scares::footsteps),
            new Entry(1, 4, true, false, Scares::drone),
            new Entry(1, 3, true, false, WorldActs::toggleDoor),
            new Entry(1, 3, true, false, WorldActs::chestLid),
            new Entry(1, 3, true, false, p -> WorldActs.torchesOut(p, 2)),
            new Entry(1, 5, false, false, Overseer::speak),
            new Entry(1, 2, false, false, Conversation::ask),
            new Entry(1, 2, false, false, Conversation::riddle),
            new Entry(2, 2, false, false, Conversation::repeat),
            new Entry(2, 2, false, false, Conversation::quote),

            // Proximate: the distant vocabulary, a little closer.
            new Entry(1, 3, true, false, Presence::echoSteps),
            new Entry(1, 2, true, false, Presence::knockBelow),
            new Entry(1, 2, true, false, Presence::stepsAbove),
            new Entry(2, 3, true, false, Presence::circlingSteps),

            // Tempting: it might not be there.
            new Entry(2, 4, true, false, Presence::cornerOfEye),
            new Entry(2, 3, true, false, Presence::eyesInTheDark),
            new Entry(2, 2, true, false, Presence::followingAnimal),

            // Uncanny: the world rearranged.
            new Entry(2, 2, true, false, Presence::hotbar),
            new Entry(2, 2, true, false, Presence::droppedItem),
            new Entry(2, 2, true, false, Presence::allDoorsOpen),

            // Workhorse: proximity, no screen spend.
            new Entry(2, 6, true, false, Scares::shadowing),
            new Entry(1, 3, true, false, Presence::smokeAround),

            new Entry(2, 3, true, false, Presence::smokeWalker),
            new Entry(2, 2, true, false, Presence::soulsRising),
            new Entry(2, 2, true, false, Presence::jolt),
            new Entry(1, 2, true, false, Presence::distantBell),
            new Entry(1, 2, true, false, Presence::torchFlicker),

            // Ground truths: evidence on the living land.
            new Entry(2, 2, true, false, Presence::ashFall),
            new Entry(2, 3, true, false, Presence::footprints),
            new Entry(2, 2, true, false, Presence::witherFlowers),
            new Entry(2, 1, true, false, Presence::campfiresOut),
            new Entry(2, 2, true, false, Presence::frost),
            new Entry(2, 2, true, false, Presence::animalsFlee),
            new Entry(3, 2, true, false, Presence::floatingAnimals),
            new Entry(3, 2, true, false, Presence::distantFlash),
            new Entry(3, 3, true, false, Grab::start),
            new Entry(2, 2, false, false, Trials::start),
            new Entry(3, 3, false, false, Trials::start),

            new Entry(2, 4, true, false, Presence::headTurn),
            new Entry(1, 4, true, false, Presence::cameraDrift),

            new Entry(3, 2, true, false, Presence::grabbed),
            new Entry(3, 1, false, false, Presence::fakeDeath),

            // Distant & physical: about the watcher, not about you.
            new Entry(2, 3, true, false, Scares::distantMining),
            new Entry(2, 3, true, false, WorldActs::knock),
            new Entry(1, 10, true, false, WorldActs::randomSign),
            new Entry(1, 8, true, false, WorldActs::moveBlocks),

            new Entry(2, 4, true, false, Scares::watcherFar),
            new Entry(2, 3, true, false, WorldActs::animalsStare),
            new Entry(2, 2, true, false, WorldActs::barrenTree),

            // Long-haunt vocabulary: slow, personal.
            new Entry(2, 5, true, false, WorldActs::unseenMiner),
            new Entry(2, 2, true, false, WorldActs::chestShuffle),
            new Entry(2, 2, false, false, WorldActs::renameItem),

            new Entry(2, 3, false, false, Scares::whisper),
            new Entry(2, 4, false, false, WorldActs::leaveBook),
            new Entry(3, 2, false, false, Scares::selfChat),
            new Entry(3, 2, false, false, Scares::otherPlayer),

            new Entry(3, 3, true, false, Scares::watcherBehind),
            new Entry(3, 4, true, false, Scares::watcherStalk),
            new Entry(3, 2, true, false, Scares::watcherFollow),

            // Constructions: the world reports that it has changed.
            new Entry(2, 4, true, false, WorldActs::tunnel),
            new Entry(2, 3, true, false, WorldActs::shrine),
            new Entry(2, 5, true, false, WorldActs::bedSign),

            new Entry(3, 2, false, false, Scares::silence),
            new Entry(3, 1, true, false, Scares::fog),
            new Entry(3, 1, false, true, Scares::disc),
            new Entry(3, 1, true, true, Scares::fakeCrash),
            new Entry(3, 1, true, true, Scares::fakeDisconnect),
            new Entry(3, 2, true, true, Scares::blackout),
            new Entry(4, 3, true, false, p -> WorldActs.torchesOut(p, 8)),
            new Entry(4, 2, true, false, Scares::watcherAtBed),
            new Entry(4, 2, false, true, Scares::rush)
    );

    /** Choose and run a scare now. Returns true if it was a screen-filling one. */
    static boolean pick(ServerPlayer player, int stage) {
        RandomSource r = player.getRandom();
        // The caller must pass a stage of at least 1. Below that no entry qualifies, the list is
        // empty and the weight sum is zero.
        var options = ENTRIES.stream().filter(e -> e.minStage() <= stage).toList();
        int roll = r.nextInt(options.stream().mapToInt(Entry::weight).sum());
        for (Entry entry : options) {
            roll -= entry.weight();
            // Each entry is picked with probability weight over total. Example at stage 1: the
            // first weights are 10, 5 and 4. A roll of 12 leaves 2 after ambientSound, which is
            // not below zero, then -3 after footsteps, so footsteps runs.
            if (roll < 0) {
                boolean ok = entry.big() ? big(player, entry.action()) : entry.action().test(player);
                // A refused big scare, or an action that found no place to act, still produces an
                // ambient sound. It counts as non-screen, so pick returns false.
                if (!ok) {
                    ambientSound(player);
                    return false;
                }
                if (entry.reacts() && r.nextInt(4) == 0) {
                    Overseer.react(player);
                }
                // True only for a big entry whose action actually ran and so started the cooldown.
                return entry.big();
            }
        }
        // Unreachable while every weight is positive, because the roll is always below the sum.
        return false;
    }

    static void reset() {
        // Empties both cooldown maps, so every player starts with no recorded big scare and no
        // recorded creature spawn.
        lastBig.clear();
        lastCreature.clear();
    }

    // === Big scare pacing ===

    private static final int BIG_GAP = 12_000; // ten minutes, divided by speed
    /**
     * Maps a player UUID to the game time of that player's last successful big scare. Entries are
     * removed only by reset.
     */
    private static final Map<UUID, Long> lastBig = new HashMap<>();
    private static final int CREATURE_GAP = 1200; // a minute between unscripted spawns
    /**
     * Records only non-scripted spawns that were actually added to the level.
     */
    private static final Map<UUID, Long> lastCreature = new HashMap<>();

    /**
     * The gap check runs before the action, and the timestamp is written only when the action
     * returns true, so a failed action does not start the cooldown.
     */
    private static boolean big(ServerPlayer player, Predicate<ServerPlayer> action) {
        long now = player.serverLevel().getGameTime();
        Long last = lastBig.get(player.getUUID());
        // Integer division by the speed setting. At speed 1, with a last scare at tick 1000, a
        // call at tick 12000 gives a difference of 11000, which is refused; a call at tick 13000
        // is allowed. At speed 2 the gap is 6000 ticks.
        if (last != null && now - last < BIG_GAP / Config.speed()) {
            return false;
        }
        if (!action.test(player)) {
            return false;
        }
        lastBig.put(player.getUUID(), now);
        return true;
    }

    // === Small scares ===

    private static boolean ambientSound(ServerPlayer player) {
        RandomSource r = player.getRandom();
        // The stage is derived from the player's dread, so the choice of sound set below grows
        // harsher with dread.
        int stage = Director.stage(player.getData(ModAttachments.DREAD));
        SoundEvent[] quiet = {
                SoundEvents.CHEST_CLOSE, SoundEvents.WOODEN_DOOR_CLOSE, SoundEvents.STONE_HIT,
                SoundEvents.WOOD_HIT, SoundEvents.GRAVEL_BREAK, SoundEvents.AMBIENT_CAVE.value(),
                SoundEvents.SCULK_CLICKING, SoundEvents.ITEM_PICKUP
        };
        SoundEvent[] wrong = {
                ModSounds.WHISPER.get(), ModSounds.GROAN.get(), ModSounds.BREATH.get(),
                ModSounds.KNOCK.get(), ModSounds.HEARTBEAT.get(),
                SoundEvents.AMBIENT_SOUL_SAND_VALLEY_MOOD.value(), SoundEvents.WARDEN_NEARBY_CLOSE
        };
        // From stage 2 on, half the sounds come from the wrong set. Before that, one in five do.
        boolean useWrong = stage >= 2 ? r.nextInt(2) == 0 : r.nextInt(5) == 0;
        SoundEvent sound = useWrong ? Fmt.pick(r, wrong) : Fmt.pick(r, quiet);
        // The sound is placed 5 to 12 blocks away, and its height is the player's Y shifted by -1,
        // 0 or +1.
        Vec3 at = Spots.behind(player, 120f, 5 + r.nextInt(8));
        // A null first argument excludes nobody, so every nearby player hears it. Volume ranges
        // from 0.4 to 0.7 and pitch from 0.7 to 1.0.
        player.serverLevel().playSound(null, at.x, player.getY() + r.nextInt(3) - 1, at.z,
                sound, SoundSource.AMBIENT, 0.4f + r.nextFloat() * 0.3f, 0.7f + r.nextFloat() * 0.3f);
        return true;
    }

    private static boolean drone(ServerPlayer player) {
        // A random angle from 0 to 360 at radius 6. Volume is 1.6 and pitch ranges from 0.85 to
        // about 1.15.
        Vec3 at = Spots.around(player, player.getRandom().nextFloat() * 360f, 6);
        ModSounds.at(player.serverLevel(), at.x, player.getY() + 1, at.z, ModSounds.DRONE, 1.6f,
                0.85f + player.getRandom().nextFloat() * 0.3f);
        return true;
    }

    private static boolean footsteps(ServerPlayer player) {
        RandomSource r = player.getRandom();
        ServerLevel level = player.serverLevel();
        Vec3 origin = player.position();
        // Points roughly behind where the player faces, varied by up to 30 degrees either way.
        float yaw = player.getYRot() + 180 + (r.nextFloat() - 0.5f) * 60;
        Vec3 dir = Vec3.directionFromRotation(0, yaw);
        BlockPos below = player.blockPosition().below();
        // The step sound matches the block under the player, so the fake steps sound like the
        // player's own footing.
        SoundEvent step = level.getBlockState(below).getSoundType(level, below, player).getStepSound();
        int steps = 5 + r.nextInt(5);
        for (int i = 0; i < steps; i++) {
            // With 7 steps the distances run 10, 9, 8, 7, 6, 5 and 4. The steps are 8 ticks apart
            // starting at tick 1, and they approach where the player stood when this was called.
            double dist = 3 + (steps - i); // nearer each step
            double x = origin.x + dir.x * dist;
            double z = origin.z + dir.z * dist;
            Director.later(i * 8 + 1, () -> {
                if (!player.isRemoved()) {
                    level.playSound(null, x, origin.y, z, step, SoundSource.PLAYERS, 0.5f, 0.95f);
                }
            });
        }
        return true;
    }

    private static boolean distantMining(ServerPlayer player) {
        RandomSource r = player.getRandom();
        ServerLevel level = player.serverLevel();
        // The mining is heard 18 to 25 blocks away and 6 to 13 blocks below the player.
        Vec3 at = Spots.behind(player, 180f, 18 + r.nextInt(8));
        double y = player.getY() - 6 - r.nextInt(8);
        int t = 1;
        int blocks = 2 + r.nextInt(3);
        for (int b = 0; b < blocks; b++) {
            // Each block takes six hits 5 ticks apart, then a break sound, then a 30 to 59 tick
            // pause. For the first block, hits fall on ticks 1, 6, 11, 16, 21 and 26 and the break
            // on tick 31.
            for (int hit = 0; hit < 6; hit++) {
                Director.later(t, () -> level.playSound(null, at.x, y, at.z,
                        SoundEvents.STONE_HIT, SoundSource.BLOCKS, 1.8f, 0.6f));
                t += 5;
            }
            Director.later(t, () -> level.playSound(null, at.x, y, at.z,
                    SoundEvents.STONE_BREAK, SoundSource.BLOCKS, 1.8f, 0.8f));
            t += 30 + r.nextInt(30);
        }
        return true;
    }

    private static boolean disc(ServerPlayer player) {
        // Fixed at 26 blocks, with volume 2 so it carries that far.
        Vec3 at = Spots.behind(player, 180f, 26);
        player.serverLevel().playSound(null, at.x, player.getY(), at.z,
                SoundEvents.MUSIC_DISC_11.value(), SoundSource.RECORDS, 2f, 1f);
        return true;
    }

    private static boolean whisper(ServerPlayer player) {
        whisper(player, Fmt.pick(player.getRandom(), Lines.WHISPERS));
        return true;
    }

    /**
     * The line passes through Fmt.fill before sending, and a quiet whisper sound plays directly to
     * the player at the same time.
     */
    static void whisper(ServerPlayer player, String line) {
        player.sendSystemMessage(Component.literal(Fmt.fill(player, line))
                .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
        ModSounds.to(player, ModSounds.WHISPER, 0.45f, 1.0f);
    }

    private static boolean selfChat(ServerPlayer player) {
        String line = Fmt.pick(player.getRandom(), Lines.SELF_CHAT);
        // Uses the vanilla chat format key with the player's own name, so the line appears as if
        // the player had typed it.
        player.sendSystemMessage(Component.translatable("chat.type.text",
                player.getGameProfile().getName(), line));
        return true;
    }

    private static boolean otherPlayer(ServerPlayer player) {
        RandomSource r = player.getRandom();
        String name = Fmt.twin(player.getGameProfile().getName());
        // Uses the vanilla join message key, so this appears as an ordinary join notice for the
        // name returned by Fmt.twin.
        player.sendSystemMessage(Component.translatable("multiplayer.player.joined", name)
                .withStyle(ChatFormatting.YELLOW));
        int t = 80 + r.nextInt(80);
        int lines = 1 + r.nextInt(2);
        for (int i = 0; i < lines; i++) {
            String msg = Fmt.pick(r, Lines.OTHER_CHAT);
            Director.later(t, () -> {
                if (!player.isRemoved()) {
                    player.sendSystemMessage(Component.translatable("chat.type.text", name, msg));
                }
            });
            t += 80 + r.nextInt(120);
        }
        // They turn to look at you.
        Director.later(30, () -> {
            if (!player.isRemoved()) {
                spawn(player, Spots.ground(player.serverLevel(),
                        Spots.around(player, (r.nextFloat() - 0.5f) * 100f, 32)),
                        Watcher.Mode.STARE, 600, Watcher.MIRROR);
            }
        });
        Director.later(t + 60, () -> {
            if (!player.isRemoved()) {
                player.sendSystemMessage(Component.translatable("multiplayer.player.left", name)
                        .withStyle(ChatFormatting.YELLOW));
            }
        });
        return true;
    }

    /** Variant 1, with a chance that grows with the stage; otherwise variant 0. */
    private static int paleOrShadow(ServerPlayer player) {
        int stage = Director.stage(player.getData(ModAttachments.DREAD));
        // Stage 1 never gives SHADOW, because nextInt(4) is never below 0. Stage 2 gives it one
        // time in four, stage 3 two in four, and stage 4 three in four.
        return player.getRandom().nextInt(4) < stage - 1 ? Watcher.SHADOW : Watcher.PALE;
    }

    private static boolean watcherFar(ServerPlayer player) {
        RandomSource r = player.getRandom();
        // Within 60 degrees either side and 26 to 41 blocks away. It lasts 600 ticks, which is
        // thirty seconds.
        Vec3 at = Spots.around(player, (r.nextFloat() - 0.5f) * 120f, 26 + r.nextInt(16));
        return spawn(player, Spots.ground(player.serverLevel(), at), Watcher.Mode.STARE, 20 * 30, paleOrShadow(player));
    }

    /**
     * Package-private, and also used as a delayed follow-up by silence and fakeDisconnect. It
     * places a watcher 3 blocks out at angle 180 for 200 ticks.
     */
    static boolean watcherBehind(ServerPlayer player) {
        return spawn(player, Spots.ground(player.serverLevel(), Spots.around(player, 180f, 3)),
                Watcher.Mode.BEHIND, 200, paleOrShadow(player));
    }

    private static boolean watcherStalk(ServerPlayer player) {
        Vec3 at = Spots.behind(player, 80f, 20 + player.getRandom().nextInt(10));
        // Always the SHADOW variant, 20 to 29 blocks out, lasting 1200 ticks.
        return spawn(player, Spots.ground(player.serverLevel(), at), Watcher.Mode.STALK, 60 * 20, Watcher.SHADOW);
    }

    private static boolean shadowing(ServerPlayer player) {
        Vec3 at = Spots.behind(player, 140f, 28 + player.getRandom().nextInt(8));
        // 28 to 35 blocks out, lasting 3600 ticks, which is three minutes.
        return spawn(player, Spots.ground(player.serverLevel(), at), Watcher.Mode.SHADOWING, 180 * 20, paleOrShadow(player));
    }

    private static boolean watcherFollow(ServerPlayer player) {
        Vec3 at = Spots.behind(player, 60f, 30);
        // Always the MIRROR variant at 30 blocks, lasting 1600 ticks.
        return spawn(player, Spots.ground(player.serverLevel(), at), Watcher.Mode.FOLLOW, 80 * 20, Watcher.MIRROR);
    }

    private static boolean watcherAtBed(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        BlockPos bed = Spots.bed(player);
        // Fails when there is no bed, or when the bed is under 20 or at least 64 blocks from the
        // player. pick then falls back to an ambient sound.
        if (bed == null || bed.closerThan(player.blockPosition(), 20) || !bed.closerThan(player.blockPosition(), 64)) {
            return false;
        }
        // Right beside the bed, while the player is away from it but not too far.
        BlockPos pos = Spots.ground(level, bed.getX() + 1, bed.getY(), bed.getZ() + 1);
        // Lasts 2400 ticks, and the MIRROR and SHADOW variants are equally likely.
        return spawn(player, pos, Watcher.Mode.STILL, 20 * 120, player.getRandom().nextBoolean() ? Watcher.MIRROR : Watcher.SHADOW);
    }

    /** Screen-filling: something charges at you. */
    private static boolean rush(ServerPlayer player) {
        // Checked up front so that a spot with no ground returns false before anything is sent.
        // Because of this, big() does not start the cooldown.
        BlockPos pos = Spots.ground(player.serverLevel(), Spots.around(player, 0f, 16));
        if (pos == null) {
            return false;
        }
        // Silences the client first. A riser sound follows at tick 20 and the charge at tick 60.
        PacketDistributor.sendToPlayer(player, new ScarePayload(ScarePayload.SILENCE, ""));
        Director.later(20, () -> {
            if (!player.isRemoved()) {
                ModSounds.to(player, ModSounds.RISER, 1f, 1f);
            }
        });
        Director.later(60, () -> {
            if (player.isRemoved()) {
                return;
            }
            // The position is computed again at spawn time, because the player may have moved
            // during the 60 ticks. RUSH is a scripted mode, so the creature cooldown does not
            // apply.
            spawn(player, Spots.ground(player.serverLevel(), Spots.around(player, 0f, 16)),
                    Watcher.Mode.RUSH, 140, Watcher.SHADOW);
        });
        return true;
    }

    // === Spawn with manners ===

    static boolean spawn(ServerPlayer player, @Nullable BlockPos pos, Watcher.Mode mode, int maxAge, int variant) {
        return spawnEntity(player, pos, mode, maxAge, variant) != null;
    }

    @Nullable
    static Watcher spawnEntity(ServerPlayer player, @Nullable BlockPos pos, Watcher.Mode mode, int maxAge, int variant) {
        // A null position means no usable ground was found, and nothing is spawned or recorded.
        if (pos == null) {
            return null;
        }
        // Scripted modes skip both the creature cooldown and the one-at-a-time check, and they are
        // never recorded in lastCreature.
        boolean scripted = mode == Watcher.Mode.GRAB || mode == Watcher.Mode.TRIAL
                || mode == Watcher.Mode.CHASE || mode == Watcher.Mode.RUSH;
        long now = player.serverLevel().getGameTime();
        if (!scripted) {
            Long last = lastCreature.get(player.getUUID());
            if (last != null && now - last < CREATURE_GAP) {
                return null;
            }
            // Any non-scripted watcher within 128 blocks of the player's bounding box prevents a
            // new one.
            if (!player.serverLevel()
                    .getEntitiesOfClass(Watcher.class, player.getBoundingBox().inflate(128), w -> !w.isScripted())
                    .isEmpty()) {
                return null;
            }
        }
        ServerLevel level = player.serverLevel();
        Watcher watcher = ModEntities.WATCHER.get().create(level);
        if (watcher == null) {
            return null;
        }
        // Centers the watcher on the block, then turns it to face the player with zero pitch.
        double x = pos.getX() + 0.5;
        double z = pos.getZ() + 0.5;
        watcher.moveTo(x, pos.getY(), z, Spots.yawTowards(x, z, player.getX(), player.getZ()), 0);
        watcher.setup(mode, maxAge, variant);
        // If the level rejects the entity, nothing is recorded, so the cooldown does not start.
        if (!level.addFreshEntity(watcher)) {
            return null;
        }
        if (!scripted) {
            lastCreature.put(player.getUUID(), now);
        }
        return watcher;
    }

    // === Screen-filling ===

    private static void send(ServerPlayer player, int kind, String data) {
        PacketDistributor.sendToPlayer(player, new ScarePayload(kind, data));
    }

    private static boolean fog(ServerPlayer player) {
        // Sends a decimal number from 700 to 1199 as the data, for the client to read.
        send(player, ScarePayload.FOG, Integer.toString(700 + player.getRandom().nextInt(500)));
        return true;
    }

    private static boolean silence(ServerPlayer player) {
        // The silence is sent first. After 100 ticks a breath sounds 1.5 blocks out at angle 180,
        // at eye height.
        send(player, ScarePayload.SILENCE, "");
        // Breathing right behind them once everything has gone quiet.
        Director.later(100, () -> {
            if (!player.isRemoved()) {
                Vec3 at = Spots.around(player, 180f, 1.5);
                ModSounds.at(player.serverLevel(), at.x, player.getEyeY(), at.z,
                        ModSounds.BREATH, 0.9f, 0.85f);
                if (player.getRandom().nextBoolean()) {
                    // Half the time, a watcher appears 20 ticks after the breath, still subject to
                    // the creature cooldown.
                    Director.later(20, () -> watcherBehind(player));
                }
            }
        });
        return true;
    }

    private static boolean fakeCrash(ServerPlayer player) {
        // The data is the player's name and a comment joined by a bar, matching the format noted
        // on CRASH.
        send(player, ScarePayload.CRASH,
                player.getGameProfile().getName() + "|" + Fmt.pick(player.getRandom(), Lines.CRASH_COMMENTS));
        // And leaves a calling card next to them shortly after.
        Director.later(40, () -> {
            if (!player.isRemoved()) {
                BlockPos pos = Spots.ground(player.serverLevel(), Spots.around(player, 0f, 3));
                if (pos != null) {
                    // Four sign lines with empty first and last lines. The sign is oriented using
                    // the player's current position.
                    WorldActs.placeSign(player, pos, new String[]{"", "welcome", "back", ""},
                            player.getX(), player.getZ());
                }
            }
        });
        return true;
    }

    private static boolean fakeDisconnect(ServerPlayer player) {
        send(player, ScarePayload.DISCONNECT, "");
        // 40 ticks after the fake disconnect, a watcher is placed just behind the player.
        Director.later(40, () -> {
            if (!player.isRemoved()) {
                watcherBehind(player);
            }
        });
        return true;
    }

    private static boolean blackout(ServerPlayer player) {
        // The blackout data is the number 30. A stinger sound plays at the same moment.
        send(player, ScarePayload.BLACKOUT, "30");
        ModSounds.to(player, ModSounds.STINGER, 1f, 0.9f);
        Director.later(10, () -> {
            if (!player.isRemoved()) {
                // 10 ticks later a SHADOW watcher is placed at angle 0 and distance 6 for 100
                // ticks, unless the creature cooldown refuses it.
                spawn(player, Spots.ground(player.serverLevel(), Spots.around(player, 0f, 6)),
                        Watcher.Mode.STARE, 100, Watcher.SHADOW);
            }
        });
        return true;
    }

    /**
     * All members are static, so this class is never instantiated.
     */
    private Scares() {
    }
}
