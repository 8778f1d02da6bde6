// Stand-in for the game (Minecraft Forge 1.8.9): plain replacement so the mod can build and run here.
package net.minecraftforge.fml.relauncher;

import java.lang.reflect.Field;

public class ReflectionHelper {
    public static class UnableToFindFieldException extends RuntimeException {
        public UnableToFindFieldException(String[] fieldNames, Exception cause) {
            super(java.util.Arrays.toString(fieldNames), cause);
        }
    }

    /** Tries each name with getDeclaredField, so only fields declared by the class itself count. */
    public static Field findField(Class<?> type, String... fieldNames) {
        Exception failure = null;
        for (String name : fieldNames) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (Exception e) {
                failure = e;
            }
        }
        throw new UnableToFindFieldException(fieldNames, failure);
    }
}
