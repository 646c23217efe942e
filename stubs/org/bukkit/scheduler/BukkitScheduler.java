/* Stand-in for the Minecraft server's Bukkit API, which can't be had here. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.plugin.java.JavaPlugin;

/** Runs on the console's clock: nothing moves until it ticks. */
public class BukkitScheduler {

	private static class Task {
		Runnable run;
		long next, period;
	}

	private final Map<Integer, Task> tasks = new TreeMap<>();
	private int lastId;
	private long now;

	/** The task runs first after delay ticks, then every period ticks. */
	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable run, long delay, long period) {
		Task t = new Task();
		t.run = run;
		t.next = now + delay;
		t.period = period;
		tasks.put(++lastId, t);
		return lastId;
	}

	public void cancelTask(int id) {
		tasks.remove(id);
	}

	/** Runs each task that is due now and still scheduled; a task's error is printed. */
	public void runDue() {
		for (Map.Entry<Integer, Task> e : new ArrayList<>(tasks.entrySet())) {
			Task t = e.getValue();
			if (t.next <= now && tasks.get(e.getKey()) == t) {
				t.next = now + t.period;
				try {
					t.run.run();
				} catch (RuntimeException ex) {
					ex.printStackTrace(System.out);
				}
			}
		}
	}

	public void tick(int n) {
		for (int i = 0; i < n; i++) {
			now++;
			runDue();
		}
	}
}
