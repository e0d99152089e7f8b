// Stand-in for the Bukkit API, which no registry serves (see README.md).
package org.bukkit;

import java.util.Objects;

public class Location implements Cloneable {
  private final World world;
  private double x;
  private double y;
  private double z;
  private final float yaw;
  private final float pitch;

  public Location(World world, double x, double y, double z, float yaw, float pitch) {
    this.world = world;
    this.x = x;
    this.y = y;
    this.z = z;
    this.yaw = yaw;
    this.pitch = pitch;
  }

  public World getWorld() {
    return world;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public double getZ() {
    return z;
  }

  public float getYaw() {
    return yaw;
  }

  public float getPitch() {
    return pitch;
  }

  public Chunk getChunk() {
    return world.getChunkAt((int) Math.floor(x) >> 4, (int) Math.floor(z) >> 4);
  }

  public Location add(double x, double y, double z) {
    this.x += x;
    this.y += y;
    this.z += z;
    return this;
  }

  public double distanceSquared(Location other) {
    // Ignores the worlds, where Bukkit throws IllegalArgumentException for locations in different
    // worlds.
    return (x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z);
  }

  @Override
  public Location clone() {
    return new Location(world, x, y, z, yaw, pitch);
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof Location other && Objects.equals(world, other.world)
        && Double.compare(x, other.x) == 0 && Double.compare(y, other.y) == 0 && Double.compare(z, other.z) == 0
        && Float.compare(yaw, other.yaw) == 0 && Float.compare(pitch, other.pitch) == 0;
  }

  @Override
  public int hashCode() {
    return Objects.hash(world, x, y, z, yaw, pitch);
  }

  @Override
  public String toString() {
    // Prints world x y z yaw pitch, unlike Bukkit's Location{world=...} form.
    return String.format("%s %.2f %.2f %.2f %.1f %.1f", world.getName(), x, y, z, yaw, pitch);
  }
}
