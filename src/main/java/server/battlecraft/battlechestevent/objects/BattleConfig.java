/*
 * Keeps chest events in one YAML file under chests.<name>: loc is a location string, inv is a list
 * of TYPE:amount strings, and persistent is an optional flag. A top-level debugging flag sits
 * beside them. setConfig must run first, because every static method reads the shared config and
 * file fields it fills. Writers change the in-memory config and then save the whole file. Lookups
 * by location compare the stored strings against CoordsCon's string for the block.
 */
package server.battlecraft.battlechestevent.objects;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.WordUtils;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

import server.battlecraft.battlechestevent.Handler;
import server.battlecraft.battlechestevent.debugging.ConsoleMessage;
import server.battlecraft.battlechestevent.debugging.DumpFile;
import server.battlecraft.battlechestevent.util.CoordsCon;

public class BattleConfig {

	private static YamlConfiguration config;
	private static File f;
	
	/**
	 * Fills the static fields that every other method relies on; a failed load is only printed,
	 * which leaves an empty configuration.
	 */
	public void setConfig(File file) {
		f = file;
		config = new YamlConfiguration();
		try {config.load(file);} catch (Exception e) {e.printStackTrace();}
	}
	
	/**
	 * Rereads the file, then adds a false debugging flag only when the key is missing, so the file
	 * is saved only when that default was added.
	 */
	public static void load() {
		try {config.load(f);} catch (Exception e) {e.printStackTrace();}
		boolean changed = false;
		if (!config.contains("debugging")) {
			config.set("debugging", false);
			changed=true;
		}
		if (changed) save();
	}
	
	public static void save() {
		try {config.save(f);} catch (Exception e) {e.printStackTrace();}
	}
	
	public static boolean getDebug() {
		return config.getBoolean("debugging");
	}
	
	/**
	 * Serialises the chest's non-null items as TYPE:amount, so a stack of 3 diamonds becomes
	 * DIAMOND:3. Persistence is not written here; it is set through setPersistence.
	 */
	public static void newChest(BattleChest bc) {
		ArrayList<String> l = new ArrayList<String>();
		for(ItemStack s : bc.getInventory()) {
			if (s != null)
				l.add(s.getType().toString() + ":" + s.getAmount());
		}
		config.set("chests." + bc.getName() + ".loc", bc.getLocationString());
		config.set("chests." + bc.getName() + ".inv", l);
		save();
	}
	
	public static boolean containsLocation(Location location) {
	    new ConsoleMessage("Contains " + CoordsCon.getLocString(location));
            if (!config.contains("chests")) {
			return false;
		}
            for(String key : config.getConfigurationSection("chests").getKeys(false)) {
                new ConsoleMessage("chests." + key +".loc == " + config.getString("chests."+key+".loc"));
                new ConsoleMessage(config.getString("chests."+key+".loc")+" == "+CoordsCon.getLocString(location));
			// Case-insensitive string match; the first chest whose stored loc equals the block's
			// location string wins.
			if (config.getString("chests."+key+".loc").equalsIgnoreCase(CoordsCon.getLocString(location))) {
                            new ConsoleMessage("Contains true");
                            return true;
			}
		}
	    new ConsoleMessage("Contains false");
		return false;
	}
	
	/**
	 * Zeroes yaw and pitch on the caller's own Location object, then returns the first chest key
	 * whose loc string matches, or null.
	 */
	public static String getName(Location location) {
            location.setYaw(0);
            location.setPitch(0);
		new ConsoleMessage(CoordsCon.getLocString(location));
            for (String key : config.getConfigurationSection("chests").getKeys(false)) {
                if (config.getString("chests."+key+".loc").equalsIgnoreCase(CoordsCon.getLocString(location))) {
                    return key;
                }
            }
            return null;
	}
	
	public static Location getLocation(String name) {
		new ConsoleMessage(name);
                return CoordsCon.getLocation(config.getString("chests."+name+".loc"));
	}
	
	/**
	 * Rebuilds stacks from TYPE:amount entries. One bad entry, such as a missing colon, an unknown
	 * material or a non-numeric amount, writes a dump and makes the whole result null. A name with
	 * no inv list yields an empty array.
	 */
	public static ItemStack[] getInventory(String name) {
		ArrayList<ItemStack> l = new ArrayList<ItemStack>();
		for (String entry : config.getStringList("chests."+name+".inv")) {
                    String[] split = entry.split(":");
                    int amt;
                    Material m;
                        try {
                            // DIAMOND:3 splits into DIAMOND and 3; an entry without a colon makes
                            // split[1] throw, which lands in the catch.
                            amt = Integer.parseInt(split[1]);
                            m = Material.valueOf(split[0]);
                        } catch (Exception e) {
                            new DumpFile("battleconfigparseint", e, "Couldn't parse integer or material.");
                            return null;
                        }
                        l.add(new ItemStack(m, amt));
		}
            return l.toArray(new ItemStack[l.size()]);
	}
	
	public static List<String> getBattleChestList() {
		ArrayList<String> l = new ArrayList<String>();
		if (!config.contains("chests")) {
			return l;
		}
		for(String name : config.getConfigurationSection("chests").getKeys(false)) {
			new ConsoleMessage(name);
			String run = "";
			// Persistent chests are never tagged as running, even when Handler reports them
			// running or open.
			if (!isPersistent(name)) {
				if (Handler.isRunning(name) || Handler.isOpen(name)) {
					run = ChatColor.DARK_GREEN +"[CURRENTLY RUNNING] ";
				}
			}
			l.add(run + ChatColor.YELLOW + name + ": " + ChatColor.GOLD +"Persistence " + isPersistent(name) + " " + ChatColor.GREEN + CoordsCon.getLocString(getLocation(name)) + ". " + ChatColor.RED + "Items: " + asCorrectList(getInventory(name)));
		}
		return l;
	}
	
	/**
	 * A null inventory, as returned for a bad entry, gives an empty string. A single DIAMOND_SWORD
	 * becomes "Diamond Sword: 1, ", with the trailing separator kept.
	 */
	private static String asCorrectList(ItemStack[] inventory) {
		StringBuilder sb = new StringBuilder();
		for (int i=0; inventory != null && i<inventory.length; i++) {
			sb.append(ChatColor.WHITE + WordUtils.capitalize(inventory[i].getType().toString().toLowerCase().replace("_", " "))  + ": " +ChatColor.DARK_RED+ inventory[i].getAmount() + ChatColor.GREEN + ", ");
		}
		return sb.toString();
	}

	public static boolean contains(String name) {
		return (config.contains("chests."+name));
	}
	
	/**
	 * Removes the section and saves the file.
	 */
	public static void delete(String name) {
		// Setting the path to null drops the whole chest section, including loc, inv and
		// persistent.
		config.set("chests."+name, null);
		save();
	}

	/**
	 * A missing flag reads as false, so chests saved only by newChest count as non-persistent.
	 */
	public static boolean isPersistent(String name) {
		return config.getBoolean("chests."+name+".persistent");
	}
	
	public static void setPersistence(String name, boolean persistent) {
		config.set("chests."+name+".persistent", persistent);
		save();
	}

}
