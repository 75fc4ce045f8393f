// Stand-in for Bukkit's Player: an online player of the stand-in server, with its permissions.
package org.bukkit.entity;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    private final String name;
    private final Set<String> permissions;
    private Player killer;

    public Player(String name, Collection<String> permissions) { this.name = name; this.permissions = new HashSet<>(permissions); }

    public String getName() { return name; }
    public void sendMessage(String message) { Bukkit.getServer().out.println(name + ": " + message); }
    /**
     * Only permissions listed at creation count; Bukkit also applies op status and plugin.yml
     * defaults.
     */
    public boolean hasPermission(String permission) { return permissions.contains(permission); }
    public World getWorld() { return Bukkit.getServer().world; }
    public Location getLocation() { return new Location(); }
    public Player getKiller() { return killer; }
    public void setKiller(Player killer) { this.killer = killer; }
}
