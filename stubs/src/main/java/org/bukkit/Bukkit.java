// Stand-in for the Bukkit API, which no registry serves (see README.md).
package org.bukkit;

import java.util.UUID;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.profile.PlayerProfile;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
  private static Server server;

  public static Server getServer() {
    return server;
  }

  public static void setServer(Server server) {
    // Overwrites any server already set, where Bukkit throws UnsupportedOperationException when a
    // server is set twice.
    Bukkit.server = server;
  }

  public static ConsoleCommandSender getConsoleSender() {
    return server.getConsoleSender();
  }

  public static PluginManager getPluginManager() {
    return server.getPluginManager();
  }

  public static BukkitScheduler getScheduler() {
    return server.getScheduler();
  }

  public static int broadcastMessage(String message) {
    return server.broadcastMessage(message);
  }

  public static World getWorld(String name) {
    return server.getWorld(name);
  }

  public static PlayerProfile createPlayerProfile(UUID uniqueId) {
    return server.createPlayerProfile(uniqueId);
  }
}
