// Stand-in for the Bukkit API, which no registry serves (see README.md).
package org.bukkit.inventory.meta;

import org.bukkit.profile.PlayerProfile;

public class SkullMeta extends ItemMeta {
  private PlayerProfile profile;

  public void setOwnerProfile(PlayerProfile profile) {
    this.profile = profile;
  }

  @Override
  public String toString() {
    return profile == null ? "" : " skin " + profile.getTextures().getSkin();
  }
}
