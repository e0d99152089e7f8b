package com.draralin.foodnpc.npc;

import org.bukkit.Bukkit;
import org.bukkit.Location;

/**
 * One saved NPC. The location is held as world name and coordinates, so that Gson can write it to
 * locations.json and read it back after a restart.
 */
public class FoodEntity {

    private final int id;
    private final String world;
    private final double x;
    private final double y;
    private final double z;
    private final float yaw;
    private final float pitch;

    public FoodEntity(int id, Location location) {
        this.id = id;
        this.world = location.getWorld().getName();
        this.x = location.getX();
        this.y = location.getY();
        this.z = location.getZ();
        this.yaw = location.getYaw();
        this.pitch = location.getPitch();
    }

    public int getId() {
        return id;
    }

    public Location getLocation() {
        return new Location(Bukkit.getWorld(world), x, y, z, yaw, pitch);
    }
}
