/*
 * Drives the FoodNPC plugin end to end through a CraftServer loaded from the test class path. Each
 * test starts from an empty plugins folder with standard output and error captured in one buffer,
 * sends console lines such as op, move, punch, tick or a /foodnpc command, and then checks the
 * printed text, the world's entities and the files config.yml and locations.json. run() empties
 * the buffer first, so its result holds only the output of the lines it was given, while load()
 * and server.stop() mark a plugin start and stop.
 */
package com.draralin.foodnpc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.draralin.foodnpc.npc.FoodEntityHandler;
import com.draralin.hopemisc.spigot.MultiVersion;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_20_R3.CraftServer;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Runs FoodNPC on the stand-in server in target/server, driven by console lines as an admin would.
 */
class FoodNPCTest {

    private static final Path CONFIG = Path.of("plugins", "FoodNPC", "config.yml");
    private static final Path LOCATIONS = Path.of("plugins", "FoodNPC", "locations.json");
    /**
     * Receives both System.out and System.err during a test, so server logs, player messages and
     * stack traces all end up here.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Kept so stop() can put the real streams back.
     */
    private final PrintStream stdout = System.out;
    private final PrintStream stderr = System.err;
    private CraftServer server;
    private FoodNPC plugin;

    @BeforeEach
    void start() throws Exception {
        // Paths are deleted deepest first, since File.delete removes a folder only once it is
        // empty; this gives each test a fresh config.yml and locations.json.
        if (Files.exists(Path.of("plugins"))) {
            try (Stream<Path> files = Files.walk(Path.of("plugins"))) {
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        PrintStream capture = new PrintStream(out, true, StandardCharsets.UTF_8);
        System.setOut(capture);
        System.setErr(capture);
        // Loading after the capture starts keeps the startup lines in out for tests that read them
        // without run().
        load();
    }

    @AfterEach
    void stop() {
        // The server is stopped before the streams are restored, so shutdown output is still
        // captured.
        server.stop();
        System.setOut(stdout);
        System.setErr(stderr);
    }

    private void load() throws ReflectiveOperationException {
        // A new CraftServer each time, so a second load() after a stop is a fresh start that reads
        // the files left on disk.
        server = new CraftServer();
        plugin = (FoodNPC) server.load(getClass().getClassLoader());
    }

    private String run(String... lines) {
        // Earlier output, startup lines included, is dropped here.
        out.reset();
        for (String line : lines) {
            server.console(line);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private void editConfig(String from, String to) throws IOException {
        // String.replace changes every occurrence and leaves the file as it was when from is not
        // found.
        Files.writeString(CONFIG, Files.readString(CONFIG).replace(from, to));
    }

    private List<Entity> entities(Class<?> type) {
        // Filters a copy of the world's entity list by runtime class and keeps spawn order, so
        // get(0) is the earliest match.
        return server.world.getEntities().stream().filter(type::isInstance).toList();
    }

    @Test
    void startCopiesConfigResolvesVersionAndSaysDone() {
        // Read without run(), so it still holds everything printed while start() loaded the
        // plugin.
        String console = out.toString(StandardCharsets.UTF_8);
        assertTrue(console.contains("Starting §6FoodNPC§7...") && console.contains("Loaded §a0 §7food npcs."), console);
        assertTrue(console.contains("§aDone!"), console);
        assertTrue(Files.exists(CONFIG));
        assertEquals(Material.PLAYER_HEAD, MultiVersion.MATERIAL_SKULL_ITEM);
        assertTrue(MultiVersion.VERSION_HIGHER_THAN_1_17);
    }

    @Test
    void startFillsMissingConfigKeysAndKeepsPresentOnes() throws Exception {
        server.stop();
        // Stopping first lets the next load read this hand-written file; the expected line shows
        // the configured prefix, with &1 turned into §1, printed in front of the done message.
        Files.writeString(CONFIG, "prefix: '&1Mine '\ncooldown: 9\n");
        load();
        assertTrue(out.toString(StandardCharsets.UTF_8).contains("§1Mine §aDone!"));
        String config = Files.readString(CONFIG);
        assertTrue(config.contains("cooldown: 9") && config.contains("amount: 3") && config.contains("color-r: 255"), config);
    }

    @Test
    void createSavesRecordAndSpawnsDressedStand() throws Exception {
        // op makes the player an operator and move puts it at 3.5 64 7.5 facing yaw 90, which
        // create then saves.
        assertTrue(run("op", "move 3.5 64 7.5 90 0", "/foodnpc create").contains("§aFood NPC created."));
        // The record is written with its fields in declared order, and y appears as 64.0 because
        // it is stored as a double.
        assertTrue(Files.readString(LOCATIONS).contains("{\"id\":1,\"world\":\"world\",\"x\":3.5,\"y\":64.0,\"z\":7.5,\"yaw\":90.0"));
        String stand = entities(ArmorStand.class).get(0).toString();
        // The stand stands exactly where the player was, with its name shown and gravity off.
        assertTrue(stand.contains("at world 3.50 64.00 7.50 90.0 0.0 name §6§lFree Food (visible) gravity false"), stand);
        // The head carries the skin URL from config and each leather piece its configured colour,
        // chestplate 255,128,0 for instance.
        assertTrue(stand.contains("arms true baseplate false equipment [PLAYER_HEAD skin http://textures.minecraft.net/texture/"
                + "fa7ed37c7abab0ce9dc75ae9ba4572aec9f940297a4bd87f379618d96762bc3f, LEATHER_CHESTPLATE colour 255,128,0, "
                + "LEATHER_LEGGINGS colour 255,255,255, LEATHER_BOOTS colour 90,50,20]"), stand);
    }

    @Test
    void listShowsEachNpcWithClickableTeleportAndDelete() {
        // Makes NPC 1 at the player's starting spot and NPC 2 after moving, so the list has two
        // entries.
        String list = run("op", "/foodnpc create", "move 9.5 64 0.5", "/foodnpc create", "/foodnpc list");
        assertTrue(list.contains("§7Food NPCs:"), list);
        // The JSON of one component: clicking runs the teleport for NPC 2 and hovering shows
        // §aClick!.
        assertTrue(list.contains("{\"clickEvent\":{\"action\":\"run_command\",\"value\":\"/foodnpc tp 2\"},"
                + "\"hoverEvent\":{\"action\":\"show_text\",\"contents\":\"§aClick!\"},\"text\":\" §7(Teleport)\"}"), list);
        // NPC 1 gets a delete button, and NPC 2's line ends with its world and id.
        assertTrue(list.contains("\"value\":\"/foodnpc delete 1\"") && list.contains("World§8: §eworld §7ID§8: §62\"}"), list);
    }

    @Test
    void tpMovesPlayerToNpcAndRefusesUnknownIds() {
        // The player is moved away to 0 70 0 after creating, so the teleport back is visible in
        // its location.
        run("op", "move 3.5 64 7.5", "/foodnpc create", "move 0 70 0");
        run("/foodnpc tp 1");
        assertEquals(new Location(server.world, 3.5, 64, 7.5, 0, 0), server.player.getLocation());
        // An unknown id and a missing id give the same refusal.
        assertTrue(run("/foodnpc tp 9").contains("§cInvalid arguments!"));
        assertTrue(run("/foodnpc tp").contains("§cInvalid arguments!"));
    }

    @Test
    void deleteRemovesStandAndRecordAndRefusesBadIds() throws Exception {
        FoodEntityHandler handler = plugin.getFoodEntityHandler();
        // With no NPCs the lookup of x gives null, while with one NPC it throws
        // NumberFormatException, as checked further down.
        assertNull(handler.getEntityByID("x"));
        run("op", "/foodnpc create");
        assertTrue(run("/foodnpc delete 1").contains("§aFood NPC deleted."));
        assertTrue(entities(ArmorStand.class).isEmpty());
        // Deleting the only NPC leaves an empty JSON array in the file.
        assertEquals("[]", Files.readString(LOCATIONS));
        run("/foodnpc create");
        assertThrows(NumberFormatException.class, () -> handler.getEntityByID("x"));
        String said = run("/foodnpc delete x");
        // The console shows the exception's name and the player Steve still receives the prefixed
        // refusal.
        assertTrue(said.contains("NumberFormatException") && said.contains("[Steve] §8[§x§f§f§9§9§0§0FoodNPC§8] §cInvalid arguments!"), said);
        assertTrue(run("/foodnpc delete 5").contains("§cInvalid arguments!"));
        // The refused deletes leave the NPC made after the first delete in place.
        assertEquals(1, entities(ArmorStand.class).size());
    }

    @Test
    void reloadRereadsConfigFromDisk() throws Exception {
        editConfig("&aConfig reloaded.", "&bFresh!");
        // The URL after skull-item is replaced by a material name, and the old text moves under a
        // new key, old, so the YAML stays valid.
        editConfig("skull-item: 'http", "skull-item: 'PUMPKIN_PIE'\nold: 'http");
        assertTrue(run("op", "/foodnpc reload").contains("§bFresh!"));
        run("/foodnpc create");
        // After reload the head slot holds that material, so skull-item takes a material name as
        // well as a URL.
        assertTrue(entities(ArmorStand.class).get(0).toString().contains("equipment [PUMPKIN_PIE, "));
    }

    @Test
    void aboutNeedsNoPermission() {
        // Sent without op, so about answers a player that lacks the permission.
        assertTrue(run("/foodnpc about").contains("[Steve] §8[§x§f§f§9§9§0§0FoodNPC§8] §7Plugin made by"));
    }

    @Test
    void refusalsForPermissionConsoleAndBadArguments() {
        assertTrue(run("/foodnpc list").contains("§cYou do not have permission to do that."));
        for (String sub : List.of("create", "list", "delete 1", "tp 1")) {
            // Lines without a leading slash run as the console, which is refused each of these
            // subcommands.
            assertTrue(run("foodnpc " + sub).contains("§cOnly players can do that."), sub);
        }
        // A bare /foodnpc and an unknown subcommand both give the invalid-arguments message.
        assertTrue(run("op", "/foodnpc").contains("§cInvalid arguments!"));
        assertTrue(run("/foodnpc eat").contains("§cInvalid arguments!"));
    }

    @Test
    void tabCompletesFirstArgumentForAdminsOnly() {
        // A tab line completes as the player: nothing before op, then reload, list and create in
        // that order.
        assertTrue(run("tab foodnpc ").contains("tab: []"));
        assertTrue(run("op", "tab foodnpc ").contains("tab: [reload, list, create]"));
    }

    @Test
    void punchDropsFoodAnimatesAndCooldownRefuses() {
        run("op", "/foodnpc create", "op");
        String punch = run("punch");
        // One punch gives five sparks above the NPC, two villager sounds, and a cancelled damage
        // event, so the stand is not hurt.
        assertTrue(punch.contains("particle FIREWORKS_SPARK x5 at world 0.50 66.30 0.50") && punch.contains("sound ENTITY_VILLAGER_YES")
                && punch.contains("sound ENTITY_VILLAGER_TRADE") && punch.contains("EntityDamageByEntityEvent cancelled"), punch);
        List<Entity> items = entities(Item.class);
        // Three food items are dropped, matching the amount of 3 in the default config.
        assertEquals(3, items.size());
        assertTrue(items.get(2).toString().contains("at world 0.50 65.20 0.50"), items.get(2).toString());
        // Each item flies up at 0.60 with sideways speeds below 1 and is one of five foods.
        assertTrue(items.get(0).toString().matches(".*velocity \\(-?0\\.\\d\\d 0\\.60 -?0\\.\\d\\d\\) item (APPLE|BREAD|COOKED_BEEF|BAKED_POTATO|COOKIE)"));
        run("tick 5");
        // Five ticks after the punch the stand's poses have moved; after twenty more, all four are
        // back at zero.
        assertFalse(entities(ArmorStand.class).get(0).toString().endsWith("(0.0 0.0 0.0)(0.0 0.0 0.0)"));
        run("tick 20");
        assertTrue(entities(ArmorStand.class).get(0).toString().endsWith("poses (0.0 0.0 0.0)(0.0 0.0 0.0)(0.0 0.0 0.0)(0.0 0.0 0.0)"));
        String again = run("punch");
        // Inside the cooldown a second punch only plays the refusal sound to Steve and drops
        // nothing.
        assertTrue(again.contains("[Steve] (sound ENTITY_VILLAGER_NO)") && !again.contains("dropped"), again);
        assertTrue(run("damage").contains("EntityDamageEvent cancelled"));
    }

    @Test
    void sneakPunchByGroundedAdminDeletesNpc() throws Exception {
        // A sneaking punch while flying still only drops food.
        run("op", "/foodnpc create", "sneak", "fly");
        assertTrue(run("punch").contains("dropped"));
        // After fly is toggled back, the sneaking punch deletes the NPC.
        assertTrue(run("fly", "punch").contains("§aFood NPC deleted."));
        assertTrue(entities(ArmorStand.class).isEmpty());
        assertEquals("[]", Files.readString(LOCATIONS));
    }

    @Test
    void armourCannotBeTaken() {
        run("op", "/foodnpc create");
        // Taking armour off the stand is cancelled.
        assertTrue(run("manipulate").contains("PlayerArmorStandManipulateEvent cancelled"));
    }

    @Test
    void chunkLoadRespawnsStandWithoutCopies() {
        run("op", "/foodnpc create");
        Entity before = entities(ArmorStand.class).get(0);
        run("chunk");
        assertEquals(1, entities(ArmorStand.class).size());
        // A chunk line reloads the chunk: the plugin spawns a new stand and removes the old one,
        // so exactly one is left.
        assertNotSame(before, entities(ArmorStand.class).get(0));
        run("/foodnpc delete 1", "chunk");
        // A deleted NPC is not brought back when its chunk loads again.
        assertTrue(entities(ArmorStand.class).isEmpty());
    }

    @Test
    void stopDespawnsStandsAndNextStartBringsThemBack() throws Exception {
        run("op", "/foodnpc create", "move 20.5 64 0.5", "/foodnpc create");
        server.stop();
        // Stopping removes the stands from the world but keeps both records in locations.json.
        assertTrue(entities(ArmorStand.class).isEmpty());
        assertTrue(Files.readString(LOCATIONS).contains("\"id\":2"));
        out.reset();
        load();
        assertTrue(out.toString(StandardCharsets.UTF_8).contains("Loaded §a2 §7food npcs."));
        // The fresh load reads both records and spawns a stand for each.
        assertEquals(2, entities(ArmorStand.class).size());
    }

    @Test
    void translateTurnsAmpersandAndHexIntoColourCodes() {
        assertEquals("§aHi §x§f§f§0§0§0§0red", plugin.getConfigManager().translate("&aHi #ff0000red"));
        // &l is a format code and becomes §l, but &z is no code and stays as written.
        assertEquals("§lA&zB", plugin.getConfigManager().translate("&lA&zB"));
    }

    @Test
    void sendTitleReachesPlayerAbove111() {
        // Called directly, without a command, and the three numbers come out as ticks in the same
        // order.
        MultiVersion.sendTitle(server.player, "Hi", "there", 1, 2, 3);
        assertTrue(out.toString(StandardCharsets.UTF_8).contains("[Steve] (title Hi / there, 1/2/3 ticks)"));
    }

    @Test
    void lowestFreeIdIsTaken() {
        run("op", "/foodnpc create", "/foodnpc create", "/foodnpc create", "/foodnpc create", "/foodnpc delete 3");
        // With ids 1 to 4 taken and 3 deleted, the next id is 3, not 5.
        assertEquals(3, plugin.getFoodEntityHandler().getFreeId());
    }

    @Test
    void refusedHitDoesNotMoveCooldownDeadline() throws Exception {
        // With a one-second cooldown, a hit at 0 ms sets the deadline near 1000 ms; the refused
        // check at 600 ms must not push it later, so at 1100 ms hitting is allowed again.
        editConfig("cooldown: 5", "cooldown: 1");
        run("op", "/foodnpc reload");
        FoodEntityHandler handler = plugin.getFoodEntityHandler();
        assertTrue(handler.canHit(server.player));
        Thread.sleep(600);
        assertFalse(handler.canHit(server.player));
        Thread.sleep(500);
        assertTrue(handler.canHit(server.player));
    }

    @Test
    void missingMessageGivesErrorText() {
        // An unknown message key gives §4ERROR! instead of null.
        assertEquals("§4ERROR!", plugin.getConfigManager().getMessage("no-such-message"));
    }

    @Test
    void versionComparisonIsStrictlyGreater() throws Exception {
        Field version = MultiVersion.class.getDeclaredField("SERVER_VERSION");
        version.setAccessible(true);
        // SERVER_VERSION is forced to v1_12_R1 by reflection, so 1.12 must not count as higher
        // than 1.12, while 1.11 does.
        version.set(null, "v1_12_R1");
        try {
            assertFalse(MultiVersion.isVersionHigherThan(1, 12));
            assertTrue(MultiVersion.isVersionHigherThan(1, 11));
        } finally {
            // Runs even when an assertion fails, so later tests do not see the forced version.
            MultiVersion.init();
        }
    }
}
