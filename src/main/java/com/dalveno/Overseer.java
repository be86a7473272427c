package com.dalveno;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * The character's voice.
 *
 * It works through the story in a fixed order, gated by the player's stage, and spends the
 * rest of its turns on lines that react to what the player is DOING right now. Once the story
 * is finished the player is taken, and the messages go out under the player's own name.
 */
public final class Overseer {

    /**
     * Taken once every story beat has been told; STORY counts beats already said.
     */
    public static boolean taken(ServerPlayer player) {
        return player.getData(ModAttachments.STORY) >= Lines.STORY.length;
    }

    /** One speaking turn; always says something. */
    static boolean speak(ServerPlayer player) {
        RandomSource rng = player.getRandom();
        // Counts speaking turns, whichever branch answers.
        player.setData(ModAttachments.OVERSEER, player.getData(ModAttachments.OVERSEER) + 1);
        int stage = Director.stage(player.getData(ModAttachments.DREAD));

        // ---- The story first, in order. After the first beat, each one only has a chance
        //      to come up on a given turn. ----
        int step = player.getData(ModAttachments.STORY);
        if (step < Lines.STORY.length) {
            Lines.Beat next = Lines.STORY[step];
            // A beat waits until the player's stage has reached it.
            if (next.stage() <= stage && (step == 0 || rng.nextInt(100) < 55)) {
                say(player, next.text());
                player.setData(ModAttachments.STORY, step + 1);
                return true;
            }
            // Otherwise sometimes answer what the player is doing right now.
            List<String> situational = situational(player);
            // Situational lines take 40% of the remaining turns, when any apply.
            if (!situational.isEmpty() && rng.nextInt(100) < 40) {
                say(player, situational.get(rng.nextInt(situational.size())));
                return true;
            }
            // Stage 4 and above share the final pool.
            say(player, Fmt.pick(rng, switch (stage) {
                case 0, 1 -> Lines.OVERSEER_CALM;
                case 2 -> Lines.OVERSEER_UNEASY;
                case 3 -> Lines.OVERSEER_AFRAID;
                default -> Lines.OVERSEER_FINAL;
            }));
            return true;
        }

        // ---- After the story only the taken lines are left. ----
        say(player, Fmt.pick(rng, Lines.TAKEN));
        return true;
    }

    /** What the world is doing to you, said while the story waits. */
    private static List<String> situational(ServerPlayer player) {
        Level level = player.level();
        BlockPos pos = player.blockPosition();
        List<String> lines = new ArrayList<>();

        if (level.dimension() == Level.NETHER) lines.add(Lines.NETHER);
        if (level.dimension() == Level.END) lines.add(Lines.END);
        if (level.isNight()) lines.add(Lines.NIGHT);
        if (level.isThundering()) lines.add(Lines.THUNDER);
        else if (level.isRaining()) lines.add(Lines.RAIN);
        if (player.getY() < 0) lines.add(Lines.DEEP);
        if (player.getY() > 140) lines.add(Lines.HIGH);
        if (level.getMaxLocalRawBrightness(pos) < 4) lines.add(Lines.DARK);
        if (player.getHealth() < 6f) lines.add(Lines.LOW_HEALTH);
        if (player.getFoodData().getFoodLevel() < 5) lines.add(Lines.HUNGRY);
        if (player.getMainHandItem().is(ItemTags.SWORDS)) lines.add(Lines.SWORD);
        if (player.getMainHandItem().is(Items.TORCH)) lines.add(Lines.TORCH);
        if (player.isCrouching()) lines.add(Lines.SNEAKING);
        if (player.isSprinting()) lines.add(Lines.SPRINTING);
        if (player.isInWater()) lines.add(Lines.WATER);
        if (level.getBiome(pos).is(BiomeTags.IS_FOREST)) lines.add(Lines.FOREST);
        BlockPos bed = Spots.bed(player);
        // More than 500 blocks from a known bed counts as far from home.
        if (bed != null && !bed.closerThan(pos, 500)) lines.add(Lines.FAR_FROM_HOME);
        if (!level.getEntitiesOfClass(AbstractVillager.class, player.getBoundingBox().inflate(32)).isEmpty()) {
            lines.add(Lines.VILLAGE);
        }
        // Uses the server's local clock, not the player's.
        if (LocalTime.now().getHour() < 5) lines.add(Lines.LATE);
        return lines;
    }

    /** A delayed reaction line. */
    static void react(ServerPlayer player) {
        RandomSource rng = player.getRandom();
        String line = taken(player) ? Fmt.pick(rng, Lines.WHISPERS) : Fmt.pick(rng, Lines.REACT);
        // Delay of 60 to 199 ticks, about three to ten seconds.
        later(player, 60 + rng.nextInt(140), line);
    }

    /** Speak after a delay. */
    static void later(ServerPlayer player, int ticks, String line) {
        // Skipped if the player left or changed dimension before the delay ran out.
        Director.later(ticks, () -> { if (!player.isRemoved()) say(player, line); });
    }

    static void say(ServerPlayer player, String line) {
        line = Fmt.fill(player, line);
        MutableComponent msg;
        // Once taken, the line goes out under the player's own name in lower case.
        if (taken(player)) {
            msg = Component.literal("[" + player.getGameProfile().getName() + "] ")
                    .withStyle(ChatFormatting.DARK_RED);
            msg.append(Component.literal(line.toLowerCase()).withStyle(ChatFormatting.DARK_GRAY));
        } else {
            msg = Component.literal("[Overseer] ").withStyle(ChatFormatting.DARK_RED);
            String[] parts = line.split("~", -1);
            for (int i = 0; i < parts.length; i++) {
                msg.append(Component.literal(parts[i]).withStyle(i % 2 == 1 ? ChatFormatting.OBFUSCATED : ChatFormatting.GRAY));
            }
        }
        player.sendSystemMessage(msg);
        // Static under the Overseer's voice, a whisper once the player is taken.
        ModSounds.to(player, taken(player) ? ModSounds.WHISPER : ModSounds.STATIC, 0.25f, 1.0f);
    }

    private Overseer() {}
}
