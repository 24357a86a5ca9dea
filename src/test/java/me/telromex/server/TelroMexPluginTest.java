/*
 * Feeds packet lines on standard input to the stub server, which runs the plugin with a fresh
 * temporary data folder, then checks the console commands it dispatched.
 */
package me.telromex.server;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Bukkit;
import org.junit.Test;

// Runs the plugin in the stand-in server with its default config.
public class TelroMexPluginTest {
    @Test
    public void validPacketsBecomeCastCommands() throws Exception {
        String packets = "Alice telromex:cast 03\nAlice telromex:cast 02\nBob telromex:cast 07\nBob telromex:cast\n"
                + "Bob telromex:cast 06\n";
        // This must come before main, which reads System.in only after enabling the plugin.
        System.setIn(new ByteArrayInputStream(packets.getBytes()));
        Bukkit.main(new String[] {Files.createTempDirectory("telromex").toString()});
        // Only Alice's first packet and Bob's last yield commands; their hex bytes 03 and 06
        // become 3 and 6.
        assertEquals(List.of("mmocore cast specific Alice 3", "mmocore cast specific Bob 6"), Bukkit.commands);
    }
}
