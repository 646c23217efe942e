package server.battlecraft.battlechestevent.util;

import org.bukkit.Bukkit;
import org.bukkit.Location;

/**
 * Converts a location to "world, x, y, z" with its block's coordinates, and back to that block.
 */
public class CoordsCon {

	public static String getLocString(Location l) {
		return l.getWorld().getName() + ", " + l.getBlockX() + ", " + l.getBlockY() + ", " + l.getBlockZ();
	}

	public static Location getLocation(String s) {
		String[] split = s.split(", ");
		return new Location(Bukkit.getWorld(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]), Integer.parseInt(split[3]));
	}

}
