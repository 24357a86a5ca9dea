// Stands in for Bukkit's plugin base class, which can't be had here.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.logging.Logger;

import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;
import org.bukkit.Bukkit;

public abstract class JavaPlugin {
    private Bukkit server;
    private File configFile;
    private Configuration config;

    public void init(Bukkit server, File dataFolder) {
        this.server = server;
        configFile = new File(dataFolder, "config.yml");
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Bukkit getServer() {
        return server;
    }

    public Logger getLogger() {
        return Logger.getLogger(getClass().getSimpleName());
    }

    public void saveDefaultConfig() {
        try {
            if (!configFile.exists()) {
                configFile.getParentFile().mkdirs();
                try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
                    Files.copy(in, configFile.toPath());
                }
            }
            config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(configFile);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Gives null until saveDefaultConfig has run, whereas Bukkit's getConfig loads the file itself
     * on first call.
     */
    public Configuration getConfig() {
        return config;
    }
}
