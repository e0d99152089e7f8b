package com.draralin.hopemisc.spigot;

public class Reflections {

  /**
   * The class net.minecraft.server.<version>.<name>, the version being MultiVersion's server
   * version, e.g. v1_8_R3.
   */
  public static Class<?> getMinecraftClass(String name) throws ClassNotFoundException {
    return Class.forName("net.minecraft.server." + MultiVersion.SERVER_VERSION + "." + name);
  }

}
