/*
 * Detects the running server version from the CraftBukkit package name and resolves Sound, Effect
 * and Material constants whose names differ across versions into static fields, so other code can
 * use one field everywhere. init() sets SERVER_VERSION first, then the VERSION_HIGHER_THAN flags
 * through isVersionHigherThan, then chooses names from those flags. The fields stay null until it
 * has run. It also sends titles: newer servers use the Player API, and older ones get title
 * packets built by reflection.
 */
package com.draralin.hopemisc.spigot;

import com.google.gson.JsonPrimitive;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class MultiVersion {

  //Version stuff
  static String SERVER_VERSION;
  /**
   * Each flag is true only when the server minor is strictly greater than the one named. For
   * example, VERSION_HIGHER_THAN_1_12 is true from 1.13 on and false on 1.12 itself.
   */
  public static boolean VERSION_HIGHER_THAN_1_8;
  public static boolean VERSION_HIGHER_THAN_1_12;
  public static boolean VERSION_HIGHER_THAN_1_11;
  public static boolean VERSION_HIGHER_THAN_1_13;
  public static boolean VERSION_HIGHER_THAN_1_15;
  public static boolean VERSION_HIGHER_THAN_1_16;
  public static boolean VERSION_HIGHER_THAN_1_17;

  //Sound
  public static Sound SOUND_ENDERMAN_TELEPORT;
  public static Sound SOUND_ENDERMAN_AMBIENT;
  public static Sound SOUND_LEVEL_UP;
  public static Sound SOUND_NOTE_BASS;
  public static Sound SOUND_NOTE_GUITAR;
  public static Sound SOUND_ORB_PICKUP;
  public static Sound SOUND_CAT_MEOW;
  public static Sound SOUND_NOTE_FLUTE;
  public static Sound SOUND_FIREWORK_LAUNCH;
  public static Sound SOUND_FIREWORK_TWINKLE;
  public static Sound SOUND_NOTE_SNARE;
  public static Sound SOUND_NOTE_PLING;
  public static Sound SOUND_NOTE_HAT;
  public static Sound SOUND_NOTE_HARP;
  public static Sound SOUND_WOOL_BREAK;

  //EFFECT
  public static Effect EFFECT_TILE_BREAK;

  //Material
  public static Material MATERIAL_SKULL_ITEM;
  public static Material MATERIAL_STAINED_GLASS_PANE;
  public static Material MATERIAL_BLACK_STAINED_GLASS_PANE;
  public static Material MATERIAL_LIME_STAINED_GLASS_PANE;
  public static Material MATERIAL_RED_STAINED_GLASS_PANE;
  public static Material MATERIAL_LIGHT_GRAY_STAINED_GLASS_PANE;
  public static Material MATERIAL_BED;
  public static Material MATERIAL_WATCH;
  public static Material MATERIAL_COMMAND;
  public static Material MATERIAL_INK_SACK;
  public static Material MATERIAL_STAINED_GLASS;
  public static Material MATERIAL_EYE_OF_ENDER;
  public static Material MATERIAL_EXP_BOTTLE;
  public static Material MATERIAL_BOOK_AND_QUILL;
  public static Material MATERIAL_STATIONARY_LAVA;
  public static Material MATERIAL_PISTON;
  public static Material MATERIAL_SIGN;
  public static Material MATERIAL_WOOL;
  public static Material MATERIAL_ENCHANTMENT_TABLE;
  public static Material MATERIAL_FIREBALL;
  public static Material MATERIAL_FIREWORK;
  public static Material MATERIAL_IRON_SPADE;
  public static Material MATERIAL_FLOWER_POT_ITEM;
  public static Material MATERIAL_CAULDRON_ITEM;
  public static Material LEATHER_CHESTPLATE;
  public static Material MATERIAL_SHULKER_SHELL;
  public static Material MATERIAL_NAME_TAG;

  static {
    // Setup runs as soon as the class loads, so the fields are filled even if nobody calls init().
    // A first call from HopeSpigot.init() therefore runs it twice, and the second run produces the
    // same values.
    init();
  }

  /**
   * Setup all the variable
   */
  public static void init() throws IllegalArgumentException {
    // CraftBukkit server classes sit in a versioned package, such as
    // org.bukkit.craftbukkit.v1_8_R3.CraftServer. The two substring steps keep the text between
    // "craftbukkit." and the next dot, which here is v1_8_R3.
    String name = Bukkit.getServer().getClass().getName();
    name = name.substring(name.indexOf("craftbukkit.") + "craftbukkit.".length());
    name = name.substring(0, name.indexOf("."));
    SERVER_VERSION = name;

    // These lines must follow the SERVER_VERSION assignment, because isVersionHigherThan parses
    // that string.
    VERSION_HIGHER_THAN_1_8 = MultiVersion.isVersionHigherThan(1, 8);
    VERSION_HIGHER_THAN_1_12 = MultiVersion.isVersionHigherThan(1, 12);
    VERSION_HIGHER_THAN_1_11 = MultiVersion.isVersionHigherThan(1, 11);
    VERSION_HIGHER_THAN_1_13 = MultiVersion.isVersionHigherThan(1, 13);
    VERSION_HIGHER_THAN_1_15 = MultiVersion.isVersionHigherThan(1, 15);
    VERSION_HIGHER_THAN_1_16 = MultiVersion.isVersionHigherThan(1, 16);
    VERSION_HIGHER_THAN_1_17 = MultiVersion.isVersionHigherThan(1, 17);

    try {

      // The prefix stays empty below 1.13. From 1.13 on, the Material enum keeps pre-flattening
      // names only under a LEGACY_ prefix, so the shared lookups after the branches read, for
      // example, WATCH on 1.12 and LEGACY_WATCH on 1.16.
      String legacyPrefix = "";
      // Three name sets. Minor above 12 uses the flattened names, minor 9 to 12 uses the
      // BLOCK_/ENTITY_ names, and anything else uses the old bare names. Guitar and flute came in
      // 1.12, so 9 to 11 map them to bass, as the old names do.
      if (VERSION_HIGHER_THAN_1_12) {
        MATERIAL_SKULL_ITEM = Material.valueOf("PLAYER_HEAD");
        SOUND_NOTE_BASS = Sound.valueOf("BLOCK_NOTE_BLOCK_BASS");
        SOUND_NOTE_GUITAR = Sound.valueOf("BLOCK_NOTE_BLOCK_GUITAR");
        SOUND_NOTE_SNARE = Sound.valueOf("BLOCK_NOTE_BLOCK_SNARE");
        SOUND_NOTE_PLING = Sound.valueOf("BLOCK_NOTE_BLOCK_PLING");
        SOUND_NOTE_HARP = Sound.valueOf("BLOCK_NOTE_BLOCK_HARP");
        SOUND_NOTE_HAT = Sound.valueOf("BLOCK_NOTE_BLOCK_HAT");
        SOUND_ORB_PICKUP = Sound.valueOf("ENTITY_EXPERIENCE_ORB_PICKUP");
        SOUND_CAT_MEOW = Sound.valueOf("ENTITY_CAT_AMBIENT");
        SOUND_LEVEL_UP = Sound.valueOf("ENTITY_PLAYER_LEVELUP");
        SOUND_ENDERMAN_TELEPORT = Sound.valueOf("ENTITY_ENDERMAN_TELEPORT");
        SOUND_ENDERMAN_AMBIENT = Sound.valueOf("ENTITY_ENDERMAN_AMBIENT");
        EFFECT_TILE_BREAK = Effect.valueOf("SMOKE");
        SOUND_NOTE_FLUTE = Sound.valueOf("BLOCK_NOTE_BLOCK_FLUTE");
        SOUND_FIREWORK_LAUNCH = Sound.valueOf("ENTITY_FIREWORK_ROCKET_LAUNCH");
        SOUND_FIREWORK_TWINKLE = Sound.valueOf("ENTITY_FIREWORK_ROCKET_TWINKLE");
        SOUND_WOOL_BREAK = Sound.valueOf("BLOCK_WOOL_BREAK");

        MATERIAL_BED = Material.valueOf("RED_BED");

        MATERIAL_BLACK_STAINED_GLASS_PANE = Material.valueOf("BLACK_STAINED_GLASS_PANE");
        MATERIAL_LIME_STAINED_GLASS_PANE = Material.valueOf("LIME_STAINED_GLASS_PANE");
        MATERIAL_RED_STAINED_GLASS_PANE = Material.valueOf("RED_STAINED_GLASS_PANE");
        MATERIAL_LIGHT_GRAY_STAINED_GLASS_PANE = Material.valueOf("LIGHT_GRAY_STAINED_GLASS_PANE");

        legacyPrefix = "LEGACY_";
      } else if (VERSION_HIGHER_THAN_1_8) {
        SOUND_NOTE_BASS = Sound.valueOf("BLOCK_NOTE_BASS");
        // Inside this branch, VERSION_HIGHER_THAN_1_11 means exactly 1.12.
        SOUND_NOTE_GUITAR = Sound.valueOf(VERSION_HIGHER_THAN_1_11 ? "BLOCK_NOTE_GUITAR" : "BLOCK_NOTE_BASS");
        SOUND_NOTE_SNARE = Sound.valueOf("BLOCK_NOTE_SNARE");
        SOUND_NOTE_PLING = Sound.valueOf("BLOCK_NOTE_PLING");
        SOUND_NOTE_HARP = Sound.valueOf("BLOCK_NOTE_HARP");
        SOUND_NOTE_HAT = Sound.valueOf("BLOCK_NOTE_HAT");
        SOUND_ORB_PICKUP = Sound.valueOf("ENTITY_EXPERIENCE_ORB_PICKUP");
        SOUND_CAT_MEOW = Sound.valueOf("ENTITY_CAT_AMBIENT");
        SOUND_LEVEL_UP = Sound.valueOf("ENTITY_PLAYER_LEVELUP");
        SOUND_ENDERMAN_TELEPORT = Sound.valueOf("ENTITY_ENDERMEN_TELEPORT");
        SOUND_ENDERMAN_AMBIENT = Sound.valueOf("ENTITY_ENDERMEN_AMBIENT");
        MATERIAL_SKULL_ITEM = Material.valueOf("SKULL_ITEM");
        EFFECT_TILE_BREAK = Effect.valueOf("TILE_BREAK");
        SOUND_NOTE_FLUTE = Sound.valueOf(VERSION_HIGHER_THAN_1_11 ? "BLOCK_NOTE_FLUTE" : "BLOCK_NOTE_BASS");
        SOUND_FIREWORK_LAUNCH = Sound.valueOf("ENTITY_FIREWORK_LAUNCH");
        SOUND_FIREWORK_TWINKLE = Sound.valueOf("ENTITY_FIREWORK_TWINKLE");
        SOUND_WOOL_BREAK = Sound.valueOf("BLOCK_CLOTH_BREAK");

        MATERIAL_BED = Material.valueOf("BED");

        // These servers have a single pane material for every colour, so all four colour fields
        // hold the same constant here.
        MATERIAL_BLACK_STAINED_GLASS_PANE = Material.valueOf("STAINED_GLASS_PANE");
        MATERIAL_LIME_STAINED_GLASS_PANE = Material.valueOf("STAINED_GLASS_PANE");
        MATERIAL_RED_STAINED_GLASS_PANE = Material.valueOf("STAINED_GLASS_PANE");
        MATERIAL_LIGHT_GRAY_STAINED_GLASS_PANE = Material.valueOf("STAINED_GLASS_PANE");
      } else {
        // Bass, guitar, harp and flute all resolve to NOTE_BASS_GUITAR here, so they play the same
        // sound on these servers.
        SOUND_NOTE_BASS = Sound.valueOf("NOTE_BASS_GUITAR");
        SOUND_NOTE_GUITAR = Sound.valueOf("NOTE_BASS_GUITAR");
        SOUND_NOTE_SNARE = Sound.valueOf("NOTE_SNARE_DRUM");
        SOUND_NOTE_PLING = Sound.valueOf("NOTE_PLING");
        SOUND_NOTE_HARP = Sound.valueOf("NOTE_BASS_GUITAR");
        SOUND_NOTE_HAT = Sound.valueOf("NOTE_STICKS");
        SOUND_ORB_PICKUP = Sound.valueOf("ORB_PICKUP");
        SOUND_CAT_MEOW = Sound.valueOf("CAT_MEOW");
        SOUND_LEVEL_UP = Sound.valueOf("LEVEL_UP");
        SOUND_ENDERMAN_TELEPORT = Sound.valueOf("ENDERMAN_TELEPORT");
        SOUND_ENDERMAN_AMBIENT = Sound.valueOf("ENDERMAN_IDLE");
        MATERIAL_SKULL_ITEM = Material.valueOf("SKULL_ITEM");
        EFFECT_TILE_BREAK = Effect.valueOf("TILE_BREAK");
        SOUND_NOTE_FLUTE = Sound.valueOf("NOTE_BASS_GUITAR");
        SOUND_FIREWORK_LAUNCH = Sound.valueOf("FIREWORK_LAUNCH");
        SOUND_FIREWORK_TWINKLE = Sound.valueOf("FIREWORK_TWINKLE");
        SOUND_WOOL_BREAK = Sound.valueOf("DIG_WOOL");

        MATERIAL_BED = Material.valueOf("BED");

        MATERIAL_BLACK_STAINED_GLASS_PANE = Material.valueOf("STAINED_GLASS_PANE");
        MATERIAL_LIME_STAINED_GLASS_PANE = Material.valueOf("STAINED_GLASS_PANE");
        MATERIAL_RED_STAINED_GLASS_PANE = Material.valueOf("STAINED_GLASS_PANE");
        MATERIAL_LIGHT_GRAY_STAINED_GLASS_PANE = Material.valueOf("STAINED_GLASS_PANE");
      }

      // Field names do not always match the names looked up: MATERIAL_PISTON reads PISTON_BASE,
      // and LEATHER_CHESTPLATE lacks the MATERIAL_ prefix.
      MATERIAL_BOOK_AND_QUILL = Material.valueOf(legacyPrefix + "BOOK_AND_QUILL");
      MATERIAL_STAINED_GLASS_PANE = Material.valueOf(legacyPrefix + "STAINED_GLASS_PANE");
      MATERIAL_WATCH = Material.valueOf(legacyPrefix + "WATCH");
      MATERIAL_COMMAND = Material.valueOf(legacyPrefix + "COMMAND");
      MATERIAL_INK_SACK = Material.valueOf(legacyPrefix + "INK_SACK");
      MATERIAL_STAINED_GLASS = Material.valueOf(legacyPrefix + "STAINED_GLASS");
      MATERIAL_WATCH = Material.valueOf(legacyPrefix + "WATCH");
      MATERIAL_EYE_OF_ENDER = Material.valueOf(legacyPrefix + "EYE_OF_ENDER");
      MATERIAL_EXP_BOTTLE = Material.valueOf(legacyPrefix + "EXP_BOTTLE");
      MATERIAL_STATIONARY_LAVA = Material.valueOf(legacyPrefix + "STATIONARY_LAVA");
      MATERIAL_PISTON = Material.valueOf(legacyPrefix + "PISTON_BASE");
      MATERIAL_SIGN = Material.valueOf(legacyPrefix + "SIGN");
      MATERIAL_WOOL = Material.valueOf(legacyPrefix + "WOOL");
      MATERIAL_ENCHANTMENT_TABLE = Material.valueOf(legacyPrefix + "ENCHANTMENT_TABLE");
      MATERIAL_FIREBALL = Material.valueOf(legacyPrefix + "FIREBALL");
      MATERIAL_FIREWORK = Material.valueOf(legacyPrefix + "FIREWORK");
      MATERIAL_IRON_SPADE = Material.valueOf(legacyPrefix + "IRON_SPADE");
      MATERIAL_FLOWER_POT_ITEM = Material.valueOf(legacyPrefix + "FLOWER_POT_ITEM");
      MATERIAL_CAULDRON_ITEM = Material.valueOf(legacyPrefix + "CAULDRON_ITEM");
      LEATHER_CHESTPLATE = Material.valueOf(legacyPrefix + "LEATHER_CHESTPLATE");
      MATERIAL_NAME_TAG = Material.valueOf(legacyPrefix + "NAME_TAG");

      // Servers from 1.12 on read SHULKER_SHELL. Earlier ones store PRISMARINE_SHARD in the same
      // field.
      if (MultiVersion.VERSION_HIGHER_THAN_1_11) {
        MATERIAL_SHULKER_SHELL = Material.valueOf(legacyPrefix + "SHULKER_SHELL");
      } else {
        MATERIAL_SHULKER_SHELL = Material.valueOf(legacyPrefix + "PRISMARINE_SHARD");
      }

    } catch (Exception e) {
      // An unknown name makes valueOf throw IllegalArgumentException. Players are told, and the
      // exception is rethrown, so the caller's init() fails. During class loading it surfaces as
      // ExceptionInInitializerError instead. Rethrowing e compiles because the try body throws
      // only unchecked exceptions.
      Bukkit.broadcastMessage("§cThis pluign in not compatible with your spigot Version!");
      throw e;
    }
  }

  /**
   * Reads the major from the single character after the leading v. It reads the minor from index 3
   * up to the next underscore or dot, stopping before index 10, then compares strictly. For
   * v1_16_R3 and (1, 12), major 1 is not below 1 and 16 > 12, so the result is true. Whenever the
   * server major is at least the given one, only the minors decide.
   */
  public static boolean isVersionHigherThan(int major, int minor) {
    int serverMajor = Integer.parseInt(SERVER_VERSION.substring(1, 2));
    if (serverMajor < major) {
      return false;
    } else {
      StringBuilder serverMinor = new StringBuilder();

      for (int index = 3;
          index < 10 && SERVER_VERSION.charAt(index) != '_' && SERVER_VERSION.charAt(index) != '.';
          ++index) {
        serverMinor.append(SERVER_VERSION.charAt(index));
      }

      return Integer.parseInt(serverMinor.toString()) > minor;
    }
  }

  /**
   * On 1.12 and later, the five-argument Player.sendTitle is found and invoked by reflection, so
   * the call needs no compile-time reference to that method. Older servers get three packets:
   * times first, then title, then subtitle. Any reflection failure is wrapped in a
   * RuntimeException.
   */
  public static void sendTitle(Player player, String title, String subtitle, int fadeInTime, int showTime, int fadeOutTime) {
    try {
      if (MultiVersion.VERSION_HIGHER_THAN_1_11) {
        Method method = Player.class.getMethod("sendTitle",String.class,String.class,int.class,int.class,int.class);
        method.invoke(player, title, subtitle, fadeInTime, showTime, fadeOutTime);
      } else {
        sendTitlePacket(player, title, fadeInTime, showTime, fadeOutTime, "TIMES");
        sendTitlePacket(player, title, fadeInTime, showTime, fadeOutTime, "TITLE");
        sendTitlePacket(player, subtitle, fadeInTime, showTime, fadeOutTime, "SUBTITLE");
      }
    } catch (ReflectiveOperationException e) {
      throw new RuntimeException("could not send title", e);
    }
  }

  /**
   * Sends one title packet whose action is named by type. It must name a field on
   * PacketPlayOutTitle's first nested class, such as TIMES, TITLE or SUBTITLE. Otherwise getField
   * throws NoSuchFieldException, which sendTitle wraps.
   */
  private static void sendTitlePacket(Player player, String text, int fadeInTime, int showTime, int fadeOutTime, String type) throws ReflectiveOperationException {
    if (MultiVersion.VERSION_HIGHER_THAN_1_11) {
      Player.class.getMethod("sendTitle", String.class, String.class, int.class, int.class, int.class);
    } else {
      // Builds the chat component through the static a(String) method of IChatBaseComponent's
      // first nested class, passing JSON of the form {"text": "..."} with the text escaped.
      Object chatTitle = Reflections.getMinecraftClass("IChatBaseComponent").getDeclaredClasses()[0].getMethod("a", String.class).invoke(null, "{\"text\": " + new JsonPrimitive(text) + "}");
      // Finds the packet constructor that takes the action, the chat component and the three
      // timing values, in that order.
      Constructor<?> titleConstructor = Reflections.getMinecraftClass("PacketPlayOutTitle").getConstructor(Reflections.getMinecraftClass("PacketPlayOutTitle").getDeclaredClasses()[0], Reflections.getMinecraftClass("IChatBaseComponent"), int.class, int.class, int.class);
      // The action constant is read as the static field named by type and passed along with the
      // component. The same timings go into every packet, whatever its action.
      Object packet = titleConstructor.newInstance(Reflections.getMinecraftClass("PacketPlayOutTitle").getDeclaredClasses()[0].getField(type).get(null), chatTitle, fadeInTime, showTime, fadeOutTime);
      // getHandle yields the server-side player object, and its playerConnection field's
      // sendPacket delivers the packet to this player's client.
      Object handle = player.getClass().getMethod("getHandle").invoke(player);
      Object playerConnection = handle.getClass().getField("playerConnection").get(handle);
      playerConnection.getClass().getMethod("sendPacket", Reflections.getMinecraftClass("Packet")).invoke(playerConnection, packet);
    }
  }

}
