package com.dalveno;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;

/** Text helpers for the lines: placeholders, durations and random picks. */
public final class Fmt {
    /** Substitutes {name}, {day}, {time} and the home coordinates {x}, {y}, {z} in a line. */
    public static String fill(ServerPlayer player, String line) {
        BlockPos home = Spots.bed(player);
        if (home == null) home = player.blockPosition();
        // Day count is one-based: day time 0 to 23999 is day 1.
        long day = player.level().getDayTime() / 24000L + 1L;
        return line
                .replace("{name}", player.getGameProfile().getName())
                .replace("{day}", Long.toString(day))
                .replace("{time}", LocalTime.now().format(DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH)))
                .replace("{x}", Integer.toString(home.getX()))
                .replace("{y}", Integer.toString(home.getY()))
                .replace("{z}", Integer.toString(home.getZ()));
    }

    /** "4 minutes", "2 hours", "3 days" - for the lines that have been talking a while. */
    public static String duration(long millis) {
        long minutes = millis / 60_000;
        // Truncates: 119 seconds gives "1 minute", 90 minutes gives "1 hour"; hours under 48 stay
        // in hours, so 47 hours prints "47 hours".
        if (minutes < 60) return minutes + (minutes == 1 ? " minute" : " minutes");
        long hours = minutes / 60;
        if (hours < 48) return hours + (hours == 1 ? " hour" : " hours");
        return (hours / 24) + " days";
    }

    /** A random pick, legibly. */
    public static <T> T pick(RandomSource random, T[] options) {
        // Throws on an empty array.
        return options[random.nextInt(options.length)];
    }

    /** A look-alike of a name: one character swapped for a similar one, or a trailing underscore. */
    public static String twin(String name) {
        // Only the first rule whose letter appears is used, on its last occurrence: "Bob" becomes
        // "B0b" via the "o" rule.
        String[][] swaps = {{"o", "0"}, {"O", "0"}, {"l", "I"}, {"I", "l"}, {"i", "l"}, {"e", "3"}, {"a", "4"}};
        for (String[] swap : swaps) {
            int at = name.lastIndexOf(swap[0]);
            if (at >= 0) return name.substring(0, at) + swap[1] + name.substring(at + 1);
        }
        return name + "_";
    }

    private Fmt() {}
}
