// Stand-in for the Bukkit API, which no registry serves (see README.md).
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack {
  private final Material type;
  private ItemMeta meta;

  public ItemStack(Material type) {
    this.type = type;
    this.meta = type == Material.PLAYER_HEAD ? new SkullMeta()
        : type.name().startsWith("LEATHER_") ? new LeatherArmorMeta() : new ItemMeta();
  }

  /** A copy, of the meta type that fits the material. */
  public ItemMeta getItemMeta() {
    return meta.clone();
  }

  public boolean setItemMeta(ItemMeta itemMeta) {
    meta = itemMeta.clone();
    return true;
  }

  @Override
  public String toString() {
    return type + meta.toString();
  }
}
