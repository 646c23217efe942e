/* Stand-in for the Minecraft server's Bukkit API, which can't be had here. */
package org.bukkit.inventory;

public class Inventory {

	private final ItemStack[] slots;

	public Inventory(int size) {
		slots = new ItemStack[size];
	}

	/** A copy, with null in each empty slot. */
	public ItemStack[] getContents() {
		return slots.clone();
	}

	/** Each stack goes into the first empty slot; what finds none is left out. */
	public void addItem(ItemStack... items) {
		for (ItemStack item : items) {
			for (int i = 0; i < slots.length; i++) {
				if (slots[i] == null) {
					slots[i] = item;
					break;
				}
			}
		}
	}

	public void clear() {
		java.util.Arrays.fill(slots, null);
	}
}
