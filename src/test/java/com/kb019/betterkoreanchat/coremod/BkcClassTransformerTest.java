package com.kb019.betterkoreanchat.coremod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.kb019.betterkoreanchat.config.BkcConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiChat;
import net.minecraft.client.gui.GuiNewChat;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.renderer.GlStateManager;

import org.junit.After;
import org.junit.Test;
import org.lwjgl.input.Keyboard;

/** Runs the stand-in GuiScreen, GuiTextField and GuiNewChat as the LaunchClassLoader changed them. */
public class BkcClassTransformerTest {
    /**
     * Each test gets its own game object; restoreDefaults undoes config and drawing-log changes.
     */
    private final Minecraft minecraft = new Minecraft(new File("target"));

    @After
    public void restoreDefaults() {
        BkcConfig.resetToDefaults();
        // Left set, the log would keep collecting drawing from later tests.
        GlStateManager.drawnLog = null;
    }

    @Test
    public void screenKeyGoesThroughDispatchScreenInput() throws IOException {
        minecraft.connect("localhost", "vanilla");
        ChatScreen chat = new ChatScreen();
        minecraft.func_147108_a(chat);

        // With autocomplete off the mod swallows Tab; vanilla keyTyped would complete "Player".
        BkcConfig.setAutocompleteEnabled(false);
        Keyboard.addEvent(Keyboard.KEY_TAB, '\t', true);
        // Each Tab is queued, then read by one input pass on the screen.
        chat.func_146269_k();
        assertEquals("Pl", chat.text());

        BkcConfig.setAutocompleteEnabled(true);
        Keyboard.addEvent(Keyboard.KEY_TAB, '\t', true);
        chat.func_146269_k();
        assertEquals("Player", chat.text());
    }

    @Test
    public void textFieldAsksKoreanInputAndDrawsTheBadgeAtTheRenderedCursor() {
        GuiTextField field = new GuiTextField(0, minecraft.field_71466_p, 10, 40, 100, 20);
        field.func_146195_b(true);
        // English mode: a Hangul character is swallowed, other keys go on to the vanilla code.
        assertTrue(field.func_146201_a('\uD55C', 0));
        assertTrue(field.func_146201_a('a', Keyboard.KEY_A));
        assertTrue(field.func_146201_a('b', Keyboard.KEY_B));
        assertEquals("ab", field.func_146179_b());

        ByteArrayOutputStream drawn = new ByteArrayOutputStream();
        GlStateManager.drawnLog = new PrintStream(drawn, true);
        field.func_146194_f();
        // "ab" drawn with shadow from x 14 ends at 27, where measuring gives 26. The 22-wide badge
        // is centred half a 'b' (3) left of that, 16 above the field.
        assertTrue(drawn.toString(), drawn.toString().contains("image 22x13 at 13.0,24.0"));
    }

    @Test
    public void chatSizesComeFromChatAppearanceWhenEnabled() {
        GuiNewChat chat = minecraft.field_71456_v.func_146158_b();
        BkcConfig.setChatWidth(200);
        BkcConfig.setFontScale(1.5F);
        // With customization off, the game's 320 and 1.0 stand whatever width and scale are set.
        assertEquals(320, chat.func_146228_f());
        assertEquals(1.0F, chat.func_146244_h(), 0.0F);

        BkcConfig.setChatCustomizationEnabled(true);
        assertEquals(200, chat.func_146228_f());
        assertEquals(1.5F, chat.func_146244_h(), 0.0F);
    }

    private static final class ChatScreen extends GuiChat {
        ChatScreen() {
            // "Pl" is the starting text that Tab completes to "Player".
            super("Pl");
        }

        String text() {
            return field_146415_a.func_146179_b();
        }
    }
}
