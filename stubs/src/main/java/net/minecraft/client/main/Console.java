// The stand-in's console: one command a line, each a thin call into the stand-in (see the README for the list).
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.entity.player.CanPlayerSleepEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class Console {
    private static final Map<String, Integer> KEYS = Map.of("W", GLFW.GLFW_KEY_W, "A", GLFW.GLFW_KEY_A, "S", GLFW.GLFW_KEY_S,
            "D", GLFW.GLFW_KEY_D, "SPACE", GLFW.GLFW_KEY_SPACE, "ESCAPE", GLFW.GLFW_KEY_ESCAPE, "UP", GLFW.GLFW_KEY_UP,
            "DOWN", GLFW.GLFW_KEY_DOWN, "LEFT", GLFW.GLFW_KEY_LEFT, "RIGHT", GLFW.GLFW_KEY_RIGHT);

    private final Minecraft mc;
    private final Consumer<String> out;

    public Console(Minecraft mc, Consumer<String> out) {
        this.mc = mc;
        this.out = out;
    }


    /** Reads commands until quit or end of input, then saves and stops. */
    public void run(BufferedReader in) throws IOException {
        for (String line; (line = in.readLine()) != null; ) {
            if (!execute(line)) break;
        }
        mc.stop();
        out.accept("[game] saved and stopped");
    }

    /** Runs one command line; false once it was quit. */
    public boolean execute(String line) {
        int hash = line.indexOf('#');
        String text = (hash >= 0 ? line.substring(0, hash) : line).trim();
        if (text.isEmpty()) return true;
        out.accept("> " + text);
        String[] a = text.split("\\s+");
        if (a[0].equals("quit")) return false;
        try {
            command(a, text);
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            out.accept("[error] " + (e.getMessage() != null ? e.getMessage() : e.toString()));
        }
        return true;
    }

    private ServerPlayer player() {
        ServerPlayer p = mc.serverPlayer();
        if (p == null) throw new IllegalArgumentException("not logged in (use login)");
        return p;
    }

    private ServerLevel level() { return mc.getSingleplayerServer().overworld(); }

    private static int i(String s) { return Integer.parseInt(s); }
    private static double d(String s) { return Double.parseDouble(s); }

    private BlockPos pos(String[] a, int from) { return new BlockPos(i(a[from]), i(a[from + 1]), i(a[from + 2])); }

    private void command(String[] a, String text) {
        switch (a[0]) {
            case "tick" -> {
                int n = a.length > 1 ? i(a[1]) : 1;
                for (int t = 0; t < n; t++) mc.runTick();
            }
            case "time" -> level().world().dayTime = switch (a[1]) {
                case "day" -> 1000;
                case "night" -> 13000;
                default -> Long.parseLong(a[1]);
            };
            case "weather" -> {
                level().world().raining = !a[1].equals("clear");
                level().world().thundering = a[1].equals("thunder");
            }
            case "tp" -> player().teleportTo(d(a[1]), d(a[2]), d(a[3]));
            case "look" -> {
                mc.player.setYRot(Float.parseFloat(a[1]));
                mc.player.setXRot(Float.parseFloat(a[2]));
                mc.player.sendRotation();
            }
            case "walk" -> walk(d(a[1]));
            case "sprint" -> player().setSprinting(a[1].equals("on"));
            case "sneak" -> player().setShiftKeyDown(a[1].equals("on"));
            case "gamemode" -> player().setGameMode(GameType.valueOf(a[1].toUpperCase(Locale.ROOT)));
            case "give" -> give(a);
            case "select" -> player().getInventory().selected = i(a[1]);
            case "inv" -> inventory();
            case "tab" -> tab(a[1]);
            case "craft" -> Crafting.craft(player(), ResourceLocation.parse(a[1]), out);
            case "setblock" -> level().setBlock(pos(a, 1), state(a[4]), Block.UPDATE_ALL);
            case "place" -> place(pos(a, 1), state(a[4]));
            case "break" -> breakBlock(pos(a, 1));
            case "use" -> use(pos(a, 1));
            case "attack" -> attack(i(a[1]), a.length > 2 ? i(a[2]) : 1);
            case "summon" -> summon(a);
            case "kill" -> entity(i(a[1])).kill();
            case "sleep" -> sleep();
            case "spawnpoint" -> player().setRespawnPosition(Level.OVERWORLD, pos(a, 1));
            case "die" -> {
                player().kill();
                mc.runTick();
            }
            case "chat" -> chat(text.substring(4).trim());
            case "logout" -> mc.logout();
            case "login" -> mc.login();
            case "restart" -> mc.restart();
            case "status" -> status();
            case "entities" -> level().allEntities().forEach(e -> out.accept("[entities] " + describe(e)));
            case "block" -> block(pos(a, 1));
            case "seed" -> RandomSource.seedAll(Long.parseLong(a[1]));
            case "click" -> {
                if (mc.screen == null) throw new IllegalArgumentException("no screen open");
                mc.screen.mouseClicked(a.length > 2 ? d(a[1]) : mc.screen.width / 2.0, a.length > 2 ? d(a[2]) : mc.screen.height / 2.0, 0);
            }
            case "key" -> {
                Integer code = KEYS.get(a[1].toUpperCase(Locale.ROOT));
                if (code == null) throw new IllegalArgumentException("unknown key " + a[1]);
                if (mc.screen == null) throw new IllegalArgumentException("no screen open");
                mc.screen.keyPressed(code, 0, 0);
            }
            case "frame" -> {
                try {
                    GameRenderer.renderFrame(mc, Path.of(a[1]));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            case "config" -> config();
            default -> throw new IllegalArgumentException("unknown command " + a[0]);
        }
    }

    /** Straight ahead at 0.2 a tick (0.28 sprinting, less when slowed), a tick at a time; steps up one block, falls. */
    private void walk(double blocks) {
        ServerPlayer p = player();
        // Vanilla walking covers about 0.216 blocks a tick, a little more than the 0.2 here; 0.28
        // for sprinting is close to vanilla's sprint speed.
        double speed = p.isSprinting() ? 0.28 : 0.2;
        int ticks = (int) Math.ceil(blocks / speed);
        double walked = 0;
        for (int t = 0; t < ticks && walked < blocks; t++) {
            MobEffectInstance slow = p.getEffect(MobEffects.MOVEMENT_SLOWDOWN);
            double step = Math.min(blocks - walked, speed * Math.max(0, 1 - (slow == null ? 0 : 0.15 * (slow.getAmplifier() + 1))));
            Vec3 dir = Vec3.directionFromRotation(0, mc.player.getYRot());
            double x = p.getX() + dir.x * step, z = p.getZ() + dir.z * step, y = p.getY();
            BlockPos feet = BlockPos.containing(x, y, z);
            if (level().getBlockState(feet).blocksMotion()) {
                if (level().getBlockState(feet.above()).blocksMotion() || level().getBlockState(feet.above().above()).blocksMotion()) {
                    out.accept("[walk] blocked at " + feet);
                    break;
                }
                // A full block is climbed in one step, whereas a vanilla player steps up only 0.6
                // blocks without jumping.
                y = feet.getY() + 1;
            }
            while (y > Level.MIN_Y && !level().getBlockState(BlockPos.containing(x, y - 1, z)).blocksMotion()) y = Math.floor(y - 1);
            // The loop above drops the player straight onto the first solid block in the same
            // step, where vanilla falls under gravity over several ticks.
            p.setPos(x, y, z);
            p.setOnGround(true);
            walked += step;
            mc.runTick();
            p = player();
        }
        out.accept(String.format(Locale.ROOT, "[walk] walked %.2f blocks, now at %.2f %.2f %.2f", walked, p.getX(), p.getY(), p.getZ()));
    }

    private void give(String[] a) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(a[1]));
        if (item == null) throw new IllegalArgumentException("unknown item " + a[1]);
        int count = a.length > 2 ? i(a[2]) : 1;
        ItemStack stack = new ItemStack(item, count);
        player().getInventory().add(stack);
        if (!stack.isEmpty()) player().drop(stack, false);
        out.accept("[inventory] gave " + count + " " + item.id());
    }

    private void inventory() {
        var inv = player().getInventory();
        out.accept("[inventory] selected slot " + inv.selected);
        for (int s = 0; s < inv.getContainerSize(); s++) {
            if (!inv.getItem(s).isEmpty()) out.accept("[inventory] slot " + s + ": " + inv.getItem(s).describe());
        }
    }

    private void tab(String name) {
        var key = CreativeModeTabs.ALL.stream().filter(k -> k.location().getPath().equals(name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("unknown tab " + name));
        List<ItemStack> items = ModLoader.TAB_CONTENTS.getOrDefault(key, List.of());
        out.accept("[tab] " + name + ": " + items.size() + " item(s)");
        items.forEach(s -> out.accept("[tab]   " + s.getItem().id()));
    }

    /** "oak_door", "minecraft:campfire[lit=false]" */
    private static BlockState state(String spec) {
        int bracket = spec.indexOf('[');
        String id = bracket < 0 ? spec : spec.substring(0, bracket);
        ResourceLocation rl = ResourceLocation.parse(id);
        if (!BuiltInRegistries.BLOCK.containsKey(rl)) throw new IllegalArgumentException("unknown block " + id);
        BlockState state = BuiltInRegistries.BLOCK.get(rl).defaultBlockState();
        if (bracket >= 0) {
            for (String kv : spec.substring(bracket + 1, spec.length() - 1).split(",")) {
                String[] p = kv.split("=");
                state = state.withValueNamed(p[0].trim(), p[1].trim());
            }
        }
        return state;
    }

    private void place(BlockPos pos, BlockState state) {
        BlockState old = level().getBlockState(pos);
        if (!level().setBlock(pos, state, Block.UPDATE_ALL)) throw new IllegalArgumentException("nothing placed at " + pos);
        if (NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(pos, old, state, player())).isCanceled()) {
            level().setBlock(pos, old, Block.UPDATE_ALL);
        }
    }

    private void breakBlock(BlockPos pos) {
        BlockState state = level().getBlockState(pos);
        if (state.isAir()) throw new IllegalArgumentException("nothing to break at " + pos);
        // Blocks broken here go at once and drop nothing, whereas a survival player in vanilla
        // mines for a time and gets the block's drops.
        if (!NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(pos, state, player())).isCanceled()) level().destroyBlock(pos, false);
    }

    private void use(BlockPos pos) {
        ItemStack held = player().getMainHandItem();
        if (held.isEmpty()) throw new IllegalArgumentException("nothing in hand");
        var result = held.getItem().useOn(new UseOnContext(level(), player(), held, pos));
        if (held.isEmpty()) player().getInventory().setItem(player().getInventory().selected, ItemStack.EMPTY);
        out.accept("[use] " + result.name().toLowerCase(Locale.ROOT));
    }

    private Entity entity(int id) {
        Entity e = level().getEntity(id);
        if (e == null) throw new IllegalArgumentException("no entity #" + id);
        return e;
    }

    private void attack(int id, int times) {
        Entity target = entity(id);
        ServerPlayer p = player();
        float damage = p.getMainHandItem().isEmpty() ? 1f : p.getMainHandItem().getItem().attackDamage();
        // Hits follow one another with no ticks between them and with no attack-strength scaling,
        // critical hits or knockback, all of which vanilla's player attack applies.
        for (int t = 0; t < times && target.isAlive(); t++) {
            boolean hit = target.hurt(p.damageSources().playerAttack(p), damage);
            out.accept("[attack] " + (hit ? "hit " : "no damage to ") + describe(target));
        }
    }

    private void summon(String[] a) {
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(a[1]));
        Entity e = type == null ? null : type.create(level());
        if (e == null) throw new IllegalArgumentException("cannot summon " + a[1]);
        e.moveTo(d(a[2]), d(a[3]), d(a[4]), 0, 0);
        level().addFreshEntity(e);
        out.accept("[summon] " + describe(e));
    }

    /** In a bed at the player's feet, at night: the sleep event decides; sleeping sets the respawn point and ends the night. */
    private void sleep() {
        ServerPlayer p = player();
        BlockPos bed = p.blockPosition();
        if (!(level().getBlockState(bed).getBlock() instanceof BedBlock)) throw new IllegalArgumentException("no bed at " + bed);
        // Only the time of day is checked before the event. Vanilla also refuses when monsters are
        // near or the bed is too far away, and it skips the night only after the players have
        // slept for about 100 ticks.
        Player.BedSleepingProblem vanilla = level().isNight() ? null : Player.BedSleepingProblem.NOT_POSSIBLE_NOW;
        Player.BedSleepingProblem problem = NeoForge.EVENT_BUS.post(new CanPlayerSleepEvent(p, vanilla)).getProblem();
        if (problem != null) {
            if (problem.getMessage() != null) p.displayClientMessage(problem.getMessage(), true);
            out.accept("[sleep] could not sleep: " + problem.name().toLowerCase(Locale.ROOT));
            return;
        }
        p.setRespawnPosition(Level.OVERWORLD, bed);
        level().world().dayTime += 24000 - level().world().dayTime % 24000;
        out.accept("[sleep] slept through the night; respawn point set to " + bed);
    }

    private void chat(String message) {
        ServerPlayer p = player();
        if (NeoForge.EVENT_BUS.post(new ServerChatEvent(p, message)).isCanceled()) return;
        Component line = Component.translatable("chat.type.text", p.getGameProfile().getName(), message);
        for (ServerPlayer to : mc.getSingleplayerServer().getPlayerList()) to.sendSystemMessage(line);
    }

    private void status() {
        ServerPlayer p = player();
        out.accept(String.format(Locale.ROOT, "[status] %s at %.2f %.2f %.2f, yaw %.1f pitch %.1f, health %.1f/%.1f, %s%s%s%s",
                p.getGameProfile().getName(), p.getX(), p.getY(), p.getZ(), p.getYRot(), p.getXRot(), p.getHealth(), p.getMaxHealth(),
                p.gameMode().name().toLowerCase(Locale.ROOT), p.isSprinting() ? ", sprinting" : "", p.isCrouching() ? ", sneaking" : "",
                p.getTicksFrozen() > 0 ? ", frozen ticks " + p.getTicksFrozen() : ""));
        out.accept("[status] day time " + level().getDayTime() + (level().isNight() ? " (night)" : " (day)") + ", game time " + level().getGameTime()
                + ", light " + level().getMaxLocalRawBrightness(p.blockPosition()) + (p.getRespawnPosition() != null ? ", respawn point " + p.getRespawnPosition() : ""));
        List<String> effects = new ArrayList<>();
        p.getActiveEffects().forEach(e -> effects.add(e.toString()));
        out.accept("[status] effects: " + (effects.isEmpty() ? "none" : String.join(", ", effects)));
        List<String> data = new ArrayList<>();
        p.attachments().forEach((type, value) -> data.add(NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type) + "=" + value));
        out.accept("[status] attachments: " + (data.isEmpty() ? "none" : String.join(", ", data)));
        List<String> bars = new ArrayList<>();
        p.bossBars().forEach(b -> bars.add(b.toString()));
        out.accept("[status] boss bars: " + (bars.isEmpty() ? "none" : String.join(", ", bars)));
        out.accept("[status] screen: " + (mc.screen == null ? "none" : mc.screen.getClass().getSimpleName()));
    }

    private static String describe(Entity e) {
        String s = e.toString();
        if (e instanceof LivingEntity l) s += String.format(Locale.ROOT, ", health %.1f", l.getHealth());
        if (e.isSilent()) s += ", silent";
        if (e.isRemoved()) s += ", gone";
        return s;
    }

    private void block(BlockPos pos) {
        out.accept("[block] " + pos + ": " + level().getBlockState(pos) + ", block light " + level().getBrightness(LightLayer.BLOCK, pos)
                + ", sky " + (level().canSeeSky(pos) ? "open" : "covered"));
        BlockEntity be = level().getBlockEntity(pos);
        if (be != null) out.accept("[block] " + be.describe());
    }

    /** The first mod with a config screen, opened as the mods list would. */
    private void config() {
        for (ModContainer mod : ModList.get().getMods()) {
            var factory = mod.getCustomExtension(IConfigScreenFactory.class);
            if (factory.isPresent()) {
                mc.setScreen(factory.get().createScreen(mod, null));
                return;
            }
        }
        throw new IllegalArgumentException("no mod has a config screen");
    }
}
