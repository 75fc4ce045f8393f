// Stand-in for Bukkit's FileConfiguration: the flat keys of a config.yml, read and written with
// SnakeYAML, falling back to the jar's config.yml for keys that the file lacks.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Map<String, Object> values;
    private final Map<String, Object> defaults;
    private boolean copyDefaults;

    public FileConfiguration(File file, URL defaults) throws IOException {
        values = file.exists() ? read(Files.newInputStream(file.toPath())) : new LinkedHashMap<>();
        this.defaults = read(defaults.openStream());
    }

    private static Map<String, Object> read(InputStream stream) throws IOException {
        try (InputStreamReader in = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            // A file that is not a YAML mapping throws here, where Bukkit's loadConfiguration logs
            // the error and goes on with an empty config.
            Map<String, Object> map = new Yaml().load(in);
            return map == null ? new LinkedHashMap<>() : map;
        }
    }

    public FileConfiguration options() { return this; }
    public FileConfiguration copyDefaults(boolean value) { copyDefaults = value; return this; }
    public boolean contains(String path) { return get(path) != null; }
    public boolean getBoolean(String path) { return Boolean.TRUE.equals(get(path)); }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public void set(String path, Object value) {
        if (value == null) values.remove(path); else values.put(path, value);
    }

    /** Writes the values, and the defaults too once copyDefaults(true) was asked. */
    public void save(File file) throws IOException {
        Map<String, Object> all = new LinkedHashMap<>();
        if (copyDefaults) all.putAll(defaults);
        all.putAll(values);
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getParentFile().mkdirs();
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(all, out);
        }
    }

    /**
     * Paths are flat top-level keys; unlike Bukkit, a dotted path is never split into nested
     * sections.
     */
    private Object get(String path) { return values.containsKey(path) ? values.get(path) : defaults.get(path); }
}
