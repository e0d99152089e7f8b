/*
 * Keeps the saved list of food NPC records, each an id and a location, through an inherited JSON
 * config named "locations" in the plugin folder. It creates one FreeFoodEntity, the live armor
 * stand, per record at construction and whenever a record is added. Deleting an NPC despawns it
 * and removes its record. Per-player hit cooldowns are also held here and shared by all NPCs.
 */
package com.draralin.foodnpc.npc;

import com.draralin.foodnpc.FoodNPC;
import com.draralin.hopemisc.core.file.json.GsonConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.Nullable;

public class FoodEntityHandler extends GsonConfig<List<FoodEntity>> {

    private final Plugin plugin;
    /**
     * Keyed by Player and shared by every NPC, so a hit on one NPC starts the cooldown for all of
     * them. Entries are overwritten but never removed.
     */
    private Map<Player, Long> cooldowns = new HashMap<>();

    public FoodEntityHandler(Plugin plugin) {
        super("plugins" + File.separator + plugin.getDescription().getName() + File.separator, "locations");
        this.plugin = plugin;
        spawnStand();
    }

    @Override
    public List<FoodEntity> getDefault() {
        return new ArrayList<>();
    }

    public void addLocation(Location location) {
        // The id is the lowest free one from getFreeId(), and the stand is spawned before the
        // record is saved.
        FoodEntity entity = new FoodEntity(getFreeId(), location);
        this.getEntity().add(entity);
        // The FreeFoodEntity constructor spawns the stand, registers itself as a listener and tick
        // task, and joins ENTITIES, so nothing else has to keep it.
        new FreeFoodEntity(plugin, entity.getId(), entity.getLocation());
        save();
    }

    @Nullable
    public FoodEntity getEntityByID(int id) {
        for (FoodEntity entity : getEntity()) {
            if (id == entity.getId()) {
                return entity;
            }
        }
        return null;
    }

    @Nullable
    public FoodEntity getEntityByID(String id) {
        for (FoodEntity entity : getEntity()) {
            if (Integer.parseInt(id) == entity.getId()) {
                return entity;
            }
        }
        return null;
    }

    /**
     * Every live stand with this id is despawned and dropped from ENTITIES. Dropping it also stops
     * onChunkLoad from respawning it. Only then is the record removed and the file saved.
     */
    public void removeNPC(FoodEntity entity) {
        Iterator<FreeFoodEntity> iterator = FreeFoodEntity.ENTITIES.iterator();
        while (iterator.hasNext()) {
            FreeFoodEntity foodEntity = iterator.next();
            if (foodEntity.getId() == entity.getId()) {
                foodEntity.despawnOld();
                iterator.remove();
            }
        }
        getEntity().remove(entity);
        save();
    }

    /**
     * Location.equals compares world, coordinates, yaw and pitch, so only an exact match is
     * removed. Only the first match is removed.
     */
    public void removeNPC(Location location) {
        for (FoodEntity entity : getEntity()) {
            if (entity.getLocation().equals(location)) {
                removeNPC(entity);
                return;
            }
        }
    }

    public void removeNPC(int id) {
        for (FoodEntity entity : getEntity()) {
            if (entity.getId() == id) {
                removeNPC(entity);
                return;
            }
        }
    }

    /**
     * The cooldown in seconds is read and parsed on each call. With cooldown 5, a hit at time t is
     * allowed and sets the next allowed time to t+5000 ms. Hits before then return false without
     * moving that time. The first allowed hit after it starts a new window.
     */
    public boolean canHit(Player player) {
        int seconds = Integer.parseInt(FoodNPC.getInstance().getConfigManager().getConfig("cooldown"));
        if (!cooldowns.containsKey(player)) {
            cooldowns.put(player, System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(seconds));
            return true;
        } else {
            long current = cooldowns.get(player);
            if (System.currentTimeMillis() < current) {
                return false;
            } else {
                cooldowns.put(player, System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(seconds));
                return true;
            }
        }
    }

    /**
     * Sorts the stored list itself, in place. It then counts up through consecutive ids from 1.
     * For ids 1, 2, 4, id goes 1→2→3, 4 does not match 3, and the result is 3. An empty list gives
     * 1.
     */
    public int getFreeId() {
        int id = 1;
        List<FoodEntity> sorted = getEntity();
        sorted.sort(new Comparator<FoodEntity>() {
            @Override
            public int compare(FoodEntity o1, FoodEntity o2) {
                return Integer.compare(o1.getId(), o2.getId());
            }
        });
        for (FoodEntity entity : sorted) {
            if (id == entity.getId()) {
                id++;
            }
        }
        return id;
    }

    /**
     * Called from the constructor, so every saved NPC is spawned as soon as the handler exists.
     */
    public void spawnStand() {
        int index = 0;
        for (FoodEntity entity : getEntity()) {
            new FreeFoodEntity(plugin, entity.getId(), entity.getLocation());
            index++;
        }
        Bukkit.getConsoleSender().sendMessage(FoodNPC.getInstance().getConfigManager().getConfig("prefix") + " §7Loaded §a" + index + " §7food npcs.");
    }
}
