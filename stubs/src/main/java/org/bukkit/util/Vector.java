// Stand-in for the Bukkit API, which no registry serves (see README.md).
package org.bukkit.util;

public record Vector(double x, double y, double z) {
  @Override
  public String toString() {
    return String.format("(%.2f %.2f %.2f)", x, y, z);
  }
}
