package com.kb019.betterkoreanchat.input;

public enum KeyboardLayout {
    /**
     * The standard 2-set layout (KS X 5002).
     */
    TWO_SET("two_set", "\ub450\ubc8c\uc2dd"),
    /**
     * The 3-set 390 layout.
     */
    THREE_SET("three_set", "\uc138\ubc8c\uc2dd");

    /**
     * An id that matches no constant falls back to TWO_SET in fromId.
     */
    private final String id;
    private final String displayName;

    KeyboardLayout(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Cycles through the constants in declaration order, wrapping from the last back to the first.
     */
    public KeyboardLayout next() {
        KeyboardLayout[] values = values();
        // With two constants, this switches between them.
        return values[(ordinal() + 1) % values.length];
    }

    /**
     * Matching ignores case; an id that matches no constant, including null, falls back to
     * TWO_SET.
     */
    public static KeyboardLayout fromId(String id) {
        for (KeyboardLayout value : values()) {
            if (value.id.equalsIgnoreCase(id)) return value;
        }
        return TWO_SET;
    }
}
