// Stand-in for the Bukkit API, which no registry serves (see README.md).
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
  private final List<Listener> listeners = new ArrayList<>();

  public void registerEvents(Listener listener, Plugin plugin) {
    listeners.add(listener);
  }

  /** Hands the event to every @EventHandler method whose parameter type accepts it. */
  public void callEvent(Event event) {
    for (Listener listener : new ArrayList<>(listeners)) {
      for (Method method : listener.getClass().getMethods()) {
        if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
          try {
            method.invoke(listener, event);
          } catch (ReflectiveOperationException e) {
            System.out.println("Could not pass " + event.getClass().getSimpleName() + " to " + listener);
            e.printStackTrace();
          }
        }
      }
    }
  }
}
