// Stand-in for the Bukkit API, which no registry serves (see README.md).
package org.bukkit.profile;

import java.net.URL;

public class PlayerTextures {
  private URL skin;

  public URL getSkin() {
    return skin;
  }

  public void setSkin(URL skinUrl) {
    skin = skinUrl;
  }
}
