package com.draralin.foodnpc;

import com.draralin.foodnpc.commands.FoodNPCCommand;
import com.draralin.foodnpc.config.ConfigManager;
import com.draralin.foodnpc.npc.FoodEntityHandler;
import com.draralin.foodnpc.npc.FreeFoodEntity;

import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class FoodNPC extends JavaPlugin {

    private static FoodNPC instance;
    private ConfigManager configManager;
    private FoodEntityHandler foodEntityHandler;

    @Override
    public void onEnable() {
        configManager = new ConfigManager(this);
        long startupTimeStamp = System.currentTimeMillis();
        configManager = new ConfigManager(this);

        Bukkit.getConsoleSender().sendMessage(getConfigManager().getConfig("prefix") + "§7Starting §6FoodNPC§7...");
        // instance must be set before the handler is built. Its constructor spawns the stands, and
        // both it and every FreeFoodEntity read the config through getInstance().
        instance = this;
        foodEntityHandler = new FoodEntityHandler(this);

        registerSetup();

        long startupTime = (System.currentTimeMillis() - startupTimeStamp);
        Bukkit.getConsoleSender().sendMessage(configManager.getConfig("prefix") + "§aDone! §8(§e" + startupTime + "ms§8)");
        super.onEnable();
    }

    @Override
    public void onDisable() {
        try {
            // Despawns every live stand and empties the shared list, so a reload starts without
            // leftover stands or stale entries. Errors are dropped so that super.onDisable() still
            // runs.
            Iterator<FreeFoodEntity> iterator = FreeFoodEntity.ENTITIES.iterator();
            while (iterator.hasNext()) {
                FreeFoodEntity foodEntity = iterator.next();
                foodEntity.despawnOld();
                iterator.remove();
            }
        } catch (Exception e) {
        }
        super.onDisable();
    }

    private void registerSetup() {
        getCommand("foodnpc").setExecutor(new FoodNPCCommand());
        getCommand("foodnpc").setTabCompleter(new FoodNPCCommand());
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public FoodEntityHandler getFoodEntityHandler() {
        return foodEntityHandler;
    }

    public static FoodNPC getInstance() {
        return instance;
    }
}
