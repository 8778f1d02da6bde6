/*
 * Enumerates the keys that can switch Korean input mode, each with a config id, a short label and
 * two key-code sets: LWJGL codes for polling through Keyboard and Windows virtual-key codes for
 * the native hook. next and previous cycle through the constants in declaration order and wrap at
 * both ends, and fromId turns a stored id back into a constant.
 */
package com.kb019.betterkoreanchat.input;

import org.lwjgl.input.Keyboard;

public enum ToggleKey {
    /**
     * RIGHT_ALT lists two codes in each array, and a match on any one of them counts as this key.
     */
    RIGHT_ALT("right_alt", "Alt", new int[]{Keyboard.KEY_RMENU, Keyboard.KEY_KANA}, new int[]{165, 21}),
    RIGHT_CONTROL("right_control", "Ctrl", new int[]{Keyboard.KEY_RCONTROL}, new int[]{163}),
    F2("f2", "F2", new int[]{Keyboard.KEY_F2}, new int[]{113}),
    RIGHT_SHIFT("right_shift", "Shift", new int[]{Keyboard.KEY_RSHIFT}, new int[]{161});

    private final String id;
    private final String displayName;
    private final int[] lwjglKeys;
    private final int[] windowsVirtualKeys;

    ToggleKey(String id, String displayName, int[] lwjglKeys, int[] windowsVirtualKeys) {
        this.id = id;
        this.displayName = displayName;
        this.lwjglKeys = lwjglKeys;
        this.windowsVirtualKeys = windowsVirtualKeys;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public ToggleKey next() {
        ToggleKey[] values = values();
        // With four constants, next on RIGHT_SHIFT (ordinal 3) gives (3 + 1) % 4 = 0, which is
        // RIGHT_ALT.
        return values[(ordinal() + 1) % values.length];
    }

    public ToggleKey previous() {
        ToggleKey[] values = values();
        // Adding values.length keeps the operand non-negative, so previous on RIGHT_ALT gives (0 +
        // 4 - 1) % 4 = 3, which is RIGHT_SHIFT.
        return values[(ordinal() + values.length - 1) % values.length];
    }

    boolean matchesLwjglKey(int keyCode) {
        for (int candidate : lwjglKeys) {
            if (keyCode == candidate) return true;
        }
        return false;
    }

    boolean isLwjglDown() {
        for (int candidate : lwjglKeys) {
            if (Keyboard.isKeyDown(candidate)) return true;
        }
        return false;
    }

    boolean matchesWindowsVirtualKey(int virtualKey) {
        for (int candidate : windowsVirtualKeys) {
            if (virtualKey == candidate) return true;
        }
        return false;
    }

    int[] getWindowsVirtualKeys() {
        return windowsVirtualKeys;
    }

    /**
     * Ids are compared ignoring case, and any id that matches nothing, null included, falls back
     * to RIGHT_ALT.
     */
    public static ToggleKey fromId(String id) {
        for (ToggleKey value : values()) {
            if (value.id.equalsIgnoreCase(id)) return value;
        }
        return RIGHT_ALT;
    }
}
