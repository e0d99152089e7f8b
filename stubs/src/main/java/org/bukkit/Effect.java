// Stand-in for the Bukkit API, which no registry serves (see README.md).
package org.bukkit;

public enum Effect {
  SMOKE
}
