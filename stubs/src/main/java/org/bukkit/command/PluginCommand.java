// Stand-in for the Bukkit API, which no registry serves (see README.md).
package org.bukkit.command;

import java.util.List;

public class PluginCommand extends Command {
  private final String usage;
  private CommandExecutor executor;
  private TabCompleter completer;

  public PluginCommand(String usage) {
    this.usage = usage;
  }

  public void setExecutor(CommandExecutor executor) {
    this.executor = executor;
  }

  public void setTabCompleter(TabCompleter completer) {
    this.completer = completer;
  }

  /** Runs the executor; when it returns false the sender gets the usage line. */
  @Override
  public boolean execute(CommandSender sender, String commandLabel, String[] args) {
    if (!executor.onCommand(sender, this, commandLabel, args) && usage != null) {
      sender.sendMessage(usage.replace("<command>", commandLabel));
    }
    return true;
  }

  public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
    return completer == null ? List.of() : completer.onTabComplete(sender, this, alias, args);
  }
}
