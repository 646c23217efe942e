/*
 * Drives the whole plug-in through the stub server's console. Each test feeds script lines to
 * Server.run, captures what is printed, and checks the text, the order of messages and the
 * config.yml left on disk. Every run enables the plug-in, replays the lines and disables it, so a
 * second run in the same test reads the chests the first one saved. Output lines carry their
 * recipient, such as "[alice]" or "[console]", and the assertions match on that.
 */
package server.battlecraft.battlechestevent;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Each test types lines at the console start; chest names differ, since the plug-in keeps static state. */
class ChestEventTest {

	static final File DIR = new File("plugins/BattleChestEvent");
	static final File CONFIG = new File(DIR, "config.yml");
	/**
	 * Joined, these are four console lines. alice stands at 10 64 10, is an op so every permission
	 * check passes, and carries 3 diamonds and 5 bread, which become a chest's items.
	 */
	static final String ALICE = "join alice 10 64 10\nop alice\ngive alice DIAMOND 3\ngive alice BREAD 5";

	@BeforeEach
	void clean() throws Exception {
		// Paths are deleted deepest first, because a directory is only removed once its files are
		// gone; without this, chests saved by one test would appear in the next.
		if (DIR.exists()) {
			try (Stream<java.nio.file.Path> s = Files.walk(DIR.toPath())) {
				s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
		}
	}

	/** The console's output of a whole session, without colour codes. */
	static String run(String... lines) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true, UTF_8));
		try {
			Server.run(new BufferedReader(new StringReader(String.join("\n", lines))));
		} finally {
			System.setOut(out);
		}
		// A section sign and the character after it form a colour code, as the ChatColor stub
		// prints them.
		return bytes.toString(UTF_8).replaceAll("\u00a7.", "");
	}

	/** Each text's first appearance comes after the one before. */
	static void inOrder(String out, String... texts) {
		// Starting below every index lets a first text at position 0 pass, while a text that never
		// appears gives -1 and fails. Only first appearances are compared.
		int last = -1;
		for (String t : texts) {
			int i = out.indexOf(t);
			assertTrue(i > last, "'" + t + "' out of order in:\n" + out);
			last = i;
		}
	}

	static int count(String out, String text) {
		// The -1 limit keeps trailing empty pieces, so a match at the very end still counts: "ab
		// ab" split on "ab" gives three pieces, hence 2.
		return out.split(java.util.regex.Pattern.quote(text), -1).length - 1;
	}

	static String config() throws Exception {
		return Files.readString(CONFIG.toPath());
	}

	@Test
	void enableMakesConfigAndALaterStartKeepsChests() throws Exception {
		// The second run types no set, so the chest it lists can only come from the config.yml
		// that the first run wrote.
		String out = run(ALICE, "as alice chestevent set keep");
		assertFalse(out.contains("Exception"), out);
		assertTrue(config().contains("debugging: false"));
		assertTrue(run("chestevent list").contains("keep: Persistence false world, 10, 64, 10."));
	}

	@Test
	void setRegistersTheChestAndRefusesTakenNamesPlacesAndEmptyInventories() throws Exception {
		// The second set reuses the name and the third reuses the spot, since alice has not moved;
		// carol joins carrying nothing.
		String out = run(ALICE, "as alice chestevent set spawn", "as alice chestevent set spawn", "as alice chestevent set other",
				"join carol 30 64 30", "op carol", "as carol chestevent set empty");
		assertTrue(out.contains("[alice] Created chest spawn"));
		assertEquals(2, count(out, "There is already a chest like that!"));
		assertTrue(out.contains("[carol] You need to have something in your inventory!"));
		assertTrue(config().contains("spawn:\n    loc: world, 10, 64, 10\n    inv:\n    - DIAMOND:3\n    - BREAD:5"), config());
		assertFalse(config().contains("empty"));
	}

	@Test
	void listAnswersWithoutChestsAndMarksACountdown() throws Exception {
		String out = run("chestevent list", ALICE, "as alice chestevent set lst", "chestevent open lst 1", "chestevent list", "chestevent stop lst");
		assertTrue(out.contains("There are no registered chests."));
		assertTrue(out.contains("[CURRENTLY RUNNING] lst: Persistence false world, 10, 64, 10. Items: Diamond: 3, Bread: 5,"), out);
	}

	@Test
	void openAnnouncesEachMinuteThenPlacesTheChest() throws Exception {
		// Ticks 1199 plus 1 make the first 1200-tick minute. m1 and m2 are unknown commands whose
		// replies mark the timeline, and the block is still AIR one tick before the chest appears.
		String out = run(ALICE, "as alice chestevent set op", "chestevent open op 2", "tick 1199", "m1", "tick 1", "tick 1199", "block 10 64 10",
				"m2", "tick 1", "block 10 64 10", "chestevent open op 1");
		inOrder(out, "opening at Op (world, 10, 64, 10) in 2 minutes.", "command: m1", "in 1 minute.", "AIR", "command: m2",
				"A chest event has started at Op", "CHEST\n[console]   DIAMOND:3\n[console]   BREAD:5", "There is already a chest event running");
	}

	@Test
	void eachCountdownKeepsItsOwnClock() throws Exception {
		String set = ALICE + "\nas alice chestevent set ta\ntp alice 20 64 20\nas alice chestevent set tb";
		// After 1200 ticks only ta has started; tb, at 20 64 20, needs the next 1200.
		String out = run(set, "chestevent open ta 1", "chestevent open tb 2", "tick 1200", "m1", "tick 1200");
		inOrder(out, "started at Ta", "command: m1", "started at Tb");
		out = run("chestevent open ta 1", "chestevent open tb 2", "chestevent stop ta", "tick 2400");
		assertTrue(out.contains("Chest event at ta has been cancelled!") && out.contains("started at Tb"), out);
		assertFalse(out.contains("started at Ta"), out);
	}

	@Test
	void startSkipsTheCountdownOnly() throws Exception {
		// start is refused before any open and again once the chest is placed, which gives the two
		// refusals.
		String out = run(ALICE, "as alice chestevent set st", "chestevent start st", "chestevent open st 5", "chestevent start st",
				"block 10 64 10", "chestevent start st");
		inOrder(out, "That chest can't be started", "opening at St", "started at St", "CHEST");
		assertEquals(2, count(out, "That chest can't be started"));
	}

	@Test
	void stopEndsTheEventAndCloseCancelsTheCountdown() throws Exception {
		// The first event is stopped once it starts. The second outlasts a tick 90 with its chest
		// intact and is then stopped. The third is closed during its countdown, so 3600 ticks
		// start nothing.
		String out = run(ALICE, "as alice chestevent set sp", "chestevent open sp 1", "tick 1200", "chestevent stop sp", "block 10 64 10",
				"tick 90", "chestevent open sp 1", "tick 1200", "m1", "tick 90", "block 10 64 10", "chestevent stop sp",
				"chestevent open sp 3", "chestevent close sp", "tick 3600", "chestevent stop sp");
		inOrder(out, "The chest event has ended!", "AIR", "command: m1", "CHEST\n[console]   DIAMOND:3", "Chest event at sp has been cancelled!",
				"That chest event is not running.");
		assertEquals(2, count(out, "has started"));
		assertEquals(2, count(out, "The chest event has ended!"));
		assertEquals(1, DIR.list().length, "no dump file");
	}

	@Test
	void anEmptiedChestEndsTheEvent() throws Exception {
		String out = run(ALICE, "as alice chestevent set em", "chestevent open em 1", "tick 1200", "take alice 10 64 10", "tick 30",
				"block 10 64 10");
		inOrder(out, "has started", "Someone has taken all the items from the chest!", "AIR");
	}

	@Test
	void openingARunningChestIsToldNearbyOnceAndItCantBeBroken() throws Exception {
		// bob is 40 blocks from the chest and carl 190, so only bob is told. The second right
		// click adds no message, and the left click leaves the block a chest.
		String out = run(ALICE, "as alice chestevent set oc", "join bob 50 64 10", "join carl 200 64 10", "chestevent open oc 1",
				"tick 1200", "click alice right 10 64 10", "click alice right 10 64 10", "click alice left 10 64 10", "block 10 64 10");
		assertEquals(1, count(out, "[alice] [ChestEvent] alice has opened the chest!"));
		assertEquals(1, count(out, "[bob] [ChestEvent] alice has opened the chest!"));
		assertFalse(out.contains("[carl] [ChestEvent]"));
		assertTrue(out.contains("[console] CHEST"));
	}

	@Test
	void alterMovesRefillsAndTogglesPersistence() throws Exception {
		// The chest follows alice to 20 64 20, the refill takes her whole inventory including the
		// apple, and switching persistence on then off shows CHEST then AIR.
		String out = run(ALICE, "as alice chestevent set al", "tp alice 20 64 20", "as alice chestevent alter al location",
				"give alice APPLE 1", "as alice chestevent alter al inventory", "as alice chestevent alter al persistence", "block 20 64 20",
				"as alice chestevent alter al persistence", "block 20 64 20", "as alice chestevent alter nope location",
				"as alice chestevent alter al colour");
		inOrder(out, "Chest is now persistent.", "CHEST", "no longer persistent.", "AIR", "That chest doesn't exist.",
				"You need to specify what you are altering:");
		assertTrue(config().contains("loc: world, 20, 64, 20\n    inv:\n    - DIAMOND:3\n    - BREAD:5\n    - APPLE:1\n    persistent: false"),
				config());
		// An empty inventory moves; a running chest keeps its block when no longer persistent, and is stopped when moved.
		out = run(ALICE, "join carol 30 64 30", "op carol", "as carol chestevent alter al inventory", "as carol chestevent alter al location",
				"as alice chestevent alter al persistence", "chestevent open al 1", "tick 1200", "as alice chestevent alter al persistence",
				"chestevent stop al", "block 30 64 30", "chestevent open al 1", "tick 1200", "as alice chestevent alter al location",
				"block 30 64 30");
		assertFalse(out.contains("There was an error!"), out);
		assertTrue(out.contains("Chest event stopped.") && count(out, "[console] AIR") == 2, out);
	}

	@Test
	void deleteStopsTheEventAndRemovesTheChestForGood() throws Exception {
		String out = run(ALICE, "as alice chestevent set del", "chestevent open del 1", "tick 1200", "chestevent delete del", "tick 90",
				"block 10 64 10", "chestevent delete del");
		inOrder(out, "Chest deleted.", "The chest event has ended!", "AIR", "There is no chest with that name.");
		assertEquals(1, DIR.list().length, "no dump file");
		assertTrue(run("chestevent list").contains("There are no registered chests."));
	}

	@Test
	void disableEndsRunningEvents() throws Exception {
		// The stop line ends the session, so the list after it never runs and the disable step is
		// what ends the event.
		String out = run(ALICE, "as alice chestevent set dis", "chestevent open dis 1", "tick 1200", "stop", "chestevent list");
		inOrder(out, "has started", "[console] [BattleChestEvent] Unloading.", "The chest event has ended!");
		assertFalse(out.contains("Registered Chests"));
	}

	@Test
	void debuggingShowsTheTraceOnlyWhenOn() throws Exception {
		assertFalse(run(ALICE, "as alice chestevent set dbg").contains("\n[BattleChestEvent] "));
		// Debugging is switched on by editing the file between runs.
		Files.writeString(CONFIG.toPath(), config().replace("debugging: false", "debugging: true"));
		assertTrue(run("chestevent list").contains("\n[BattleChestEvent] dbg"));
	}

	@Test
	void aBadInventoryEntryWritesADump() throws Exception {
		DIR.mkdirs();
		// The only inventory entry lacks a colon and amount; the test expects this to fail with
		// ArrayIndexOutOfBoundsException and to be dumped.
		Files.writeString(CONFIG.toPath(), "chests:\n  bad:\n    loc: world, 10, 64, 10\n    inv:\n    - DIAMOND\n");
		String out = run("chestevent open bad 1", "chestevent start bad");
		assertTrue(out.contains("[console] [BattleChestEvent] Couldn't parse integer or material. Dumped to plugins/BattleChestEvent/battleconfigparseint-"), out);
		File[] dumps = DIR.listFiles((d, n) -> n.startsWith("battleconfigparseint-"));
		String dump = Files.readString(dumps[0].toPath());
		assertTrue(dump.startsWith("Couldn't parse integer or material.") && dump.contains("ArrayIndexOutOfBoundsException"), dump);
	}

	@Test
	void theCommandListsItsSubCommandsAndRefusesBadCalls() throws Exception {
		// With no arguments every sub-command is listed. "open x" is one argument short and "open
		// x soon" has a non-number, which gives the two usage lines; the console may not set, and
		// bob, who is not an op, is refused.
		String out = run("join bob 0 64 0", "chestevent", "chestevent open x", "chestevent open x soon", "chestevent set x",
				"as bob chestevent list");
		assertTrue(out.contains("[console] /chestevent stop|close <name>") && out.contains("[console] /chestevent list"));
		assertEquals(2, count(out, "[console] Usage: /chestevent open <name> <time>"));
		assertTrue(out.contains("[console] You need to be in game to do that."));
		assertTrue(out.contains("[bob] You don't have permission to do that."));
		assertFalse(out.contains("ChestEvent opened."));
	}
}
