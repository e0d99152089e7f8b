// Stand-in for the Bukkit API, which no registry serves (see README.md).
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
  public InvalidConfigurationException(String msg, Throwable cause) {
    super(msg, cause);
  }
}
