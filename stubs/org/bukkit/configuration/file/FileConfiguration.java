// Stand-in for Bukkit's FileConfiguration.
package org.bukkit.configuration.file;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FileConfiguration {

    private final Object root;

    public FileConfiguration(Object root) {
        this.root = root;
    }

    private Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            value = value instanceof Map<?, ?> section ? section.get(key) : null;
        }
        return value;
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number value ? value.intValue() : def;
    }

    public String getString(String path, String def) {
        return Objects.toString(get(path), def);
    }

    @SuppressWarnings("unchecked")
    public List<String> getStringList(String path) {
        // Bukkit converts each element to a string, but here the items are cast unchecked, so
        // numbers stay numbers.
        return get(path) instanceof List<?> value ? (List<String>) value : List.of();
    }
}
