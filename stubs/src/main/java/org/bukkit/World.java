// Stand-in for the Bukkit API, which no registry serves (see README.md).
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/** One world: its entities, and its 16x16 chunks made as they are asked for. */
public class World {
  private final String name;
  private final List<Entity> entities = new ArrayList<>();
  private final Map<Long, Chunk> chunks = new HashMap<>();

  public World(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public List<Entity> getEntities() {
    return new ArrayList<>(entities);
  }

  public Chunk getChunkAt(int x, int z) {
    return chunks.computeIfAbsent(((long) x << 32) ^ (z & 0xffffffffL), key -> new Chunk(this, x, z));
  }

  public Entity spawnEntity(Location location, EntityType type) {
    return add(type == EntityType.ARMOR_STAND ? new ArmorStand(location) : new Entity(type, location));
  }

  public Item dropItem(Location location, ItemStack item) {
    // Prints the drop to standard output, which Bukkit's World does not do.
    System.out.println("[" + name + "] dropped " + item + " at " + location);
    return add(new Item(location, item));
  }

  public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
    // Only prints; unlike Bukkit, no particle is shown to any player.
    System.out.println("[" + name + "] particle " + particle + " x" + count + " at " + location);
  }

  public void playSound(Location location, Sound sound, float volume, float pitch) {
    System.out.println("[" + name + "] sound " + sound + " pitch " + pitch + " at " + location);
  }

  private <T extends Entity> T add(T entity) {
    entities.add(entity);
    return entity;
  }

  /** Called by Entity.remove(). */
  public void removeEntity(Entity entity) {
    entities.remove(entity);
  }
}
