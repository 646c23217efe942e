package server.battlecraft.battlechestevent.objects;

import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.block.Chest;
import org.bukkit.inventory.ItemStack;

import server.battlecraft.battlechestevent.ChestEvent;
import server.battlecraft.battlechestevent.Handler;
import server.battlecraft.battlechestevent.debugging.ConsoleMessage;
import server.battlecraft.battlechestevent.debugging.DumpFile;

public class BattleTimer {
	
	static final HashMap<Chest, Integer> id = new HashMap<>();
	
	
	public BattleTimer(final String name) {
		
		final Chest c = (Chest) BattleConfig.getLocation(name).getBlock().getState();
		// The event ends 300000 ms (5 minutes) after the timer starts.
		final long stoptime = System.currentTimeMillis() + 300000;
		
		// Ends the event once the chest is empty or the time is up
		int tid = Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(ChestEvent.getPlugin(), new Runnable() {

			@Override
			public void run() {
				List<ItemStack> items = Handler.getItemsAsList(c);
				new ConsoleMessage("Check");
				new ConsoleMessage("Length: "+items.size());
				// Runs every 30 ticks (1.5 seconds at 20 ticks per second); the deadline or an
				// empty chest ends the event.
				if ((stoptime < System.currentTimeMillis()) || (items.size() == 0)) {
					forceStop(name);
					Handler.stopEvent(name);
					id.remove(c);
				}
			}
			
		}, 30, 30);
		
		// Task id kept per chest so forceStop, also called by Handler.stopEvent, can cancel it after
		// looking the chest up again from the config.
		id.put(c, tid);
		
	}
	
	public static void forceStop(String name) {
		try {
                    Chest chest = (Chest) BattleConfig.getLocation(name).getBlock().getState();
			Bukkit.getServer().getScheduler().cancelTask(id.getOrDefault(chest, -1));
			id.remove(chest);
                } catch (Exception e) {new DumpFile("forcestop",e,"Error with stopping chest event");}
	}

}
