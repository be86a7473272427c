// Stand-in for NeoForge 21.1's ClientTickEvent (Post, after the client's tick work).
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/**
 * Only Post; NeoForge also has ClientTickEvent.Pre.
 */
public abstract class ClientTickEvent extends Event {
    public static class Post extends ClientTickEvent {}
}
