package server.battlecraft.battlechestevent.util;

import server.battlecraft.battlechestevent.ChestEvent;
import server.battlecraft.battlechestevent.commands.ChestEventExecutor;

public class RegisterItems {

	/*Makes ChestEventExecutor the executor of the plugin.yml command.*/
	public static void registerCommands() {
		ChestEvent.getPlugin().getCommand("chestevent").setExecutor(new ChestEventExecutor());
	}

}
