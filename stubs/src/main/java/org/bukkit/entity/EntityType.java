// Stand-in for the Bukkit API, which no registry serves (see README.md).
package org.bukkit.entity;

public enum EntityType {
  ARMOR_STAND, DROPPED_ITEM, PLAYER
}
