// Stand-in for the Bukkit API, which no registry serves (see README.md).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class EntityDamageEvent extends Event implements Cancellable {
  private final Entity entity;
  private final DamageCause cause;
  private boolean cancelled;

  /**
   * Takes no damage amount, unlike Bukkit's constructor.
   */
  public EntityDamageEvent(Entity damagee, DamageCause cause) {
    this.entity = damagee;
    this.cause = cause;
  }

  public Entity getEntity() {
    return entity;
  }

  public DamageCause getCause() {
    return cause;
  }

  @Override
  public boolean isCancelled() {
    return cancelled;
  }

  @Override
  public void setCancelled(boolean cancel) {
    cancelled = cancel;
  }

  public enum DamageCause {
    ENTITY_ATTACK, FALL
  }
}
