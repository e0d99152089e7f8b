/*
 * Represents one live food NPC: an armor stand built from config values that drops random items
 * when a player punches it. Each instance is its own event listener and a task that runs every
 * tick, and it records itself in the static ENTITIES list. Punches go through the handler's shared
 * cooldown, start a twenty-tick flailing animation and drop the items. Sneaking admins delete the
 * NPC by punching it. Damage and armor-stand manipulation on the stand are cancelled, and the
 * stand is respawned whenever its chunk loads.
 */
package com.draralin.foodnpc.npc;

import com.draralin.foodnpc.FoodNPC;
import com.draralin.foodnpc.config.ConfigManager;
import com.draralin.hopemisc.spigot.item.ItemCreator;
import com.draralin.hopemisc.spigot.item.skull.CustomSkullBuilder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.EulerAngle;
import org.bukkit.util.Vector;

public class FreeFoodEntity implements Listener, Runnable {

    /**
     * The handler removes entries when deleting an NPC. onChunkLoad uses membership to tell
     * whether this instance is still active.
     */
    public static List<FreeFoodEntity> ENTITIES = new LinkedList<>();
    private final ConfigManager configManager = FoodNPC.getInstance().getConfigManager();
    private final int dropAmount;
    private final String displayName;
    private final ItemStack headIcon;
    public int id;
    private Location location;
    private ArmorStand stand;
    private List<ItemStack> drops = new ArrayList<>();
    /**
     * Ticks left of the hit animation. It is 0 when idle, is set to 20 by a hit, and run() lowers
     * it by 1 each tick.
     */
    private int damageTicks = 0;

    /**
     * Drop amount, name, head icon and drop materials are read once here, so a later reload does
     * not change them. An unknown material name makes valueOf throw before anything spawns or
     * registers.
     */
    public FreeFoodEntity(Plugin plugin, int id, Location location) {
        this.id = id;
        this.location = location;
        this.dropAmount = Integer.parseInt(configManager.getConfig("amount"));
        this.displayName = configManager.getConfig("displayname");
        String iconString = configManager.getConfig("skull-item");
        // A skull-item beginning with "http" is built as a custom skull. Any other value must be a
        // Material name.
        this.headIcon = iconString.startsWith("http") ? new CustomSkullBuilder(iconString).build() : new ItemCreator().setMaterial(Material.valueOf(iconString)).build();

        List<String> dropList = configManager.getList("items");
        for (String drop : dropList) {
            drops.add(new ItemStack(Material.valueOf(drop)));
        }

        spawn();

        Bukkit.getPluginManager().registerEvents(this, plugin);
        Bukkit.getScheduler().runTaskTimer(plugin, this, 1L, 1L);
        ENTITIES.add(this);
    }

    /**
     * Old stands within one block are removed first, so a respawn on chunk load does not leave a
     * duplicate. Any failure is printed, which can leave a stand that is only partly equipped.
     */
    private void spawn() {
        try {
            despawnOld();

            this.stand = (ArmorStand) this.location.getWorld().spawnEntity(this.location, EntityType.ARMOR_STAND);
            this.stand.setGravity(false);
            this.stand.setCustomNameVisible(true);
            this.stand.setCustomName(displayName);
            this.stand.getEquipment().setHelmet(this.headIcon);

            String chest = configManager.getConfig("armor.chest-item.itemstack");
            String leggings = configManager.getConfig("armor.leggings-item.itemstack");
            String boots = configManager.getConfig("armor.boots-item.itemstack");

            // Color.fromRGB takes components from 0 to 255. A value outside that range, or one
            // that is not a number, ends up in the catch below.
            this.stand.getEquipment().setChestplate(new ItemCreator()
                    .setMaterial(Material.valueOf(chest))
                    .setColor(Color.fromRGB(
                            Integer.parseInt(configManager.getConfig("armor.chest-item.color-r")),
                            Integer.parseInt(configManager.getConfig("armor.chest-item.color-g")),
                            Integer.parseInt(configManager.getConfig("armor.chest-item.color-b"))))
                    .build());
            this.stand.getEquipment().setLeggings(new ItemCreator()
                    .setMaterial(Material.valueOf(leggings))
                    .setColor(Color.fromRGB(
                            Integer.parseInt(configManager.getConfig("armor.leggings-item.color-r")),
                            Integer.parseInt(configManager.getConfig("armor.leggings-item.color-g")),
                            Integer.parseInt(configManager.getConfig("armor.leggings-item.color-b"))))
                    .build());
            this.stand.getEquipment().setBoots(new ItemCreator()
                    .setMaterial(Material.valueOf(boots))
                    .setColor(Color.fromRGB(
                            Integer.parseInt(configManager.getConfig("armor.boots-item.color-r")),
                            Integer.parseInt(configManager.getConfig("armor.boots-item.color-g")),
                            Integer.parseInt(configManager.getConfig("armor.boots-item.color-b"))))
                    .build());

            this.stand.setArms(true);
            this.stand.setBasePlate(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void despawnOld() {
        try {
            for (Entity e : location.getChunk().getEntities()) {
                // A squared distance under 1 means closer than one block. Any armor stand that
                // close is removed, whichever code spawned it.
                if (e.getType() == EntityType.ARMOR_STAND && e.getLocation().distanceSquared(location) < 1) {
                    e.remove();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        // Skips the tick while no stand exists or its chunk is not loaded.
        if (this.stand == null || !this.location.getChunk().isLoaded()) return;
        if (this.damageTicks > 0) {
            --damageTicks;

            // ticksLived % 20 cycles through 0 to 19, so the absolute term runs 10 down to 0 and
            // back up to 9. Divided by 10 and plus 2.6, zAngle swings between 3.6 and 2.6. At tick
            // 25, for example: 25 % 20 = 5, |5−10| = 5, 0.5 + 2.6 = 3.1.
            double zAngle = Math.abs(this.stand.getTicksLived() % 20 - 10) / 10.0 + 2.6;
            stand.setRightArmPose(new EulerAngle(0, 0, zAngle - 0.4));
            stand.setLeftArmPose(new EulerAngle(0, 0, zAngle + 0.4));
            stand.setRightLegPose(new EulerAngle(0, 0, zAngle - 2.6));
            stand.setLeftLegPose(new EulerAngle(0, 0, zAngle + 2.6));

        } else {
            // When idle, all four limbs are reset to straight every tick.
            stand.setRightArmPose(new EulerAngle(0, 0, 0));
            stand.setLeftArmPose(new EulerAngle(0, 0, 0));
            stand.setRightLegPose(new EulerAngle(0, 0, 0));
            stand.setLeftLegPose(new EulerAngle(0, 0, 0));
        }
    }

    @EventHandler
    public void entityDamage(EntityDamageByEntityEvent event) {
        // Only melee attacks on this instance's own stand count. Every instance receives every
        // damage event, so the stand comparison is what tells them apart.
        if (!event.getCause().equals(EntityDamageEvent.DamageCause.ENTITY_ATTACK) || !(event.getEntity() instanceof ArmorStand) || !event.getEntity().equals(this.stand))
            return;
        if (!(event.getDamager() instanceof Player player)) return;
        // Delete gesture: an admin who is sneaking and not flying removes this NPC instead of
        // getting food.
        if (player.isSneaking() && !player.isFlying() && player.hasPermission(configManager.getConfig("admin-permission"))) {
            despawnOld();
            FoodNPC.getInstance().getFoodEntityHandler().removeNPC(this.location);
            player.sendMessage(configManager.getMessage("deleted"));
            return;
        }
        // canHit runs before the animation check. A hit during the animation therefore still
        // starts a new cooldown window but drops nothing.
        if (FoodNPC.getInstance().getFoodEntityHandler().canHit(player)) {
            if (damageTicks > 0) return;
            this.damageTicks = 20;
            dropItems();
        } else {
            player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1, 1);
        }
    }

    @EventHandler
    public void entityDamage(EntityDamageEvent event) {
        // Together, the two checks cancel every damage event on this stand, whatever its cause.
        if (event.getCause().equals(EntityDamageEvent.DamageCause.ENTITY_ATTACK) && event.getEntity() instanceof ArmorStand && event.getEntity().equals(this.stand)) {
            event.setCancelled(true);
        }
        if (event.getEntity() instanceof ArmorStand && event.getEntity().equals(this.stand)) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onManipulate(PlayerArmorStandManipulateEvent event) {
        // Stops players from taking or placing equipment on a stand standing exactly where this
        // one is.
        if (event.getRightClicked().getLocation().equals(this.stand.getLocation())) {
            event.setCancelled(true);
        }
    }

    private void dropItems() {
        for (int i = 0; i < dropAmount; ++i) {
            // Items are spread up the stand's height. With an amount of 4, the offsets are 0,
            // 0.45, 0.9 and 1.35 blocks.
            double offset = (double) i / dropAmount * 1.8;
            Location dropLoc = location.clone().add(0, offset, 0);
            // Picks uniformly from the drop list. An empty list makes get(0) throw.
            ItemStack item = drops.get((int) (drops.size() * Math.random()));
            // Horizontal speed is in [−0.1, 0.1) on each axis, with a fixed upward push of 0.6.
            dropLoc.getWorld().dropItem(dropLoc, item).setVelocity(new Vector(Math.random() / 5 - 0.1, 0.6, Math.random() / 5 - 0.1));
        }
        // Sparks appear just above the head, 2.3 blocks over the base location.
        location.getWorld().spawnParticle(Particle.FIREWORKS_SPARK, location.clone().add(0, 2.3, 0), 5, 0.05, 0.1, 0.05, 0.1);
        location.getWorld().playSound(location, Sound.ENTITY_VILLAGER_YES, 1, 1.4f);
        location.getWorld().playSound(location, Sound.ENTITY_VILLAGER_TRADE, 1, 1.4f);
    }

    @EventHandler
    public void onChunkLoad(ChunkLoadEvent event) {
        try {
            // Respawns the stand of an NPC not deleted whenever the chunk holding it loads; errors
            // are ignored.
            if (ENTITIES.contains(this) && event.getChunk().getX() == this.location.getChunk().getX() && event.getChunk().getZ() == this.location.getChunk().getZ()) {
                spawn();
            }
        } catch (Exception e) {
        }
    }

    public int getId() {
        return id;
    }
}
