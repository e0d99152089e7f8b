// Stand-in for the Bukkit API, which no registry serves (see README.md).
package org.bukkit;

import org.bukkit.entity.Entity;

public class Chunk {
  private final World world;
  private final int x;
  private final int z;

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

  /** The server unloads a chunk only to load it again at once, so between console lines it is loaded. */
  public boolean isLoaded() {
    return true;
  }

  public Entity[] getEntities() {
    return world.getEntities().stream().filter(e -> e.getLocation().getChunk() == this).toArray(Entity[]::new);
  }
}
