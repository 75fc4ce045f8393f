// Stand-in for Bukkit's PluginManager: loads a plug-in from its jar, keeps the installed plug-ins,
// the commands that their plugin.yml declares and their listeners, and calls events.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {
    public final Map<String, Object> plugins = new HashMap<>();
    public final Map<String, Command> commands = new HashMap<>();
    private final List<Object[]> handlers = new ArrayList<>();

    /**
     * Vault and Legendchat are stored as plain strings, so casting them to Plugin fails here.
     */
    public Object getPlugin(String name) { return plugins.get(name); }
    /**
     * Only clears the enabled flag; Bukkit also unregisters the plug-in's listeners and cancels
     * its tasks.
     */
    public void disablePlugin(JavaPlugin plugin) { plugin.setEnabled(false); }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) handlers.add(new Object[] {listener, method});
        }
    }

    public void callEvent(Object event) throws ReflectiveOperationException {
        for (Object[] handler : handlers) {
            Method method = (Method) handler[1];
            if (!method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                method.invoke(handler[0], event);
            } catch (InvocationTargetException e) {
                // Bukkit logs a failing handler and goes on; here the first failure stops the
                // event.
                throw new IllegalStateException("Could not pass event " + event.getClass().getSimpleName(), e.getCause());
            }
        }
    }

    /** Reads plugin.yml from the jar (or classes folder), creates its main class and its commands. */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin(File file, File pluginsFolder) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(name, new File(pluginsFolder, name), loader);
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
        for (Map.Entry<String, Map<String, Object>> c : declared.entrySet()) {
            commands.put(c.getKey(), new Command(c.getKey(), (String) c.getValue().get("usage"), plugin));
        }
        plugins.put(name, plugin);
        return plugin;
    }
}
