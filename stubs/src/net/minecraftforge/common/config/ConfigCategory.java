// Stand-in for the game (Minecraft Forge 1.8.9): plain replacement so the mod can build and run here.
package net.minecraftforge.common.config;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/** The properties of one category by key, sorted; removing a key drops it from the next save. */
public class ConfigCategory extends AbstractMap<String, Property> implements Map<String, Property> {
    private final Map<String, Property> properties = new TreeMap<String, Property>();

    @Override
    public Set<Entry<String, Property>> entrySet() {
        return properties.entrySet();
    }

    @Override
    public Property put(String key, Property value) {
        return properties.put(key, value);
    }
}
