// Stands in for the Bukkit server, which can't be had here; MMOCore counts as present.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.PluginMessageListener;
import org.yaml.snakeyaml.Yaml;

public final class Bukkit {
    public static final List<String> commands = new ArrayList<>();
    private static final Bukkit server = new Bukkit();
    private final Map<String, PluginMessageListener> listeners = new HashMap<>();

    public static Bukkit getScheduler() {
        return server;
    }

    public static Bukkit getConsoleSender() {
        return server;
    }

    public Bukkit getMessenger() {
        return this;
    }

    public Bukkit getPluginManager() {
        return this;
    }

    /**
     * Unlike Bukkit, which runs the command and returns whether it succeeded, this stub runs
     * nothing and only prints and records the line.
     */
    public static void dispatchCommand(Bukkit sender, String commandLine) {
        System.out.println("Console ran: /" + commandLine);
        commands.add(commandLine);
    }

    public void registerIncomingPluginChannel(JavaPlugin plugin, String channel, PluginMessageListener listener) {
        listeners.put(channel, listener);
    }

    public void unregisterIncomingPluginChannel(JavaPlugin plugin, String channel, PluginMessageListener listener) {
        listeners.remove(channel, listener);
    }

    public Object getPlugin(String name) {
        return name.equals("MMOCore") ? this : null;
    }

    // The only thread is the main one
    public void runTask(JavaPlugin plugin, Runnable task) {
        // Runs the task at once on the calling thread, whereas Bukkit's scheduler queues it for a
        // later server tick.
        task.run();
    }

    // Each input line is a packet: <player> <channel> <hex bytes>
    public static void main(String[] args) throws Exception {
        Map<String, String> description = new Yaml().load(Bukkit.class.getResourceAsStream("/plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.get("main")).getConstructor().newInstance();
        plugin.init(server, new File(args.length > 0 ? args[0] : "plugins", description.get("name")));
        plugin.onEnable();
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            String[] parts = in.nextLine().trim().split(" ", 3);
            PluginMessageListener listener = parts.length < 2 ? null : server.listeners.get(parts[1]);
            if (listener != null) {
                listener.onPluginMessageReceived(parts[1], new Player(parts[0], Set.of("telromex.use")),
                        HexFormat.of().parseHex(parts.length > 2 ? parts[2] : ""));
            }
        }
        plugin.onDisable();
    }
}
