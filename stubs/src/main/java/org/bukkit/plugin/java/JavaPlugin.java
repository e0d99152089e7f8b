// Stand-in for the Bukkit API, which no registry serves (see README.md).
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
  private PluginDescriptionFile description;
  private ClassLoader classLoader;
  private File dataFolder;
  private final Map<String, PluginCommand> commands = new HashMap<>();

  /** Called by the server once it has made the plugin from its main class. */
  public final void init(PluginDescriptionFile description, ClassLoader classLoader) {
    this.description = description;
    this.classLoader = classLoader;
    this.dataFolder = new File("plugins", description.getName());
    // Only each command's usage is read; Bukkit also reads description, aliases and permission.
    description.getCommands().forEach((name, settings) ->
        commands.put(name, new PluginCommand(settings == null ? null : (String) settings.get("usage"))));
  }

  public void onEnable() {
  }

  public void onDisable() {
  }

  public PluginCommand getCommand(String name) {
    return commands.get(name);
  }

  @Override
  public PluginDescriptionFile getDescription() {
    return description;
  }

  @Override
  public File getDataFolder() {
    return dataFolder;
  }

  @Override
  public InputStream getResource(String filename) {
    return classLoader.getResourceAsStream(filename);
  }

  @Override
  public void saveResource(String resourcePath, boolean replace) {
    File out = new File(dataFolder, resourcePath);
    if (out.exists() && !replace) {
      // Bukkit logs a warning before returning here; this stub returns silently.
      return;
    }
    try (InputStream in = getResource(resourcePath)) {
      if (in == null) {
        throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
      }
      out.getParentFile().mkdirs();
      Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
    } catch (IOException e) {
      // Bukkit logs the failure rather than throwing.
      throw new UncheckedIOException(e);
    }
  }
}
