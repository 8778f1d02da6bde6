/*
 * Routes each key press on a GUI screen either straight to the screen's own keyTyped or through
 * Hangul composition. Composed text lives in BUFFER, which COMPOSER edits. After each edit, the
 * change from the previous buffer text is replayed on the screen as synthetic backspaces and
 * characters. Composition belongs to one screen at a time, and finish clears it whenever input
 * goes elsewhere.
 */
package com.kb019.betterkoreanchat.input;

import com.kb019.betterkoreanchat.config.BkcConfig;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.GuiChat;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;

import org.lwjgl.input.Keyboard;

final class DirectScreenInput {
    /**
     * Caches the resolved method per concrete screen class, so the superclass walk runs once per
     * class.
     */
    private static final Map<Class<?>, Method> KEY_TYPED_METHODS = new HashMap<Class<?>, Method>();
    private static final HangulComposer COMPOSER = new HangulComposer();
    /**
     * Off-screen scratch field whose text holds what is still being composed.
     */
    private static final GuiTextField BUFFER = new GuiTextField(-1, null, 0, 0, 0, 0);
    private static GuiScreen activeScreen;

    static {
        BUFFER.func_146203_f(1024);
        BUFFER.func_146195_b(true);
    }

    private DirectScreenInput() {
    }

    static void dispatch(GuiScreen screen, char typedCharacter, int keyCode, boolean koreanMode)
            throws IOException {
        // Tab is swallowed in chat while autocomplete is turned off.
        if (!BkcConfig.isAutocompleteEnabled()
                && screen instanceof GuiChat
                && keyCode == Keyboard.KEY_TAB) {
            return;
        }

        // Anvil screens never keep composition here. In Korean mode AnvilTextFieldSupport gets the
        // key first, and the screen sees it only if that call returns false.
        if (AnvilTextFieldSupport.isAnvilScreen(screen)) {
            finish();
            if (!koreanMode) {
                invokeKeyTyped(screen, typedCharacter, keyCode);
            } else if (!AnvilTextFieldSupport.handleScreenInput(screen, typedCharacter, keyCode)) {
                invokeKeyTyped(screen, typedCharacter, keyCode);
            }
            return;
        }

        if (!isDirectInputScreen(screen)) {
            finish();
            invokeKeyTyped(screen, typedCharacter, keyCode);
            return;
        }

        // Switching screens drops any unfinished composition, so it cannot be replayed into the
        // new screen.
        if (activeScreen != screen) {
            finish();
            activeScreen = screen;
        }

        if (KoreanInput.isToggleKey(keyCode)) {
            return;
        }

        // Outside Korean mode, pending composition is committed and Hangul characters typed
        // directly are dropped. Every other key reaches the screen normally.
        if (!koreanMode || KoreanInput.shouldBypassComposition()) {
            finishComposition();
            if (isHangulCharacter(typedCharacter)) {
                return;
            }
            invokeKeyTyped(screen, typedCharacter, keyCode);
            return;
        }

        if (KoreanInput.isCompositionModifierEvent(typedCharacter, keyCode)) {
            return;
        }

        String before = BUFFER.func_146179_b();
        // The text is captured before the edit so applyDifference replays exactly what changed. A
        // backspace the composer does not consume falls through to the code below.
        if (keyCode == Keyboard.KEY_BACK && COMPOSER.backspace(BUFFER)) {
            applyDifference(screen, before, BUFFER.func_146179_b());
            return;
        }

        HangulComposer.Jamo jamo = HangulComposer.fromInput(
                keyCode,
                typedCharacter,
                GuiScreen.func_146272_n(),
                BkcConfig.getKeyboardLayout()
        );
        if (jamo != null) {
            COMPOSER.type(BUFFER, jamo);
            applyDifference(screen, before, BUFFER.func_146179_b());
        } else if (isHangulCharacter(typedCharacter)) {
            finishComposition();
            invokeSyntheticKeyTyped(screen, typedCharacter, Keyboard.KEY_NONE);
        } else {
            finishComposition();
            invokeKeyTyped(screen, typedCharacter, keyCode);
        }
    }

    static void finish() {
        finishComposition();
        activeScreen = null;
    }

    private static void finishComposition() {
        COMPOSER.finish();
        BUFFER.func_146180_a("");
    }

    // Replays the change in the composition buffer on the screen as backspaces followed by typed characters.
    private static void applyDifference(GuiScreen screen, String before, String after)
            throws IOException {
        // Finds the longest shared prefix, backspaces over the rest of the old text, then types
        // the rest of the new. "가" to "각" shares nothing, so it gives one backspace then "각"; "ab"
        // to "ac" gives one backspace then "c".
        int commonLength = 0;
        int maximumCommon = Math.min(before.length(), after.length());
        while (commonLength < maximumCommon
                && before.charAt(commonLength) == after.charAt(commonLength)) {
            commonLength++;
        }

        for (int i = commonLength; i < before.length(); i++) {
            invokeSyntheticKeyTyped(screen, (char) 0, Keyboard.KEY_BACK);
        }
        for (int i = commonLength; i < after.length(); i++) {
            invokeSyntheticKeyTyped(screen, after.charAt(i), Keyboard.KEY_NONE);
        }
    }

    private static boolean isDirectInputScreen(GuiScreen screen) {
        return DirectScreenIndicator.acceptsInput(screen);
    }

    static boolean needsStandaloneIndicator(GuiScreen screen) {
        return DirectScreenIndicator.acceptsInput(screen);
    }

    /**
     * Covers the Unicode Hangul Jamo, Compatibility Jamo and Syllables blocks, so '가' (0xAC00) and
     * 'ㄱ' (0x3131) both match.
     */
    private static boolean isHangulCharacter(char character) {
        return (character >= 0x1100 && character <= 0x11FF)
                || (character >= 0x3130 && character <= 0x318F)
                || (character >= 0xAC00 && character <= 0xD7AF);
    }

    private static void invokeKeyTyped(GuiScreen screen, char typedCharacter, int keyCode)
            throws IOException {
        try {
            findKeyTypedMethod(screen.getClass()).invoke(screen, typedCharacter, keyCode);
        } catch (IllegalAccessException exception) {
            throw new IllegalStateException("Cannot access GuiScreen.keyTyped", exception);
        } catch (InvocationTargetException exception) {
            Throwable cause = exception.getCause();
            if (cause instanceof IOException) {
                throw (IOException) cause;
            }
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException("GuiScreen.keyTyped failed", cause);
        }
    }

    private static void invokeSyntheticKeyTyped(GuiScreen screen, char typedCharacter, int keyCode)
            throws IOException {
        // The finally ends synthetic input even when keyTyped throws, so the mark cannot carry
        // over into later real keys.
        KoreanInput.beginSyntheticInput();
        try {
            invokeKeyTyped(screen, typedCharacter, keyCode);
        } finally {
            KoreanInput.endSyntheticInput();
        }
    }

    private static Method findKeyTypedMethod(Class<?> screenClass) {
        Method cached = KEY_TYPED_METHODS.get(screenClass);
        if (cached != null) {
            return cached;
        }

        // Walks up from the concrete class, trying "keyTyped" then "func_73869_a" at each level,
        // so the most derived declaration wins. The result is cached under the starting class.
        for (Class<?> current = screenClass; current != null; current = current.getSuperclass()) {
            Method method = findDeclaredKeyTypedMethod(current, "keyTyped");
            if (method == null) {
                method = findDeclaredKeyTypedMethod(current, "func_73869_a");
            }
            if (method != null) {
                method.setAccessible(true);
                KEY_TYPED_METHODS.put(screenClass, method);
                return method;
            }
        }

        throw new IllegalStateException("Could not find keyTyped for " + screenClass.getName());
    }

    private static Method findDeclaredKeyTypedMethod(Class<?> owner, String name) {
        try {
            // Only the (char, int) signature matches. A missing method returns null so the search
            // moves on.
            return owner.getDeclaredMethod(name, char.class, int.class);
        } catch (NoSuchMethodException ignored) {
            return null;
        }
    }
}
