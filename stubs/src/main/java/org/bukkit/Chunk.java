// Stand-in for the Bukkit API, which no registry serves (see README.md).
package org.bukkit;

import org.bukkit.entity.Entity;

public class Chunk {
  private final World world;
  private final int x;
  private final int z;
  private boolean loaded = true;

  Chunk(World world, int x, int z) {
    this.world = world;
    this.x = x;
    this.z = z;
  }

  public int getX() {
    return x;
  }

  public int getZ() {
    return z;
  }

  public boolean isLoaded() {
    return loaded;
  }

  /** Set by the server when it unloads or loads the chunk. */
  public void setLoaded(boolean loaded) {
    this.loaded = loaded;
  }

  public Entity[] getEntities() {
    return world.getEntities().stream().filter(e -> e.getLocation().getChunk() == this).toArray(Entity[]::new);
  }
}
