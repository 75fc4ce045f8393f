// Stand-in for Bukkit's World: a played sound is printed with its name.
package org.bukkit;

public class World {
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        Bukkit.getServer().out.println("[sound] " + sound);
    }
}
