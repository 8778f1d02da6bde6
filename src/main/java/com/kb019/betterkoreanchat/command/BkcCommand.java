/*
 * Implements a chat command returning "bkc" and "설정", requiring level 0, that never opens a screen
 * itself: running it resets all settings when the first argument is "reset" (case-insensitive),
 * then raises a static flag. openRequestedScreen later consumes that flag and opens the settings
 * screen, so it must be polled for the command to have any visible effect.
 */
package com.kb019.betterkoreanchat.command;

import com.kb019.betterkoreanchat.chat.ChatAppearance;
import com.kb019.betterkoreanchat.config.BkcConfig;
import com.kb019.betterkoreanchat.gui.BkcSettingsScreen;

import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;

public final class BkcCommand extends CommandBase {
    /**
     * Volatile so the write made while the command runs is visible to whichever thread later calls
     * openRequestedScreen.
     */
    private static volatile boolean settingsScreenRequested;

    @Override
    public String func_71517_b() { return "bkc"; }

    @Override
    public String func_71518_a(ICommandSender sender) { return "/bkc, /설정"; }

    @Override
    public List<String> func_71514_a() { return Arrays.asList("설정"); }

    @Override
    public int func_82362_a() { return 0; }

    @Override
    public void func_71515_b(ICommandSender sender, String[] arguments) {
        if (arguments.length > 0 && "reset".equalsIgnoreCase(arguments[0])) {
            // Order matters: defaults are written into memory, persisted, then the chat is
            // refreshed so it shows the restored values.
            BkcConfig.resetToDefaults(); BkcConfig.save(); ChatAppearance.refreshChat();
        }
        settingsScreenRequested = true;
    }

    public static void openRequestedScreen() {
        if (!settingsScreenRequested) return;
        // Cleared before opening so each request opens exactly one screen, however often this
        // method is polled.
        settingsScreenRequested = false;
        Minecraft.func_71410_x().func_147108_a(new BkcSettingsScreen(null));
    }
}
