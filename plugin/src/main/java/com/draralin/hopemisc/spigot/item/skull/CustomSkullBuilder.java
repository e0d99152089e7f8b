/*
 * Builds a player head whose skin comes from a texture URL, by setting the URL as the skin of a
 * new player profile and making that profile the head's owner.
 */
package com.draralin.hopemisc.spigot.item.skull;

import com.draralin.hopemisc.spigot.MultiVersion;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.profile.PlayerProfile;
import org.bukkit.profile.PlayerTextures;

/**
 * A player head that wears the skin at a texture URL.
 */
public class CustomSkullBuilder {

  private final String url;

  public CustomSkullBuilder(String url) {
    this.url = url;
  }

  public ItemStack build() {
    ItemStack item = new ItemStack(MultiVersion.MATERIAL_SKULL_ITEM);
    SkullMeta meta = (SkullMeta) item.getItemMeta();
    // Each call makes a new profile with a random id, so two heads built from the same URL get
    // different profiles.
    PlayerProfile profile = Bukkit.createPlayerProfile(UUID.randomUUID());
    PlayerTextures textures = profile.getTextures();
    try {
      textures.setSkin(new URL(url));
    } catch (MalformedURLException e) {
      // A malformed URL becomes an unchecked IllegalArgumentException that carries the URL in its
      // message.
      throw new IllegalArgumentException("invalid skin URL: " + url, e);
    }
    profile.setTextures(textures);
    meta.setOwnerProfile(profile);
    item.setItemMeta(meta);
    return item;
  }

}
