// Stand-in for the Bukkit API, which no registry serves (see README.md).
package org.bukkit.command;

/** The server console: it prints what it is sent and has every permission. */
public class ConsoleCommandSender implements CommandSender {
  @Override
  public void sendMessage(String message) {
    System.out.println(message);
  }

  @Override
  public boolean hasPermission(String name) {
    return true;
  }
}
