package server.battlecraft.battlechestevent.debugging;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import server.battlecraft.battlechestevent.ChestEvent;

public class DumpFile {
    
    /**
     * Writes the message and the stack trace to a new file named after name in the plugin's
     * directory, and names that file on the console.
     */
    public DumpFile(String name, Exception e, String message) {
        try {
            File f = File.createTempFile(name + "-", ".txt", new File(ChestEvent.getPath()));
            try (PrintWriter w = new PrintWriter(f)) {
                w.println(message);
                e.printStackTrace(w);
            }
            ChestEvent.getLog().severe("[" + ChestEvent.getPluginName() + "] " + message + " Dumped to " + f.getPath());
        }
        catch (IOException io) {
            io.printStackTrace();
        }
    }
    
}
