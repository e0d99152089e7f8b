/*
 * Owns config.yml: it copies the bundled file out on first start and loads it into a
 * YamlConfiguration. At construction it also moves relocated keys and fills in missing defaults.
 * Other classes read strings and lists through it, with '&' colour codes and hex text already
 * translated. reload() swaps in a freshly loaded configuration and keeps the same manager object.
 */
package com.draralin.foodnpc.config;

import com.draralin.hopemisc.core.hex.HexText;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.bukkit.ChatColor;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class ConfigManager {

    /**
     * Maps an old key to the key it moved to. The map is static, so its entries are shared by
     * every ConfigManager.
     */
    private static final Map<String, String> RELOCATED_SETTINGS_LOCATIONS = new HashMap<>();
    private final Plugin plugin;
    private File file;
    private YamlConfiguration fileConfiguration;

    /**
     * createCustomConfig must run first, because generateSettings works on the configuration it
     * loads.
     */
    public ConfigManager(Plugin plugin) {
        this.plugin = plugin;
        createCustomConfig();
        generateSettings();
    }

    /**
     * saveResource is called with replace set to false and only when the file is absent, so an
     * existing config.yml is never overwritten here.
     */
    private void createCustomConfig() {
        this.file = new File(this.getPlugin().getDataFolder(), "config.yml");
        if (!this.file.exists()) {
            this.file.getParentFile().mkdirs();
            this.plugin.saveResource("config.yml", false);
        }

        // A file that cannot be read fails the start or the reload and keeps the loaded settings.
        YamlConfiguration configuration = new YamlConfiguration();
        try {

            configuration.options().copyDefaults(true);
            configuration.load(file);
        } catch (IOException | InvalidConfigurationException e) {
            throw new IllegalStateException("config.yml could not be loaded", e);
        }
        this.fileConfiguration = configuration;
    }

    @SneakyThrows
    private void generateSettings() {
        boolean save = false;

        // A key is moved only if its new location is still empty. The move does not set the save
        // flag, so it reaches disk only when a default key is also added below.
        RELOCATED_SETTINGS_LOCATIONS.forEach((originalKey, newKey) -> {
            if (this.fileConfiguration.contains(newKey)) {
                return;
            }
            this.fileConfiguration.set(newKey, this.fileConfiguration.get(originalKey));
            this.fileConfiguration.set(originalKey, null);
        });

        InputStream defConfigStream = this.plugin.getResource("config.yml");
        if (defConfigStream != null) {
            YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(new InputStreamReader(defConfigStream));
            // getKeys(true) walks nested keys too. For example, "armor.chest-item.color-r" is
            // filled in even when the "armor" section already exists.
            for (String key : defConfig.getKeys(true)) {
                if (this.fileConfiguration.contains(key)) continue;
                this.fileConfiguration.set(key, defConfig.get(key));
                save = true;
            }
            defConfigStream.close();
        }

        if (save) this.saveData();
    }

    @SuppressWarnings("unchecked")
    public List<String> getList(String tag) {
        List<String> list = new ArrayList<>();
        // A tag that is absent or not a list gives null here, and the loop then throws.
        List<String> lines = (List<String>) getFileConfiguration().getList(tag);
        for (String line : lines) {
            list.add(translate(line));
        }
        return list;
    }

    /**
     * The prefix is added in front of the translated text. A missing tag passes null to translate,
     * which throws, and the caller gets the error text instead.
     */
    public String getMessage(String tag) {
        try {
            String value = getFileConfiguration().getString(tag);
            return getConfig("prefix") + translate(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "§4ERROR!";
    }

    /**
     * Returns "" for a missing key, so callers that parse numbers from it get a
     * NumberFormatException rather than a null.
     */
    public String getConfig(String tag) {
        try {
            String value = getFileConfiguration().getString(tag);
            if (value == null) return "";
            return translate(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Text that contains any '#' is passed through HexText first. After that, '&' codes are turned
     * into section-sign codes, so "&aHi" becomes "§aHi".
     */
    public String translate(String conf) {
        String line = conf;
        if (line.contains("#")) {
            line = new HexText(conf).getHex();
        }
        return ChatColor.translateAlternateColorCodes('&', line);
    }

    /**
     * Only re-reads the file. Relocations and defaults are not applied again, and objects that
     * copied values earlier, such as spawned NPCs, keep their old values.
     */
    public void reload() {
        createCustomConfig();
    }

    @SneakyThrows
    public void saveData() {
        this.fileConfiguration.options().copyDefaults(true);
        this.fileConfiguration.save(this.file);
    }


    public Plugin getPlugin() {
        return plugin;
    }

    public File getFile() {
        return file;
    }

    public YamlConfiguration getFileConfiguration() {
        return fileConfiguration;
    }
}
