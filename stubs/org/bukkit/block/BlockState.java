/* Stand-in for the Minecraft server's Bukkit API, which can't be had here. */
package org.bukkit.block;

/** Two states of the same block are equal. */
public class BlockState {

	final Block block;

	BlockState(Block block) {
		this.block = block;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof BlockState && ((BlockState) o).block == block;
	}

	@Override
	public int hashCode() {
		return block.hashCode();
	}
}
