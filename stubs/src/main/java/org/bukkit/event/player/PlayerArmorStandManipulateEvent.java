// Stand-in for the Bukkit API, which no registry serves (see README.md).
package org.bukkit.event.player;

import org.bukkit.entity.ArmorStand;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class PlayerArmorStandManipulateEvent extends Event implements Cancellable {
  private final ArmorStand clicked;
  private boolean cancelled;

  /**
   * Holds just the stand, without Bukkit's player, item and slot.
   */
  public PlayerArmorStandManipulateEvent(ArmorStand clicked) {
    this.clicked = clicked;
  }

  public ArmorStand getRightClicked() {
    return clicked;
  }

  @Override
  public boolean isCancelled() {
    return cancelled;
  }

  @Override
  public void setCancelled(boolean cancel) {
    cancelled = cancel;
  }
}
