/*
 * Starts the game on a fresh temporary folder, sometimes with a config file written beforehand,
 * and then checks both the saved file and BkcConfig's static getters. Constructing Main is enough
 * to load the mod, which reads, migrates and rewrites the file before the constructor returns.
 */
package com.kb019.betterkoreanchat.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.kb019.betterkoreanchat.input.ToggleKey;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.minecraft.client.main.Main;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BkcConfigTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /** Starts the game on a new folder whose config file, when given, holds these lines. */
    private File start(String... lines) throws Exception {
        // Each start gets its own folder, so the two starts in one test never share a file.
        File dir = folder.newFolder();
        File cfg = new File(dir, "config/BetterKoreanChat.cfg");
        // With no lines given, no file is written, which exercises the path where defaults are
        // created.
        if (lines.length > 0) {
            cfg.getParentFile().mkdirs();
            Files.write(cfg.toPath(), String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
        }
        // The instance is thrown away. Only the construction's effect on BkcConfig and on the file
        // is needed.
        new Main(dir, "com.kb019.betterkoreanchat.BetterKoreanChat");
        return cfg;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void preInitWritesDefaults() throws Exception {
        // configVersion=2 and noticeVersion=0 are written alongside the settings, even on a first
        // start.
        String cfg = read(start());
        for (String line : new String[] {"S:keyboardLayout=two_set", "S:toggleKey=right_alt",
                "B:autocomplete=true", "B:enabled=false", "D:backgroundOpacity=0.5", "I:width=320",
                "I:height=180", "I:autoGgDelayMs=500", "I:configVersion=2", "I:noticeVersion=0"}) {
            assertTrue(line, cfg.contains(line));
        }
    }

    @Test
    public void oldFileIsMigratedClampedAndRewritten() throws Exception {
        // This file has no configVersion, so it is treated as old. Width 900 is clamped to 500,
        // height 10 is raised to 45, toggle key f2 is reset to right_alt, noticeVersion 1 goes
        // back to 0, and the shadow and settingsHintShown entries are dropped.
        File old = start("chat {", "    I:width=900", "    I:height=10", "    B:shadow=true", "}",
                "general {", "    I:noticeVersion=1", "    B:settingsHintShown=true", "}",
                "input {", "    S:toggleKey=f2", "}");
        assertEquals(500, BkcConfig.getChatWidth());
        assertEquals(45, BkcConfig.getChatHeight());
        assertEquals(ToggleKey.RIGHT_ALT, BkcConfig.getToggleKey());
        assertFalse(BkcConfig.isSettingsHintShown());
        String cfg = read(old);
        for (String line : new String[] {"I:width=500", "I:height=45", "S:toggleKey=right_alt",
                "I:configVersion=2", "I:noticeVersion=0"}) {
            assertTrue(line, cfg.contains(line));
        }
        assertFalse(cfg.contains("shadow"));
        assertFalse(cfg.contains("settingsHintShown"));

        // The same toggle key in a file that already has configVersion=2 is kept, because the
        // reset applies only when an old file is migrated.
        File current = start("general {", "    I:configVersion=2", "}", "input {", "    S:toggleKey=f2", "}");
        assertEquals(ToggleKey.F2, BkcConfig.getToggleKey());
        assertTrue(read(current).contains("S:toggleKey=f2"));
    }
}
