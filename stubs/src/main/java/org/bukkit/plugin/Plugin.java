// Stand-in for the Bukkit API, which no registry serves (see README.md).
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;

public interface Plugin {
  PluginDescriptionFile getDescription();

  File getDataFolder();

  InputStream getResource(String filename);

  void saveResource(String resourcePath, boolean replace);
}
