// Stand-in for the game (Minecraft 1.8.9 client): plain replacement so the mod can build and run here.
package net.minecraft.util;

import java.util.regex.Pattern;

public class StringUtils {
    private static final Pattern CONTROL_CODE = Pattern.compile("(?i)\\u00A7[0-9A-FK-OR]");

    public static String func_76338_a(String text) {
        return CONTROL_CODE.matcher(text).replaceAll("");
    }
}
