/* Stand-in for the Minecraft server's Bukkit API, which can't be had here. */
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public class Bukkit {

	static Server server;

	public static Server getServer() {
		return server;
	}

	public static BukkitScheduler getScheduler() {
		return server.getScheduler();
	}

	public static void broadcastMessage(String message) {
		server.broadcastMessage(message);
	}

	public static Collection<Player> getOnlinePlayers() {
		return server.players.values();
	}

	/**
	 * Only the single world named "world" exists here; a real server may have several loaded.
	 */
	public static World getWorld(String name) {
		return server.world.getName().equals(name) ? server.world : null;
	}
}
