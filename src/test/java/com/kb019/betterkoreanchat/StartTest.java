/*
 * Runs the game's entry point on a temporary folder with a keystroke script fed through standard
 * input, captures everything it prints, and checks the output from start to finish. The output
 * must show the mod loaded, Korean text composed in the chat field, the config file placed under
 * the folder, and the settings screen as the last thing printed.
 */
package com.kb019.betterkoreanchat;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.main.Main;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StartTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void startLoadsTheModAndPlaysAScript() throws Exception {
        // The first RMENU switches to Korean, so gksrmf composes two syllables. The second RMENU
        // switches back, so "/bkc" is typed as Latin text. The settings screen only appears after
        // the final tick.
        String script = "open chat\nkey RMENU\ntype gksrmf\nstate\nclose\n"
                + "tick\nopen chat\nkey RMENU\ntype /bkc\nkey RETURN\ntick\n";
        // The real streams are saved so the finally block can put them back, even if the game
        // throws, before any later test runs.
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(script.getBytes(StandardCharsets.UTF_8)));
        // Autoflush and UTF-8 keep the Hangul intact, and the same charset is used when the output
        // is read back.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            Main.main(new String[]{folder.getRoot().getPath(), BetterKoreanChat.class.getName()});
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        String text = printed.toString("UTF-8");
        // Each assertion uses the whole output as its message, so a failure shows what was
        // actually printed.
        assertTrue(text, text.contains("Loaded BetterKoreanChat v1.2.0 (bkc)"));
        assertTrue(text, text.contains("  field: \ud55c\uae00 (cursor 2)"));
        assertTrue(text, text.contains("config: " + new File(folder.getRoot(), "config/BetterKoreanChat.cfg").getPath()));
        assertTrue(text, text.endsWith("screen: BkcSettingsScreen\n"));
    }
}
