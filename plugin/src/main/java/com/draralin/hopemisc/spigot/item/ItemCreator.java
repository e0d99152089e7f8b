/*
 * Builds an item of one material, dyed only when a colour was set and the item's meta turns out to
 * be leather armour meta.
 */
package com.draralin.hopemisc.spigot.item;

import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;

public class ItemCreator {

  private Material material;
  private Color color;

  public ItemCreator setMaterial(Material material) {
    this.material = material;
    return this;
  }

  /**
   * The colour of leather armour; other items keep theirs.
   */
  public ItemCreator setColor(Color color) {
    this.color = color;
    return this;
  }

  public ItemStack build() {
    ItemStack item = new ItemStack(material);
    ItemMeta meta = item.getItemMeta();
    if (color != null && meta instanceof LeatherArmorMeta leatherMeta) {
      leatherMeta.setColor(color);
      // getItemMeta gives a copy, so the colour only takes effect once the meta is written back to
      // the item.
      item.setItemMeta(meta);
    }
    return item;
  }

}
