// Stand-in for Bukkit's Command and PluginCommand: a command that plugin.yml declares.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class Command {
    private final String name;
    public final String usage;
    public final JavaPlugin owner;
    public CommandExecutor executor;

    public Command(String name, String usage, JavaPlugin owner) { this.name = name; this.usage = usage; this.owner = owner; }

    public String getName() { return name; }
    public void setExecutor(CommandExecutor executor) { this.executor = executor; }
}
