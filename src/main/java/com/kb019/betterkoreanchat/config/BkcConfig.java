/*
 * Keeps every mod setting as a static field mirrored into a Forge Configuration file,
 * BetterKoreanChat.cfg. initialize must run first; until then configuration is null and load and
 * save return at once, so setters only change memory. load reads each key with a default, clamps
 * numbers into the ranges below, remaps old toggle keys by stored config version, drops obsolete
 * keys and then saves, so the file on disk always ends up normalized and stamped. Setters clamp
 * with the same bounds but never persist; callers must call save, as the reset path of the command
 * does.
 */
package com.kb019.betterkoreanchat.config;

import com.kb019.betterkoreanchat.input.KeyboardLayout;
import com.kb019.betterkoreanchat.input.ToggleKey;

import java.io.File;

import net.minecraftforge.common.config.Configuration;

public final class BkcConfig {
    private static final String INPUT = "input";
    private static final String CHAT = "chat";
    private static final String HYPIXEL = "hypixel";
    private static final String GENERAL = "general";
    /**
     * Written on every save; load compares the stored value against 2 to decide whether the
     * toggle-key migration applies.
     */
    private static final int CURRENT_CONFIG_VERSION = 2;
    /**
     * settingsHintShown is true only when the stored noticeVersion is at least this value, so
     * raising it makes every older file report the hint as not shown again.
     */
    private static final int CURRENT_NOTICE_VERSION = 2;

    /**
     * These bounds are shared by load and the setters, so values from the file and from the
     * settings screen land in the same ranges.
     */
    public static final int MIN_CHAT_WIDTH = 120;
    public static final int MAX_CHAT_WIDTH = 500;
    public static final int MIN_CHAT_HEIGHT = 45;
    public static final int MAX_CHAT_HEIGHT = 300;
    public static final float MIN_FONT_SCALE = 0.5F;
    public static final float MAX_FONT_SCALE = 1.5F;
    public static final int MAX_SPACING = 8;
    public static final int DEFAULT_AUTO_GG_DELAY_MS = 500;
    public static final int MIN_AUTO_GG_DELAY_MS = 0;
    public static final int MAX_AUTO_GG_DELAY_MS = 3_000;

    private static Configuration configuration;

    /**
     * Each default below is repeated in the configuration.get calls of load and save and in
     * resetToDefaults; changing one without the others makes a fresh file, a reset and an absent
     * key disagree.
     */
    private static KeyboardLayout keyboardLayout = KeyboardLayout.TWO_SET;
    private static ToggleKey toggleKey = ToggleKey.RIGHT_ALT;
    private static boolean compositionPreviewEnabled = true;
    private static boolean autocompleteEnabled = true;

    private static boolean chatCustomizationEnabled = false;
    private static float backgroundOpacity = 0.5F;
    private static float horizontalPosition = 0.0F;
    private static float verticalPosition = 1.0F;
    private static int chatWidth = 320;
    private static int chatHeight = 180;
    private static float fontScale = 1.0F;
    private static int lineSpacing = 0;
    private static int messageSpacing = 0;
    private static boolean borderEnabled = false;
    private static boolean playerHeadsEnabled = false;
    private static boolean tagHighlightEnabled = false;
    private static boolean autoGgEnabled = false;
    private static boolean autoGgResultFallbackEnabled = true;
    private static int autoGgDelayMs = DEFAULT_AUTO_GG_DELAY_MS;
    private static boolean settingsHintShown = false;

    public static void initialize(File configDirectory) {
        // Creates the handle in the given directory and loads at once, so the fields hold file
        // values as soon as this returns.
        configuration = new Configuration(new File(configDirectory, "BetterKoreanChat.cfg"));
        load();
    }

    public static void load() {
        if (configuration == null) return;
        configuration.load();

        // Read before the final save, which overwrites it with 2; the default 0 treats a file
        // without the key as the oldest version.
        int configVersion = configuration.get(GENERAL, "configVersion", 0).getInt();
        keyboardLayout = KeyboardLayout.fromId(configuration.get(INPUT, "keyboardLayout", KeyboardLayout.TWO_SET.getId()).getString());
        toggleKey = ToggleKey.fromId(configuration.get(INPUT, "toggleKey", ToggleKey.RIGHT_ALT.getId()).getString());
        // Example: a file with configVersion 1 whose toggleKey is F2's id becomes RIGHT_ALT; with
        // configVersion 2 F2 is kept. A null from fromId also becomes RIGHT_ALT here.
        toggleKey = migrateToggleKey(toggleKey, configVersion);
        compositionPreviewEnabled = configuration.get(INPUT, "compositionPreview", true).getBoolean();
        autocompleteEnabled = configuration.get(INPUT, "autocomplete", true).getBoolean();
        chatCustomizationEnabled = configuration.get(CHAT, "enabled", false).getBoolean();
        // Out-of-range values are clamped rather than rejected, e.g. a stored 1.7 becomes 1.0 and
        // -0.2 becomes 0.0.
        backgroundOpacity = clamp((float) configuration.get(CHAT, "backgroundOpacity", 0.5D).getDouble(), 0.0F, 1.0F);
        horizontalPosition = clamp((float) configuration.get(CHAT, "horizontalPosition", 0.0D).getDouble(), 0.0F, 1.0F);
        verticalPosition = clamp((float) configuration.get(CHAT, "verticalPosition", 1.0D).getDouble(), 0.0F, 1.0F);
        // Example: a stored width of 600 becomes 500 and 100 becomes 120; height is likewise held
        // to 45..300.
        chatWidth = clamp(configuration.get(CHAT, "width", 320).getInt(), MIN_CHAT_WIDTH, MAX_CHAT_WIDTH);
        chatHeight = clamp(configuration.get(CHAT, "height", 180).getInt(), MIN_CHAT_HEIGHT, MAX_CHAT_HEIGHT);
        // Read as double and narrowed to float before clamping, so the stored double is limited to
        // 0.5..1.5.
        fontScale = clamp((float) configuration.get(CHAT, "fontScale", 1.0D).getDouble(), MIN_FONT_SCALE, MAX_FONT_SCALE);
        lineSpacing = clamp(configuration.get(CHAT, "lineSpacing", 0).getInt(), 0, MAX_SPACING);
        messageSpacing = clamp(configuration.get(CHAT, "messageSpacing", 0).getInt(), 0, MAX_SPACING);
        borderEnabled = configuration.get(CHAT, "border", false).getBoolean();
        playerHeadsEnabled = configuration.get(CHAT, "playerHeads", false).getBoolean();
        tagHighlightEnabled = configuration.get(CHAT, "tagHighlight", false).getBoolean();
        autoGgEnabled = configuration.get(HYPIXEL, "autoGg", false).getBoolean();
        autoGgResultFallbackEnabled = configuration.get(HYPIXEL, "autoGgResultFallback", true).getBoolean();
        autoGgDelayMs = clamp(configuration.get(HYPIXEL, "autoGgDelayMs", DEFAULT_AUTO_GG_DELAY_MS).getInt(), MIN_AUTO_GG_DELAY_MS, MAX_AUTO_GG_DELAY_MS);
        // Derived, not stored directly: noticeVersion 2 or more gives true, 0 or 1 gives false.
        settingsHintShown = configuration.get(GENERAL, "noticeVersion", 0).getInt() >= CURRENT_NOTICE_VERSION;
        // Removing keys only changes the in-memory configuration; the save below is what drops
        // them from disk.
        configuration.getCategory(CHAT).remove("shadow");
        configuration.getCategory(CHAT).remove("translationButtons");
        configuration.getCategory(GENERAL).remove("settingsHintShown");
        // Writing back right after reading persists clamped and migrated values and the current
        // version stamps, so the next load sees normalized data.
        save();
    }

    public static void save() {
        if (configuration == null) return;
        // Each get passes the same default as load, so a missing property is created with the
        // right type before set overwrites it.
        configuration.get(INPUT, "keyboardLayout", KeyboardLayout.TWO_SET.getId()).set(keyboardLayout.getId());
        configuration.get(INPUT, "toggleKey", ToggleKey.RIGHT_ALT.getId()).set(toggleKey.getId());
        configuration.get(INPUT, "compositionPreview", true).set(compositionPreviewEnabled);
        configuration.get(INPUT, "autocomplete", true).set(autocompleteEnabled);
        configuration.get(CHAT, "enabled", false).set(chatCustomizationEnabled);
        configuration.get(CHAT, "backgroundOpacity", 0.5D).set(backgroundOpacity);
        configuration.get(CHAT, "horizontalPosition", 0.0D).set(horizontalPosition);
        configuration.get(CHAT, "verticalPosition", 1.0D).set(verticalPosition);
        configuration.get(CHAT, "width", 320).set(chatWidth);
        configuration.get(CHAT, "height", 180).set(chatHeight);
        configuration.get(CHAT, "fontScale", 1.0D).set(fontScale);
        configuration.get(CHAT, "lineSpacing", 0).set(lineSpacing);
        configuration.get(CHAT, "messageSpacing", 0).set(messageSpacing);
        configuration.get(CHAT, "border", false).set(borderEnabled);
        configuration.get(CHAT, "playerHeads", false).set(playerHeadsEnabled);
        configuration.get(CHAT, "tagHighlight", false).set(tagHighlightEnabled);
        configuration.get(HYPIXEL, "autoGg", false).set(autoGgEnabled);
        configuration.get(HYPIXEL, "autoGgResultFallback", true).set(autoGgResultFallbackEnabled);
        configuration.get(HYPIXEL, "autoGgDelayMs", DEFAULT_AUTO_GG_DELAY_MS).set(autoGgDelayMs);
        // Always stamps the current version, so after any save the next load skips the F2
        // migration.
        configuration.get(GENERAL, "configVersion", 0).set(CURRENT_CONFIG_VERSION);
        // Stored as 2 when the hint was shown and 0 otherwise, which load turns back into the
        // boolean.
        configuration.get(GENERAL, "noticeVersion", 0).set(settingsHintShown ? CURRENT_NOTICE_VERSION : 0);
        configuration.save();
    }

    /**
     * Touches memory only and leaves settingsHintShown alone, so a reset does not bring the hint
     * back; callers must save to persist it.
     */
    public static void resetToDefaults() {
        keyboardLayout = KeyboardLayout.TWO_SET; toggleKey = ToggleKey.RIGHT_ALT;
        compositionPreviewEnabled = true; autocompleteEnabled = true;
        chatCustomizationEnabled = false; backgroundOpacity = 0.5F;
        horizontalPosition = 0.0F; verticalPosition = 1.0F; chatWidth = 320; chatHeight = 180;
        fontScale = 1.0F; lineSpacing = 0; messageSpacing = 0; borderEnabled = false;
        playerHeadsEnabled = false; tagHighlightEnabled = false;
        autoGgEnabled = false; autoGgResultFallbackEnabled = true; autoGgDelayMs = DEFAULT_AUTO_GG_DELAY_MS;
    }

    public static KeyboardLayout getKeyboardLayout() { return keyboardLayout; }
    /**
     * Null falls back to the default, so getKeyboardLayout and getToggleKey never return null.
     */
    public static void setKeyboardLayout(KeyboardLayout value) { keyboardLayout = value == null ? KeyboardLayout.TWO_SET : value; }
    public static ToggleKey getToggleKey() { return toggleKey; }
    public static void setToggleKey(ToggleKey value) { toggleKey = value == null ? ToggleKey.RIGHT_ALT : value; }
    public static boolean isCompositionPreviewEnabled() { return compositionPreviewEnabled; }
    public static void setCompositionPreviewEnabled(boolean value) { compositionPreviewEnabled = value; }
    public static boolean isAutocompleteEnabled() { return autocompleteEnabled; }
    public static void setAutocompleteEnabled(boolean value) { autocompleteEnabled = value; }

    public static boolean isChatCustomizationEnabled() { return chatCustomizationEnabled; }
    public static void setChatCustomizationEnabled(boolean value) { chatCustomizationEnabled = value; }
    public static float getBackgroundOpacity() { return backgroundOpacity; }
    /**
     * Setters clamp like load, e.g. setBackgroundOpacity(1.3F) stores 1.0F and setFontScale(2.0F)
     * stores 1.5F.
     */
    public static void setBackgroundOpacity(float value) { backgroundOpacity = clamp(value, 0.0F, 1.0F); }
    public static float getHorizontalPosition() { return horizontalPosition; }
    public static void setHorizontalPosition(float value) { horizontalPosition = clamp(value, 0.0F, 1.0F); }
    public static float getVerticalPosition() { return verticalPosition; }
    public static void setVerticalPosition(float value) { verticalPosition = clamp(value, 0.0F, 1.0F); }
    public static int getChatWidth() { return chatWidth; }
    public static void setChatWidth(int value) { chatWidth = clamp(value, MIN_CHAT_WIDTH, MAX_CHAT_WIDTH); }
    public static int getChatHeight() { return chatHeight; }
    public static void setChatHeight(int value) { chatHeight = clamp(value, MIN_CHAT_HEIGHT, MAX_CHAT_HEIGHT); }
    public static float getFontScale() { return fontScale; }
    public static void setFontScale(float value) { fontScale = clamp(value, MIN_FONT_SCALE, MAX_FONT_SCALE); }
    public static int getLineSpacing() { return lineSpacing; }
    /**
     * Both spacings share the range 0..MAX_SPACING, so setLineSpacing(12) stores 8 and a negative
     * value stores 0.
     */
    public static void setLineSpacing(int value) { lineSpacing = clamp(value, 0, MAX_SPACING); }
    public static int getMessageSpacing() { return messageSpacing; }
    public static void setMessageSpacing(int value) { messageSpacing = clamp(value, 0, MAX_SPACING); }
    public static boolean isBorderEnabled() { return borderEnabled; }
    public static void setBorderEnabled(boolean value) { borderEnabled = value; }
    public static boolean isPlayerHeadsEnabled() { return playerHeadsEnabled; }
    public static void setPlayerHeadsEnabled(boolean value) { playerHeadsEnabled = value; }
    public static boolean isTagHighlightEnabled() { return tagHighlightEnabled; }
    public static void setTagHighlightEnabled(boolean value) { tagHighlightEnabled = value; }
    public static boolean isAutoGgEnabled() { return autoGgEnabled; }
    public static void setAutoGgEnabled(boolean value) { autoGgEnabled = value; }
    public static boolean isAutoGgResultFallbackEnabled() { return autoGgResultFallbackEnabled; }
    public static void setAutoGgResultFallbackEnabled(boolean value) { autoGgResultFallbackEnabled = value; }
    public static int getAutoGgDelayMs() { return autoGgDelayMs; }
    /**
     * Example: setAutoGgDelayMs(5000) stores 3000 and setAutoGgDelayMs(-1) stores 0.
     */
    public static void setAutoGgDelayMs(int value) { autoGgDelayMs = clamp(value, MIN_AUTO_GG_DELAY_MS, MAX_AUTO_GG_DELAY_MS); }
    public static boolean isSettingsHintShown() { return settingsHintShown; }
    public static void setSettingsHintShown(boolean value) { settingsHintShown = value; }

    /**
     * Package-private and free of side effects, so the migration rule can be called directly with
     * any key and version.
     */
    static ToggleKey migrateToggleKey(ToggleKey loadedKey, int configVersion) {
        if (configVersion < 2 && loadedKey == ToggleKey.F2) return ToggleKey.RIGHT_ALT;
        return loadedKey == null ? ToggleKey.RIGHT_ALT : loadedKey;
    }

    /**
     * Math.min caps the value at maximum, then Math.max raises it to minimum: clamp(600, 120, 500)
     * is max(120, min(500, 600)) = 500.
     */
    private static int clamp(int value, int minimum, int maximum) { return Math.max(minimum, Math.min(maximum, value)); }
    private static float clamp(float value, float minimum, float maximum) { return Math.max(minimum, Math.min(maximum, value)); }
    /**
     * Private constructor: the class holds only static state and is never instantiated.
     */
    private BkcConfig() {}
}
