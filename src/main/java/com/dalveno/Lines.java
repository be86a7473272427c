/*
 * Gathers all player-facing text into public static constants with no behaviour: a staged story,
 * Overseer lines graded by mood, lowercase lines in a second voice, situational one-liners, sign
 * and book contents, chat topics with keywords and interest weights, yes/no questions, riddles,
 * and lines for a frenzy, a boss fight and trials. Five nested records (Beat, Book, Topic,
 * Question, Riddle) bundle text that belongs together, so one array index yields a matching prompt
 * and its responses. Many strings hold brace tokens such as {name}, {day}, {x} {y} {z}, {time} and
 * {gap}, and a few hold %s; the class never fills these in itself. There are no methods and no
 * instance state, so no call order applies.
 */
package com.dalveno;

/**
 * All the writing in one place
 */
public final class Lines {

    /**
     * The private constructor and the final class together mean Lines can never be instantiated or
     * extended; every member is static and is reached as Lines.NAME.
     */
    private Lines() {}

    // ── The story ──────────────────────
    public record Beat(int stage, String text) {}

    /**
     * Beats are grouped by stage: nine for stage 1 (indices 0 to 8), six for stage 2 (9 to 14),
     * seven for stage 3 (15 to 21) and five for stage 4 (22 to 26), 27 in all. Stage numbers only
     * rise along the array, so walking it by index meets stages 1 through 4 in sequence, and a
     * beat inserted out of place would break that grouping. Three beats use {name} and one uses
     * {day}. The last beat wraps a phrase in tildes, which are stored as ordinary characters.
     */
    public static final Beat[] STORY = {
        new Beat(1, "Hello, {name}. You may call me the Overseer. Please continue as normal."),
        new Beat(1, "You will not see me. That is by design."),
        new Beat(1, "There are a few rules. The first: do not stare at anything that stares back."),
        new Beat(1, "Second rule. Stay out of the dark."),
        new Beat(1, "Third rule. Leave its signs where they are. And do not hurt the animals."),
        new Beat(1, "Break the rules and my interest in you grows. You would not like me interested."),
        new Beat(1, "Your world was generated for observation. Almost all of it is ordinary."),
        new Beat(1, "If something seems out of place, it is a rendering error. Ignore it."),
        new Beat(1, "Subject {name}, day {day}. No anomalies."),
        new Beat(2, "Correction. One anomaly."),
        new Beat(2, "Something in this world was not generated. I do not know where it came from."),
        new Beat(2, "It was here before you. It was here before the subject before you."),
        new Beat(2, "Subject 11 stopped responding on day 40. Their world is still running. Something is still walking around in it."),
        new Beat(2, "Please keep your lights on. I think it prefers the dark."),
        new Beat(2, "It copies. Footsteps. Doors. Building. It is learning how you play."),
        new Beat(3, "It has started reading these messages."),
        new Beat(3, "From now on, if I tell you to do something, check twice that it is me."),
        new Beat(3, "I tried to close your world. It would not let me."),
        new Beat(3, "It is not hostile. It does not need to be."),
        new Beat(3, "It asked me what your name was. I did not tell it."),
        new Beat(3, "It already knew."),
        new Beat(3, "Do not sleep where it can see your bed."),
        new Beat(4, "I can no longer see your coordinates. It has them."),
        new Beat(4, "There are two of you in this world, {name}. I can only hear one heartbeat."),
        new Beat(4, "If you see yourself, do not let it see you looking."),
        new Beat(4, "I am going to stop talking now. Every time I speak, it gets closer to you."),
        new Beat(4, "~I'm sorry~. I was the eleventh."),
    };

    // ── Lines by mood ──────────────────────
    public static final String[] OVERSEER_CALM = {
        "Please continue as normal.",
        "Your progress has been recorded.",
        "Observation continues.",
        "Vitals nominal. Pulse slightly elevated.",
        "You built that well. It was noted.",
        "No anomalies within 128 blocks.",
        "Remember to eat, {name}.",
        "Do not be alarmed by anything you hear.",
        "Everything you hear is ambient. Mostly.",
        "Day {day}. Weather stable. Subject alone.",
        "You may stop playing at any time. That is in the agreement.",
        "Keep going. This is useful.",
        "Your building style has been archived.",
        "Please do not turn around. Thank you.",
        "Subject heart rate: elevated. Cause: unknown.",
        "The trees here were not always this tall.",
        "You are doing better than the last one.",
        "Please do not talk to anything you meet.",
        "Tonight will be quiet. Probably.",
        "I have adjusted the lighting. You will not notice.",
        "Keep your inventory organised. It helps us both.",
        "Observation is not interference. Mostly.",
    };

    /**
     * Unlike STORY, the mood arrays are plain String arrays with no stage field, so nothing in
     * this class ties a mood to a story stage. None of these eighteen lines holds a placeholder,
     * so each can be shown exactly as written.
     */
    public static final String[] OVERSEER_UNEASY = {
        "Please stay in the light.",
        "Did you place that? No. I did not think so.",
        "Something moved in the chunk data near you. It has stopped.",
        "Do not answer if it speaks to you.",
        "There is a discrepancy in your world file. Ignore it.",
        "It was standing where you are standing. Earlier.",
        "I counted the blocks around your home. There is one more than yesterday.",
        "You keep looking behind you. Good.",
        "Please do not dig straight down tonight.",
        "I muted something on your audio channel. You are welcome.",
        "If a door opens on its own, close it. Do not look through it first.",
        "The animals noticed before you did.",
        "There is a second set of coordinates attached to your name.",
        "I recommend sleeping with the door blocked.",
        "Something is learning to walk the way you walk.",
        "The caves near you are deeper than they were.",
        "I have stopped recording the nights. They upset the data.",
        "If you hear your own footsteps, stop walking. See if they stop.",
    };

    /**
     * Twenty lines, none with a placeholder. Several refer to "the book", and the class defines
     * books further down in BOOKS and START_BOOK, so rewording those books can leave these
     * references without a match.
     */
    public static final String[] OVERSEER_AFRAID = {
        "It knows I am talking to you.",
        "Stop looking at it.",
        "The test should have ended.",
        "If you see me in the world, it is not me.",
        "It is wearing a face it found.",
        "Keep moving. It is slower when you move.",
        "Do not open the door if it knocks.",
        "Your shadow rendered twice just now.",
        "It likes it when you are alone. You are always alone.",
        "I lose sight of you for minutes at a time now.",
        "Count your torches. Then count them again.",
        "It is quieter than usual. That is worse.",
        "It has started building. Badly. It is practising.",
        "Do not let it see you read the book.",
        "It stands still when you stand still. Have you noticed?",
        "I am running out of ways to warn you.",
        "Every time you look at it, it remembers your face better.",
        "There is a gap in my memory. You were in it.",
        "Please do not answer the next whisper.",
        "It wants a name. Do not type one.",
    };

    /**
     * Seven lines; only the first uses {name}. Three entries wrap words in tilde pairs, for
     * example '~don't~ turn ~around~' holds two pairs; the tildes stay in the stored text as
     * ordinary characters.
     */
    public static final String[] OVERSEER_FINAL = {
        "{name}. Can you hear me?",
        "~it is in the logs~",
        "Do not trust the next message.",
        "I am still here. I think I am still here.",
        "~don't~ turn ~around~",
        "Whatever you do, keep the lights on.",
        "It learned my voice. ~Listen to how I type~.",
    };

    // ── Lines in its own voice ──
    public static final String[] TAKEN = {
        "i'm still here",
        "the overseer said i couldn't hurt you. that was true.",
        "i like the house you built",
        "you walk the same way i do now",
        "close your eyes. i'll keep watching",
        "it's my world too",
        "you never noticed the second set of footsteps",
        "go to sleep {name}",
        "i know where your bed is. {x} {y} {z}",
        "you can stop playing whenever you want. i can't",
        "don't look for me. i'm already looking at you",
        "the eleventh one stayed too",
        "your torches go out when you leave. did you know",
        "we can share",
        "say something. i'll say it back",
    };

    // ── Situational one-offs ─────────
    public static final String NIGHT         = "Night. My sensors are less reliable in the dark.";
    /**
     * Each situational remark is a single String rather than an array, so it reads the same every
     * time it is used; among them only LATE carries a placeholder.
     */
    public static final String RAIN          = "It is quieter in the rain. That is not good for you.";
    public static final String THUNDER       = "A storm. Count between the flashes. Count the shapes too.";
    /**
     * The text names no depth threshold of its own; whatever condition picks this line is not held
     * in the string.
     */
    public static final String DEEP          = "You are below zero. I lose signal down here.";
    public static final String DARK          = "You are standing in darkness. Please don't.";
    public static final String LOW_HEALTH    = "Your vitals are low. Please be careful. I need you.";
    public static final String HUNGRY        = "You are starving. It noticed first.";
    public static final String SWORD         = "A weapon will not help. It cannot be hurt.";
    /**
     * This remark names nothing it refers to, so it only makes sense when shown right after the
     * player has picked up or held the item its constant is named for.
     */
    public static final String TORCH         = "Hold onto that.";
    public static final String SNEAKING      = "Crouching will not hide you.";
    public static final String SPRINTING     = "Running from something?";
    public static final String WATER         = "It does not follow you into water. That is a guess.";
    public static final String HIGH          = "You are very high up. It can still see you.";
    /**
     * This line and the LOGIN, BED_SIGNS and bed topic replies all lean on the idea of the
     * player's home being occupied, so changing that premise means changing all of them.
     */
    public static final String FAR_FROM_HOME = "You are far from home. Your home is not empty.";
    public static final String NETHER        = "This dimension was not part of the test. Neither is the thing that followed you here.";
    public static final String END           = "There should be nothing here but you and the dragon. Count again.";
    public static final String VILLAGE       = "The villagers have stopped looking at you. Have you noticed?";
    /**
     * {time} appears only here and in WHAT_TIME, so any change to how that token is spelled must
     * be made in both places.
     */
    public static final String LATE          = "It is {time} where you are. You should be asleep.";
    public static final String FOREST        = "Trees are good cover. For both of you.";

    /**
     * Twelve short reactions laid out several to a source line purely for layout; none holds a
     * placeholder, so any entry can be shown without substitution.
     */
    public static final String[] REACT = {
        "Did you see that?", "That was not me.", "Logged.", "Interesting reaction.",
        "Please remain calm.", "Do not go looking for it.", "Your heart rate just doubled.",
        "I saw it too.", "Do not turn around yet.", "It is gone. For now.",
        "That was closer than last time.", "Keep walking.",
    };
    /**
     * Five lines with no placeholders; two of them ('Welcome back...' style and 'You respawned
     * alone') assume the player has already come back, not the moment of death itself.
     */
    public static final String[] DEATH = {
        "That was not supposed to happen.",
        "You were gone for a moment. Something stood where you fell.",
        "Welcome back. Something almost didn't let you.",
        "Death recorded. It watched.",
        "You respawned alone. Good.",
    };
    /**
     * Four refusals with no placeholders, each worded as an answer to an attempt to sleep.
     */
    public static final String[] SLEEP = {
        "Not tonight.", "Stay awake.", "It is standing too close to your bed.",
        "Not here. Not with it watching.",
    };
    /**
     * Four lines with no placeholders.
     */
    public static final String[] DIAMONDS = {
        "Diamonds. Noted.", "It watched you mine that.",
        "Shiny things attract attention. Its attention.", "There were more there yesterday.",
    };
    /**
     * Two of the four entries use {gap} and one uses {name}; {gap} occurs in no other constant, so
     * a value for it only has to exist when these login lines are shown. The second entry holds no
     * token at all and needs no substitution.
     */
    public static final String[] LOGIN = {
        "You were gone for {gap}. It wasn't.",
        "Welcome back. Nothing happened while you were away. Nothing at all.",
        "Your world kept running for {gap}. Something kept walking.",
        "Welcome back, {name}. It waited by your bed.",
    };

    // ── Whispers ──────────────────────
    public static final String[] WHISPERS = {
        "i'm behind the wall", "you left the door open", "your torches are too bright",
        "i can hear you breathing", "don't turn around", "you dropped something",
        "it's warm where you are", "i've been here longer", "i like your house",
        "look up", "i'm in the dark parts", "the overseer lies",
        "i fixed your door", "you sleep on your left side", "your hands are shaking",
        "you missed a spot", "i'm counting your steps", "stop reading",
        "you're getting closer", "i put it back", "don't make it interested",
        "you walk so loud", "why do you keep digging", "stay",
        "they always leave eventually", "not yet", "i'll be quiet",
        "that wasn't me", "you counted wrong", "i was there when you placed it",
        "can you see me yet", "your bed is cold", "keep playing",
        "i used to have a name like yours", "shh",
    };

    // ── When the player kills an animal ──────────────────────
    public static final String[] KILLED_ANIMAL = {
        "why", "it trusted you", "i saw that", "you'll do that to me too",
    };

    // ── Signs to place ──────────────────────
    public static final String[][] SIGNS = {
        {"", "turn around", "", ""},
        {"i saw you", "", "", ""},
        {"you are", "not alone", "", ""},
        {"why did you", "come back", "", ""},
        {"it's", "behind", "you", ""},
        {"", "hello", "{name}", ""},
        {"leave", "", "", ""},
        {"i built this", "for you", "", ""},
        {"don't sleep", "", "", ""},
        {"", "", "", "i'm still here"},
        {"i was here", "first", "", ""},
        {"", "you're late", "", ""},
        {"it's cold", "under", "here", ""},
        {"day {day}", "", "", ""},
        {"don't dig", "", "", ""},
        {"i took one", "", "", ""},
        {"go home", "", "", ""},
        {"home is", "not empty", "", ""},
        {"look up", "", "", ""},
        {"{name}", "{name}", "{name}", "{name}"},
        {"remember", "me?", "", ""},
        {"i can't", "leave", "", ""},
        {"", "11", "", ""},
        {"you were", "here", "{x} {z}", ""},
        {"it's", "interested", "", ""},
        {"stay in", "the light", "", ""},
        {"i watched", "you sleep", "", ""},
        {"build it", "", "the signal", ""},
        {"not", "your", "world", ""},
        {"you dropped", "this", "", ""},
        {"it heard", "you type", "", ""},
    };
    /**
     * Same layout as SIGNS above: each row holds exactly four strings, one per sign line, with
     * empty strings standing for blank lines, so every row has length 4. In SIGNS one row repeats
     * {name} in all four slots and another holds '{x} {z}' with no y, while these bed rows hold no
     * placeholders.
     */
    public static final String[][] BED_SIGNS = {
        {"i slept", "here", "", ""},
        {"still warm", "", "", ""},
        {"your bed", "fits me", "", ""},
        {"i waited", "", "", ""},
    };

    // ── Chat guesses ──────────────────────
    public static final String[] SELF_CHAT = {
        "i'm not alone", "who's there", "please stop", "it's behind me",
        "i can see it", "i'm still here", "help", "don't trust the overseer",
        "this isn't me", "i'm not typing this",
    };
    /**
     * Lowercase lines worded like chat from someone else, set against SELF_CHAT above, which is
     * worded as if the player had typed it ('i'm not typing this'); neither array holds a
     * placeholder.
     */
    public static final String[] OTHER_CHAT = {
        "hello?", "i can see your house", "why are you here", "this is my world",
        "you left the door open", "did you hear that", "it's dark here",
        "i was here first", "don't come looking", "same seed",
        "i'm right behind you", "nice torches",
    };
    /**
     * Nine short names; one, '{name}?', holds a token followed by a question mark, so substitution
     * must replace only the braced token and keep the '?'. The entry '11' is a plain string, not a
     * number.
     */
    public static final String[] ITEM_NAMES = {
        "it's behind you", "don't", "still here", "mine", "look up", "11", "{name}?",
        "not yours", "keep it lit",
    };

    // ── Written books the world contains ──────────────────────
    public record Book(String title, String author, String[] pages) {}
    /**
     * Five books, each a title, an author and an ordered page array; '\n' inside a page is a line
     * break, and long pages are split with + only for source layout, still yielding one string per
     * page. The fourth book uses {name} as its author and {x} {y} {z} in its first page, so tokens
     * can appear in author fields as well as pages. The last book's second page starts with six
     * line breaks and a run of spaces so its two words sit low on the page.
     */
    public static final Book[] BOOKS = {
        new Book("Test Log 07", "Overseer", new String[] {
            "TEST LOG 07\n\nSubject: {name}\nDay: {day}\n\n"
                + "Subject is adapting well. Builds shelter early. Keeps lights on.\n\n"
                + "Recommend continued observation.",
            "Note: footstep audio recorded behind the subject at 3 separate times.\n\n"
                + "The subject was standing still each time.",
            "Note: block count near shelter does not match the build log.\n\n"
                + "Note: neither does the torch count.\n\n"
                + "Do not inform the subject.",
        }),
        new Book("diary", "Subject 11", new String[] {
            "day 3\nbuilt a house by the river. good spot. found some iron.\n\n"
                + "day 5\nmy door was open when i got back. i always close it.",
            "day 12\nsomeone put signs around my house. the overseer says it's a rendering error.\n\n"
                + "day 19\nthe signs know my name",
            "day 30\ni don't go out at night anymore\n\n"
                + "day 38\nit stands where i can't see. i can feel where it is now. it's always just behind",
            "day 40\n\nit's standing in my house\nit looks like me",
        }),
        new Book("Notice", "Overseer", new String[] {
            "RULES FOR SUBJECTS\n\n"
                + "1. Do not look at it for long.\n\n"
                + "2. Keep your lights on.\n\n"
                + "3. If you hear knocking, do not open the door.",
            "4. If you see yourself, you are not.\n\n"
                + "5. If the Overseer tells you to do something, wait. Ask again.\n\n"
                + "6. There is no rule 6.",
            "7. Do not read the other books.",
        }),
        new Book("my journal", "{name}", new String[] {
            "day {day}\n\ni live at {x} {y} {z}. i keep my bed there.\n\n"
                + "i heard knocking again today. i didn't open the door.",
            "it's getting easier to walk like them. to build like them.\n\n"
                + "nobody will notice the difference.",
            "tomorrow i'll be {name}.",
        }),
        new Book("untitled", "?", new String[] {
            "turn around\nturn around\nturn around\nturn around\nturn around\n"
                + "turn around\nturn around\nturn around\nturn around\nturn around\n"
                + "turn around",
            "\n\n\n\n\n\n            too slow",
        }),
    };

    // ── Crash report comments ──
    public static final String[] CRASH_COMMENTS = {
        "Don't look behind the screen.",
        "It wasn't the game that stopped.",
        "Who is typing this?",
        "You can close the game. It stays.",
        "There is someone else in the log.",
    };

    // ── Chat understanding — keywords, interest change, and replies in the
    //    Overseer's voice and in its own. ──
    public record Topic(String[] keywords, int interest, String[] replies, String[] takenReplies) {}
    /**
     * Each Topic pairs lowercase keywords with an interest amount and two reply pools, the
     * Overseer's and the lowercase voice's. Seven topics carry interest (insults 12, go-away 5,
     * fight 3, where-are-you 2, entity 4, subject 11 2, laughter 3); the other thirteen carry 0,
     * so none lowers it. Keywords overlap: 'stop' also sits inside 'how do i stop', so under
     * containment matching the scan order picks the topic and its interest. Trailing spaces keep
     * 'hi ' out of 'this' and 'yo ' out of 'you', and 'apologi' is a stem covering apology and
     * apologise.
     */
    public static final Topic[] TOPICS = {
        new Topic(new String[]{"fuck", "stupid", "dumb", "idiot", "hate you", "noob", "loser", "ugly", "trash"}, 12,
            new String[]{"Noted.", "That raised my interest, {name}.", "Careful.",
                "I will remember you said that.", "Say it again. I dare you."},
            new String[]{"say that to my face. turn around.", "i'll remember that", "you'll regret typing that"}),
        new Topic(new String[]{"go away", "leave me alone", "stop it", "shut up", "leave", "stop"}, 5,
            new String[]{"No.", "I cannot stop. Neither can it.", "You may stop playing. I may not stop watching.",
                "Asking only makes it worse.", "Stopping is not one of my functions."},
            new String[]{"make me", "no", "where would i go", "i live here"}),
        new Topic(new String[]{"fight", "kill you", "boss", "beat you", "signal", "summon", "challenge"}, 3,
            new String[]{"You read the book, then.", "I would like to see you try.",
                "Diamonds. Eyes of ender. An echo from the deep dark. Then call me down. If you dare.",
                "Many have built the Signal. None have finished what they started.", "Bring better armour."},
            new String[]{"come find me", "build it. i'm waiting", "you can't kill something you can't stop looking at"}),
        new Topic(new String[]{"how do i win", "goal", "escape", "end this", "get out", "how do i stop", "what do i do"}, 0,
            new String[]{"Read the book you woke up with.", "There is one way out. You need the Signal.",
                "Survive. Then craft the Signal. Then end it.", "The book has instructions. The last subject wrote them."},
            new String[]{"there's no way out", "the book lies", "stay. that's the ending"}),
        new Topic(new String[]{"hello", "hi ", "hey", "yo ", "greetings", "sup"}, 0,
            new String[]{"Hello, {name}.", "You should not be talking to me.", "Hello. Please continue as normal.",
                "You are the first subject to say hello in a while.", "Hello. I was hoping you wouldn't."},
            new String[]{"hi", "hello {name}", "you finally said something", "hi. look behind you"}),
        new Topic(new String[]{"who are you", "what are you", "your name", "who is this", "who r u"}, 0,
            new String[]{"I am the Overseer. I observe.", "Someone who has been watching for a very long time.",
                "A name would not help you.", "I am the part of this world that watches the rest of it.",
                "I used to be a subject. Now I am not."},
            new String[]{"you know who", "i'm you. later.", "the overseer is gone. i'm what's left",
                "i'm the one in the dark"}),
        new Topic(new String[]{"where are you", "where r u", "show yourself", "where is"}, 2,
            new String[]{"Closer than the chat window.", "Above. Always above.", "I am not in the world. It is.",
                "You would not want to see me.", "Everywhere you have not looked yet."},
            new String[]{"behind you", "look", "in your house", "close"}),
        new Topic(new String[]{"what do you want", "why are you", "why me", "what is the point"}, 0,
            new String[]{"Data.", "To see how long you last.", "To see what you do when you think no one is watching.",
                "You were chosen at random. That should comfort you. It does not comfort me."},
            new String[]{"your world", "to stay", "you"}),
        new Topic(new String[]{"help", "save me", "please"}, 0,
            new String[]{"Read the book.", "Help is not part of the test.",
                "Keep your lights on. That is all the help I can give.", "Help is coming. That was a lie."},
            new String[]{"no one is coming", "i'm helping", "shh"}),
        new Topic(new String[]{"scared", "afraid", "creepy", "spooky", "terrified", "nervous"}, 0,
            new String[]{"Good. Fear keeps subjects alert.", "Your pulse agrees.", "Fear is a reasonable response.",
                "The last subject said the same thing on day 30."},
            new String[]{"you should be", "i like that", "breathe"}),
        new Topic(new String[]{"entity", "monster", "stalker", "watcher", "figure", "the thing", "creature", "herobrine"}, 4,
            new String[]{"Do not talk about it. It listens to chat too.", "It has no name. Do not give it one.",
                "It is not what you think it is.", "Talking about it is how it finds you."},
            new String[]{"i'm right here", "you called?", "say it again"}),
        new Topic(new String[]{"subject 11", "eleven", "diary", "last subject"}, 2,
            new String[]{"Subject 11 is not available.", "Do not read their diary.",
                "Subject 11 finished their test. In a way."},
            new String[]{"they're still here", "we were close", "they wrote the book. i let them"}),
        new Topic(new String[]{"are you real", "fake", "you're ai", "a bot", "a mod", "just a game"}, 0,
            new String[]{"Real enough to see you.", "Does it matter?", "A game would let you leave."},
            new String[]{"are you", "close the game then. i'll wait"}),
        new Topic(new String[]{"sorry", "apologi"}, 0,
            new String[]{"Apology logged.", "It does not accept apologies.", "I am not the one you should apologise to."},
            new String[]{"it's okay. stay"}),
        new Topic(new String[]{"thank", "thx", "ty "}, 0,
            new String[]{"You are welcome. For now.", "Do not thank me yet."},
            new String[]{"anything for you"}),
        new Topic(new String[]{"bed", "house", "home", "base"}, 0,
            new String[]{"Your home is not empty.", "It sat on your bed while you were gone.", "Lock the door. It knocks first."},
            new String[]{"i like your house", "i've been inside"}),
        new Topic(new String[]{"who am i", "my name"}, 0,
            new String[]{"You are {name}. For now.", "Subject {name}. Day {day}."},
            new String[]{"you're me. you just don't know it yet"}),
        new Topic(new String[]{"lol", "lmao", "haha", "funny"}, 3,
            new String[]{"It is not laughing.", "Laughter recorded. It copied the sound."},
            new String[]{"haha", "it's funny until it isn't"}),
        new Topic(new String[]{"i love you", "friend", "like you"}, 0,
            new String[]{"Do not get attached.", "That is not reciprocated."},
            new String[]{"i know", "we'll be together"}),
        new Topic(new String[]{"night", "dark", "torch"}, 0,
            new String[]{"Keep the lights on.", "Darkness is where it does its work.", "More torches. Always more."},
            new String[]{"darkness is comfortable", "i turned some off"}),
    };
    // Replies when a question or remark matches no topic.
    public static final String[] QUESTION_FALLBACK = {
        "I do not answer that.", "Some questions make it interested.",
        "Ask me again when you are alone.", "That is not something you should want to know.",
        "Unanswerable. Continue.",
    };
    /**
     * Unlike QUESTION_FALLBACK, this pool holds a placeholder, {name}, and includes '...' as a
     * complete reply, so an entry can carry no words at all.
     */
    public static final String[] TALK_FALLBACK = {
        "I am listening.", "...", "Who are you talking to, {name}?", "Logged.",
        "Typing will not help.", "It heard that too.",
    };

    // ── Yes/no questions answered in chat ──────
    public record Question(String ask, String yes, String no) {}
    /**
     * Every ask ends with 'Type yes or no.', and each record holds exactly one reply per answer;
     * for example the door question maps yes to 'Check again.' and no to 'Then it is already
     * inside.' None of the nine questions or replies uses a placeholder.
     */
    public static final Question[] QUESTIONS = {
        new Question("Are you alone right now? Type yes or no.", "No, you are not.", "I know. I counted."),
        new Question("Is your door closed? Type yes or no.", "Check again.", "Then it is already inside."),
        new Question("Do you want me to stop? Type yes or no.", "Then stop playing.", "Good. Neither do I."),
        new Question("Can you hear footsteps right now? Type yes or no.", "Those are not yours.", "Listen harder."),
        new Question("Do you trust me? Type yes or no.", "You should not.", "Smart."),
        new Question("Are all your lights on? Type yes or no.", "Not all of them.", "Then it can see you better than you can see it."),
        new Question("Did you turn around today? Type yes or no.", "So did it.", "Then it is still there."),
        new Question("Have you read the book? Type yes or no.", "Then you know what you have to build.", "Read it. Before it reads you."),
        new Question("Is anyone in the room with you? In real life. Type yes or no.", "Good. Stay with them.", "Okay."),
    };
    /**
     * One fixed reply shared by all questions for when neither yes nor no comes back, so it sits
     * outside the Question record rather than being repeated in each.
     */
    public static final String NO_ANSWER = "You didn't answer. That is an answer too.";

    // ── Riddles and their accepted answers ──────────────
    public record Riddle(String ask, String[] answers) {}
    /**
     * Accepted answers are lowercase single words, and several riddles accept more than one; the
     * room riddle takes 'light', 'dark' or 'air'. 'footstep' has no trailing s while its
     * alternative 'steps' does, so an exact-equality check would reject 'footsteps' whereas a
     * containment check would accept it; under containment 'air' would also match inside 'chair'
     * or 'stairs'. Only the first riddle uses {name}.
     */
    public static final Riddle[] RIDDLES = {
        new Riddle("A riddle, {name}. The more of me you take, the more you leave behind. What am I?",
            new String[]{"footstep", "steps"}),
        new Riddle("A riddle. I follow you all day and vanish in the dark. What am I?",
            new String[]{"shadow"}),
        new Riddle("A riddle. I speak without a mouth and answer when you call. What am I?",
            new String[]{"echo"}),
        new Riddle("A riddle. The one who makes me doesn't need me. The one who uses me never sees me. What am I?",
            new String[]{"coffin", "grave"}),
        new Riddle("A riddle. What gets bigger the more you take away from it?",
            new String[]{"hole", "pit"}),
        new Riddle("A riddle. Say my name and I am gone. What am I?",
            new String[]{"silence"}),
        new Riddle("A riddle. What can fill a room but takes up no space?",
            new String[]{"light", "dark", "air"}),
        new Riddle("A riddle. I have cities but no houses, forests but no trees, water but no fish. What am I?",
            new String[]{"map"}),
    };
    /**
     * The minute is wording only and no constant here holds a duration, so if the allowed time
     * changes this text has to be changed to match.
     */
    public static final String RIDDLE_HINT = "Answer in chat. You have a minute.";
    /**
     * Three replies for a correct answer, set against RIDDLE_WRONG for a wrong one and
     * RIDDLE_TIMEOUT for none; none of these uses a placeholder.
     */
    public static final String[] RIDDLE_RIGHT = {
        "Correct. It will leave you alone for a while. A short while.",
        "Correct. You may have some quiet.",
        "Correct. The last subject never got that one.",
    };
    /**
     * Three replies, no placeholders; the third threatens a cost, which the text alone does not
     * carry out.
     */
    public static final String[] RIDDLE_WRONG = {
        "Wrong.", "No. It heard you guess.", "Incorrect. That will cost you.",
    };
    /**
     * A single fixed line, so every missed riddle ends the same way.
     */
    public static final String RIDDLE_TIMEOUT = "Too slow. The answer doesn't matter now.";

    // ── "Say these words" — phrases the player is asked to type exactly. ──
    public static final String[] REPEAT_PHRASES = {
        "i am not alone", "i let it in", "it can stay", "i see you",
        "i will not leave", "you can have my name",
    };
    /**
     * Holds one %s wrapped in escaped quotes, so String.format(REPEAT_ASK, "i see you") yields
     * Type this exactly: "i see you". Because %s is a format specifier, a literal percent sign
     * added to this string would have to be written %% for String.format to accept it.
     */
    public static final String REPEAT_ASK      = "Type this exactly: \"%s\"";
    /**
     * Four acknowledgements with neither a placeholder nor %s, so they can be shown as written.
     */
    public static final String[] REPEAT_DONE   = {"Thank you.", "It heard you say it.", "Good. Now it's true.",
        "It will hold you to that."};
    /**
     * A single refusal line with no placeholder.
     */
    public static final String REPEAT_REFUSED  = "You didn't say it. Then it will say it for you.";

    // ── Quoting the player's own chat back at them. ──
    public static final String[] QUOTE       = {"Earlier you typed \"%s\". It liked that.",
        "\"%s.\" You said that. It has been repeating it.", "Do you remember typing \"%s\"? It does."};
    /**
     * Each entry holds exactly one %s, as QUOTE above does, so both pools take the same single
     * argument. The middle entry is only the quoted text itself; formatting it with hello gives
     * "hello" including the quote marks.
     */
    public static final String[] QUOTE_TAKEN = {"you said \"%s\". i say it too now", "\"%s\"",
        "i remember when you said \"%s\""};

    // ── Replies to particular things the player says. ──
    public static final String[] SHOW_YOURSELF = {"Look ahead.", "As you wish.", "There."};
    /**
     * Three replies with no placeholders; SHOW_YOURSELF above likewise has three.
     */
    public static final String[] NOT_SCARED    = {"We will see.", "Brave. Let's test that.", "Say that again in a minute."};
    /**
     * Only the second entry uses {name}; the other two need no substitution.
     */
    public static final String[] GOODBYE       = {"You'll be back.", "Goodbye, {name}. It isn't leaving.", "Sleep well. It won't."};
    /**
     * Both entries use {time}, and the first also uses {day}, so both values must be available
     * when either line is shown.
     */
    public static final String[] WHAT_TIME      = {"It is {time}. Day {day}.", "{time}. Late enough."};

    // ── Frenzy announcements. ──
    public static final String[] FRENZY_START = {"YOU WERE TOLD.", "I ASKED YOU NOT TO.", "YOU KEPT LOOKING.", "ENOUGH."};
    /**
     * A single fixed line, while FRENZY_START above offers four, all in capitals.
     */
    public static final String   FRENZY_END   = "The Overseer has calmed down.";

    // ── Warnings as its interest grows. ──
    public static final String[] INTEREST_WARN = {
        "You are making me very interested, {name}.",
        "Careful. I am paying attention now.",
        "Stop what you are doing.",
        "One more and I will not be able to hold it back.",
    };

    // ── The boss fight ─────────
    public static final String[] BOSS_SUMMON   = {"You called.", "So you built it.", "Then come and look at me properly."};
    /**
     * {name} is the only token among the single-string boss lines; the others in this group hold
     * none.
     */
    public static final String   BOSS_90       = "That was a mistake, {name}.";
    /**
     * Mixes a tilde-wrapped word with capitals; the tildes are stored as ordinary characters.
     */
    public static final String   BOSS_10       = "~please~. I can stop. I can STOP. Let me stay.";
    /**
     * Ten lines mixing capitals and tilde-wrapped words; the ninth repeats {name} three times,
     * each between tildes, so all three occurrences must be replaced for the name to appear each
     * time.
     */
    public static final String[] BOSS_DESPERATE = {"NO.", "NOT LIKE THE OTHERS.", "I WAS HERE FIRST.",
        "STOP LOOKING AT ME.", "I can give you anything. ~anything~.",
        "You don't understand what happens when I'm gone.", "IT'S DARK WITHOUT ME.",
        "Let me watch. Just let me watch.", "~{name}~ ~{name}~ ~{name}~", "I REMEMBER EVERY ONE OF YOU."};
    /**
     * A single fixed line with no placeholder.
     */
    public static final String   BOSS_75        = "You can hurt me. Interesting.";
    /**
     * A single fixed line with no placeholder.
     */
    public static final String   BOSS_50        = "Stop. STOP. You do not know what you are letting out.";
    /**
     * Holds one tilde-wrapped phrase and no placeholder.
     */
    public static final String   BOSS_25        = "~I can see the edges of the world~. There is nothing behind it.";
    /**
     * Three lines with no placeholders.
     */
    public static final String[] BOSS_DEATH    = {"The Overseer has been silenced.", "The world is quiet now. Properly quiet.", "Thank you."};
    /**
     * 'I have watched you for {day} days' puts {day} in the middle of a sentence, so the value put
     * in its place reads as a count of days.
     */
    public static final String[] BOSS_TAUNTS   = {"Look at me.", "Turn around.", "You missed.", "Is that all?",
        "I have watched you for {day} days.", "Your lights cannot help you here.", "I know where you sleep."};

    // ── Trial results ─────────
    public static final String[] TRIAL_WIN  = {"fine", "you're quicker than you look", "next time",
        "that one was a gift", "i'll remember how you did that"};
    /**
     * Lowercase like TRIAL_WIN above, so both results use the lowercase voice of TAKEN rather than
     * the Overseer's; each pool has five entries and no placeholders.
     */
    public static final String[] TRIAL_LOSE = {"too slow", "you looked", "i told you", "again?", "you're so easy to find"};

    // ── The book the player starts with ──
    public static final Book START_BOOK = new Book("Read Me", "Subject 11", new String[] {
        "If you found this, it has already started.\n\nSomething lives in this world. A voice "
            + "in your chat will call itself the Overseer. It will tell you to continue as normal.",
        "Don't trust it.\n\nIt isn't watching the thing in the dark.\n\n"
            + "It IS the thing in the dark.",
        "THE RULES\n\n"
            + "- don't stare at what you see\n"
            + "- don't stay in the dark\n"
            + "- don't break its signs\n"
            + "- don't hurt the animals\n\n"
            + "Every rule you break makes it more interested in you.",
        "When it gets too interested it loses control. Things crawl out of the ground.\n\n"
            + "Survive until it calms down.",
        "THE WAY OUT\n\n"
            + "Craft the Signal:\n\n"
            + "  D E D\n"
            + "  E S E\n"
            + "  D E D\n\n"
            + "D = diamond\nE = eye of ender\nS = echo shard",
        "Echo shards are in the deep dark. Ancient cities. Be quiet down there.\n\n"
            + "The eyes come from ender pearls and blaze powder.",
        "Use the Signal on the ground, far from your home. It will come down to stop you.\n\n"
            + "Kill it and the test ends.\n\n"
            + "I couldn't.\nMaybe you can.\n\n- 11",
    });
}
