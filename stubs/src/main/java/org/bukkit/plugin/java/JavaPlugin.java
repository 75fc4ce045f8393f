// Stand-in for Bukkit's JavaPlugin: a plug-in's data folder, config.yml, logger and commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
    private final Logger logger = Logger.getAnonymousLogger();
    private String name;
    private File configFile;
    private URLClassLoader loader;
    private boolean enabled;
    private FileConfiguration config;

    public void init(String name, File dataFolder, URLClassLoader loader) {
        this.name = name;
        this.configFile = new File(dataFolder, "config.yml");
        this.loader = loader;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override public void publish(LogRecord record) { getServer().out.println("[" + name + "] " + record.getMessage()); }
            @Override public void flush() {}
            @Override public void close() {}
        });
    }

    public void onEnable() {}
    public void onDisable() {}
    public boolean isEnabled() { return enabled; }

    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        logger.info((enabled ? "Enabling " : "Disabling ") + name);
        if (enabled) onEnable(); else onDisable();
    }

    public Server getServer() { return Bukkit.getServer(); }
    public Logger getLogger() { return logger; }
    /**
     * Returns any plug-in's command, name matched exactly; Bukkit lower-cases it and only gives
     * its own.
     */
    public Command getCommand(String name) { return getServer().getPluginManager().commands.get(name); }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    public void reloadConfig() {
        try {
            // A jar without config.yml fails here; Bukkit then loads the file with no defaults.
            config = new FileConfiguration(configFile, loader.findResource("config.yml"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException e) {
            // Bukkit logs a failed save instead of throwing.
            throw new UncheckedIOException(e);
        }
    }

    /** Copies the jar's config.yml into the data folder when it is missing there. */
    public void saveDefaultConfig() {
        if (configFile.exists()) return;
        configFile.getParentFile().mkdirs();
        try (InputStream in = loader.findResource("config.yml").openStream()) {
            Files.copy(in, configFile.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
