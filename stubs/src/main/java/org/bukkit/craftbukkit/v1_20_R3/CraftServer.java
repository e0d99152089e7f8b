// Stand-in for a Minecraft 1.20.4 server, which no registry serves us: it loads the plugin jars in
// plugins/, gives them one world and one player, and takes console lines from stdin (see README.md).
package org.bukkit.craftbukkit.v1_20_R3;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.profile.PlayerProfile;
import org.bukkit.scheduler.BukkitScheduler;

public class CraftServer implements Server {
  public final World world = new World("world");
  public final Player player = new Player("Steve", new Location(world, 0.5, 64, 0.5, 0, 0));
  private final ConsoleCommandSender console = new ConsoleCommandSender();
  private final PluginManager pluginManager = new PluginManager();
  private final BukkitScheduler scheduler = new BukkitScheduler();
  private final List<JavaPlugin> plugins = new ArrayList<>();

  public CraftServer() {
    Bukkit.setServer(this);
  }

  public static void main(String[] args) throws Exception {
    CraftServer server = new CraftServer();
    File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
    for (File jar : jars == null ? new File[0] : jars) {
      server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, CraftServer.class.getClassLoader()));
    }
    System.out.println("Server ready: " + server.player.getName() + " is at " + server.player.getLocation());
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
      server.console(line.trim());
    }
    server.stop();
  }

  /** Makes the plugin that plugin.yml of this class loader names, and enables it. */
  public JavaPlugin load(ClassLoader loader) throws ReflectiveOperationException {
    PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
    JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
    plugin.init(description, loader);
    plugins.add(plugin);
    System.out.println("Enabling " + description.getName());
    try {
      plugin.onEnable();
    } catch (RuntimeException e) {
      e.printStackTrace();
      System.out.println("Error occurred while enabling " + description.getName() + ", so it stays disabled");
      plugins.remove(plugin);
    }
    return plugin;
  }

  public void stop() {
    plugins.forEach(JavaPlugin::onDisable);
    plugins.clear();
  }

  /** One console line; README.md lists them. */
  public void console(String line) {
    String[] words = line.split(" +");
    switch (words[0]) {
      case "tab" -> {
        String[] parts = line.split(" ", 3);
        String[] args = (parts.length > 2 ? parts[2] : "").split(" ", -1);
        System.out.println("tab: " + command(parts[1]).tabComplete(player, parts[1], args));
      }
      case "move" -> player.teleport(new Location(world, Double.parseDouble(words[1]), Double.parseDouble(words[2]),
          Double.parseDouble(words[3]), words.length > 5 ? Float.parseFloat(words[4]) : 0, words.length > 5 ? Float.parseFloat(words[5]) : 0));
      case "sneak", "fly", "op" -> {
        switch (words[0]) {
          case "sneak" -> player.setSneaking(!player.isSneaking());
          case "fly" -> player.setFlying(!player.isFlying());
          default -> player.setOp(!player.isOp());
        }
        System.out.println("sneaking " + player.isSneaking() + ", flying " + player.isFlying() + ", op " + player.isOp());
      }
      case "punch" -> call(new EntityDamageByEntityEvent(player, nearestStand(), DamageCause.ENTITY_ATTACK));
      case "damage" -> call(new EntityDamageEvent(nearestStand(), DamageCause.FALL));
      case "manipulate" -> call(new PlayerArmorStandManipulateEvent(nearestStand()));
      case "chunk" -> call(new ChunkLoadEvent(player.getLocation().getChunk()));
      case "tick" -> {
        for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
          world.getEntities().forEach(entity -> entity.ticksLived++);
          scheduler.tick();
        }
      }
      case "entities" -> world.getEntities().forEach(System.out::println);
      case "" -> { }
      default -> dispatch(line.startsWith("/") ? player : console, line.replaceFirst("^/", ""));
    }
  }

  private void dispatch(CommandSender sender, String commandLine) {
    String[] words = commandLine.split(" +");
    PluginCommand command = command(words[0]);
    if (command == null) {
      sender.sendMessage("Unknown command. Type \"/help\" for help.");
    } else {
      try {
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
      } catch (RuntimeException e) {
        e.printStackTrace();
        sender.sendMessage("An internal error occurred while attempting to perform this command");
      }
    }
  }

  private PluginCommand command(String name) {
    return plugins.stream().map(plugin -> plugin.getCommand(name)).filter(c -> c != null).findFirst().orElse(null);
  }

  /** Hands the event to the listeners, and says whether it was cancelled. */
  private void call(Event event) {
    pluginManager.callEvent(event);
    if (event instanceof Cancellable cancellable) {
      System.out.println(event.getClass().getSimpleName() + (cancellable.isCancelled() ? " cancelled" : " not cancelled"));
    }
  }

  private ArmorStand nearestStand() {
    Location at = player.getLocation();
    return (ArmorStand) world.getEntities().stream().filter(entity -> entity instanceof ArmorStand)
        .min(Comparator.comparingDouble(entity -> entity.getLocation().distanceSquared(at))).orElse(null);
  }

  @Override
  public ConsoleCommandSender getConsoleSender() {
    return console;
  }

  @Override
  public PluginManager getPluginManager() {
    return pluginManager;
  }

  @Override
  public BukkitScheduler getScheduler() {
    return scheduler;
  }

  @Override
  public int broadcastMessage(String message) {
    console.sendMessage(message);
    player.sendMessage(message);
    // A fixed 1 is returned although both the console and the player get the message; Bukkit's
    // count is of the recipients reached.
    return 1;
  }

  @Override
  public World getWorld(String name) {
    return world.getName().equals(name) ? world : null;
  }

  @Override
  public PlayerProfile createPlayerProfile(UUID uniqueId) {
    // The unique id is ignored and the profile has none; Bukkit's createPlayerProfile gives a
    // profile with that id.
    return new PlayerProfile();
  }
}
