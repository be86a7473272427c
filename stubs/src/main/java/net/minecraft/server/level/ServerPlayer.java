// Stand-in for Minecraft 1.21.1's ServerPlayer: the server's side of the player, with game mode, respawn point,
// boss bars and the connection that carries what they see and hear to their client.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    private GameType gameMode = GameType.SURVIVAL;
    private BlockPos respawnPosition;
    private ResourceKey<Level> respawnDimension = Level.OVERWORLD;
    private final Set<ServerBossEvent> bossBars = new LinkedHashSet<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    public Set<ServerBossEvent> bossBars() { return bossBars; }

    public GameType gameMode() { return gameMode; }
    public void setGameMode(GameType mode) { this.gameMode = mode; }

    @Override
    public boolean isCreative() { return gameMode == GameType.CREATIVE; }

    @Override
    public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }

    public BlockPos getRespawnPosition() { return respawnPosition; }
    public ResourceKey<Level> getRespawnDimension() { return respawnDimension; }

    public void setRespawnPosition(ResourceKey<Level> dimension, BlockPos pos) {
        this.respawnDimension = dimension;
        this.respawnPosition = pos;
    }

    private void send(String line) { connection.send(new Packet.Notice(line)); }

    /** A sound for this player alone, where they stand. */
    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {
        // A text notice here instead of a sound packet; the source category is not shown.
        send(String.format(Locale.ROOT, "[sound] %s to you (volume %.2f, pitch %.2f)", sound.getLocation(), volume, pitch));
    }

    public void sendSystemMessage(Component message) { send("[chat] " + shown(message)); }

    public void displayClientMessage(Component message, boolean actionBar) {
        send((actionBar ? "[actionbar] " : "[chat] ") + shown(message));
    }

    /** The plain text, then the parts the client draws as scrambled glyphs. */
    private static String shown(Component message) {
        List<String> scrambled = new ArrayList<>();
        obfuscated(message, scrambled);
        return message.getString() + (scrambled.isEmpty() ? "" : " (obfuscated: \"" + String.join("\", \"", scrambled) + "\")");
    }

    private static void obfuscated(Component part, List<String> into) {
        if (Boolean.TRUE.equals(part.getStyle().obfuscated())) into.add(part.getString());
        else part.getSiblings().forEach(sibling -> obfuscated(sibling, into));
    }

    /** Creative and spectator players take only damage that bypasses invulnerability (/kill). */
    @Override
    protected boolean isInvulnerableTo(DamageSource source) {
        return (isCreative() || isSpectator()) && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY);
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        boolean hurt = super.hurt(source, amount);
        if (hurt && isAlive()) send(String.format(Locale.ROOT, "[hurt] %.1f damage (%s), health %.1f", amount, source, getHealth()));
        return hurt;
    }

    /** The death message to everyone, then the server respawns the player on its next tick. */
    @Override
    public void die(DamageSource source) {
        super.die(source);
        if (!isDead()) return;
        String key = "death.attack." + source.getMsgId();
        // Only the victim's name is passed, where Minecraft's combat tracker also names the
        // killer, and the showDeathMessages rule is not checked.
        Component message = Component.translatable(Language.getInstance().has(key) ? key : "death.attack.generic", getGameProfile().getName());
        for (ServerPlayer p : server.getPlayerList()) p.sendSystemMessage(message);
        // Respawns without the client asking, unlike Minecraft, which waits for the player to
        // press respawn.
        server.execute(() -> server.respawn(this));
    }

    /** The player's own tick, then PlayerTickEvent.Post. */
    @Override
    public void tick() {
        super.tick();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    /** What the new body takes over from the old one: attachments copied on death, and the inventory. */
    public void restoreFrom(ServerPlayer old) {
        old.attachments().forEach((type, value) -> {
            if (type.copyOnDeath()) attachments().put(type, value);
        });
        // Always copied here; Minecraft's restoreFrom keeps the inventory after death only with
        // keepInventory or when returning from the End.
        for (int i = 0; i < old.getInventory().getContainerSize(); i++) getInventory().setItem(i, old.getInventory().getItem(i));
        getInventory().selected = old.getInventory().selected;
        gameMode = old.gameMode;
        respawnPosition = old.respawnPosition;
        respawnDimension = old.respawnDimension;
        setId(old.getId());
    }

    @Override
    public CompoundTag save() {
        CompoundTag tag = super.save();
        ListTag items = new ListTag();
        for (int i = 0; i < getInventory().getContainerSize(); i++) {
            ItemStack s = getInventory().getItem(i);
            if (s.isEmpty()) continue;
            CompoundTag t = s.save();
            t.putInt("Slot", i);
            items.add(t);
        }
        tag.put("Inventory", items);
        tag.putInt("SelectedItemSlot", getInventory().selected);
        // Saved under other keys than Minecraft's playerGameType and SpawnX, SpawnY, SpawnZ, and
        // the respawn dimension is not written here.
        tag.putString("GameMode", gameMode.name());
        if (respawnPosition != null) tag.putLong("Respawn", respawnPosition.asLong());
        return tag;
    }

    @Override
    public void load(CompoundTag tag) {
        super.load(tag);
        ListTag items = tag.getList("Inventory", 10);
        for (int i = 0; i < items.size(); i++) getInventory().setItem(items.getCompound(i).getInt("Slot"), ItemStack.load(items.getCompound(i)));
        getInventory().selected = tag.getInt("SelectedItemSlot");
        if (tag.contains("GameMode")) gameMode = GameType.valueOf(tag.getString("GameMode"));
        if (tag.contains("Respawn")) respawnPosition = BlockPos.of(tag.getLong("Respawn"));
    }
}
