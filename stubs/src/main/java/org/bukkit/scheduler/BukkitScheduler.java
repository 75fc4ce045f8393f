// Stand-in for Bukkit's BukkitScheduler: repeating tasks, run as the console lets ticks pass.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
    private long now;

    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.put(task, new long[] {now + delay, period});
        // Gives the task count, not Bukkit's unique id.
        return tasks.size();
    }

    /** Runs the tasks due now, then each task as it falls due while the ticks pass. */
    public void tick(long ticks) {
        for (long end = now + ticks; ; now++) {
            for (Map.Entry<Runnable, long[]> task : new ArrayList<>(tasks.entrySet())) {
                long[] next = task.getValue();
                if (next[0] > now) continue;
                next[0] = now + next[1];
                task.getKey().run();
            }
            if (now == end) return;
        }
    }
}
