/*
 * Turns client plugin-channel messages into MMOCore skill casts for the sending player. onEnable
 * reads the channel name from config and registers this class as its listener.
 * onPluginMessageReceived checks the channel, permission, packet length, slot range and a
 * per-player cooldown, then castMmocoreSkill dispatches a console command. The cooldown map is
 * state shared across packets and is cleared on disable.
 */
package me.telromex.server;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.PluginMessageListener;
import org.jetbrains.annotations.NotNull;

public final class TelroMexPlugin extends JavaPlugin implements PluginMessageListener {
    /**
     * Time in epoch milliseconds of each player's last accepted packet; a missing entry reads as
     * 0, so a first packet always passes.
     */
    private final Map<UUID, Long> lastPacketAt = new HashMap<>();
    private String channel;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        // Kept in a field because onDisable must unregister the exact same channel name.
        channel = getConfig().getString("channel", "telromex:cast");
        getServer().getMessenger().registerIncomingPluginChannel(this, channel, this);

        if (getServer().getPluginManager().getPlugin("MMOCore") == null) {
            getLogger().warning("MMOCore was not found. The plugin is enabled, but skill casting will not work without MMOCore.");
        }

        getLogger().info("Listening for client skill key packets on " + channel);
    }

    @Override
    public void onDisable() {
        // Channel stays null if onEnable stopped before assigning it.
        if (channel != null) {
            getServer().getMessenger().unregisterIncomingPluginChannel(this, channel, this);
        }
        lastPacketAt.clear();
    }

    @Override
    public void onPluginMessageReceived(@NotNull String receivedChannel, @NotNull Player player,
                                        byte @NotNull [] message) {
        if (!receivedChannel.equals(channel)) {
            return;
        }

        if (!player.hasPermission("telromex.use")) {
            debug("No permission: " + player.getName());
            return;
        }

        if (message.length < 1) {
            debug("Empty packet from " + player.getName());
            return;
        }

        // First byte is the unsigned skill slot number
        int slot = message[0] & 0xFF;
        // The mask turns a signed byte into 0..255 (byte -1 becomes 255); max-slot is clamped to
        // at least 1, so a value of 0 still allows slot 1.
        int maxSlot = Math.max(1, getConfig().getInt("max-slot", 6));
        if (slot < 1 || slot > maxSlot) {
            debug("Invalid slot " + slot + " from " + player.getName());
            return;
        }

        // Per-player rate limit: drop packets arriving within the cooldown window
        long now = System.currentTimeMillis();
        // Negative values become 0, which disables the limit; with 150 ms, packets at 1000 and
        // 1100 keep only the first, while 1150 passes, since dropped packets leave the stored time
        // unchanged.
        long cooldownMs = Math.max(0L, getConfig().getLong("packet-cooldown-ms", 150L));
        long last = lastPacketAt.getOrDefault(player.getUniqueId(), 0L);
        if (now - last < cooldownMs) {
            return;
        }
        lastPacketAt.put(player.getUniqueId(), now);

        castMmocoreSkill(player, slot);
    }

    private void castMmocoreSkill(Player player, int slot) {
        String mode = getConfig().getString("cast-mode", "specific").toLowerCase(Locale.ROOT);
        // Any value other than "first", including unknown ones, falls back to "specific".
        if (!mode.equals("first")) {
            mode = "specific";
        }

        String command = "mmocore cast " + mode + ' ' + player.getName() + ' ' + slot;
        debug("Dispatching: /" + command);

        // Commands must be dispatched on the main server thread
        Bukkit.getScheduler().runTask(this, () ->
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command)
        );
    }

    private void debug(String message) {
        // The flag is read from the loaded config on every call rather than cached.
        if (getConfig().getBoolean("debug", false)) {
            getLogger().info("[Debug] " + message);
        }
    }
}
