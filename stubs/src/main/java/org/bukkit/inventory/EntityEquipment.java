// Stand-in for the Bukkit API, which no registry serves (see README.md).
package org.bukkit.inventory;

import java.util.Arrays;

/** Helmet, chestplate, leggings and boots, in that order. */
public class EntityEquipment {
  private final ItemStack[] armor = new ItemStack[4];

  public void setHelmet(ItemStack helmet) {
    armor[0] = helmet;
  }

  public void setChestplate(ItemStack chestplate) {
    armor[1] = chestplate;
  }

  public void setLeggings(ItemStack leggings) {
    armor[2] = leggings;
  }

  public void setBoots(ItemStack boots) {
    armor[3] = boots;
  }

  @Override
  public String toString() {
    return Arrays.toString(armor);
  }
}
