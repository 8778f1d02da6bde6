// Stand-in for the game (Minecraft Forge 1.8.9): plain replacement so the mod can build and run here.
package net.minecraftforge.common.config;

/**
 * A value kept as text with its type letter (I, B, D or S). A value that does not parse as the
 * asked type reads as the default given to Configuration.get.
 */
public class Property {
    private String value;
    private String defaultValue;
    char type;

    Property(String value, String defaultValue, char type) {
        this.value = value;
        this.defaultValue = defaultValue;
        this.type = type;
    }

    void setDefault(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getString() {
        return value;
    }

    public int getInt() {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return Integer.parseInt(defaultValue);
        }
    }

    public double getDouble() {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return Double.parseDouble(defaultValue);
        }
    }

    public boolean getBoolean() {
        if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
            return Boolean.parseBoolean(value);
        }
        return Boolean.parseBoolean(defaultValue);
    }

    public Property set(String value) {
        this.value = value;
        return this;
    }

    public Property set(int value) {
        return set(Integer.toString(value));
    }

    public Property set(boolean value) {
        return set(Boolean.toString(value));
    }

    public Property set(double value) {
        return set(Double.toString(value));
    }
}
