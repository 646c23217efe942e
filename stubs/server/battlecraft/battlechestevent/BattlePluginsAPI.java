/* Stand-in for the plug-in maker's statistics service, which can't be had here: it sends nothing. */
package server.battlecraft.battlechestevent;

public class BattlePluginsAPI {
}
