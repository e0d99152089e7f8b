// Stand-in for the Bukkit API, which no registry serves (see README.md).
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.util.Vector;

/** An entity of the world; the server adds one to its ticks lived on each tick. */
public class Entity {
  private static int lastId;
  private final int id = ++lastId;
  private final EntityType type;
  protected Location location;
  private String customName;
  private boolean customNameVisible;
  private boolean gravity = true;
  private Vector velocity = new Vector(0, 0, 0);
  public int ticksLived;

  public Entity(EntityType type, Location location) {
    this.type = type;
    this.location = location.clone();
  }

  public EntityType getType() {
    return type;
  }

  public Location getLocation() {
    return location.clone();
  }

  public void remove() {
    location.getWorld().removeEntity(this);
  }

  public int getTicksLived() {
    return ticksLived;
  }

  public void setVelocity(Vector velocity) {
    this.velocity = velocity;
  }

  public void setGravity(boolean gravity) {
    this.gravity = gravity;
  }

  public void setCustomName(String name) {
    this.customName = name;
  }

  public void setCustomNameVisible(boolean flag) {
    this.customNameVisible = flag;
  }

  @Override
  public String toString() {
    return "#" + id + " " + type + " at " + location + " name " + customName + (customNameVisible ? " (visible)" : "")
        + " gravity " + gravity + " velocity " + velocity;
  }
}
