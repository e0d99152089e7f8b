// Stand-in for the Bukkit API, which no registry serves (see README.md).
package org.bukkit.inventory.meta;

import org.bukkit.Color;

public class LeatherArmorMeta extends ItemMeta {
  private Color color;

  public void setColor(Color color) {
    this.color = color;
  }

  @Override
  public String toString() {
    return " colour " + color;
  }
}
