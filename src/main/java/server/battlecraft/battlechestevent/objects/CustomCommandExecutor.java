/*
 * Sends each sub-command of a Bukkit command to an annotated public method of the concrete
 * subclass, found by reflection. A matched call is checked for permission first, then for the
 * in-game rule, then for the argument count, before its arguments are converted and the method is
 * invoked. usage() builds both the error hints and the help list. Every path returns true, so
 * Bukkit never prints plugin.yml's own usage text.
 */
package server.battlecraft.battlechestevent.objects;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.Arrays;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import server.battlecraft.battlechestevent.debugging.DumpFile;

/**
 * Runs the @MCCommand method whose cmds hold the first argument, with the sender and the
 * remaining arguments as its parameters. Without a known sub-command it lists them all.
 */
public abstract class CustomCommandExecutor implements CommandExecutor {

	/**
	 * RUNTIME retention lets getAnnotation see it. cmds are aliases matched case-insensitively
	 * against the first argument, perm is passed to hasPermission, and inGame turns away any
	 * sender that is not a Player.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	public @interface MCCommand {
		String[] cmds();
		String perm();
		boolean inGame();
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// getMethods yields only public methods, in no fixed order, so a command method must be
		// public.
		for (Method m : getClass().getMethods()) {
			MCCommand mc = m.getAnnotation(MCCommand.class);
			if (mc == null || args.length == 0 || !Arrays.stream(mc.cmds()).anyMatch(args[0]::equalsIgnoreCase)) {
				continue;
			}
			if (!sender.hasPermission(mc.perm())) {
				sender.sendMessage(ChatColor.RED + "You don't have permission to do that.");
			}
			else if (mc.inGame() && !(sender instanceof Player)) {
				sender.sendMessage(ChatColor.RED + "You need to be in game to do that.");
			}
			else if (args.length != m.getParameterCount()) {
				// The sub-command word takes the slot the sender fills, so a method (sender, name,
				// time) needs exactly three arguments, and "open x" gets this line.
				sender.sendMessage(ChatColor.RED + "Usage: " + usage(label, m));
			}
			else {
				Object[] params = new Object[args.length];
				params[0] = sender;
				try {
					for (int i = 1; i < args.length; i++) {
						// Only parameters declared as Integer are parsed; a non-number such as
						// "soon" ends in the usage line below.
						params[i] = m.getParameterTypes()[i] == Integer.class ? Integer.valueOf(args[i]) : args[i];
					}
				}
				catch (NumberFormatException e) {
					sender.sendMessage(ChatColor.RED + "Usage: " + usage(label, m));
					return true;
				}
				try {
					// An exception thrown inside the command method arrives wrapped in
					// InvocationTargetException and is written to a dump file named after the
					// sub-command.
					m.invoke(this, params);
				}
				catch (ReflectiveOperationException e) {
					new DumpFile(args[0] + "command", e, "Error running command!");
					sender.sendMessage(ChatColor.RED + "There was an error!");
				}
			}
			return true;
		}
		for (Method m : getClass().getMethods()) {
			if (m.isAnnotationPresent(MCCommand.class)) {
				sender.sendMessage(ChatColor.YELLOW + usage(label, m));
			}
		}
		return true;
	}

	/**
	 * The sub-command with its arguments, for instance "/chestevent open <name> <time>".
	 */
	private String usage(String label, Method m) {
		StringBuilder sb = new StringBuilder("/" + label + " " + String.join("|", m.getAnnotation(MCCommand.class).cmds()));
		Parameter[] params = m.getParameters();
		// Starts at 1 to skip the sender. Names appear as written only when the class is compiled
		// with parameter names kept; otherwise they read arg1, arg2.
		for (int i = 1; i < params.length; i++) {
			sb.append(" <" + params[i].getName() + ">");
		}
		return sb.toString();
	}

}
