// Stand-in for the game (Minecraft 1.8.9 client): plain replacement so the mod can build and run here.
package net.minecraft.client.gui;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;

import org.lwjgl.input.Keyboard;

/**
 * The book screen: a writable (unsigned) book takes typed keys into its current page, or into the
 * title once "Sign" was pressed. Pages are plain strings here.
 */
public class GuiScreenBook extends GuiScreen {
    private static final int BOOK_WIDTH = 192;
    private static final int TEXT_LEFT = 36;
    private static final int TEXT_WIDTH = 116;
    private static final int PAGE_TOP = 34;
    private static final int TITLE_TOP = 50;
    private static final int MAX_PAGE_HEIGHT = 128;
    private static final int SIGN_BUTTON = 3;

    /** The book's pages, read by the start. */
    public final List<String> pages = new ArrayList<String>();

    // editingPlayer
    private final EntityPlayer field_146468_g;
    // bookIsUnsigned
    private final boolean field_146475_i;
    // bookGettingSigned
    private boolean field_146480_s;
    // bookTitle
    private String field_146482_z = "";
    // currPage
    private int field_146484_x;

    public GuiScreenBook(EntityPlayer player, boolean unsigned) {
        this.field_146468_g = player;
        this.field_146475_i = unsigned;
        pages.add("");
    }

    @Override
    public void func_73866_w_() {
        if (field_146475_i && !field_146480_s) {
            // Unlike the game, which also adds Done and page-turning buttons, plus Finalize and
            // Cancel for signing, this stub adds only Sign.
            field_146292_n.add(new GuiButton(SIGN_BUTTON, field_146294_l / 2 - 100, 4 + BOOK_WIDTH,
                    98, 20, "Sign"));
        }
    }

    @Override
    protected void func_146284_a(GuiButton button) throws IOException {
        if (button.field_146127_k == SIGN_BUTTON) {
            field_146480_s = true;
            button.field_146125_m = false;
        }
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        super.func_73869_a(typedChar, keyCode);
        if (field_146475_i) {
            if (field_146480_s) {
                func_146460_c(typedChar, keyCode);
            } else {
                func_146463_b(typedChar, keyCode);
            }
        }
    }

    // keyTypedInBook
    private void func_146463_b(char typedChar, int keyCode) {
        // Unlike the game, Ctrl+V does not paste the clipboard into the page.
        if (keyCode == Keyboard.KEY_BACK) {
            String page = func_146456_p();
            if (!page.isEmpty()) {
                func_146457_a(page.substring(0, page.length() - 1));
            }
        } else if (keyCode == Keyboard.KEY_RETURN || keyCode == Keyboard.KEY_NUMPADENTER) {
            func_146459_b("\n");
        } else if (isAllowedCharacter(typedChar)) {
            func_146459_b(Character.toString(typedChar));
        }
    }

    // keyTypedInTitle: Enter with a title signs the book and closes it.
    private void func_146460_c(char typedChar, int keyCode) throws IOException {
        if (keyCode == Keyboard.KEY_BACK) {
            if (!field_146482_z.isEmpty()) {
                field_146482_z = field_146482_z.substring(0, field_146482_z.length() - 1);
            }
        } else if (keyCode == Keyboard.KEY_RETURN || keyCode == Keyboard.KEY_NUMPADENTER) {
            if (!field_146482_z.isEmpty()) {
                // Unlike the game, which first sends the signed book to the server, this stub only
                // closes the screen.
                field_146297_k.func_147108_a(null);
            }
        } else if (field_146482_z.length() < 16 && isAllowedCharacter(typedChar)) {
            field_146482_z += typedChar;
        }
    }

    // pageGetCurrent
    private String func_146456_p() {
        return pages.get(field_146484_x);
    }

    // pageSetCurrent
    private void func_146457_a(String text) {
        pages.set(field_146484_x, text);
    }

    // pageInsertIntoCurrent: appends only while the page still fits.
    private void func_146459_b(String text) {
        String page = func_146456_p() + text;
        if (page.length() < 256
                && wrap(page + "_").size() * field_146289_q.field_78288_b <= MAX_PAGE_HEIGHT) {
            func_146457_a(page);
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        int left = (field_146294_l - BOOK_WIDTH) / 2;
        if (field_146480_s) {
            // Unlike the game, the cursor does not blink, and no heading or author line is drawn.
            String title = field_146482_z + "_";
            field_146289_q.func_78276_b(title,
                    left + TEXT_LEFT + (TEXT_WIDTH - field_146289_q.func_78256_a(title)) / 2,
                    TITLE_TOP, 0);
        } else {
            // Unlike the game, no book background, page number or page cursor is drawn.
            List<String> lines = wrap(func_146456_p());
            for (int i = 0; i < lines.size(); i++) {
                field_146289_q.func_78276_b(lines.get(i), left + TEXT_LEFT,
                        PAGE_TOP + i * field_146289_q.field_78288_b, 0);
            }
        }
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    // Splits at newlines, then wherever a line grows wider than the text area.
    private List<String> wrap(String text) {
        List<String> lines = new ArrayList<String>();
        for (String rest : text.split("\n", -1)) {
            do {
                String line = field_146289_q.func_78269_a(rest, TEXT_WIDTH);
                if (line.isEmpty() && !rest.isEmpty()) {
                    line = rest.substring(0, 1);
                }
                lines.add(line);
                rest = rest.substring(line.length());
            } while (!rest.isEmpty());
        }
        return lines;
    }

    private static boolean isAllowedCharacter(char character) {
        return character != '\u00A7' && character >= ' ' && character != 127;
    }
}
