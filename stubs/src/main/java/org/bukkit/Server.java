// Stand-in for the Bukkit API, which no registry serves (see README.md).
package org.bukkit;

import java.util.UUID;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.profile.PlayerProfile;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
  ConsoleCommandSender getConsoleSender();

  PluginManager getPluginManager();

  BukkitScheduler getScheduler();

  int broadcastMessage(String message);

  World getWorld(String name);

  PlayerProfile createPlayerProfile(UUID uniqueId);
}
