/* Stand-in for the Minecraft server's Bukkit API, which can't be had here. */
package org.bukkit.event.block;

public enum Action {
	LEFT_CLICK_BLOCK, RIGHT_CLICK_BLOCK
}
