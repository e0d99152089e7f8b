// Stand-in for the Bukkit API, which no registry serves (see README.md).
package org.bukkit.inventory.meta;

public class ItemMeta implements Cloneable {
  @Override
  public ItemMeta clone() {
    try {
      return (ItemMeta) super.clone();
    } catch (CloneNotSupportedException e) {
      throw new AssertionError(e);
    }
  }

  @Override
  public String toString() {
    return "";
  }
}
