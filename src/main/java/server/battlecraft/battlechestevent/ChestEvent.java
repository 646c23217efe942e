package server.battlecraft.battlechestevent;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.logging.Logger;

import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

import server.battlecraft.battlechestevent.listeners.PluginListener;
import server.battlecraft.battlechestevent.objects.BattleConfig;
import server.battlecraft.battlechestevent.util.FileMaker;
import server.battlecraft.battlechestevent.util.RegisterItems;

/*The main class of this plugin. This extends the JavaPlugin class for Bukkit
 and contains methods for storing information about the plugin. Part of Bukkit
 Plugin API. 
 */
public class ChestEvent extends JavaPlugin {

	/*The log for this plugin so that it can return messages if needed.
	  Declared as a Logger object.*/
	private static Logger log = Logger.getLogger("Minecraft");
	
	/*The name of this plugin as retrieved from the plugin.yml file.
	 * Stored as a String*/
	private static String name;
	
	/*The version of this plugin as retrieved from the plugin.yml file.
	 * Stored as a String*/
	private static String version;
	
	/*A container to store the instance of this plugin.*/
	private static ChestEvent plugin;
		
	/*The path used to store the config file for plugin settings.
	 * Stored as a String and set to the plugin's data directory.*/
	private static String path = "plugins/BattleChestEvent";
	
	/**
	 * Created last in onEnable; nothing in this class reads it afterwards.
	 */
	private static BattlePluginsAPI api;


		
	/*Method ran when plugin is enabled.*/
	public void onEnable() {
		//Store the plugin instance, then set the plugin name and version from the description file.
		setPlugin(this);
		// setPlugin must run first, otherwise getPlugin returns null here and the scheduler in
		// Handler.openEvent has no plugin to register with.
		PluginDescriptionFile pdfFile = getPlugin().getDescription();
		setPluginName(pdfFile.getName());
		setVersion(pdfFile.getVersion());


		
		//Get the PluginManager and register the other classes.
		PluginManager pm = getServer().getPluginManager();
		/*Listeners to register. The (this) argument represents
		the plugin instance as referenced by the Bukkit API.*/
		pm.registerEvents(new PluginListener(), this);
		
		//Create the FileMaker to initialize all directories.
		new FileMaker();
			
		//Create the config object and initialize the data. 
		BattleConfig config = new BattleConfig();
		// The path is relative, so the file ends up at plugins/BattleChestEvent/config.yml under
		// the server's working directory. The file must be set before the static load reads it.
		config.setConfig(new File(path + "/config.yml"));
		BattleConfig.load();
		
		// Commands are registered only after the config has loaded, so they never see an unloaded
		// config.
		RegisterItems.registerCommands();
		
		api = new BattlePluginsAPI();
	}
	
	public void onDisable() {
		
		ChestEvent.getLog().info("[" + ChestEvent.getPluginName() + "] Unloading.");

		//Iterate over a copy, since stopEvent removes the name from the running list
		Iterator<String> itr = new HashSet<String>(Handler.getRunningList()).iterator();
			
		// Persistent chests are skipped, so their blocks and contents stay in the world across a
		// shutdown. Only non-persistent events are cleared.
		while (itr.hasNext()) {
			String name = itr.next();
			if (!BattleConfig.isPersistent(name)) {
					Handler.stopEvent(name);
					
		}
	}
				//Basically stop all the running events that aren't persistent
				
		}
	
	/*Method that retrieves the log for this plugin.*/
	public static Logger getLog() {
		//Return log
		return log;
	}
	
	/*Method that retrieves the name for this plugin.*/
	public static String getPluginName() {
		//Return name
		return name;
	}
	
	/*Method used to set the plugin name.
	 * Takes one parameter - the new value of the name.*/
	private static void setPluginName(String name) {
		//Set name to name;
		ChestEvent.name = name;
	}
	
	/*Method that retrieves the version for this plugin.*/
	public static String getVersion() {
		//Return version
		return version;
	}
	
	/*Method used to set the version for this plugin.
	 * Takes one parameter - the new value of the version.*/
	private static void setVersion(String version) {
		//Set version to version;
		ChestEvent.version = version;
	}
	
	/*Method used to retrieve the current instance of the plugin.
	 * Returns plugin.*/
	public static ChestEvent getPlugin() {
		return plugin;
	}
	
	/*Method used to set the current instance of the plugin.
	 * Takes one parameter - plugin.*/
	private static void setPlugin(ChestEvent plugin) {
		ChestEvent.plugin = plugin;
	}
	
	/*Simple method used to get the directory (not path) that
	 * the plugin's data is stored in.
	 */
	public static String getPath()
	{
		// This is a relative path, not an absolute one, and it has no trailing slash; callers
		// append "/file" themselves.
		return path;
	}

}
