// Stand-in for the Bukkit API, which no registry serves (see README.md).
package org.bukkit.entity;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.chat.ComponentSerializer;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

/** The one player; what reaches it is printed behind its name. */
public class Player extends Entity implements CommandSender {
  private final String name;
  private boolean op;
  private boolean sneaking;
  private boolean flying;
  private final Spigot spigot = new Spigot();

  public Player(String name, Location location) {
    super(EntityType.PLAYER, location);
    this.name = name;
  }

  public String getName() {
    return name;
  }

  @Override
  public void sendMessage(String message) {
    System.out.println("[" + name + "] " + message);
  }

  /** An op has every permission, anyone else none. */
  @Override
  public boolean hasPermission(String name) {
    // The name is never read; in Bukkit, non-ops also hold permissions that default to true.
    return op;
  }

  public void setOp(boolean value) {
    op = value;
  }

  public boolean isOp() {
    return op;
  }

  public boolean isSneaking() {
    return sneaking;
  }

  public void setSneaking(boolean sneak) {
    sneaking = sneak;
  }

  public boolean isFlying() {
    return flying;
  }

  public void setFlying(boolean value) {
    flying = value;
  }

  public boolean teleport(Location location) {
    // Always succeeds and fires no event; Bukkit's teleport fires PlayerTeleportEvent and returns
    // false if cancelled.
    this.location = location.clone();
    sendMessage("(teleported to " + location + ")");
    return true;
  }

  public void playSound(Location location, Sound sound, float volume, float pitch) {
    sendMessage("(sound " + sound + ")");
  }

  public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
    sendMessage("(title " + title + " / " + subtitle + ", " + fadeIn + "/" + stay + "/" + fadeOut + " ticks)");
  }

  public Spigot spigot() {
    return spigot;
  }

  public class Spigot {
    public void sendMessage(BaseComponent component) {
      Player.this.sendMessage(ComponentSerializer.toString(component));
    }
  }
}
