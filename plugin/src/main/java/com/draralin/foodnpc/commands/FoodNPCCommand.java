/*
 * Handles the /foodnpc command and its tab completion for creating, listing, teleporting to and
 * deleting food NPCs, and for reloading the config. Every subcommand but "about" first needs the
 * admin permission named in the config. Subcommands that act on NPCs pass the sender's location or
 * an id string to the shared FoodEntityHandler. Anything that is not handled ends in the common
 * "Invalid arguments!" reply.
 */
package com.draralin.foodnpc.commands;

import com.draralin.foodnpc.FoodNPC;
import com.draralin.foodnpc.config.ConfigManager;
import com.draralin.foodnpc.npc.FoodEntity;
import com.draralin.hopemisc.bungee.components.TextComponents;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FoodNPCCommand implements CommandExecutor, TabCompleter, TextComponents {

    /**
     * Taken from the plugin singleton when the command object is built, so FoodNPC must already
     * hold its ConfigManager by then. Reload re-reads the file inside this same object, so this
     * reference stays valid.
     */
    private final ConfigManager configManager = FoodNPC.getInstance().getConfigManager();

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {

        // "about" is checked before the permission test, so any sender can use it, including the
        // console.
        if (args.length >= 1 && args[0].equalsIgnoreCase("about")) {
            sender.sendMessage(configManager.getConfig("prefix") + "§7Plugin made by §bJaneDoe§7.");
            return true;
        }

        // The permission node is read from the config on every call, so a reload takes effect for
        // the next command.
        if (!sender.hasPermission(configManager.getConfig("admin-permission"))) {
            sender.sendMessage(configManager.getMessage("no-permission"));
            return true;
        }

        if (args.length >= 1) {
            if (args[0].equalsIgnoreCase("create")) {
                if (isPlayer(sender)) {
                    Player player = (Player) sender;
                    // The new NPC stands exactly at the player's location, including yaw and
                    // pitch.
                    FoodNPC.getInstance().getFoodEntityHandler().addLocation(player.getLocation());
                    player.sendMessage(configManager.getMessage("success"));
                }
                return true;
            }

            if (args[0].equalsIgnoreCase("reload")) {
                configManager.reload();
                sender.sendMessage(configManager.getMessage("reload"));
                return true;
            }

            if (args[0].equalsIgnoreCase("delete")) {
                if (isPlayer(sender)) {
                    Player player = (Player) sender;
                    // A missing id argument, a non-numeric id or an unknown id all land in the
                    // catch, which prints the stack trace and tells the sender the arguments are
                    // invalid.
                    try {
                        FoodEntity entity = FoodNPC.getInstance().getFoodEntityHandler().getEntityByID(args[1]);
                        if (entity == null) throw new Exception("FoodNPC not found!");
                        FoodNPC.getInstance().getFoodEntityHandler().removeNPC(entity);
                        player.sendMessage(configManager.getMessage("deleted"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        player.sendMessage(configManager.getConfig("prefix") + "§cInvalid arguments!");
                    }
                }
                return true;
            }

            if (args[0].equalsIgnoreCase("list")) {
                if (isPlayer(sender)) {
                    Player player = (Player) sender;
                    player.sendMessage(configManager.getMessage("npc-list"));
                    // Each line carries two clickable parts that run "/foodnpc tp <id>" and
                    // "/foodnpc delete <id>". This is how players normally reach those two
                    // subcommands, since tab completion does not offer them.
                    List<FoodEntity> list = FoodNPC.getInstance().getFoodEntityHandler().getEntity();
                    for (FoodEntity entity : list) {
                        TextComponent text = new TextComponent("  §8▪ §7World§8: §e" + entity.getLocation().getWorld().getName() + " §7ID§8: §6" + entity.getId());
                        text.addExtra(createTextComponent(" §7(Teleport)", "§aClick!", ClickEvent.Action.RUN_COMMAND, "/foodnpc tp " + entity.getId()));
                        text.addExtra(createTextComponent(" §7(Delete)", "§aClick!", ClickEvent.Action.RUN_COMMAND, "/foodnpc delete " + entity.getId()));
                        player.spigot().sendMessage(text);
                    }
                }
                return true;
            }

            // A missing, non-numeric or unknown id does not return here. A console sender, which
            // gets the not-player message, does not return here either. All of these fall through
            // to the "Invalid arguments!" reply below.
            if (args[0].equalsIgnoreCase("tp")) {
                if (isPlayer(sender)) {
                    Player player = (Player) sender;
                    if (args.length >= 2) {
                        try {
                            FoodEntity entity = FoodNPC.getInstance().getFoodEntityHandler().getEntityByID(args[1]);
                            if (entity == null) throw new Exception("FoodNPC not found!");
                            player.teleport(entity.getLocation());
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }

        // Reached with no arguments, with an unknown subcommand, or with a tp that did not
        // teleport.
        sender.sendMessage(configManager.getConfig("prefix") + "§cInvalid arguments!");
        return true;
    }

    /**
     * Sends the not-player message as a side effect when it returns false, so callers only need to
     * return.
     */
    private boolean isPlayer(CommandSender sender) {
        if (sender instanceof Player) return true;
        sender.sendMessage(configManager.getMessage("not-player"));
        return false;
    }

    @Nullable
    @Override
    public List<String> onTabComplete(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // Suggests only for the first argument, and only to senders with the admin permission.
        // Otherwise it returns an empty list, not null.
        List<String> list = new ArrayList<>();
        if (args.length == 1) {
            if (commandSender.hasPermission(configManager.getConfig("admin-permission"))) {
                list.add("reload");
                list.add("list");
                list.add("create");
            }
        }
        return list;
    }
}
