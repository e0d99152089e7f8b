// Stand-in for the Bukkit API, which no registry serves (see README.md).
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {
  /** This stand-in's configurations are never given defaults, so there is nothing to copy. */
  public YamlConfigurationOptions copyDefaults(boolean value) {
    return this;
  }
}
