package com.kb019.betterkoreanchat.input;

import java.lang.reflect.Field;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiScreenBook;
import net.minecraft.client.gui.inventory.GuiEditSign;

/**
 * Knows the screens that take typed text without a text field (the sign editor and a book being
 * written) and where on them the text being typed sits.
 */
final class DirectScreenIndicator {
    /**
     * A missing field reads as 0 or false in the helpers at the end.
     */
    private static final Field SIGN_EDIT_LINE_FIELD =
            InputModeIndicator.findField(GuiEditSign.class, "editLine", "field_146851_h");
    private static final Field BOOK_UNSIGNED_FIELD =
            InputModeIndicator.findField(GuiScreenBook.class, "bookIsUnsigned", "field_146475_i");
    private static final Field BOOK_GETTING_SIGNED_FIELD =
            InputModeIndicator.findField(GuiScreenBook.class, "bookGettingSigned", "field_146480_s");
    // The sign editor draws its lines 10 text units apart at 93.75 × 1/64 × 2/3 ≈ 0.977 pixels
    // per unit, so line 0 starts at y 72.3 and each further line 9.77 lower.
    private static final float SIGN_FIRST_LINE_TOP = 72.3F;
    private static final float SIGN_LINE_STEP = 9.77F;
    private static final int BOOK_WIDTH = 192;
    private static final float BOOK_PAGE_TOP = 34.0F;
    private static final float BOOK_TITLE_TOP = 50.0F;

    private DirectScreenIndicator() {
    }

    static boolean acceptsInput(GuiScreen screen) {
        if (screen instanceof GuiEditSign) {
            return true;
        }
        // A book counts only while unsigned; if the flag cannot be read, no book accepts input.
        return screen instanceof GuiScreenBook && readBoolean(BOOK_UNSIGNED_FIELD, screen);
    }

    static Position findPosition(GuiScreen screen, FontRenderer fontRenderer) {
        if (screen instanceof GuiEditSign) {
            // An unreadable line number gives 0, so the indicator sits on the first line.
            int editLine = readInt(SIGN_EDIT_LINE_FIELD, screen);
            return new Position(screen.field_146294_l / 2.0F,
                    SIGN_FIRST_LINE_TOP + SIGN_LINE_STEP * editLine);
        }
        if (screen instanceof GuiScreenBook) {
            // The text area starts 36 pixels into the book and is 116 wide; 36 + 58 is its centre.
            int bookLeft = (screen.field_146294_l - BOOK_WIDTH) / 2;
            // While the book is being signed, the indicator moves to the title row.
            float top = readBoolean(BOOK_GETTING_SIGNED_FIELD, screen)
                    ? BOOK_TITLE_TOP : BOOK_PAGE_TOP;
            return new Position(bookLeft + 94, top);
        }
        return null;
    }

    static final class Position {
        private final float centerX;
        private final float textTop;

        private Position(float centerX, float textTop) {
            this.centerX = centerX;
            this.textTop = textTop;
        }

        float getCenterX() {
            return centerX;
        }

        float getTextTop() {
            return textTop;
        }
    }

    private static boolean readBoolean(Field field, Object owner) {
        try {
            return field != null && field.getBoolean(owner);
        } catch (IllegalAccessException ignored) {
            return false;
        }
    }

    private static int readInt(Field field, Object owner) {
        try {
            return field != null ? field.getInt(owner) : 0;
        } catch (IllegalAccessException ignored) {
            return 0;
        }
    }
}
