/*
 * Instance wrapper that triggers MultiVersion's version and name setup.
 */
package com.draralin.hopemisc.spigot;

public class HopeSpigot {

  public void init() {
    MultiVersion.init();
  }

}
