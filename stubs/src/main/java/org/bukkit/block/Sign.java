// Stand-in for Bukkit's Sign: four lines of text.
package org.bukkit.block;

public class Sign {
    private final String[] lines;

    public Sign(String first) { lines = new String[] {first, "", "", ""}; }

    public String getLine(int index) { return lines[index]; }
    public void setLine(int index, String line) { lines[index] = line; }
    @Override public String toString() { return String.join(" | ", lines); }
}
