/*
 * Checks the Windows virtual-key translation as plain functions, and checks that the native paths
 * stay inert on other systems. The first test compares inputForVirtualKey results, formatted as
 * "character/keyCode", against plain and shifted tables. The second test types through the game
 * first, then calls each native entry point and expects it to do nothing.
 */
package com.kb019.betterkoreanchat.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.kb019.betterkoreanchat.BetterKoreanChat;
import com.kb019.betterkoreanchat.config.BkcConfig;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import net.minecraft.client.main.Main;

import org.junit.Assume;
import org.junit.Test;

public class WindowsKeyStateTest {
    /**
     * Puts a capture into one comparable string, with the text null when the key maps to nothing,
     * so every table row is checked the same way.
     */
    private static String input(int virtualKey, boolean shift) {
        WindowsKeyState.CapturedInput input = WindowsKeyState.inputForVirtualKey(virtualKey, shift);
        return input == null ? "null" : input.getTypedCharacter() + "/" + input.getKeyCode();
    }

    @Test
    public void virtualKeysMapToTypedCharactersAndKeyCodes() {
        assertEquals('q', (char) WindowsKeyState.characterForVirtualKey('Q', false));
        assertEquals('Q', (char) WindowsKeyState.characterForVirtualKey('Q', true));
        // characterForVirtualKey handles letters only. A digit gives null here, although
        // inputForVirtualKey maps digits below, and the code of lower-case a is a numpad key
        // rather than a letter.
        assertNull(WindowsKeyState.characterForVirtualKey('1', false));
        assertNull("0x61 is VK_NUMPAD1", WindowsKeyState.characterForVirtualKey('a', false));

        // The three arrays line up by index. Printable results carry key code 0, while keys that
        // type no text give character 0 or a control character with a nonzero key code. Shift
        // changes digits and punctuation but not numpad digits or control keys, and the last two
        // codes map to nothing.
        int[] keys = {'A', 'Z', '1', '0', 0x67, 0x60, 0x0D, 0x08, 0x09, 0x1B, 0x20, 0x25, 0x2E,
                0x6E, 0x6F, 0xBD, 0xDE, 0xBF, 0x70, 0xE5};
        String[] plain = {"a/0", "z/0", "1/0", "0/0", "7/0", "0/0", "\r/28", "\0/14", "\t/15",
                "\0/1", " /57", "\0/203", "\0/211", "./0", "//0", "-/0", "'/0", "//0", "null", "null"};
        String[] shifted = {"A/0", "Z/0", "!/0", ")/0", "7/0", "0/0", "\r/28", "\0/14", "\t/15",
                "\0/1", " /57", "\0/203", "\0/211", "./0", "//0", "_/0", "\"/0", "?/0", "null", "null"};
        for (int i = 0; i < keys.length; i++) {
            String key = Integer.toHexString(keys[i]);
            assertEquals(key, plain[i], input(keys[i], false));
            assertEquals(key + " shifted", shifted[i], input(keys[i], true));
        }
    }

    @Test
    public void nativePathsStayOffOutsideWindows() throws Exception {
        // Skipped on Windows, because every assertion below describes the behaviour off Windows.
        Assume.assumeFalse(System.getProperty("os.name").toLowerCase().contains("windows"));
        Main game = new Main(Files.createTempDirectory("bkc-native").toFile(), BetterKoreanChat.class.getName());
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        game.out = new PrintStream(printed, true, "UTF-8");
        game.run("open chat");
        game.run("key RMENU");
        game.run("tick 2");
        game.run("type r");
        game.run("state");
        assertTrue(printed.toString("UTF-8"), printed.toString("UTF-8").contains("field: \u3131"));

        for (ToggleKey key : ToggleKey.values()) {
            BkcConfig.setToggleKey(key);
            assertFalse(key.getId(), WindowsKeyState.isToggleKeyDown());
        }
        // These calls only need to return without throwing; nothing more is checked about them.
        WindowsKeyState.updateGameInputState(true, true);
        WindowsKeyState.disableImeForActiveWindow();
        WindowsKeyState.synchronizeKoreanMode(true);
        // Off Windows, the virtual key comes back unchanged whatever the second argument is.
        assertEquals(0xE5, WindowsKeyState.normalizeVirtualKey(0xE5, 30));
        assertFalse(WindowsKeyState.isNativeCaptureInstalled());
        assertNull(WindowsKeyState.pollCapturedInput());
    }
}
