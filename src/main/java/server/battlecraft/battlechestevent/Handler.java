/*
 * Tracks each chest event, by chest name, through two states: open while a minute-by-minute
 * countdown runs, then running once the chest is placed and filled. openEvent adds the name to the
 * open set and schedules a repeating task whose id is kept in opentimer. startEvent moves the name
 * from open to running and builds the chest from BattleConfig. stopEvent and closeEvent end a
 * running event or a countdown. The static sets and maps are shared by every caller, and the
 * lookups rely on BattleConfig still holding the chest's location.
 */
package server.battlecraft.battlechestevent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.WordUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import server.battlecraft.battlechestevent.debugging.DumpFile;
import server.battlecraft.battlechestevent.objects.BattleConfig;
import server.battlecraft.battlechestevent.objects.BattleTimer;
import server.battlecraft.battlechestevent.util.CoordsCon;

public class Handler {
	
	/**
	 * Names whose chest is placed in the world; startEvent adds them and stopEvent removes them.
	 */
	private static HashSet<String> running = new HashSet<String>();
	/**
	 * Names whose countdown is scheduled but not yet started; a name leaves this set in startEvent
	 * or closeEvent.
	 */
	private static HashSet<String> open = new HashSet<String>();
	private static HashMap<String, Player> lastplayer = new HashMap<String, Player>();
	/**
	 * Concurrent map of longs by name, exposed whole through the getter and replaceable through
	 * the setter.
	 */
	private static ConcurrentHashMap<String, Long> timeout = new ConcurrentHashMap<String, Long>();
	
	/**
	 * The id of each chest's countdown, by chest name.
	 */
	private static HashMap<String, Integer> opentimer = new HashMap<String, Integer>();
	
	public static ConcurrentHashMap<String, Long> getTimeout() {
		return timeout;
	}
	
	public static void setTimeout(ConcurrentHashMap<String, Long> t) {
		timeout = t;
	}
	
	public static HashSet<String> getRunningList() {
		return running;
	}
	
	public static boolean isRunning(String name) {
		return running.contains(name);
	}
	
	public static boolean isOpen(String name) {
		return open.contains(name);
	}
	
	/**
	 * The chest is read back from the block at the configured location, so that location must
	 * still be stored and must still hold a chest. An empty inventory, with zero non-null slots,
	 * chooses the "taken all the items" broadcast.
	 */
	public static void stopEvent(String name) {

		BattleTimer.forceStop(name);
		running.remove(name);
		Location l = BattleConfig.getLocation(name);
		Chest c = (Chest) l.getWorld().getBlockAt(l).getState();
		if (getItemsAsList(c).size() == 0) {
			Bukkit.getServer().broadcastMessage(ChatColor.DARK_RED + "[ChestEvent] " + ChatColor.GREEN + "Someone has taken all " +
					"the items from the chest!");
		}
		
		else {
			Bukkit.getServer().broadcastMessage(ChatColor.DARK_RED + "[ChestEvent] " + ChatColor.GREEN + "The chest event has ended!");
		}
		c.getInventory().clear();
		l.getWorld().getBlockAt(l).setType(Material.AIR);
	}
	
	/**
	 * The countdown task is cancelled first, which also stops it when a command starts the event
	 * early. A name that is not open is left unchanged.
	 */
	public static void startEvent(String name) throws Exception {
		
		Bukkit.getServer().getScheduler().cancelTask(opentimer.get(name));
		
		if (isOpen(name)) {
			open.remove(name);
			running.add(name);
			Location l = BattleConfig.getLocation(name);
			l.getWorld().getBlockAt(l).setType(Material.CHEST);
			Chest c = (Chest) l.getWorld().getBlockAt(l).getState();
			
			// Items are added from the stored inventory each time, so edits to that inventory take
			// effect at the next start.
			for (ItemStack item : BattleConfig.getInventory(name)) {
				c.getInventory().addItem(item);
				
			}
			Bukkit.getServer().broadcastMessage(ChatColor.DARK_RED + "[ChestEvent] " + ChatColor.GREEN + "A chest event has started at "
					+ ChatColor.YELLOW + WordUtils.capitalize(name) + " (" + CoordsCon.getLocString(BattleConfig.getLocation(name)) 
					+ ")" + ChatColor.GREEN + ". ");
			// Persistent chests get no timer and stay until stopped.
			if (!BattleConfig.isPersistent(name)) {
				new BattleTimer(name);
			}
		}
	}
	
	public static void openEvent(final String name, final int time) {
		
		open.add(name);
		
	 // Runs every 1200 ticks (a minute). With time = 3 it announces 3, 2 and 1 at ticks 0, 1200 and 2400,
	 // then starts the event on the fourth run at tick 3600. With time <= 0 it starts on the first run.
	 opentimer.put(name, Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(ChestEvent.getPlugin(), new Runnable() {

			// Counts the runs that have broadcast so far; left is time minus this, e.g. time 3
			// gives 3, 2 and then 1.
			int i = 0;
			
				@Override
				public void run() {
					
					if (i < time) {
					int left = time - i;
					String tunit = "minute";
					
					if (left > 1) {
						tunit = "minutes";
					}
					Bukkit.getServer().broadcastMessage(ChatColor.DARK_RED + "[ChestEvent] " + ChatColor.GREEN + "A chest event is opening at "
							+ ChatColor.YELLOW + WordUtils.capitalize(name) + " (" + CoordsCon.getLocString(BattleConfig.getLocation(name)) + ")" + ChatColor.GREEN + " in "
							+  ChatColor.YELLOW + left + ChatColor.GREEN + " " + tunit + ".");
					i++;
					} else {
						
						// Cancelling here prevents any later run from starting the event again.
						Bukkit.getServer().getScheduler().cancelTask(opentimer.get(name));
						
						try {
							startEvent(name);
						} 
						
						catch (Exception ex) {
							new DumpFile("startEvent", ex, "Error starting event");
						}
					}
					
				}
			}, 0L, 1200L));
	}

	public static void setLastPlayer(String name, Player p) {
		lastplayer.put(name, p);
	}
	
	public static Player getLastPlayer(String name) {
		return lastplayer.get(name);
	}
	
	/**
	 * Collects only the occupied slots, so an empty chest gives an empty list rather than a list
	 * of nulls.
	 */
	public static List<ItemStack> getItemsAsList(Chest c) {
		
        List<ItemStack> items = new ArrayList<ItemStack>();
        for (ItemStack i : c.getInventory().getContents()) {
   
            if (i != null) {
                items.add(i);
            }
        }
        return items;
    }
	
	public static void closeEvent(String name) {
		
		// The countdown id must still be stored, because it was put there when the event opened.
		Bukkit.getScheduler().cancelTask(opentimer.get(name));
		open.remove(name);
		Bukkit.broadcastMessage(ChatColor.DARK_RED + "[ChestEvent] " + ChatColor.GREEN + "Chest event at " + name + " has been cancelled!");
		
		
	}

}//class end
