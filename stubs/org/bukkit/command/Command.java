/* Stand-in for the Minecraft server's Bukkit API, which can't be had here. */
package org.bukkit.command;

/** A command of plugin.yml, run by its executor. */
public class Command {

	private CommandExecutor executor;

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public boolean execute(CommandSender sender, String label, String[] args) {
		return executor.onCommand(sender, this, label, args);
	}
}
