/*
 * Server-side world effects for a single player. Each package-level static action takes a
 * ServerPlayer and looks for suitable blocks, a spot picked through Spots, nearby mobs or
 * inventory stacks. It changes them and returns false when it found no target to work on.
 * Randomness always comes from the player's RandomSource. Follow-up steps are queued with
 * Director.later in ticks, and most of them re-read the block state before acting because the
 * world may have changed in between. The private helpers find, doors, chests, movable and clear do
 * the block scanning and testing that the actions share.
 */
package com.dalveno;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.Filterable;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.WrittenBookContent;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.RotationSegment;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Effects where the world itself acts: light fails behind them, doors answer, and the ground gains new furniture. */
public final class WorldActs {

    /** Snuffs up to {@code max} torches out of the player's view, farthest first, one after another. */
    static boolean torchesOut(ServerPlayer p, int max) {
        ServerLevel level = p.serverLevel();
        // The scan box is 29 blocks wide and 13 tall (radius 14, vertical 6), and a torch only
        // counts if Spots.outOfView says the player cannot see it.
        List<BlockPos> torches = find(p, 14, 6, (pos, state) ->
                (state.is(Blocks.TORCH) || state.is(Blocks.WALL_TORCH)) && Spots.outOfView(p, pos));
        if (torches.isEmpty()) return false;
        // Sorts by squared distance, largest first, so torches at squared distances 9 and 100 are
        // snuffed in the order 100, then 9.
        torches.sort(Comparator.comparingDouble((BlockPos pos) -> pos.distSqr(p.blockPosition())).reversed());
        int count = Math.min(max, torches.size());
        for (int i = 0; i < count; i++) {
            final BlockPos pos = torches.get(i);
            // Staggers the removals 14 ticks apart, at ticks 1, 15, 29 and so on, and each one
            // re-checks that a torch is still there, since the player may have broken or replaced
            // it meanwhile.
            Director.later(1 + i * 14, () -> {
                BlockState s = level.getBlockState(pos);
                if (s.is(Blocks.TORCH) || s.is(Blocks.WALL_TORCH)) {
                    level.removeBlock(pos, false);
                    level.playSound(null, pos, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS, 0.25f, 1.6f);
                }
            });
        }
        // Returns true once removals are queued, even if every queued removal later finds no
        // torch.
        return true;
    }

    /** Toggles a nearby wooden door; half the time it toggles back on its own a little later. */
    static boolean toggleDoor(ServerPlayer p) {
        RandomSource rng = p.getRandom();
        ServerLevel level = p.serverLevel();
        // Only the lower halves of wooden doors are listed, so each two-block door appears once.
        List<BlockPos> doors = doors(p, 14);
        if (doors.isEmpty()) return false;
        final BlockPos door = doors.get(rng.nextInt(doors.size()));
        // Flips whatever state the door is in now, so an open door closes and a closed one opens.
        setDoor(level, door, !level.getBlockState(door).getValue(DoorBlock.OPEN));
        if (rng.nextBoolean()) {
            // The delay is between 40 and 99 ticks. The DoorBlock check keeps setDoor's cast from
            // failing if the door was broken in the meantime.
            Director.later(40 + rng.nextInt(60), () -> {
                if (level.getBlockState(door).getBlock() instanceof DoorBlock) {
                    setDoor(level, door, !level.getBlockState(door).getValue(DoorBlock.OPEN));
                }
            });
        }
        return true;
    }

    /** Two rounds of knocks at a nearby door, or behind the player; sometimes the door opens afterwards. */
    static boolean knock(ServerPlayer p) {
        RandomSource rng = p.getRandom();
        ServerLevel level = p.serverLevel();
        // With no door in range, the knocks come from a spot given by Spots.behind, raised to one
        // block above the player's feet.
        List<BlockPos> doors = doors(p, 16);
        final BlockPos at;
        if (!doors.isEmpty()) {
            at = doors.get(rng.nextInt(doors.size()));
        } else {
            Vec3 spot = Spots.behind(p, 60f, 4);
            at = BlockPos.containing(spot.x, p.getY() + 1, spot.z);
        }
        // Two rounds of three knocks each, 7 ticks apart, with 70 ticks between the rounds.
        for (int delay : new int[] {1, 8, 15, 71, 78, 85}) {
            Director.later(delay, () -> level.playSound(null, at, ModSounds.KNOCK.get(), SoundSource.BLOCKS, 1f, 1f));
        }
        // Only a real door can open, with a one in four chance, 160 ticks later and only if it is
        // still a closed door.
        if (!doors.isEmpty() && rng.nextInt(4) == 0) {
            Director.later(160, () -> {
                BlockState s = level.getBlockState(at);
                if (s.getBlock() instanceof DoorBlock && !s.getValue(DoorBlock.OPEN)) {
                    setDoor(level, at, true);
                }
            });
        }
        return true;
    }

    /** Briefly opens the lid of a nearby chest. */
    static boolean chestLid(ServerPlayer p) {
        RandomSource rng = p.getRandom();
        // Any ChestBlock within 16 blocks horizontally and 5 vertically.
        List<BlockPos> chests = chests(p, 16);
        if (chests.isEmpty()) return false;
        BlockPos pos = chests.get(rng.nextInt(chests.size()));
        // The lid stays open for 30 to 69 ticks.
        openLid(p.serverLevel(), pos, 30 + rng.nextInt(40));
        return true;
    }

    /** Shuffles the slots of a nearby chest and briefly opens its lid. */
    static boolean chestShuffle(ServerPlayer p) {
        RandomSource rng = p.getRandom();
        ServerLevel level = p.serverLevel();
        List<BlockPos> chests = chests(p, 16);
        if (chests.isEmpty()) return false;
        BlockPos pos = chests.get(rng.nextInt(chests.size()));
        // Returns false if the chest block has no chest block entity, without touching anything.
        if (!(level.getBlockEntity(pos) instanceof ChestBlockEntity chest)) return false;
        List<ItemStack> stacks = new ArrayList<>();
        // Every slot is copied, empty ones included, so empty slots get shuffled along with the
        // items.
        for (int i = 0; i < chest.getContainerSize(); i++) stacks.add(chest.getItem(i).copy());
        Util.shuffle(stacks, rng);
        // Writes the shuffled list back slot by slot; setChanged marks the block entity so the new
        // order is saved.
        for (int i = 0; i < stacks.size(); i++) chest.setItem(i, stacks.get(i));
        chest.setChanged();
        openLid(level, pos, 25);
        return true;
    }

    /** Leaves a written book in a free chest slot nearby, or on a lectern placed behind the player. */
    static boolean leaveBook(ServerPlayer p) {
        RandomSource rng = p.getRandom();
        ServerLevel level = p.serverLevel();
        // The book is built once and then goes either into a chest or onto the lectern.
        ItemStack book = book(p, Fmt.pick(rng, Lines.BOOKS));
        // The first chest in scan order that has an empty slot gets the book, and the method stops
        // there.
        for (BlockPos pos : chests(p, 16)) {
            if (!(level.getBlockEntity(pos) instanceof ChestBlockEntity chest)) continue;
            for (int i = 0; i < chest.getContainerSize(); i++) {
                if (chest.getItem(i).isEmpty()) {
                    chest.setItem(i, book);
                    chest.setChanged();
                    return true;
                }
            }
        }
        // No chest with room: a lectern behind the player instead.
        BlockPos pos = Spots.ground(level, Spots.behind(p, 60f, 4 + rng.nextInt(3)));
        if (pos == null) return false;
        // This is the direction from the player to the lectern. Its opposite is used as the
        // facing, so the lectern's front points back toward the player.
        Direction toward = Direction.fromYRot(Spots.yawTowards(p.getX(), p.getZ(), pos.getX() + 0.5, pos.getZ() + 0.5));
        BlockState lectern = Blocks.LECTERN.defaultBlockState().setValue(LecternBlock.FACING, toward.getOpposite());
        TempBlocks.place(level, pos, lectern);
        // The lectern stays in place even if tryPlaceBook reports that no book was put on it.
        return LecternBlock.tryPlaceBook(null, level, pos, lectern, book);
    }

    /**
     * Builds a written book whose title, author and every page have been run through Fmt.fill for
     * this player. Pages pass through with no filtered variant, generation is 0, and the content
     * is marked as resolved.
     */
    static ItemStack book(ServerPlayer p, Lines.Book book) {
        List<Filterable<Component>> pages = new ArrayList<>();
        for (String page : book.pages()) pages.add(Filterable.passThrough(Component.literal(Fmt.fill(p, page))));
        ItemStack stack = new ItemStack(Items.WRITTEN_BOOK);
        stack.set(DataComponents.WRITTEN_BOOK_CONTENT, new WrittenBookContent(
                Filterable.passThrough(Fmt.fill(p, book.title())), Fmt.fill(p, book.author()), 0, pages, true));
        return stack;
    }

    /**
     * Block event 1 carries the chest's viewer count to clients. A value of 1 swings the lid open
     * and 0 closes it again, so the items stay untouched.
     */
    private static void openLid(ServerLevel level, BlockPos pos, int ticksOpen) {
        BlockState s = level.getBlockState(pos);
        level.blockEvent(pos, s.getBlock(), 1, 1);
        level.playSound(null, pos, SoundEvents.CHEST_OPEN, SoundSource.BLOCKS, 0.5f, 0.9f);
        // The close is sent only if a chest still stands at the position.
        Director.later(ticksOpen, () -> {
            if (level.getBlockState(pos).getBlock() instanceof ChestBlock) {
                level.blockEvent(pos, level.getBlockState(pos).getBlock(), 1, 0);
                level.playSound(null, pos, SoundEvents.CHEST_CLOSE, SoundSource.BLOCKS, 0.5f, 0.9f);
            }
        });
    }

    /**
     * Precondition: the block at pos must be a DoorBlock, or the cast fails. Every caller checks
     * this or picks from doors().
     */
    private static void setDoor(ServerLevel level, BlockPos pos, boolean open) {
        BlockState s = level.getBlockState(pos);
        ((DoorBlock) s.getBlock()).setOpen(null, level, s, pos, open);
    }

    /**
     * Requiring the lower half means setDoor always receives the half that DoorBlock.setOpen is
     * called on here, and double counts are avoided.
     */
    private static List<BlockPos> doors(ServerPlayer p, int radius) {
        return find(p, radius, 5, (pos, s) -> s.is(BlockTags.WOODEN_DOORS)
                && s.getBlock() instanceof DoorBlock && s.getValue(DoorBlock.HALF) == DoubleBlockHalf.LOWER);
    }

    private static List<BlockPos> chests(ServerPlayer p, int radius) {
        return find(p, radius, 5, (pos, s) -> s.getBlock() instanceof ChestBlock);
    }

    /** Places a sign behind the player, sometimes right behind them, facing them. */
    static boolean randomSign(ServerPlayer p) {
        RandomSource rng = p.getRandom();
        // One time in three the sign goes right behind the player, 2 blocks out. Otherwise it goes
        // 4 to 8 blocks out.
        boolean close = rng.nextInt(3) == 0;
        BlockPos pos = Spots.ground(p.serverLevel(),
                Spots.behind(p, close ? 20f : 90f, close ? 2 : 4 + rng.nextInt(5)));
        // The sign is turned to face the player's current position.
        return pos != null && placeSign(p, pos, Fmt.pick(rng, Lines.SIGNS), p.getX(), p.getZ());
    }

    /** Places a sign next to the player's bed while they are far away from it. */
    static boolean bedSign(ServerPlayer p) {
        ServerLevel level = p.serverLevel();
        BlockPos bed = Spots.bed(p);
        // The bed must be known, loaded, and at least 24 blocks from the player.
        if (bed == null || bed.closerThan(p.blockPosition(), 24) || !level.isLoaded(bed)) return false;
        // Tries the four horizontal sides at two blocks from the bed, with the sign facing the
        // bed's centre. The first side that accepts a sign ends the search.
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            BlockPos pos = Spots.ground(level,
                    bed.getX() + dir.getStepX() * 2, bed.getY(), bed.getZ() + dir.getStepZ() * 2);
            if (pos != null && placeSign(p, pos, Fmt.pick(p.getRandom(), Lines.BED_SIGNS),
                    bed.getX() + 0.5, bed.getZ() + 0.5)) return true;
        }
        return false;
    }

    /**
     * Places a waxed dark oak standing sign at pos, turned toward (facingX, facingZ).
     * Precondition: text has at least four lines.
     */
    static boolean placeSign(ServerPlayer p, BlockPos pos, String[] text, double facingX, double facingZ) {
        ServerLevel level = p.serverLevel();
        // Adding 180 flips the yaw so the sign's front points back toward the facing point. A yaw
        // of 0 becomes 180, which convertToSegment turns into rotation segment 8 of 16.
        float yaw = Spots.yawTowards(facingX, facingZ, pos.getX() + 0.5, pos.getZ() + 0.5);
        BlockState sign = Blocks.DARK_OAK_SIGN.defaultBlockState()
                .setValue(StandingSignBlock.ROTATION, RotationSegment.convertToSegment(yaw + 180f));
        // Only a replaceable, fluid-free spot is used, and canSurvive then requires a block below
        // that can hold a standing sign.
        if (!level.getBlockState(pos).canBeReplaced() || !level.getFluidState(pos).isEmpty()) return false;
        if (!sign.canSurvive(level, pos)) return false;
        TempBlocks.place(level, pos, sign);
        // Returns true even without a block entity, which leaves the sign placed but blank.
        if (!(level.getBlockEntity(pos) instanceof SignBlockEntity be)) return true;
        SignText messages = new SignText();
        for (int i = 0; i < 4; i++) messages = messages.setMessage(i, Component.literal(Fmt.fill(p, text[i])));
        // True writes to the front face. Waxing keeps players from editing the text, and
        // sendBlockUpdated pushes the new text to clients.
        be.setText(messages, true);
        be.setWaxed(true);
        be.setChanged();
        level.sendBlockUpdated(pos, sign, sign, Block.UPDATE_ALL);
        return true;
    }

    /** Lifts a few ground blocks behind the player up by one. */
    static boolean moveBlocks(ServerPlayer p) {
        RandomSource rng = p.getRandom();
        ServerLevel level = p.serverLevel();
        // Aims for 3 to 6 lifted blocks within at most 60 attempts, so it can stop short.
        int want = 3 + rng.nextInt(4);
        int moved = 0;
        for (int attempt = 0; attempt < 60 && moved < want; attempt++) {
            // The full block under the spot returned by Spots.ground is moved up into that spot,
            // leaving a hole where it was.
            BlockPos top = Spots.ground(level, Spots.behind(p, 140f, 5 + rng.nextInt(8)));
            if (top == null) continue;
            BlockPos lift = top.below();
            BlockState s = level.getBlockState(lift);
            // Skips anything within 3 blocks of the player's feet.
            if (!movable(level, lift, s) || lift.closerThan(p.blockPosition(), 3)) continue;
            level.setBlock(lift, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            level.setBlock(top, s, Block.UPDATE_ALL);
            moved++;
        }
        // Counts as done if at least one block moved.
        return moved > 0;
    }

    /**
     * A block near the player goes through every cracking stage with hit sounds, as if mined by
     * someone invisible, and then breaks.
     */
    static boolean unseenMiner(ServerPlayer p) {
        RandomSource rng = p.getRandom();
        ServerLevel level = p.serverLevel();
        BlockPos feet = p.blockPosition();
        for (int attempt = 0; attempt < 40; attempt++) {
            // Random offsets of -4 to 4 on x and z and -1 to 2 on y.
            BlockPos pos = feet.offset(rng.nextInt(9) - 4, rng.nextInt(4) - 1, rng.nextInt(9) - 4);
            // Skips blocks closer than 2.5 and anything in the player's own column, so the player
            // is never dug out from under or above.
            if (pos.closerThan(feet, 2.5) || pos.getX() == feet.getX() && pos.getZ() == feet.getZ()) continue;
            BlockState s = level.getBlockState(pos);
            float hardness = s.getDestroySpeed(level, pos);
            // Only full, breakable blocks with hardness between 0.3 and 5 qualify.
            if (!movable(level, pos, s) || hardness < 0.3f || hardness > 5f) continue;
            int id = -100 - rng.nextInt(100_000); // negative ids never collide with real breakers
            SoundEvent thud = s.getSoundType(level, pos, null).getHitSound();
            // Cracking stages 0 to 9 run at ticks 1, 6 and so on up to 46. Each stage stops if the
            // state is no longer the one picked, for example after the player mined it.
            for (int stage = 0; stage < 10; stage++) {
                final int stage0 = stage;
                Director.later(1 + stage * 5, () -> {
                    if (level.getBlockState(pos) != s) return;
                    level.destroyBlockProgress(id, pos, stage0);
                    level.playSound(null, pos, thud, SoundSource.BLOCKS, 0.5f, 0.6f);
                });
            }
            // At tick 55 the crack overlay is always cleared with -1. The block is then broken
            // without drops, but only if it is unchanged.
            Director.later(55, () -> {
                level.destroyBlockProgress(id, pos, -1);
                if (level.getBlockState(pos) == s) level.destroyBlock(pos, false);
            });
            return true;
        }
        return false;
    }

    /**
     * Strips the leaves off a tree out of the player's view. Persistent leaves are left alone; only
     * leaves that would decay anyway are removed.
     */
    static boolean barrenTree(ServerPlayer p) {
        RandomSource rng = p.getRandom();
        ServerLevel level = p.serverLevel();
        for (int attempt = 0; attempt < 40; attempt++) {
            // Columns are picked within 20 blocks on x and z.
            int x = p.getBlockX() + rng.nextInt(41) - 20;
            int z = p.getBlockZ() + rng.nextInt(41) - 20;
            // Walks down from 15 above the player's feet to 5 below, stopping at the first hidden
            // log in the column.
            for (int y = p.getBlockY() + 15; y > p.getBlockY() - 6; y--) {
                BlockPos pos = new BlockPos(x, y, z);
                if (!level.isLoaded(pos) || !level.getBlockState(pos).is(BlockTags.LOGS)
                        || !Spots.outOfView(p, pos)) continue;
                int gone = 0;
                // The box is 7 by 7 and runs from 4 below to 3 above the log, which catches a
                // canopy around its trunk.
                for (BlockPos leaf : BlockPos.betweenClosed(
                        pos.offset(-3, -4, -3), pos.offset(3, 3, 3))) {
                    BlockState s = level.getBlockState(leaf);
                    if (s.is(BlockTags.LEAVES) && s.hasProperty(LeavesBlock.PERSISTENT)
                            && !s.getValue(LeavesBlock.PERSISTENT)) {
                        // UPDATE_CLIENTS sends the change to clients without neighbour updates.
                        level.setBlock(leaf, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                        gone++;
                    }
                }
                // More than four removed leaves counts as success. Otherwise the column is dropped
                // and another is tried, but leaves already removed stay gone.
                if (gone > 4) return true;
                break;
            }
        }
        return false;
    }

    /** Digs a staircase leading down from a spot behind the player. */
    static boolean tunnel(ServerPlayer p) {
        RandomSource rng = p.getRandom();
        ServerLevel level = p.serverLevel();
        // The staircase starts 12 to 17 blocks away.
        BlockPos start = Spots.ground(level, Spots.behind(p, 90f, 12 + rng.nextInt(6)));
        if (start == null) return false;
        // This is the direction from the player to the start, so the stairs lead away from the
        // player.
        Direction dir = Direction.fromYRot(Spots.yawTowards(p.getX(), p.getZ(), start.getX() + 0.5, start.getZ() + 0.5));
        BlockPos last = null;
        for (int i = 1; i <= 9; i++) {
            // Step i sits i blocks ahead and i below the start, so step 1 is one ahead and one
            // down, and there are up to 9 steps.
            BlockPos step = start.relative(dir, i).below(i);
            // Digging stops where the block under the step lacks a sturdy top face to stand on.
            if (!level.getBlockState(step.below()).isFaceSturdy(level, step.below(), Direction.UP)) break;
            // Each step needs two clear blocks of headroom. clear refuses block entities, fluids
            // and unbreakable blocks.
            if (!clear(level, step) || !clear(level, step.above())) break;
            last = step;
        }
        return last != null;
    }

    /** A 3x3 mossy cobblestone pad with soul sand and soul fire at its centre, and a sign facing the player. */
    static boolean shrine(ServerPlayer p) {
        RandomSource rng = p.getRandom();
        ServerLevel level = p.serverLevel();
        // The shrine is centred 14 to 19 blocks out.
        BlockPos center = Spots.ground(level, Spots.behind(p, 90f, 14 + rng.nextInt(6)));
        if (center == null) return false;
        // A first pass checks all nine pad cells before anything is changed, so a failed check
        // leaves the ground untouched.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                BlockPos pad = center.offset(dx, -1, dz);
                BlockState ground = level.getBlockState(pad);
                if (!movable(level, pad, ground)) return false;
                BlockState over = level.getBlockState(pad.above());
                if (!over.isAir() && !over.canBeReplaced()) return false;
            }
        }
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                BlockPos pad = center.offset(dx, -1, dz);
                // Clears the space above each cell, centre included, before the pad block is
                // placed.
                level.setBlock(pad.above(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                TempBlocks.place(level, pad, dx == 0 && dz == 0
                        ? Blocks.SOUL_SAND.defaultBlockState() : Blocks.MOSSY_COBBLESTONE.defaultBlockState());
            }
        }
        // The soul fire sits on the soul sand at the centre.
        TempBlocks.place(level, center, Blocks.SOUL_FIRE.defaultBlockState());
        // This is the direction from the shrine toward the player. The sign goes two blocks that
        // way and faces the player.
        Direction toPlayer = Direction.fromYRot(
                Spots.yawTowards(center.getX() + 0.5, center.getZ() + 0.5, p.getX(), p.getZ()));
        BlockPos sign = Spots.ground(level, center.getX() + toPlayer.getStepX() * 2, center.getY(),
                center.getZ() + toPlayer.getStepZ() * 2);
        // The sign is optional: the shrine returns true even if no sign could be placed.
        if (sign != null) placeSign(p, sign, Fmt.pick(rng, Lines.SIGNS), p.getX(), p.getZ());
        return true;
    }

    /**
     * Reports whether pos is now air. A breakable block is replaced with air as a side effect.
     */
    private static boolean clear(ServerLevel level, BlockPos pos) {
        BlockState s = level.getBlockState(pos);
        if (s.isAir()) return true;
        if (s.hasBlockEntity() || !level.getFluidState(pos).isEmpty()) return false;
        if (s.getDestroySpeed(level, pos) < 0f) return false; // unbreakable blocks stop the tunnel
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        return true;
    }

    /** A breakable, full, solid block without a block entity or fluid. */
    private static boolean movable(ServerLevel level, BlockPos pos, BlockState s) {
        // A negative destroy speed marks an unbreakable block.
        return !s.hasBlockEntity()
                && s.isCollisionShapeFullBlock(level, pos)
                && s.getDestroySpeed(level, pos) >= 0f
                && level.getFluidState(pos).isEmpty();
    }

    /** Every non-hostile mob within 24 blocks goes silent and still and keeps staring at the player. */
    static boolean animalsStare(ServerPlayer p) {
        ServerLevel level = p.serverLevel();
        // The box is the player's block grown by 24 on every side, 49 blocks across. Hostile mobs
        // and Watchers are left out.
        List<Mob> mobs = level.getEntitiesOfClass(Mob.class,
                new AABB(p.blockPosition()).inflate(24),
                m -> m.isAlive() && !(m instanceof Enemy) && !(m instanceof Watcher));
        // Needs at least two mobs for the effect.
        if (mobs.size() < 2) return false;
        // Only mobs that were not already silent are remembered, so mobs that were silent before
        // stay silent afterward.
        List<Mob> loud = mobs.stream().filter(m -> !m.isSilent()).toList();
        mobs.forEach(m -> m.setSilent(true));
        int ticks = 160 + p.getRandom().nextInt(80);
        // Queues one task per tick for 160 to 239 ticks. Each task stops the mob's pathing and
        // turns its body, head and gaze toward the player again.
        for (int t = 1; t <= ticks; t += 1) {
            Director.later(t, () -> {
                for (Mob m : mobs) {
                    // Dead mobs are skipped, and every mob is skipped once the player has been
                    // removed.
                    if (!m.isAlive() || p.isRemoved()) continue;
                    m.getNavigation().stop();
                    float yaw = Spots.yawTowards(m.getX(), m.getZ(), p.getX(), p.getZ());
                    m.setYRot(yaw);
                    m.yBodyRot = yaw;
                    m.yHeadRot = yaw;
                    m.getLookControl().setLookAt(p, 180f, 180f);
                }
            });
        }
        // Runs after the last stare task, giving back the sound of each mob that had one, even if
        // it has died or the player has left.
        Director.later(ticks + 1, () -> loud.forEach(m -> m.setSilent(false)));
        return true;
    }

    /** Gives a random unnamed item in the player's inventory a custom name. */
    static boolean renameItem(ServerPlayer p) {
        RandomSource rng = p.getRandom();
        List<ItemStack> candidates = new ArrayList<>();
        // Only the main inventory list is searched, and stacks that already have a custom name are
        // skipped.
        for (ItemStack s : p.getInventory().items) {
            if (!s.isEmpty() && !s.has(DataComponents.CUSTOM_NAME)) candidates.add(s);
        }
        if (candidates.isEmpty()) return false;
        ItemStack item = candidates.get(rng.nextInt(candidates.size()));
        // Renames the stack in place. Turning italics off makes the name look like an ordinary
        // item name rather than a renamed one.
        item.set(DataComponents.CUSTOM_NAME,
                Component.literal(Fmt.fill(p, Fmt.pick(rng, Lines.ITEM_NAMES)))
                        .withStyle(s -> s.withItalic(false)));
        return true;
    }

    /**
     * Test that find applies to each position and its block state.
     */
    private interface BlockTest {
        boolean test(BlockPos pos, BlockState state);
    }

    /**
     * Scans a box 2*radius+1 wide and 2*vertical+1 tall around the player's block, so radius 16
     * and vertical 5 gives 33*11*33 = 11979 positions. betweenClosed reuses one mutable position,
     * which is why each match is stored as an immutable copy.
     */
    private static List<BlockPos> find(ServerPlayer p, int radius, int vertical, BlockTest test) {
        ServerLevel level = p.serverLevel();
        BlockPos center = p.blockPosition();
        List<BlockPos> found = new ArrayList<>();
        for (BlockPos pos : BlockPos.betweenClosed(
                center.offset(-radius, -vertical, -radius), center.offset(radius, vertical, radius))) {
            if (test.test(pos, level.getBlockState(pos))) found.add(pos.immutable());
        }
        return found;
    }

    /**
     * No instances: the class only has static members.
     */
    private WorldActs() {}
}
