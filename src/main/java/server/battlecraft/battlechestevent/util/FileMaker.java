package server.battlecraft.battlechestevent.util;

import java.io.File;
import java.io.IOException;

import server.battlecraft.battlechestevent.ChestEvent;
import server.battlecraft.battlechestevent.debugging.DumpFile;

/**
 * Makes the plugin's data directory and an empty config.yml in it when there is none.
 */
public class FileMaker {

	public FileMaker() {
		new File(ChestEvent.getPath()).mkdirs();
		try {
			new File(ChestEvent.getPath() + "/config.yml").createNewFile();
		}
		catch (IOException e) {
			new DumpFile("filemaker", e, "Couldn't create config.yml");
		}
	}

}
