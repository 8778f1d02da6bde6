/*
 * Drives a game instance through Main's text commands and raw LWJGL key events, then reads the
 * chat input's text to check how Korean mode composes, passes through or blocks each key. One
 * static game is shared by every test, so @Before must leave it in English mode with a known
 * config before each test runs. The key helper queues an event and has the open screen process it
 * at once. The field helper reads the chat text through reflection. The bypass rule is also
 * checked directly through KoreanInput.shouldBypassComposition.
 */
package com.kb019.betterkoreanchat.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.kb019.betterkoreanchat.BetterKoreanChat;
import com.kb019.betterkoreanchat.config.BkcConfig;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import net.minecraft.client.gui.GuiChat;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.main.Main;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.input.Keyboard;

public class KoreanInputTest {
    private static Main game;

    @BeforeClass
    public static void start() throws Exception {
        game = new Main(Files.createTempDirectory("bkc-input").toFile(), BetterKoreanChat.class.getName());
        // Discards the game's printed output, because these tests read the field text rather than
        // the printed state.
        game.out = new PrintStream(new ByteArrayOutputStream());
    }

    /** Every test starts in English mode with Right Alt as the toggle key and autocomplete on. */
    @Before
    public void englishMode() throws Exception {
        BkcConfig.setToggleKey(ToggleKey.RIGHT_ALT);
        BkcConfig.setAutocompleteEnabled(true);
        // Queued releases of Left Control and Left Alt, so a modifier an earlier test left down
        // does not carry over into this one.
        Keyboard.addEvent(Keyboard.KEY_LCONTROL, (char) 0, false);
        Keyboard.addEvent(Keyboard.KEY_LMENU, (char) 0, false);
        run("tick", "open chat", "type r");
        // Korean mode survives between tests: if typing r did not give r, one press of the toggle
        // key plus a tick (so the release is seen) switches back to English.
        if (!field().equals("r")) {
            run("key RMENU", "tick");
        }
        run("close");
    }

    private static void run(String... commands) throws Exception {
        for (String command : commands) {
            game.run(command);
        }
    }

    /** One raw key event, delivered to the open screen as the game does. */
    private static void key(int key, char character, boolean down) throws Exception {
        Keyboard.addEvent(key, character, down);
        game.mc.field_71462_r.func_146269_k();
    }

    private static String field() throws Exception {
        // setAccessible lets the read go through even when the chat field is not public; the
        // screen must be the chat screen or the cast fails.
        Field input = GuiChat.class.getDeclaredField("field_146415_a");
        input.setAccessible(true);
        return ((GuiTextField) input.get(game.mc.field_71462_r)).func_146179_b();
    }

    @Test
    public void heldRightAltFlipsOnceUntilTheTickSeesItReleased() throws Exception {
        run("open chat");
        key(Keyboard.KEY_RMENU, (char) 0, true);
        // Neither these ticks nor the repeated down event below may flip the mode again while the
        // key stays held.
        run("tick 3");
        key(Keyboard.KEY_RMENU, (char) 0, true); // key repeat while held
        key(Keyboard.KEY_RMENU, (char) 0, false);
        run("type r", "tick", "key RMENU", "type r");
        assertEquals("\u3131r", field());
    }

    @Test
    public void toggleKeyChosenInSettingsReplacesRightAlt() throws Exception {
        Object[][] keys = {{ToggleKey.RIGHT_CONTROL, "RCONTROL"}, {ToggleKey.F2, "F2"},
                {ToggleKey.RIGHT_SHIFT, "RSHIFT"}};
        for (Object[] toggle : keys) {
            BkcConfig.setToggleKey((ToggleKey) toggle[0]);
            run("open chat");
            key(Keyboard.KEY_RMENU, (char) 0, true);
            run("tick");
            key(Keyboard.KEY_RMENU, (char) 0, false);
            run("type r", "key " + toggle[1], "type r", "tick", "key " + toggle[1], "type r", "tick");
            assertEquals(toggle[1].toString(), "r\u3131r", field());
        }
    }

    @Test
    public void englishModeSwallowsHangulFromTheSystemIme() throws Exception {
        run("open chat");
        // A key-less event carrying a precomposed syllable, as a system input method sends it, is
        // dropped in English mode and kept in Korean mode.
        key(Keyboard.KEY_NONE, '\ud55c', true);
        assertEquals("", field());
        run("key RMENU");
        key(Keyboard.KEY_NONE, '\ud55c', true);
        assertEquals("\ud55c", field());
    }

    @Test
    public void ctrlOrLeftAltLetterIsAShortcutOutsideTheToggleGraceWindow() throws Exception {
        run("open chat", "key RMENU", "tick");
        key(Keyboard.KEY_LCONTROL, (char) 0, true);
        key(Keyboard.KEY_A, (char) 1, true); // Ctrl+A types character 1
        // Right after the toggle, Ctrl+A still counts as typing a and composes into Hangul,
        // because it falls inside the grace window.
        assertEquals("\u3141", field());
        // Sixteen ticks move past the window, so Ctrl+A now acts as a shortcut.
        run("tick 16");
        key(Keyboard.KEY_A, (char) 1, true);
        key(Keyboard.KEY_LCONTROL, (char) 0, false);
        run("type r");
        assertEquals("Ctrl+A selected all, then r replaced it", "\u3131", field());
        key(Keyboard.KEY_LMENU, (char) 0, true);
        key(Keyboard.KEY_R, 'r', true);
        key(Keyboard.KEY_LMENU, (char) 0, false);
        assertEquals("\u3131r", field());

        long now = 1000L;
        // Bypass needs Ctrl or Alt and now at or past the last argument; with the third flag also
        // set it is refused. Long.MAX_VALUE minus (Long.MIN_VALUE + 5) wraps to -6, and the test
        // expects that to count as still inside the window.
        assertTrue(KoreanInput.shouldBypassComposition(true, false, false, now, now));
        assertTrue(KoreanInput.shouldBypassComposition(false, true, false, now, now - 1));
        assertFalse(KoreanInput.shouldBypassComposition(false, false, false, now, 0L));
        assertFalse(KoreanInput.shouldBypassComposition(true, true, true, now, 0L));
        assertFalse(KoreanInput.shouldBypassComposition(true, false, false, now, now + 1));
        assertFalse("window across a nanoTime wrap", KoreanInput.shouldBypassComposition(
                true, false, false, Long.MAX_VALUE, Long.MIN_VALUE + 5));
    }

    @Test
    public void tabReachesTheChatOnlyWithAutocompleteOn() throws Exception {
        run("join example.net", "player Steve", "open chat", "type St");
        BkcConfig.setAutocompleteEnabled(false);
        run("key TAB");
        // Sends the same Tab through the native capture path, so that path must also leave "St"
        // unchanged while autocomplete is off.
        KoreanInput.dispatchScreenInput(game.mc.field_71462_r, '\t', Keyboard.KEY_TAB); // natively captured
        assertEquals("St", field());
        BkcConfig.setAutocompleteEnabled(true);
        run("key TAB");
        assertEquals("Steve", field());
    }
}
