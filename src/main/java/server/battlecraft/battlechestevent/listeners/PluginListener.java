/*
 * Turns clicks on registered event chests into open announcements and last-player tracking. A
 * clicked chest's location is matched against BattleConfig's stored chest locations and resolved
 * to a chest name. Left clicks on an event chest are cancelled. Right clicks during a running
 * event record the player with Handler and may broadcast to nearby players, throttled per player
 * by the cooldown map.
 */
package server.battlecraft.battlechestevent.listeners;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

import server.battlecraft.battlechestevent.Handler;
import server.battlecraft.battlechestevent.debugging.ConsoleMessage;
import server.battlecraft.battlechestevent.objects.BattleConfig;
import server.battlecraft.battlechestevent.util.CoordsCon;

public class PluginListener implements Listener {
	
	/**
	 * Maps a player name to the epoch-millisecond time after which that player's next open may
	 * broadcast again; entries are overwritten, never removed.
	 */
	private HashMap<String, Long> cooldown = new HashMap<String, Long>();
	
	
	@EventHandler
	public void onPlayerOpenChest(PlayerInteractEvent e) {
		new ConsoleMessage("Registered Event");
		if (e.getAction() == Action.RIGHT_CLICK_BLOCK || e.getAction() == Action.LEFT_CLICK_BLOCK) {
			if (e.getClickedBlock().getType() != Material.CHEST) {
				new ConsoleMessage("Block is not chest");
				return;
			}
			new ConsoleMessage("Block is a chest.");
			Location l = e.getClickedBlock().getLocation();
                        // Yaw and pitch are zeroed before the location is turned into a string and
                        // matched, the same way getName treats its argument.
                        l.setYaw(0);
                        l.setPitch(0);
                        new ConsoleMessage(CoordsCon.getLocString(l));
			if (BattleConfig.containsLocation(l)) {
                            // Left clicks on an event chest are cancelled and go no further.
                            if (e.getAction() == Action.LEFT_CLICK_BLOCK) {
                                e.setCancelled(true);
                                return;
                            }
				new ConsoleMessage("Block is part of event");
				String name = BattleConfig.getName(l);
				if (name == null) 
                                    return;
				new ConsoleMessage(name);
				Player p = e.getPlayer();
				if (Handler.isRunning(name)) {
                                    // The broadcast is skipped while the cooldown runs, but the
                                    // last player and a fresh two-minute cooldown are set on every
                                    // open. Example: opens at t and t+60s broadcast only once, and
                                    // the second open pushes the expiry to t+180s.
                                    if (cooldown.containsKey(p.getName())) {
                                        if (cooldown.get(p.getName()) < System.currentTimeMillis()) {
                                            sendMessage(p);
                                        }
                                    } else sendMessage(p);
                                    Handler.setLastPlayer(name, p);
                                    cooldown.put(p.getName(), System.currentTimeMillis() + 120000);
                                }
			}
		}
	}
	
	/**
	 * Sends the announcement to online players within 100 blocks of the opener, the opener
	 * included.
	 */
	private void sendMessage(Player p) {
		for (Player pl : Bukkit.getOnlinePlayers()) {
			if (pl.getLocation().getWorld().getName() == p.getLocation().getWorld().getName() && pl.getLocation().distance(p.getLocation()) <= 100) {
				pl.sendMessage(ChatColor.DARK_RED + "[ChestEvent] " + ChatColor.GREEN + p.getName() + " has opened the chest!");
			}
		}
	}
	

}
