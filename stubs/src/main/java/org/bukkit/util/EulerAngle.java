// Stand-in for the Bukkit API, which no registry serves (see README.md).
package org.bukkit.util;

public record EulerAngle(double x, double y, double z) {
  @Override
  public String toString() {
    return String.format("(%.1f %.1f %.1f)", x, y, z);
  }
}
