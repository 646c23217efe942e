/* Stand-in for the Minecraft server's Bukkit API, which can't be had here. */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;

public class Block {

	private final Location location;
	private Material type = Material.AIR;
	Inventory inventory;

	public Block(Location location) {
		this.location = location;
	}

	public Material getType() {
		return type;
	}

	/** A block set to CHEST holds a new, empty 27-slot inventory. */
	public void setType(Material type) {
		this.type = type;
		inventory = type == Material.CHEST ? new Inventory(27) : null;
	}

	public BlockState getState() {
		return type == Material.CHEST ? new Chest(this) : new BlockState(this);
	}

	public Location getLocation() {
		return location.clone();
	}
}
