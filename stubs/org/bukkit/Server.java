/* Stand-in for the Minecraft server's Bukkit API, which can't be had here, and a console start
 * that plays the server: it loads plugin.yml, enables the plug-in and reads the lines of README.md. */
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

	final World world = new World("world");
	final Map<String, Player> players = new LinkedHashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private JavaPlugin plugin;

	/** The console and everything it runs has every permission. */
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			System.out.println("[console] " + message);
		}

		public boolean hasPermission(String permission) {
			return true;
		}
	};

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	/**
	 * Prints one line instead of messaging each online player, and returns nothing; Bukkit's
	 * version delivers to players and returns a count.
	 */
	public void broadcastMessage(String message) {
		System.out.println("[broadcast] " + message);
	}

	public static void main(String[] args) throws Exception {
		run(new BufferedReader(new InputStreamReader(System.in)));
	}

	/** Enables the plug-in, runs each line until stop or the end of input, then disables it. */
	public static void run(BufferedReader in) throws Exception {
		Logger log = Logger.getLogger("Minecraft");
		log.setUseParentHandlers(false);
		Arrays.stream(log.getHandlers()).forEach(log::removeHandler);
		log.addHandler(new Handler() {
			public void publish(LogRecord r) {
				System.out.println("[console] " + r.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
		Server server = new Server();
		Bukkit.server = server;
		String main = new PluginDescriptionFile(Server.class.getResourceAsStream("/plugin.yml")).getMain();
		server.plugin = (JavaPlugin) Class.forName(main).getDeclaredConstructor().newInstance();
		server.plugin.onEnable();
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			if (!line.isBlank()) {
				try {
					server.handle(line.trim().split("\\s+"));
				} catch (IllegalArgumentException | IndexOutOfBoundsException | ClassCastException e) {
					System.out.println("[console] Bad line: " + line + " (" + e.getMessage() + ")");
				}
				// Time passes here only through tick lines, whereas a real server advances twenty
				// ticks a second on its own.
				server.scheduler.runDue();
			}
		}
		server.plugin.onDisable();
	}

	private void handle(String[] a) {
		switch (a[0]) {
		case "join":
			players.put(a[1], new Player(a[1], location(a, 2)));
			break;
		case "op":
			player(a[1]).setOp(true);
			break;
		case "give":
			player(a[1]).getInventory().addItem(new ItemStack(Material.valueOf(a[2]), Integer.parseInt(a[3])));
			break;
		case "tp":
			player(a[1]).teleport(location(a, 2));
			break;
		case "as":
			dispatch(player(a[1]), Arrays.copyOfRange(a, 2, a.length));
			break;
		case "click":
			Block clicked = world.getBlockAt(location(a, 3));
			Action action = Action.valueOf(a[2].toUpperCase() + "_CLICK_BLOCK");
			PlayerInteractEvent event = new PlayerInteractEvent(player(a[1]), action, clicked);
			pluginManager.callEvent(event);
			// An uncancelled left click breaks the block at once; in Bukkit, block breaking is
			// reported through BlockBreakEvent, not this event.
			if (action == Action.LEFT_CLICK_BLOCK && !event.isCancelled()) {
				clicked.setType(Material.AIR);
			}
			break;
		case "take":
			Player p = player(a[1]);
			Inventory chest = ((Chest) world.getBlockAt(location(a, 2)).getState()).getInventory();
			for (ItemStack item : chest.getContents()) {
				if (item != null) {
					p.getInventory().addItem(item);
				}
			}
			chest.clear();
			break;
		case "block":
			Block b = world.getBlockAt(location(a, 1));
			System.out.println("[console] " + b.getType());
			if (b.getState() instanceof Chest) {
				for (ItemStack item : ((Chest) b.getState()).getInventory().getContents()) {
					if (item != null) {
						System.out.println("[console]   " + item.getType() + ":" + item.getAmount());
					}
				}
			}
			break;
		case "tick":
			scheduler.tick(Integer.parseInt(a[1]));
			break;
		default:
			dispatch(console, a);
		}
	}

	private void dispatch(CommandSender sender, String[] a) {
		Command command = plugin.getCommand(a[0]);
		if (command == null) {
			sender.sendMessage("Unknown command: " + a[0]);
		} else {
			command.execute(sender, a[0], Arrays.copyOfRange(a, 1, a.length));
		}
	}

	private Player player(String name) {
		if (!players.containsKey(name)) {
			throw new IllegalArgumentException("no player " + name);
		}
		return players.get(name);
	}

	private Location location(String[] a, int i) {
		return new Location(world, Double.parseDouble(a[i]), Double.parseDouble(a[i + 1]), Double.parseDouble(a[i + 2]));
	}
}
