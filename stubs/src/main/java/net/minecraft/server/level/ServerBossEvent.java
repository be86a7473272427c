// Stand-in for Minecraft 1.21.1's ServerBossEvent: a boss bar shown to the players added to it.
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(name, color, overlay);
    }

    private void broadcast(String what) {
        for (ServerPlayer p : players) p.connection.send(new Packet.Notice("[bossbar] " + what + " " + this));
    }

    public void addPlayer(ServerPlayer player) {
        if (players.add(player)) {
            player.bossBars().add(this);
            player.connection.send(new Packet.Notice("[bossbar] shown " + this));
        }
    }

    public void removePlayer(ServerPlayer player) {
        if (players.remove(player)) {
            player.bossBars().remove(this);
            player.connection.send(new Packet.Notice("[bossbar] removed \"" + name.getString() + "\""));
        }
    }

    /** Players are told when the shown percentage changes. */
    @Override
    public void setProgress(float progress) {
        // Minecraft sends an update for any change of progress; here only a change of the rounded
        // percentage is sent.
        boolean shownChange = Math.round(progress * 100) != Math.round(this.progress * 100);
        super.setProgress(progress);
        if (shownChange) broadcast("progress");
    }

    @Override
    public void setColor(BossBarColor color) {
        boolean changed = color != this.color;
        super.setColor(color);
        if (changed) broadcast("colour");
    }
}
