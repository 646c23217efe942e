/*
 * Handles the chest-event subcommands, each bound by its MCCommand annotation to the command
 * words, a permission and an in-game flag. set and alter write chest definitions (location, items,
 * persistence) to BattleConfig through new BattleChest objects. open, start, stop and close drive
 * Handler through its states: open starts a countdown, start skips it, and stop ends whichever
 * state the chest is in. delete and the location change end any event first, so that Handler still
 * finds the stored location.
 */
package server.battlecraft.battlechestevent.commands;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import server.battlecraft.battlechestevent.Handler;
import server.battlecraft.battlechestevent.debugging.DumpFile;
import server.battlecraft.battlechestevent.objects.BattleChest;
import server.battlecraft.battlechestevent.objects.BattleConfig;
import server.battlecraft.battlechestevent.objects.BattlePerms;
import server.battlecraft.battlechestevent.objects.CustomCommandExecutor;

public class ChestEventExecutor extends CustomCommandExecutor{

	@MCCommand(cmds = {"set"}, perm = BattlePerms.ADMIN_EDIT, inGame = true)
	public void onChestSetCommand(CommandSender sender, String name) {
		
		// The sender is cast to Player, matching inGame = true, and the chest is placed at the
		// player's current location.
		Player p = (Player) sender;
		Location loc = p.getLocation();

			ItemStack[] invcontents = getInventoryItems(p);
			
			// An inventory whose slots are all empty is refused; an empty array would also match
			// allMatch.
			if (Arrays.stream(invcontents).allMatch(Objects::isNull)) {
				sender.sendMessage(ChatColor.RED + "You need to have something in your inventory!");
			}
			else if (!BattleConfig.containsLocation(loc) && !BattleConfig.contains(name)) {
			BattleChest bc;
				try {
					
					// New chests always start non-persistent and take a fresh read of the player's
					// inventory.
					bc = new BattleChest(loc, getInventoryItems(p), name, false);
				} 
				catch (Exception e) {
				
					new DumpFile("creatingchest", e, "Error creating chest!");
					sender.sendMessage(ChatColor.RED + "There was an error!");
					return;
				}
				
			BattleConfig.newChest(bc);
			sender.sendMessage(ChatColor.GREEN + "Created chest " + ChatColor.YELLOW + name);
			}
			
			else {
				sender.sendMessage(ChatColor.RED + "There is already a chest like that!");
			}
		
	}
	
	@MCCommand(cmds = {"delete"}, perm = BattlePerms.ADMIN_EDIT, inGame = false)
	public void onDeleteCommand (CommandSender sender, String name) {
		
		if (!BattleConfig.contains(name)) {
			sender.sendMessage(ChatColor.RED + "There is no chest with that name.");
		}
		else {
			sender.sendMessage(ChatColor.GREEN + "Chest deleted.");
			// The running event is stopped, or the countdown cancelled, before the chest is deleted,
			// because both look the location up in BattleConfig.
			if (Handler.isRunning(name)) {
				Handler.stopEvent(name);
			}
			else if (Handler.isOpen(name)) {
				Handler.closeEvent(name);
			}
			BattleConfig.delete(name);
		}
		
	}

	@MCCommand(cmds = {"open"}, perm = BattlePerms.ADMIN_RUN, inGame = false)
	public void onOpenCommand (CommandSender sender, String name, Integer time) {
		
		if (Handler.isRunning(name) || Handler.isOpen(name)) {
			sender.sendMessage(ChatColor.RED + "There is already a chest event running for that chest.");
		}
		else {
			
			// A zero time becomes one minute, so with time 1 the countdown announces "1 minute" at
			// once and starts the chest on the next run, 1200 ticks later.
			if (time == 0) {
				time = 1;
			}
			
			Handler.openEvent(name, time);
			sender.sendMessage(ChatColor.GREEN + "ChestEvent opened.");
			
		}
	}
	
	@MCCommand(cmds = {"stop", "close"}, perm = BattlePerms.ADMIN_RUN, inGame = false)
	public void onStopCommand (CommandSender sender, String name) {
		
		
		// A running event takes precedence; a chest is only closed when it is still counting down.
		if (Handler.isRunning(name)) {
				Handler.stopEvent(name);
				sender.sendMessage(ChatColor.GREEN + "Chest event stopped.");
			}
		else if (Handler.isOpen(name)) {
			Handler.closeEvent(name);
			sender.sendMessage(ChatColor.GREEN + "Chest event stopped.");
		}
		else {
			sender.sendMessage(ChatColor.RED + "That chest event is not running.");
		}
	}
	
	@MCCommand(cmds = {"start"}, perm = BattlePerms.ADMIN_RUN, inGame = false)
	public void onStartCommand (CommandSender sender, String name) {
		
		// Only a chest that is counting down can be started early; startEvent then cancels its
		// countdown.
		if (Handler.isOpen(name) && !Handler.isRunning(name)) {
			
			try {
				Handler.startEvent(name);
			} 
			catch (Exception e) {
				new DumpFile ("startEvent", e, "Error starting event");
				sender.sendMessage(ChatColor.RED + "There was an error!");
				return;
			}
		
		sender.sendMessage(ChatColor.RED + "Chest event it starting");
		}
		else {
			sender.sendMessage(ChatColor.RED + "That chest can't be started");
		}
		
	}
	
	@MCCommand(cmds = {"alter"}, perm = BattlePerms.ADMIN_EDIT, inGame = true)
	public void onAlterCommand(Player sender, String name, String type) {

		if (!BattleConfig.contains(name)) {
			sender.sendMessage(ChatColor.RED + "That chest doesn't exist.");
		}
		else if (type.equalsIgnoreCase("location")) {

			BattleChest bc;

				try {
					// The new definition keeps the stored inventory and persistence, and a failed
					// build returns before anything is changed.
					bc = new BattleChest(sender.getLocation(), BattleConfig.getInventory(name), name, BattleConfig.isPersistent(name));
				} 
				catch (Exception e) {
					sender.sendMessage(ChatColor.RED + "There was an error!");
					new DumpFile(name + "alterlocation", e, "Failed to alter chest location.");
					return;
				}
				
			// A running event is stopped first, because stopEvent looks the location up in BattleConfig.
			if (Handler.isRunning(name)) {
				Handler.stopEvent(name);
			}
			BattleConfig.newChest(bc);
			sender.sendMessage(ChatColor.GREEN + "Chest has been altered.");
		}
		else if (type.equalsIgnoreCase("inventory")) {
			
			BattleChest bc;
			
				try {
					// Only the items change; a chest already placed keeps its current contents,
					// because startEvent reads the stored inventory only at start.
					bc = new BattleChest(BattleConfig.getLocation(name), getInventoryItems(sender), name, BattleConfig.isPersistent(name));
				} 
				catch (Exception e) {
					sender.sendMessage(ChatColor.RED + "There was an error!");
					new DumpFile(name + "alterinventory", e, "Failed to alter chest inventory.");
					return;
				}

			BattleConfig.newChest(bc);
			sender.sendMessage(ChatColor.GREEN + "Chest has been altered.");
		}
		
		else if (type.equalsIgnoreCase("persistence")) {

			// Toggling on places the chest at the stored location immediately, and toggling off
			// removes it, unless its event is running, which stop ends.
			if (BattleConfig.isPersistent(name)) {
				BattleConfig.setPersistence(name, false);
				sender.sendMessage(ChatColor.BLUE + "Chest is no longer persistent.");
				if (!Handler.isRunning(name)) {
					BattleConfig.getLocation(name).getBlock().setType(Material.AIR);
				}
			}
			else {
				BattleConfig.setPersistence(name, true);
				sender.sendMessage(ChatColor.BLUE + "Chest is now persistent.");
				BattleConfig.getLocation(name).getBlock().setType(Material.CHEST);
			}	
		}
		
		
		else {
			sender.sendMessage(ChatColor.RED + "You need to specify what you are altering:");
			sender.sendMessage(ChatColor.YELLOW + "Inventory - contents of chest");
			sender.sendMessage(ChatColor.YELLOW + "Location - location of the chest");
			sender.sendMessage(ChatColor.YELLOW + "Persistence - if the chest gets removed or not after the event is over");
		}
	}
	
	/**
	 * Each entry from BattleConfig is sent exactly as returned, one message per chest.
	 */
	@MCCommand(cmds = {"list"}, perm = BattlePerms.ADMIN_LIST, inGame = false)
	public void onListCommand (CommandSender sender) {
		
		sender.sendMessage(ChatColor.DARK_RED + "[ChestEvent] " + ChatColor.WHITE + ChatColor.ITALIC + " Registered Chests for ChestEvent:");

	//Get the full list of chests from BattleConfig
		List<String> l = BattleConfig.getBattleChestList();
		
	//If there are no registered chests, return message
		if (l.size() == 0) {
			sender.sendMessage(ChatColor.RED + "There are no registered chests.");
		}
		
		
	//Print each chest as a message to the sender
		else {
			
			
			for (Iterator<String> itr = l.iterator(); itr.hasNext();) {
				String s = itr.next();
				sender.sendMessage(s);
			}
		}
	}
	
	/**
	 * Returns the player's inventory array with null for empty slots; if reading it throws, a dump
	 * file is written, the player is told, and null is returned.
	 */
	private ItemStack[] getInventoryItems(Player p) {
		
		ItemStack[] invcontents;
		try {

			invcontents = p.getInventory().getContents();
		} 
		catch (Exception e) {
			new DumpFile(p.getName() + "chestmake", e, "Error creating chest!");
			p.sendMessage(ChatColor.RED + "There was an error!");
			return null;
		}
		
		return invcontents;
		
	}

}
