package com.draralin.hopemisc.spigot;

import org.bukkit.Bukkit;

public class Reflections {

  /**
   * The class net.minecraft.server.<version>.<name>, the version being the package segment after
   * "craftbukkit." of the server class, e.g. v1_8_R3.
   */
  public static Class<?> getMinecraftClass(String name) throws ClassNotFoundException {
    String version = Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3];
    return Class.forName("net.minecraft.server." + version + "." + name);
  }

}
