/*
 * Each new instance prints its message with a plugin prefix to standard output, but only while the
 * config's debugging flag is true.
 */
package server.battlecraft.battlechestevent.debugging;

import server.battlecraft.battlechestevent.objects.BattleConfig;

public class ConsoleMessage {
    
    public ConsoleMessage(String message) {
        if (BattleConfig.getDebug()) {
            System.out.println("[BattleChestEvent] " + message);
        }
    }
    
}
