// Stand-in for Bukkit's Location: the stand-in server has no coordinates.
package org.bukkit;

public class Location {}
