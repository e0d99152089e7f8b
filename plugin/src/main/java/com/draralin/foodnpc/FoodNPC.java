/*
 * Plugin entry point. On enable it runs the shared version setup, loads config, publishes a static
 * instance, builds the food entity handler and registers the foodnpc command, then logs how long
 * startup took. On disable it despawns and drops every tracked FreeFoodEntity.
 */
package com.draralin.foodnpc;

import com.draralin.foodnpc.commands.FoodNPCCommand;
import com.draralin.foodnpc.config.ConfigManager;
import com.draralin.foodnpc.npc.FoodEntityHandler;
import com.draralin.foodnpc.npc.FreeFoodEntity;
import com.draralin.hopemisc.spigot.HopeSpigot;

import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class FoodNPC extends JavaPlugin {

  private static FoodNPC instance;
  private ConfigManager configManager;
  private FoodEntityHandler foodEntityHandler;
  private HopeSpigot hopeSpigot;

  public void onEnable() {

    this.configManager = new ConfigManager(this);
    this.hopeSpigot = new HopeSpigot();
    // Version setup runs before the handler and command objects are created, so the MultiVersion
    // fields are already set when they are built.
    this.hopeSpigot.init();

    // The timestamp is taken after version setup, so the logged startup time leaves that step out.
    long startupTimeStamp = System.currentTimeMillis();

    this.configManager = new ConfigManager(this);

    Bukkit.getConsoleSender()
        .sendMessage(getConfigManager().getConfig("prefix") + "§7Starting §6FoodNPC§7...");

    //Main
    instance = this;
    // instance is assigned just above, so getInstance() returns this plugin from here on,
    // including inside the handler's constructor.
    this.foodEntityHandler = new FoodEntityHandler(this);

    registerSetup();

    long startupTime = System.currentTimeMillis() - startupTimeStamp;
    Bukkit.getConsoleSender()
        .sendMessage(configManager.getConfig("prefix") + "§aDone! §8(§e" + startupTime + "ms§8)");

    super.onEnable();
  }

  public void onDisable() {
    try {
      // Each entity is despawned and then removed through the iterator, which empties ENTITIES in
      // a single pass. Any exception ends the loop silently so super.onDisable() still runs.
      Iterator<FreeFoodEntity> iterator = FreeFoodEntity.ENTITIES.iterator();
      while (iterator.hasNext()) {
        FreeFoodEntity foodEntity = iterator.next();
        foodEntity.despawnOld();
        iterator.remove();
      }
    } catch (Exception ignored) {}
    super.onDisable();
  }

  private void registerSetup() {
    // getCommand returns null if foodnpc is not declared in plugin.yml, and this line would then
    // throw.
    getCommand("foodnpc").setExecutor(new FoodNPCCommand());
    getCommand("foodnpc").setTabCompleter(new FoodNPCCommand());
  }

  public ConfigManager getConfigManager() {
    return configManager;
  }

  public FoodEntityHandler getFoodEntityHandler() {
    return foodEntityHandler;
  }

  public HopeSpigot getHopeSpigot() {
    return hopeSpigot;
  }

  public static FoodNPC getInstance() {
    return instance;
  }

}
