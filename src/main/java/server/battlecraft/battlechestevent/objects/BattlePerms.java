/*
 * Permission node strings for the plugin's admin override, list, run and edit actions.
 */
package server.battlecraft.battlechestevent.objects;

public class BattlePerms {
	public static final String ADMIN_OVERRIDE = "battlechestevent.admin.override";
	public static final String ADMIN_LIST = "battlechestevent.admin.list";
	public static final String ADMIN_RUN = "battlechestevent.admin.run";
	public static final String ADMIN_EDIT = "battlechestevent.admin.edit";
}
