// Stand-in for the game (Minecraft Forge 1.8.9): plain replacement so the mod can build and run here.
package net.minecraftforge.common.config;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * A config file in a Forge-like text format:
 * <pre>
 * chat {
 *     I:width=320
 * }
 * </pre>
 * with the type letters I (int), B (boolean), D (double) and S (string). The constructor loads
 * the file when it exists.
 */
public class Configuration {
    private final File file;
    private final Map<String, ConfigCategory> categories = new TreeMap<String, ConfigCategory>();

    public Configuration(File file) {
        this.file = file;
        load();
    }

    /** Replaces the entries in memory with the file's; a missing file leaves none. */
    public void load() {
        categories.clear();
        if (!file.exists()) {
            return;
        }
        try {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
            try {
                ConfigCategory category = null;
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    if (line.endsWith("{")) {
                        category = getCategory(line.substring(0, line.length() - 1).trim());
                    } else if (line.equals("}")) {
                        // A closing brace returns to no category, so nested categories are not
                        // read, unlike Forge's.
                        category = null;
                    } else if (category != null && line.length() > 2 && line.charAt(1) == ':'
                            && line.indexOf('=') > 2) {
                        int equals = line.indexOf('=');
                        String value = line.substring(equals + 1);
                        category.put(line.substring(2, equals), new Property(value, value, line.charAt(0)));
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            // Like Forge, an unreadable file is reported and the defaults are used.
            e.printStackTrace();
        }
    }

    public void save() {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try {
            Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
            try {
                writer.write("# Configuration file\n");
                for (Map.Entry<String, ConfigCategory> category : categories.entrySet()) {
                    writer.write("\n" + category.getKey() + " {\n");
                    for (Map.Entry<String, Property> property : category.getValue().entrySet()) {
                        writer.write("    " + property.getValue().type + ":" + property.getKey() + "="
                                + property.getValue().getString() + "\n");
                    }
                    writer.write("}\n");
                }
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public ConfigCategory getCategory(String name) {
        ConfigCategory category = categories.get(name);
        if (category == null) {
            category = new ConfigCategory();
            categories.put(name, category);
        }
        return category;
    }

    public Property get(String category, String key, int defaultValue) {
        return get(category, key, Integer.toString(defaultValue), 'I');
    }

    public Property get(String category, String key, boolean defaultValue) {
        return get(category, key, Boolean.toString(defaultValue), 'B');
    }

    public Property get(String category, String key, double defaultValue) {
        return get(category, key, Double.toString(defaultValue), 'D');
    }

    public Property get(String category, String key, String defaultValue) {
        return get(category, key, defaultValue, 'S');
    }

    /** An absent entry is created with the default; a present one keeps its value and takes the asked type. */
    private Property get(String category, String key, String defaultValue, char type) {
        ConfigCategory properties = getCategory(category);
        Property property = properties.get(key);
        if (property == null) {
            property = new Property(defaultValue, defaultValue, type);
            properties.put(key, property);
        }
        property.setDefault(defaultValue);
        property.type = type;
        return property;
    }
}
