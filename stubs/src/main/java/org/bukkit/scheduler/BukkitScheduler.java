// Stand-in for the Bukkit API, which no registry serves (see README.md).
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
  private final List<Task> tasks = new ArrayList<>();
  private long currentTick;

  public void runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
    tasks.add(new Task(task, currentTick + delay, period));
  }

  /** One server tick: runs every task that is due. */
  public void tick() {
    currentTick++;
    for (Task task : new ArrayList<>(tasks)) {
      if (task.next <= currentTick) {
        task.next += task.period;
        task.runnable.run();
      }
    }
  }

  private static class Task {
    private final Runnable runnable;
    private final long period;
    private long next;

    Task(Runnable runnable, long next, long period) {
      this.runnable = runnable;
      this.next = next;
      this.period = period;
    }
  }
}
