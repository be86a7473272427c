package com.dalveno;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.ServerChatEvent;

/**
 * Talking to the thing.
 * <p>
 * The Overseer asks its own questions ("yes" / "no" / riddles / phrases to repeat),
 * and word-matching a pool of templates gives it personality. It is not a language
 * model: it is a script that notices what you type.
 */
public final class Conversation {
    /** How long it waits for an answer before it gives up, or makes up its mind for you. */
    private static final int ANSWER_WINDOW = 1_200;

    private enum Kind { QUESTION, RIDDLE, REPEAT }

    /**
     * Only the field matching kind is set; the other two are null, so read question, riddle or
     * phrase only after switching on kind.
     */
    private record Pending(Kind kind, long askedAt, Lines.Question question, Lines.Riddle riddle, String phrase) {}

    private static final Map<UUID, Pending> pending = new HashMap<>();
    private static final Map<UUID, Long> lastReply = new HashMap<>();
    /** Recent messages per player, for the quoting trick. */
    private static final Map<UUID, Deque<String>> memory = new HashMap<>();

    // --- speaking first -------------------------------------------------------

    /** It asks a yes-or-no question. */
    static boolean ask(ServerPlayer player) {
        // Unlike riddle and repeat, a question is not asked while the player is taken.
        if (Overseer.taken(player) || pending.containsKey(player.getUUID())) return false;
        var q = Fmt.pick(player.getRandom(), Lines.QUESTIONS);
        open(player, new Pending(Kind.QUESTION, now(player), q, null, null));
        Overseer.say(player, q.ask());
        return true;
    }

    /** It asks you a riddle, and the traps are real. */
    static boolean riddle(ServerPlayer player) {
        if (pending.containsKey(player.getUUID())) return false;
        var r = Fmt.pick(player.getRandom(), Lines.RIDDLES);
        open(player, new Pending(Kind.RIDDLE, now(player), null, r, null));
        Overseer.say(player, r.ask());
        Overseer.later(player, 30, Lines.RIDDLE_HINT);
        return true;
    }

    /** It makes you type something. If you won't, it will. */
    static boolean repeat(ServerPlayer player) {
        if (pending.containsKey(player.getUUID())) return false;
        var phrase = Fmt.pick(player.getRandom(), Lines.REPEAT_PHRASES);
        open(player, new Pending(Kind.REPEAT, now(player), null, null, phrase));
        Overseer.say(player, String.format(Lines.REPEAT_ASK, phrase));
        return true;
    }

    /** It throws something you said back at you. */
    static boolean quote(ServerPlayer player) {
        var said = memory.get(player.getUUID());
        if (said == null || said.isEmpty()) return false;
        var r = player.getRandom();
        // Copies the deque to an array because ArrayDeque has no index access; size is at least
        // one here, so nextInt is safe.
        var line = said.toArray(new String[0])[r.nextInt(said.size())];
        var pool = Overseer.taken(player) ? Lines.QUOTE_TAKEN : Lines.QUOTE;
        Overseer.say(player, String.format(Fmt.pick(r, pool), line));
        return true;
    }

    // --- answering ------------------------------------------------------------

    private static long now(ServerPlayer player) {
        return player.serverLevel().getGameTime();
    }

    private static void open(ServerPlayer player, Pending p) {
        pending.put(player.getUUID(), p);
        // No answer in time counts as an answer.
        Director.later(ANSWER_WINDOW, () -> {
            var still = pending.get(player.getUUID());
            // askedAt is the identity of a prompt: if it was answered and a new one opened, the
            // timestamps differ and this stale timeout does nothing.
            if (still == null || still.askedAt() != p.askedAt()) return;
            pending.remove(player.getUUID());
            if (player.isRemoved()) return;
            switch (p.kind()) {
                case QUESTION -> Overseer.say(player, Lines.NO_ANSWER);
                case RIDDLE -> {
                    Overseer.say(player, Lines.RIDDLE_TIMEOUT);
                    Interest.add(player, 5);
                }
                case REPEAT -> refusedToRepeat(player, p.phrase());
            }
        });
    }

    @SubscribeEvent
    public static void onChat(ServerChatEvent event) {
        ServerPlayer player = event.getPlayer();
        // Handled on the server thread.
        String raw = event.getRawText();
        // The chat event may fire off the server thread, so the maps here are only touched inside
        // execute.
        player.server.execute(() -> handle(player, raw));
    }

    private static void handle(ServerPlayer player, String raw) {
        if (player.isRemoved() || !Interest.active(player)) return;

        var r = player.getRandom();
        // Padding with spaces lets keywords like " bye " match at the start or end of the message
        // too.
        var text = " " + raw.toLowerCase(Locale.ROOT).trim() + " ";
        remember(player, raw.trim());

        // It is waiting on something.
        var p = pending.get(player.getUUID());
        // A pending prompt is checked before the 60-tick reply throttle, so answers are never
        // dropped for being too soon.
        if (p != null && answer(player, p, text)) return;

        // At most one reply every 60 ticks.
        long now = now(player);
        var last = lastReply.get(player.getUUID());
        if (last != null && now - last < 60) return;

        // Phrases that make it act, not just answer with a line.
        if (actions(player, text)) return;

        boolean addressed = text.contains("overseer");
        boolean taken = Overseer.taken(player);

        // The first matching keyword of the first matching topic wins, so topic order in the list
        // sets priority.
        for (var topic : Lines.TOPICS) {
            for (var keyword : topic.keywords()) {
                if (text.contains(keyword)) {
                    if (topic.interest() > 0) Interest.add(player, topic.interest());
                    reply(player, Fmt.pick(r, taken ? topic.takenReplies() : topic.replies()));
                    return;
                }
            }
        }

        if (text.contains("?") && (addressed || r.nextInt(2) == 0)) {
            reply(player, Fmt.pick(r, Lines.QUESTION_FALLBACK));
        } else if (addressed || r.nextInt(7) == 0) {
            reply(player, Fmt.pick(r, Lines.TALK_FALLBACK));
        }
    }

    /** @return true if the message was an answer to what it asked. */
    private static boolean answer(ServerPlayer player, Pending p, String text) {
        var r = player.getRandom();
        return switch (p.kind()) {
            case QUESTION -> {
                boolean yes = text.matches(".*\\b(yes|yeah|yep|ya|y|sure|ok|okay)\\b.*");
                boolean no = text.matches(".*\\b(no|nope|nah|n)\\b.*");
                // "yes no" or plain chatter leaves the question pending, to be answered later or
                // timed out.
                if (yes == no) yield false; // it matched both or neither - it was not that
                pending.remove(player.getUUID());
                reply(player, yes ? p.question().yes() : p.question().no());
                yield true;
            }
            case RIDDLE -> {
                // A riddle gets one attempt: any message while it is pending is taken as the
                // answer and closes it.
                pending.remove(player.getUUID());
                for (var answer : p.riddle().answers()) {
                    if (text.contains(answer)) {
                        reply(player, Fmt.pick(r, Lines.RIDDLE_RIGHT));
                        // 20 * 180 is three minutes of extra escalation cooldown, added to
                        // whatever remains.
                        Director.quiet(player, 20 * 180);
                        yield true;
                    }
                }
                reply(player, Fmt.pick(r, Lines.RIDDLE_WRONG));
                Interest.add(player, 12);
                // A wrong answer is an invitation.
                Director.later(80, () -> {
                    if (!player.isRemoved()) Scares.watcherBehind(player);
                });
                yield true;
            }
            case REPEAT -> {
                pending.remove(player.getUUID());
                // Strips quotes, periods and exclamation marks so "Type this exactly" still
                // accepts a quoted or punctuated copy; the text is lowercased, so phrases must be
                // lowercase to ever match.
                if (text.trim().replaceAll("[\"'.!]", "").equals(p.phrase())) {
                    reply(player, Fmt.pick(r, Lines.REPEAT_DONE));
                    Director.later(120, () -> {
                        if (!player.isRemoved()) {
                            Scares.spawn(player, Spots.ground(player.serverLevel(), Spots.around(player, 0, 24)), Watcher.Mode.STARE, 400, Watcher.SHADOW);
                        }
                    });
                } else {
                    refusedToRepeat(player, p.phrase());
                }
                yield true;
            }
        };
    }

    private static void refusedToRepeat(ServerPlayer player, String phrase) {
        Overseer.say(player, Lines.REPEAT_REFUSED);
        Director.later(60, () -> {
            // Shown to the player as an ordinary chat line in their own name.
            if (!player.isRemoved()) {
                // Uses the vanilla chat format key so the line looks like the player typed it,
                // though it is only sent to that player.
                player.sendSystemMessage(Component.translatable("chat.type.text", player.getGameProfile().getName(), phrase));
            }
        });
    }

    // --- the things it answers properly ---------------------------------------

    /** @return true if it did the thing. */
    private static boolean actions(ServerPlayer player, String text) {
        var r = player.getRandom();
        int stage = Director.stage(player.getData(ModAttachments.DREAD));

        if (stage >= 2 && (text.contains("show yourself") || text.contains("show urself") || text.contains("come out"))) {
            reply(player, Fmt.pick(r, Lines.SHOW_YOURSELF));
            Director.later(70, () -> {
                if (!player.isRemoved()) Scares.spawn(player, Spots.ground(player.serverLevel(), Spots.around(player, 0, 18)), Watcher.Mode.STARE, 400, Watcher.SHADOW);
            });
            return true;
        }
        if (stage >= 2 && (text.contains("not scared") || text.contains("not afraid") || text.contains("im not scared"))) {
            reply(player, Fmt.pick(r, Lines.NOT_SCARED));
            Director.later(200, () -> { if (!player.isRemoved()) Presence.jolt(player); });
            return true;
        }
        if (text.contains("goodbye") || text.contains(" bye ") || text.contains("goodnight") || text.contains("good night")) {
            reply(player, Fmt.pick(r, Lines.GOODBYE));
            return true;
        }
        if (text.contains("what time") || text.contains("what day")) {
            reply(player, Fmt.pick(r, Lines.WHAT_TIME));
            return true;
        }
        return false;
    }

    // --- memory ---------------------------------------------------------------

    private static void remember(ServerPlayer player, String said) {
        // Skips commands and messages under 4 or over 60 characters; keeps the last 8.
        if (said.length() < 4 || said.length() > 60 || said.startsWith("/")) return;
        var history = memory.computeIfAbsent(player.getUUID(), id -> new ArrayDeque<>());
        history.addLast(said);
        if (history.size() > 8) history.removeFirst();
    }

    // --- speaking -------------------------------------------------------------

    /** It is never instant: replies come after a short random delay. */
    private static void reply(ServerPlayer player, String line) {
        // Marks the reply time when scheduled, not when shown, so the throttle counts from the
        // decision.
        lastReply.put(player.getUUID(), now(player));
        Overseer.later(player, 30 + player.getRandom().nextInt(50), line);
    }

    static void reset() {
        pending.clear();
        lastReply.clear();
        memory.clear();
    }

    private Conversation() {}
}
