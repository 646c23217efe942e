/*
 * Holds a chest's location, item array, name and persistence flag in static fields. Every instance
 * therefore reports the values passed to the most recent constructor. BattleConfig.newChest reads
 * the name, location string and items from it when saving.
 */
package server.battlecraft.battlechestevent.objects;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

import server.battlecraft.battlechestevent.util.CoordsCon;

public class BattleChest {

	private static Location loc;
	private static ItemStack[] inv;
	private static String name;
	private static boolean persistent;

	public BattleChest(Location loc, ItemStack[] items, String name, boolean persist) throws Exception {
		BattleChest.loc = loc;
		BattleChest.inv = items;
		BattleChest.name = name;
		BattleChest.persistent = persist;
	}

	public Location getLocation() {
		return loc;
	}

	public String getLocationString() {
		return CoordsCon.getLocString(this.getLocation());
	}

	public ItemStack[] getInventory() {
		return inv;
	}

	public String getName() {
		return name;
	}

	public boolean isPersistent() {
		return persistent;
	}


}
