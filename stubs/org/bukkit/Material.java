/* Stand-in for the Minecraft server's Bukkit API, which can't be had here. */
package org.bukkit;

public enum Material {
	AIR, CHEST, STONE, DIAMOND, IRON_INGOT, GOLD_INGOT, BREAD, APPLE, ARROW, DIAMOND_SWORD;
}
