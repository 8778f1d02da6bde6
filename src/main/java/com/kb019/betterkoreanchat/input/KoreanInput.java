/*
 * Tracks whether typing is in Korean or English mode and routes keystrokes into Hangul
 * composition, driven by Forge GUI and tick events plus static hooks called from text fields and
 * screens. The mode flips on the configured toggle key through three routes: a GUI key event,
 * native captures drained each tick, and polling of the key's held state, with toggleKeyLatched
 * keeping one press from flipping it twice. Text-field keys go through processTextFieldInput,
 * which feeds jamo to the shared HangulComposer and finishes composition when input leaves Korean
 * typing. Screen draw events drive InputModeIndicator's per-frame deferred drawing, and mode
 * changes are pushed to WindowsKeyState.
 */
package com.kb019.betterkoreanchat.input;

import com.kb019.betterkoreanchat.command.BkcCommand;
import com.kb019.betterkoreanchat.config.BkcConfig;

import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiChat;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.Display;

public final class KoreanInput {
    public static final KoreanInput INSTANCE = new KoreanInput();

    /**
     * Window after a toggle press in which a held Ctrl or left Alt is treated as a side effect of
     * the toggle key rather than as a shortcut.
     */
    private static final long TOGGLE_MODIFIER_GRACE_NANOS = 750_000_000L;
    /**
     * How long a screen stays marked as taking text after its field was last drawn or typed into.
     */
    private static final long TEXT_INPUT_MARKER_NANOS = 2_000_000_000L;

    private static final HangulComposer COMPOSER = new HangulComposer();
    private static boolean koreanMode;
    private static boolean toggleKeyLatched;
    /**
     * Nesting counters: while syntheticInputDepth is positive, text-field keys are left untouched;
     * while nativeInputDepth is positive, modifier keys never bypass composition.
     */
    private static int syntheticInputDepth;
    private static int nativeInputDepth;
    private static long ignoreSyntheticCtrlUntilNanos;
    /**
     * Screen that last had an active text field, together with the nanoTime until which that
     * marking holds.
     */
    private static GuiScreen activeTextInputScreen;
    private static long activeTextInputUntilNanos;

    private KoreanInput() {
    }

    @SubscribeEvent
    public void onKeyboardInput(GuiScreenEvent.KeyboardInputEvent.Pre event) {
        if (Display.isActive()) {
            WindowsKeyState.disableImeForActiveWindow();
        }

        // 자동완성이 꺼져 있으면 채팅 화면의 Tab 입력을 막는다.
        if (!BkcConfig.isAutocompleteEnabled()
                && event.gui instanceof GuiChat
                && Keyboard.getEventKeyState()
                && Keyboard.getEventKey() == Keyboard.KEY_TAB) {
            event.setCanceled(true);
            return;
        }

        // toggleKeyLatched works as a latch: a held toggle key flips the mode only once, until the
        // tick handler sees it released.
        if (Keyboard.getEventKeyState() && isToggleKey(Keyboard.getEventKey()) && !toggleKeyLatched) {
            toggleMode();
        }
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Runs only in the start phase of a tick and only once the LWJGL keyboard exists.
        if (event.phase != TickEvent.Phase.START || !Keyboard.isCreated()) {
            return;
        }

        boolean displayActive = Display.isActive();
        Minecraft minecraft = Minecraft.func_71410_x();
        UnicodeGlyphFix.ensureVisible(minecraft.field_71466_p);
        BkcCommand.openRequestedScreen();
        GuiScreen currentScreen = minecraft.field_71462_r;
        boolean hasTextInput =
                isTextInputScreen(currentScreen, System.nanoTime());
        // The native side learns whether a text-taking screen is up before captured inputs are
        // drained.
        WindowsKeyState.updateGameInputState(displayActive, hasTextInput);
        if (displayActive) {
            WindowsKeyState.disableImeForActiveWindow();
        }
        // Native toggle captures already flip the mode while draining, so the returned count stops
        // the polled key state below from flipping it again in the same tick.
        int nativeTogglePresses = drainCapturedInputs(displayActive);

        // The && binds tighter than ||, so the Windows key state is polled only when no native
        // capture is installed.
        boolean pressed = isLwjglToggleKeyDown()
                || !WindowsKeyState.isNativeCaptureInstalled()
                && WindowsKeyState.isToggleKeyDown();
        long now = System.nanoTime();

        if (pressed) {
            // 토글 키가 눌린 동안과 직후 잠시 합성 Ctrl/Alt 입력을 무시한다.
            ignoreSyntheticCtrlUntilNanos = now + TOGGLE_MODIFIER_GRACE_NANOS;
        }

        // Only a released key clears the latch; if the key event handler already toggled on this
        // press, pressed stays true and the latch blocks a second flip.
        if (nativeTogglePresses == 0 && pressed && !toggleKeyLatched) {
            toggleMode();
        } else if (!pressed) {
            toggleKeyLatched = false;
        }
        WindowsKeyState.synchronizeKoreanMode(koreanMode);
    }

    @SubscribeEvent
    public void onMouseInput(GuiScreenEvent.MouseInputEvent.Pre event) {
        // Any mouse input finishes DirectScreenInput's pending composition.
        DirectScreenInput.finish();
    }

    @SubscribeEvent
    public void onDrawScreen(GuiScreenEvent.DrawScreenEvent.Pre event) {
        // Resets the deferred text-field draw at the start of each screen draw so a field from the
        // previous frame is not drawn again.
        InputModeIndicator.beginScreenFrame(event.gui);
    }

    @SubscribeEvent
    public void onDrawScreen(GuiScreenEvent.DrawScreenEvent.Post event) {
        // With the preview option off, neither the deferred field badge nor the standalone screen
        // badge is drawn.
        if (!BkcConfig.isCompositionPreviewEnabled()) {
            return;
        }
        InputModeIndicator.renderPendingTextField(event.gui, koreanMode);
        if (DirectScreenInput.needsStandaloneIndicator(event.gui)) {
            InputModeIndicator.renderScreen(event.gui, koreanMode);
        }
    }

    public static void dispatchScreenInput(
            GuiScreen screen,
            char typedCharacter,
            int keyCode
    ) throws IOException {
        DirectScreenInput.dispatch(
                screen,
                typedCharacter,
                keyCode,
                koreanMode
        );
    }

    /**
     * Anvil fields that block input end any composition and get null; other fields mark their
     * screen as taking text before processing.
     */
    public static Boolean handleTextFieldInput(GuiTextField field, char typedCharacter,
            int keyCode) {
        if (AnvilTextFieldSupport.blocksTextFieldInput(field)) {
            COMPOSER.finish();
            return null;
        }
        markTextInputActive(field);
        return processTextFieldInput(field, typedCharacter, keyCode);
    }

    /**
     * Skips both the anvil block check and the text-input marking.
     */
    static Boolean handleAnvilTextFieldInput(GuiTextField field, char typedCharacter,
            int keyCode) {
        return processTextFieldInput(field, typedCharacter, keyCode);
    }

    /**
     * Returns true for keys this code acted on or deliberately swallows, and null for keys it
     * leaves untouched. The toggle key is swallowed before the mode check so it never types, and
     * in English mode the composition is finished and stray Hangul characters are swallowed.
     */
    private static Boolean processTextFieldInput(GuiTextField field, char typedCharacter,
            int keyCode) {
        if (syntheticInputDepth > 0) {
            return null;
        }
        if (!field.func_146206_l()) {
            return null;
        }
        if (isToggleKey(keyCode)) {
            return true;
        }
        if (!koreanMode) {
            COMPOSER.finish();
            if (isHangulCharacter(typedCharacter)) {
                return true;
            }
            return null;
        }
        // A bare Shift, Ctrl or left Alt press carries no character and is swallowed before the
        // bypass check, so pressing it alone does not finish the current syllable.
        if (isCompositionModifierEvent(typedCharacter, keyCode)) {
            return true;
        }
        // Ctrl or left Alt shortcuts end composition and pass through unchanged.
        if (shouldBypassComposition()) {
            COMPOSER.finish();
            return null;
        }

        // Backspace is swallowed only when the composer reports it handled it; otherwise the key
        // continues to the checks below.
        if (keyCode == Keyboard.KEY_BACK && COMPOSER.backspace(field)) {
            return true;
        }

        HangulComposer.Jamo jamo =
                HangulComposer.fromInput(keyCode, typedCharacter, GuiScreen.func_146272_n(),
                        BkcConfig.getKeyboardLayout());
        if (jamo != null) {
            COMPOSER.type(field, jamo);
            return true;
        }

        // A Hangul character that arrives already formed is written as is, after finishing the
        // syllable in progress.
        if (isHangulCharacter(typedCharacter)) {
            COMPOSER.finish();
            field.func_146191_b(String.valueOf(typedCharacter));
            return true;
        }

        COMPOSER.finish();
        return null;
    }

    /**
     * Covers the Unicode Hangul Jamo, Hangul Compatibility Jamo and Hangul Syllables blocks.
     */
    private static boolean isHangulCharacter(char character) {
        return (character >= 0x1100 && character <= 0x11FF)
                || (character >= 0x3130 && character <= 0x318F)
                || (character >= 0xAC00 && character <= 0xD7AF);
    }

    /**
     * Setting the latch and grace window here covers every toggle route; both composers are
     * finished so no half-built syllable carries across modes.
     */
    private static void toggleMode() {
        koreanMode = !koreanMode;
        toggleKeyLatched = true;
        ignoreSyntheticCtrlUntilNanos = System.nanoTime() + TOGGLE_MODIFIER_GRACE_NANOS;
        COMPOSER.finish();
        DirectScreenInput.finish();
        WindowsKeyState.synchronizeKoreanMode(koreanMode);
    }

    /**
     * Called while a field draws: anvil fields that block input draw nothing, and other fields
     * refresh the text-input marker even when the preview option is off.
     */
    public static void renderTextFieldIndicator(GuiTextField textField) {
        if (AnvilTextFieldSupport.blocksTextFieldInput(textField)) {
            return;
        }
        AnvilTextFieldSupport.prepareForInput(textField);
        markTextInputActive(textField);
        if (BkcConfig.isCompositionPreviewEnabled()) {
            InputModeIndicator.renderTextField(textField, koreanMode);
        }
    }

    public static void beginTextFieldIndicatorFrame(GuiTextField textField) {
        InputModeIndicator.beginTextFieldFrame(textField);
    }

    public static void captureTextFieldRenderedCursor(int cursorX, GuiTextField textField) {
        InputModeIndicator.captureRenderedCursor(textField, cursorX);
    }

    static boolean isToggleKey(int keyCode) {
        return BkcConfig.getToggleKey().matchesLwjglKey(keyCode);
    }

    /**
     * True only for a character-less press of Shift, Ctrl or left Alt; right Alt is not listed.
     */
    static boolean isCompositionModifierEvent(char typedCharacter, int keyCode) {
        if (typedCharacter != 0) {
            return false;
        }

        return keyCode == Keyboard.KEY_LSHIFT
                || keyCode == Keyboard.KEY_RSHIFT
                || keyCode == Keyboard.KEY_LCONTROL
                || keyCode == Keyboard.KEY_RCONTROL
                || keyCode == Keyboard.KEY_LMENU;
    }

    static void beginSyntheticInput() {
        syntheticInputDepth++;
    }

    static void endSyntheticInput() {
        syntheticInputDepth--;
    }

    /**
     * Natively dispatched input never bypasses. The toggle key counts as held when latched, down
     * in LWJGL, or down in the Windows key state.
     */
    static boolean shouldBypassComposition() {
        if (nativeInputDepth > 0) {
            return false;
        }

        boolean toggleKeyHeld =
                toggleKeyLatched
                        || isLwjglToggleKeyDown()
                        || WindowsKeyState.isToggleKeyDown();
        return shouldBypassComposition(
                GuiScreen.func_146271_m(),
                Keyboard.isKeyDown(Keyboard.KEY_LMENU),
                toggleKeyHeld,
                System.nanoTime(),
                ignoreSyntheticCtrlUntilNanos
        );
    }

    /**
     * Ctrl or left Alt bypasses composition except inside the modifier window. The time test
     * compares a difference so it stays correct across nanoTime overflow. Example: now 1000 with
     * grace until 1500 gives -500, the window is open, and the result is false.
     */
    static boolean shouldBypassComposition(
            boolean ctrlDown,
            boolean leftAltDown,
            boolean toggleKeyHeld,
            long nowNanos,
            long ctrlGraceUntilNanos
    ) {
        boolean syntheticModifierWindow =
                toggleKeyHeld || nowNanos - ctrlGraceUntilNanos < 0;
        return (ctrlDown || leftAltDown) && !syntheticModifierWindow;
    }

    private static boolean isLwjglToggleKeyDown() {
        return BkcConfig.getToggleKey().isLwjglDown();
    }

    private static void markTextInputActive(GuiTextField textField) {
        if (textField == null || !textField.func_146176_q() || !textField.func_146206_l()) {
            return;
        }
        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft == null) {
            return;
        }
        activeTextInputScreen = minecraft.field_71462_r;
        activeTextInputUntilNanos = System.nanoTime() + TEXT_INPUT_MARKER_NANOS;
    }

    /**
     * A screen counts as taking text if it needs a standalone badge, is an anvil screen, or is the
     * marked screen within its 2-second marker, using the same overflow-safe difference test.
     */
    private static boolean isTextInputScreen(GuiScreen screen, long nowNanos) {
        return screen != null && (
                DirectScreenInput.needsStandaloneIndicator(screen)
                        || AnvilTextFieldSupport.isAnvilScreen(screen)
                        || screen == activeTextInputScreen
                        && nowNanos - activeTextInputUntilNanos < 0);
    }

    /**
     * Toggle captures flip the mode even when the window is inactive. Other captures are
     * dispatched only when the window is active, Korean mode is on and the current screen takes
     * text; nativeInputDepth marks them so modifier bypass is off, and an IOException becomes an
     * IllegalStateException.
     */
    private static int drainCapturedInputs(boolean displayActive) {
        int nativeTogglePresses = 0;
        WindowsKeyState.CapturedInput capturedInput;
        while ((capturedInput = WindowsKeyState.pollCapturedInput()) != null) {
            if (capturedInput.isModeToggle()) {
                toggleMode();
                nativeTogglePresses++;
                continue;
            }

            Minecraft minecraft = Minecraft.func_71410_x();
            GuiScreen screen = minecraft.field_71462_r;
            if (!displayActive
                    || !koreanMode
                    || !isTextInputScreen(screen, System.nanoTime())) {
                continue;
            }

            nativeInputDepth++;
            try {
                DirectScreenInput.dispatch(
                        screen,
                        capturedInput.getTypedCharacter(),
                        capturedInput.getKeyCode(),
                        true
                );
            } catch (IOException exception) {
                throw new IllegalStateException("Captured Korean input failed", exception);
            } finally {
                nativeInputDepth--;
            }
        }
        return nativeTogglePresses;
    }

}
