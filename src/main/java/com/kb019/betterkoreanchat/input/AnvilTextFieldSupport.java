package com.kb019.betterkoreanchat.input;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiRepair;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;

/**
 * The anvil's rename field. In Korean mode its keys are composed at screen level, and the field is
 * left alone while the anvil has nothing to rename.
 */
final class AnvilTextFieldSupport {
    /**
     * Either field may be null; the readers below then treat it as having no name field or as
     * enabled.
     */
    private static final Field NAME_FIELD =
            InputModeIndicator.findField(GuiRepair.class, "nameField", "field_147091_w");
    private static final Field ENABLED_FIELD =
            InputModeIndicator.findField(GuiTextField.class, "isEnabled", "field_146226_p");
    private static final Method RENAME_ITEM_METHOD = findRenameItemMethod();

    private AnvilTextFieldSupport() {
    }

    static boolean isAnvilScreen(GuiScreen screen) {
        return screen instanceof GuiRepair;
    }

    static boolean blocksTextFieldInput(GuiTextField field) {
        // Only the open anvil's own field is blocked, and only while it is disabled; null and
        // other fields pass.
        return field != null && field == openAnvilNameField() && !isEnabled(field);
    }

    static void prepareForInput(GuiTextField field) {
        // This acts only on the open anvil's enabled field, and only while func_146206_l is false,
        // so calling it again changes nothing.
        if (field != null && field == openAnvilNameField() && isEnabled(field)
                && !field.func_146206_l()) {
            field.func_146195_b(true);
        }
    }

    /**
     * Returns true when the key was used on the name field; the item is then renamed as the
     * anvil's own keyTyped does after an edit.
     */
    static boolean handleScreenInput(GuiScreen screen, char typedCharacter, int keyCode) {
        GuiTextField nameField = nameField(screen);
        if (nameField == null || !isEnabled(nameField)) {
            return false;
        }
        // A null result counts like false, so nothing is renamed.
        if (!Boolean.TRUE.equals(
                KoreanInput.handleAnvilTextFieldInput(nameField, typedCharacter, keyCode))) {
            return false;
        }
        renameItem(screen);
        return true;
    }

    private static GuiTextField openAnvilNameField() {
        return nameField(Minecraft.func_71410_x().field_71462_r);
    }

    private static GuiTextField nameField(GuiScreen screen) {
        // A null screen fails instanceof too.
        if (!(screen instanceof GuiRepair) || NAME_FIELD == null) {
            return null;
        }
        try {
            return (GuiTextField) NAME_FIELD.get(screen);
        } catch (IllegalAccessException ignored) {
            return null;
        }
    }

    // A field whose enabled flag cannot be read counts as enabled, as the game's default is.
    private static boolean isEnabled(GuiTextField field) {
        try {
            return ENABLED_FIELD == null || ENABLED_FIELD.getBoolean(field);
        } catch (IllegalAccessException ignored) {
            return true;
        }
    }

    private static void renameItem(GuiScreen screen) {
        // Without the method the edit stays in the field, but the item is not renamed.
        if (RENAME_ITEM_METHOD == null) {
            return;
        }
        try {
            RENAME_ITEM_METHOD.invoke(screen);
        } catch (IllegalAccessException exception) {
            throw new IllegalStateException("Cannot access GuiRepair.renameItem", exception);
        } catch (InvocationTargetException exception) {
            // The cause is unwrapped from the reflection wrapper before being rethrown.
            throw new IllegalStateException("GuiRepair.renameItem failed", exception.getCause());
        }
    }

    private static Method findRenameItemMethod() {
        // The readable name is tried first, then the SRG name; the first one found is used.
        for (String name : new String[] {"renameItem", "func_147090_g"}) {
            try {
                Method method = GuiRepair.class.getDeclaredMethod(name);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
            }
        }
        return null;
    }
}
