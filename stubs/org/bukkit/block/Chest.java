/* Stand-in for the Minecraft server's Bukkit API, which can't be had here. */
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public class Chest extends BlockState {

	private final Inventory inventory;

	Chest(Block block) {
		super(block);
		inventory = block.inventory;
	}

	public Inventory getInventory() {
		return inventory;
	}
}
