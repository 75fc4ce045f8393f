// Stand-in for Bukkit's Server: the state of the stand-in server (players, plug-ins, scheduler,
// services) and what it prints to its console.
package org.bukkit;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    public final PrintStream out;
    public final Map<String, Player> players = new LinkedHashMap<>();
    public final World world = new World();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ServicesManager servicesManager = new ServicesManager();
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) { out.println(message); }
        public boolean hasPermission(String permission) { return true; }
    };

    public Server(PrintStream out) { this.out = out; }

    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public ServicesManager getServicesManager() { return servicesManager; }
    public CommandSender getConsoleSender() { return console; }
    /**
     * Prints to the console only; Bukkit also sends the message to every online player.
     */
    public void broadcastMessage(String message) { out.println(message); }

    public Player getPlayer(String name) {
        // Exact name only, case ignored; Bukkit's getPlayer also matches a name prefix.
        for (Player p : players.values()) if (p.getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    /** Runs the command that a plug-in owns, and its usage when the executor returns false. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        Command command = pluginManager.commands.get(words[0].toLowerCase());
        // Declared command permissions are not checked, unlike Bukkit.
        if (command == null || !command.owner.isEnabled()) {
            sender.sendMessage("Unknown command: " + line);
            return false;
        }
        if (!command.executor.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage(command.usage);
        }
        return true;
    }
}
