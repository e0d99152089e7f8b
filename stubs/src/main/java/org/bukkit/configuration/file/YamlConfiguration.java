// Stand-in for the Bukkit API, which no registry serves (see README.md).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

/** A YAML file as nested maps; a path's sections are split by dots. */
public class YamlConfiguration {
  private final YamlConfigurationOptions options = new YamlConfigurationOptions();
  private Map<String, Object> root = new LinkedHashMap<>();

  public static YamlConfiguration loadConfiguration(Reader reader) {
    YamlConfiguration config = new YamlConfiguration();
    try {
      config.load(reader);
    } catch (IOException | InvalidConfigurationException e) {
      e.printStackTrace();
    }
    return config;
  }

  public YamlConfigurationOptions options() {
    return options;
  }

  public void load(File file) throws IOException, InvalidConfigurationException {
    try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
      load(reader);
    }
  }

  @SuppressWarnings("unchecked")
  public void load(Reader reader) throws IOException, InvalidConfigurationException {
    try {
      Object data = new Yaml().load(reader);
      root = data == null ? new LinkedHashMap<>() : (Map<String, Object>) data;
    } catch (YAMLException | ClassCastException e) {
      throw new InvalidConfigurationException("invalid YAML", e);
    }
  }

  public void save(File file) throws IOException {
    DumperOptions dumper = new DumperOptions();
    dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
    file.getAbsoluteFile().getParentFile().mkdirs();
    Files.writeString(file.toPath(), new Yaml(dumper).dump(root), StandardCharsets.UTF_8);
  }

  public Set<String> getKeys(boolean deep) {
    Set<String> keys = new LinkedHashSet<>();
    collectKeys(root, "", deep, keys);
    return keys;
  }

  @SuppressWarnings("unchecked")
  private static void collectKeys(Map<String, Object> section, String prefix, boolean deep, Set<String> keys) {
    section.forEach((key, value) -> {
      keys.add(prefix + key);
      if (deep && value instanceof Map) {
        collectKeys((Map<String, Object>) value, prefix + key + ".", true, keys);
      }
    });
  }

  public boolean contains(String path) {
    return get(path) != null;
  }

  /**
   * A nested section comes back as a plain Map, where Bukkit returns a ConfigurationSection.
   */
  public Object get(String path) {
    Object value = root;
    for (String key : path.split("\\.")) {
      if (!(value instanceof Map<?, ?> section)) {
        return null;
      }
      value = section.get(key);
    }
    return value;
  }

  /** Makes the sections on the way; a null value removes the path. */
  @SuppressWarnings("unchecked")
  public void set(String path, Object value) {
    String[] keys = path.split("\\.");
    Map<String, Object> section = root;
    for (int i = 0; i < keys.length - 1; i++) {
      Object next = section.get(keys[i]);
      if (!(next instanceof Map)) {
        next = new LinkedHashMap<String, Object>();
        section.put(keys[i], next);
      }
      section = (Map<String, Object>) next;
    }
    if (value == null) {
      section.remove(keys[keys.length - 1]);
    } else {
      section.put(keys[keys.length - 1], value);
    }
  }

  /** The value's text, a number's too. */
  public String getString(String path) {
    Object value = get(path);
    return value == null ? null : value.toString();
  }

  public List<?> getList(String path) {
    return get(path) instanceof List<?> list ? list : null;
  }
}
