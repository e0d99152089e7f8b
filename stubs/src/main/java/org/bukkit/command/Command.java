// Stand-in for the Bukkit API, which no registry serves (see README.md).
package org.bukkit.command;

public abstract class Command {
  public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);
}
