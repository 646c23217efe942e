/* Stand-in for the Minecraft server's Bukkit API, which can't be had here. */
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

/** Its blocks are AIR until set. */
public class World {

	private final String name;
	private final Map<String, Block> blocks = new HashMap<>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(Location l) {
		int x = l.getBlockX(), y = l.getBlockY(), z = l.getBlockZ();
		return blocks.computeIfAbsent(x + "," + y + "," + z, k -> new Block(new Location(this, x, y, z)));
	}
}
