/*
 * Captures keystrokes from a Windows low-level keyboard hook and turns them into queued
 * CapturedInput records for Korean typing, with GetAsyncKeyState polling as a second source for
 * the toggle key. updateGameInputState records whether input is active, remembers the foreground
 * window, and starts the hook thread once. The hook callback runs on that thread: it sends toggle
 * keys to handleNativeToggle, records modifiers, and passes other keys to handleNativeInput, which
 * swallows them only while Korean mode and text input are active and the game window is in front.
 * The consumer drains CAPTURED_INPUTS through pollCapturedInput and reports its own mode through
 * synchronizeKoreanMode, which is ignored while mode toggles are still queued. A failing native
 * call turns the matching availability flag off instead of throwing.
 */
package com.kb019.betterkoreanchat.input;

import com.kb019.betterkoreanchat.config.BkcConfig;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.User32;
import com.sun.jna.platform.win32.WinDef;
import com.sun.jna.platform.win32.WinUser;
import com.sun.jna.win32.StdCallLibrary;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.lwjgl.input.Keyboard;

final class WindowsKeyState {
    private static final Logger LOGGER = LogManager.getLogger("BetterKoreanChat");
    private static final int WH_KEYBOARD_LL = 13;
    private static final int WM_KEYDOWN = 0x0100;
    private static final int WM_KEYUP = 0x0101;
    private static final int WM_SYSKEYDOWN = 0x0104;
    private static final int WM_SYSKEYUP = 0x0105;

    // Windows virtual-key codes used by WH_KEYBOARD_LL.
    private static final int VK_SHIFT = 0x10;
    private static final int VK_CONTROL = 0x11;
    private static final int VK_HANGUL = 0x15;
    private static final int VK_BACK = 0x08;
    private static final int VK_TAB = 0x09;
    private static final int VK_RETURN = 0x0D;
    private static final int VK_ESCAPE = 0x1B;
    private static final int VK_SPACE = 0x20;
    private static final int VK_PRIOR = 0x21;
    private static final int VK_NEXT = 0x22;
    private static final int VK_END = 0x23;
    private static final int VK_HOME = 0x24;
    private static final int VK_LEFT = 0x25;
    private static final int VK_UP = 0x26;
    private static final int VK_RIGHT = 0x27;
    private static final int VK_DOWN = 0x28;
    private static final int VK_INSERT = 0x2D;
    private static final int VK_DELETE = 0x2E;
    private static final int VK_NUMPAD0 = 0x60;
    private static final int VK_NUMPAD9 = 0x69;
    private static final int VK_MULTIPLY = 0x6A;
    private static final int VK_ADD = 0x6B;
    private static final int VK_SUBTRACT = 0x6D;
    private static final int VK_DECIMAL = 0x6E;
    private static final int VK_DIVIDE = 0x6F;
    private static final int VK_LSHIFT = 0xA0;
    private static final int VK_RSHIFT = 0xA1;
    private static final int VK_LCONTROL = 0xA2;
    private static final int VK_RCONTROL = 0xA3;
    private static final int VK_LMENU = 0xA4;
    private static final int VK_RMENU = 0xA5;
    private static final int VK_PROCESSKEY = 0xE5;
    private static final int VK_OEM_1 = 0xBA;
    private static final int VK_OEM_PLUS = 0xBB;
    private static final int VK_OEM_COMMA = 0xBC;
    private static final int VK_OEM_MINUS = 0xBD;
    private static final int VK_OEM_PERIOD = 0xBE;
    private static final int VK_OEM_2 = 0xBF;
    private static final int VK_OEM_3 = 0xC0;
    private static final int VK_OEM_4 = 0xDB;
    private static final int VK_OEM_5 = 0xDC;
    private static final int VK_OEM_6 = 0xDD;
    private static final int VK_OEM_7 = 0xDE;
    /**
     * GetAsyncKeyState sets the high bit of its short result while the key is down.
     */
    private static final int KEY_DOWN_MASK = 0x8000;
    /**
     * Map type that tells MapVirtualKeyW to convert a scan code into a virtual-key code.
     */
    private static final int MAPVK_VSC_TO_VK = 1;
    /**
     * A different toggle code that arrives within 50 ms of an accepted toggle is treated as the
     * same physical press.
     */
    private static final long TOGGLE_ALIAS_DEDUPE_NANOS = 50_000_000L;
    /**
     * For 750 ms after each new toggle key-down, held Ctrl or left Alt no longer stops letters
     * from being captured.
     */
    private static final long TOGGLE_MODIFIER_GRACE_NANOS = 750_000_000L;
    /**
     * Set once when the class loads. On other systems both availability flags start false and
     * updateGameInputState returns at once.
     */
    private static final boolean WINDOWS = System.getProperty("os.name", "")
            .toLowerCase().contains("windows");
    private static final Object HOOK_LOCK = new Object();
    private static final AtomicBoolean EVENT_FAILURE_LOGGED = new AtomicBoolean();
    /**
     * Counts mode-toggle records that have been queued but not yet polled. The hook thread
     * increments it and pollCapturedInput decrements it.
     */
    private static final AtomicInteger PENDING_NATIVE_TOGGLE_EVENTS = new AtomicInteger();
    /**
     * Filled by the hook thread and drained by the consumer.
     */
    private static final Queue<CapturedInput> CAPTURED_INPUTS =
            new ConcurrentLinkedQueue<CapturedInput>();
    /**
     * Indexed by virtual-key code, 0 to 255. A true entry marks a key whose key-down was
     * swallowed, so that its key-up is swallowed as well.
     */
    private static final boolean[] CAPTURED_KEYS = new boolean[256];
    /**
     * Same bookkeeping for toggle keys. capturedToggleKeyCount tracks how many entries are true.
     */
    private static final boolean[] CAPTURED_TOGGLE_KEYS = new boolean[256];
    /**
     * Last key-down or key-up state the hook saw for each tracked modifier.
     */
    private static final boolean[] NATIVE_KEYS_DOWN = new boolean[256];
    private static volatile boolean keyStateAvailable = WINDOWS;
    private static volatile boolean imeAvailable = WINDOWS;
    private static volatile boolean hookStarted;
    private static volatile boolean hookInstalled;
    private static volatile boolean gameInputActive;
    private static volatile boolean textInputActive;
    private static volatile boolean nativeKoreanMode;
    private static volatile boolean nativeToggleDown;
    private static volatile WinDef.HWND gameWindow;
    private static volatile WinUser.HHOOK keyboardHook;
    /**
     * Kept in a static field so the JNA callback object stays reachable for as long as the hook is
     * installed.
     */
    private static WinUser.LowLevelKeyboardProc keyboardProcedure;
    /**
     * These four fields are read and written only from the hook callback path, so they need no
     * synchronization.
     */
    private static int capturedToggleKeyCount;
    private static int lastToggleVirtualKey = -1;
    private static long lastToggleAcceptedNanos;
    private static long ignoreNativeModifiersUntilNanos;

    private WindowsKeyState() {
    }

    /**
     * Returns true at once while the hook holds a toggle key down. Otherwise it polls every
     * configured virtual key, and any native failure turns polling off for the rest of the
     * session.
     */
    static boolean isToggleKeyDown() {
        if (nativeToggleDown) {
            return true;
        }
        if (!keyStateAvailable) {
            return false;
        }
        try {
            int[] virtualKeys = BkcConfig.getToggleKey().getWindowsVirtualKeys();
            for (int virtualKey : virtualKeys) {
                if (isPressed(User32.INSTANCE.GetAsyncKeyState(virtualKey))) {
                    return true;
                }
            }
            return false;
        } catch (Throwable ignored) {
            keyStateAvailable = false;
            return false;
        }
    }

    /**
     * Text input counts only while input is active. The foreground window captured here is the
     * window that isGameWindowForeground later compares against.
     */
    static void updateGameInputState(boolean active, boolean hasTextInput) {
        if (!WINDOWS) return;
        gameInputActive = active;
        textInputActive = active && hasTextInput;
        if (active) {
            try {
                gameWindow = User32.INSTANCE.GetForegroundWindow();
            } catch (Throwable ignored) {
                keyStateAvailable = false;
            }
            ensureKeyboardHook();
        } else {
            gameWindow = null;
        }
    }

    /**
     * While toggles are queued, nativeKoreanMode already includes their flips. Accepting the
     * consumer's older value would undo them. Example: the hook flips the mode to true and queues
     * one toggle, the consumer still reports false, and the pending count of 1 makes the call skip
     * the update.
     */
    static void synchronizeKoreanMode(boolean koreanMode) {
        if (PENDING_NATIVE_TOGGLE_EVENTS.get() == 0) {
            nativeKoreanMode = koreanMode;
        }
    }

    /**
     * The decrement pairs with the increment in handleNativeToggle. Returns null when the queue is
     * empty.
     */
    static CapturedInput pollCapturedInput() {
        CapturedInput input = CAPTURED_INPUTS.poll();
        if (input != null && input.isModeToggle()) {
            PENDING_NATIVE_TOGGLE_EVENTS.decrementAndGet();
        }
        return input;
    }

    static boolean isNativeCaptureInstalled() {
        return hookInstalled;
    }

    /**
     * Closes the IME's open status on the foreground window, releases the context it fetched, and
     * then associates a null context with that window. Any native failure turns this off for the
     * rest of the session.
     */
    static void disableImeForActiveWindow() {
        if (!imeAvailable) return;
        try {
            Pointer window = ForegroundWindowUser32.INSTANCE.GetForegroundWindow();
            if (window == null) return;
            Pointer inputContext = Imm32.INSTANCE.ImmGetContext(window);
            if (inputContext != null) {
                Imm32.INSTANCE.ImmSetOpenStatus(inputContext, false);
                Imm32.INSTANCE.ImmReleaseContext(window, inputContext);
            }
            Imm32.INSTANCE.ImmAssociateContext(window, null);
        } catch (Throwable ignored) {
            imeAvailable = false;
        }
    }

    /**
     * Letter virtual keys share their codes with uppercase ASCII. For example, 0x41 without shift
     * gives 'a'; every other key gives null.
     */
    static Character characterForVirtualKey(int virtualKey, boolean shift) {
        if (virtualKey >= 'A' && virtualKey <= 'Z') {
            char character = (char) ('a' + virtualKey - 'A');
            return shift ? Character.toUpperCase(character) : character;
        }
        return null;
    }

    /**
     * Checks letters first, then top-row digits, numpad digits, editing keys, numpad operators and
     * punctuation in US layout. A null result means the key is not handled, and the hook lets it
     * pass.
     */
    static CapturedInput inputForVirtualKey(int virtualKey, boolean shift) {
        Character letter = characterForVirtualKey(virtualKey, shift);
        if (letter != null) {
            return new CapturedInput(letter, 0);
        }
        if (virtualKey >= '0' && virtualKey <= '9') {
            // The digit value indexes the shifted symbols, so Shift+3 gives index 3, which is '#',
            // and Shift+0 gives ')'.
            char character = shift ? ")!@#$%^&*(".charAt(virtualKey - '0') : (char) virtualKey;
            return new CapturedInput(character, 0);
        }
        if (virtualKey >= VK_NUMPAD0 && virtualKey <= VK_NUMPAD9) {
            return new CapturedInput((char) ('0' + virtualKey - VK_NUMPAD0), 0);
        }
        switch (virtualKey) {
            case VK_RETURN:
                // Editing keys carry an LWJGL key code, usually with '\0' as the character.
                // Records with key code 0 carry only a character.
                return new CapturedInput('\r', Keyboard.KEY_RETURN);
            case VK_BACK:
                return new CapturedInput('\0', Keyboard.KEY_BACK);
            case VK_TAB:
                return new CapturedInput('\t', Keyboard.KEY_TAB);
            case VK_ESCAPE:
                return new CapturedInput('\0', Keyboard.KEY_ESCAPE);
            case VK_SPACE:
                return new CapturedInput(' ', Keyboard.KEY_SPACE);
            case VK_DELETE:
                return new CapturedInput('\0', Keyboard.KEY_DELETE);
            case VK_INSERT:
                return new CapturedInput('\0', Keyboard.KEY_INSERT);
            case VK_UP:
                return new CapturedInput('\0', Keyboard.KEY_UP);
            case VK_DOWN:
                return new CapturedInput('\0', Keyboard.KEY_DOWN);
            case VK_LEFT:
                return new CapturedInput('\0', Keyboard.KEY_LEFT);
            case VK_RIGHT:
                return new CapturedInput('\0', Keyboard.KEY_RIGHT);
            case VK_HOME:
                return new CapturedInput('\0', Keyboard.KEY_HOME);
            case VK_END:
                return new CapturedInput('\0', Keyboard.KEY_END);
            case VK_PRIOR:
                return new CapturedInput('\0', Keyboard.KEY_PRIOR);
            case VK_NEXT:
                return new CapturedInput('\0', Keyboard.KEY_NEXT);
            case VK_DECIMAL:
                return new CapturedInput('.', 0);
            case VK_DIVIDE:
                return new CapturedInput('/', 0);
            case VK_MULTIPLY:
                return new CapturedInput('*', 0);
            case VK_SUBTRACT:
                return new CapturedInput('-', 0);
            case VK_ADD:
                return new CapturedInput('+', 0);
            case VK_OEM_MINUS:
                return punctuation(shift, '-', '_');
            case VK_OEM_PLUS:
                return punctuation(shift, '=', '+');
            case VK_OEM_4:
                return punctuation(shift, '[', '{');
            case VK_OEM_6:
                return punctuation(shift, ']', '}');
            case VK_OEM_5:
                return punctuation(shift, '\\', '|');
            case VK_OEM_1:
                return punctuation(shift, ';', ':');
            case VK_OEM_7:
                return punctuation(shift, '\'', '"');
            case VK_OEM_3:
                return punctuation(shift, '`', '~');
            case VK_OEM_COMMA:
                return punctuation(shift, ',', '<');
            case VK_OEM_PERIOD:
                return punctuation(shift, '.', '>');
            case VK_OEM_2:
                return punctuation(shift, '/', '?');
            default:
                return null;
        }
    }

    /**
     * Double-checked locking on the volatile flag starts at most one hook thread per process. The
     * flag is never reset, even if installation later fails. The thread is a daemon, so it does
     * not keep the JVM alive.
     */
    private static void ensureKeyboardHook() {
        if (hookStarted) return;
        synchronized (HOOK_LOCK) {
            if (hookStarted) return;
            hookStarted = true;
            Thread hookThread = new Thread(new Runnable() {
                @Override public void run() {
                    runKeyboardHook();
                }
            }, "BKC-Keyboard-Capture");
            hookThread.setDaemon(true);
            hookThread.start();
        }
    }

    /**
     * Low-level hook callbacks are delivered through the message loop of the installing thread, so
     * installation and the GetMessage loop both run here. The loop ends when GetMessage returns 0
     * or -1. The finally block then unhooks and clears both hook fields.
     */
    private static void runKeyboardHook() {
        try {
            keyboardProcedure = new WinUser.LowLevelKeyboardProc() {
                @Override
                public WinDef.LRESULT callback(int code,
                                               WinDef.WPARAM message,
                                               WinUser.KBDLLHOOKSTRUCT event) {
                    try {
                        // Windows requires a negative code to be passed on without processing.
                        // Returning a nonzero LRESULT swallows the key.
                        if (code >= 0 && handleNativeKey(message.intValue(), event)) {
                            return new WinDef.LRESULT(1);
                        }
                    } catch (Throwable error) {
                        // Only the first failure is logged. That key then goes to CallNextHookEx
                        // as usual.
                        if (EVENT_FAILURE_LOGGED.compareAndSet(false, true)) {
                            LOGGER.warn("Native keyboard event capture failed; falling back to LWJGL " +
                                    "for this key", error);
                        }
                    }
                    return User32.INSTANCE.CallNextHookEx(keyboardHook, code, message, event.getPointer());
                }
            };
            // Tries the process module handle first and retries with a null module if installation
            // fails.
            WinDef.HINSTANCE module = Kernel32Hook.INSTANCE.GetModuleHandleA(null);
            keyboardHook = User32.INSTANCE.SetWindowsHookEx(
                    WH_KEYBOARD_LL, keyboardProcedure, module, 0);
            if (keyboardHook == null) {
                keyboardHook = User32.INSTANCE.SetWindowsHookEx(
                        WH_KEYBOARD_LL, keyboardProcedure, null, 0);
            }
            if (keyboardHook == null) {
                LOGGER.warn("Native keyboard capture could not be installed; fast Korean input " +
                        "will use the LWJGL fallback");
                return;
            }
            hookInstalled = true;
            LOGGER.info("Native keyboard capture enabled for lossless Korean input");
            WinUser.MSG message = new WinUser.MSG();
            int result;
            while ((result = User32.INSTANCE.GetMessage(message, null, 0, 0)) > 0) {
                User32.INSTANCE.TranslateMessage(message);
                User32.INSTANCE.DispatchMessage(message);
            }
        } catch (Throwable error) {
            LOGGER.warn("Native keyboard capture stopped; fast Korean input will use the LWJGL fallback", error);
            hookInstalled = false;
        } finally {
            WinUser.HHOOK hook = keyboardHook;
            if (hook != null) {
                try {
                    User32.INSTANCE.UnhookWindowsHookEx(hook);
                } catch (Throwable ignored) {
                }
            }
            keyboardHook = null;
            hookInstalled = false;
        }
    }

    /**
     * The toggle check uses the raw vkCode before normalization. A toggle key that is already
     * captured still reaches handleNativeToggle on release, even if the configured key changed
     * while it was held. Modifiers are recorded but never swallowed.
     */
    private static boolean handleNativeKey(int message, WinUser.KBDLLHOOKSTRUCT event) {
        boolean keyDown = message == WM_KEYDOWN || message == WM_SYSKEYDOWN;
        boolean keyUp = message == WM_KEYUP || message == WM_SYSKEYUP;
        if (!keyDown && !keyUp) return false;

        int virtualKey = event.vkCode;
        // The bounds check keeps out-of-range codes from indexing the 256-entry array.
        boolean capturedToggle = virtualKey >= 0
                && virtualKey < CAPTURED_TOGGLE_KEYS.length
                && CAPTURED_TOGGLE_KEYS[virtualKey];

        if (isToggleVirtualKey(virtualKey) || capturedToggle) {
            return handleNativeToggle(virtualKey, keyDown, keyUp);
        }

        virtualKey = normalizeVirtualKey(virtualKey, event.scanCode);
        if (isTrackedModifier(virtualKey)) {
            NATIVE_KEYS_DOWN[virtualKey] = keyDown;
            return false;
        }
        return handleNativeInput(virtualKey, keyDown, keyUp);
    }

    /**
     * When the IME reports VK_PROCESSKEY, the real key is recovered from the scan code. A mapped
     * value of 0 means no mapping, so the original code is kept.
     */
    static int normalizeVirtualKey(int virtualKey, int scanCode) {
        if (virtualKey == VK_PROCESSKEY && scanCode > 0) {
            try {
                int mappedKey = KeyboardMappingUser32.INSTANCE.MapVirtualKeyW(scanCode, MAPVK_VSC_TO_VK);
                return mappedKey == 0 ? virtualKey : mappedKey;
            } catch (Throwable ignored) {
                return virtualKey;
            }
        }
        return virtualKey;
    }

    /**
     * A captured toggle's key-up is swallowed and decrements the count, which is clamped at 0. A
     * key-down acts only while the game window is in front. Auto-repeats of a held toggle are
     * swallowed without flipping the mode. Only the first of several toggle keys held at once can
     * flip it.
     */
    private static boolean handleNativeToggle(int virtualKey, boolean keyDown, boolean keyUp) {
        if (keyUp && CAPTURED_TOGGLE_KEYS[virtualKey]) {
            CAPTURED_TOGGLE_KEYS[virtualKey] = false;
            capturedToggleKeyCount = Math.max(0, capturedToggleKeyCount - 1);
            nativeToggleDown = capturedToggleKeyCount > 0;
            return true;
        }
        if (keyDown && isGameWindowForeground()) {
            if (!CAPTURED_TOGGLE_KEYS[virtualKey]) {
                boolean firstToggleKey = capturedToggleKeyCount == 0;
                CAPTURED_TOGGLE_KEYS[virtualKey] = true;
                capturedToggleKeyCount++;
                nativeToggleDown = true;
                // Every new toggle key-down restarts the modifier grace window.
                ignoreNativeModifiersUntilNanos = System.nanoTime() + TOGGLE_MODIFIER_GRACE_NANOS;
                if (firstToggleKey) {
                    long now = System.nanoTime();
                    // A different toggle key code arriving right after the last one is the same press.
                    boolean duplicateAlias = virtualKey != lastToggleVirtualKey
                            && now - lastToggleAcceptedNanos >= 0L
                            && now - lastToggleAcceptedNanos < TOGGLE_ALIAS_DEDUPE_NANOS;
                    if (!duplicateAlias) {
                        lastToggleVirtualKey = virtualKey;
                        lastToggleAcceptedNanos = now;
                        nativeKoreanMode = !nativeKoreanMode;
                        PENDING_NATIVE_TOGGLE_EVENTS.incrementAndGet();
                        CAPTURED_INPUTS.offer(CapturedInput.modeToggle());
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * A swallowed key-down marks the key so that its key-up is swallowed too. Key-ups of keys that
     * were never captured pass through.
     */
    private static boolean handleNativeInput(int virtualKey, boolean keyDown, boolean keyUp) {
        if (virtualKey < 0 || virtualKey >= CAPTURED_KEYS.length) return false;
        if (keyUp && CAPTURED_KEYS[virtualKey]) {
            CAPTURED_KEYS[virtualKey] = false;
            return true;
        }
        if (keyDown && nativeKoreanMode && textInputActive && isGameWindowForeground()) {
            // Example: a toggle is pressed at t and Ctrl is held. A letter at t+500 ms is still
            // captured, while one at t+800 ms is left unhandled.
            boolean toggleModifierGrace = nativeToggleDown
                    || System.nanoTime() - ignoreNativeModifiersUntilNanos < 0L;
            if (!toggleModifierGrace
                    && (isNativeKeyDown(VK_CONTROL, VK_LCONTROL, VK_RCONTROL)
                    || isNativeKeyDown(VK_LMENU))) {
                return false;
            }
            // Shift counts as down if the hook recorded it or if GetAsyncKeyState reports it.
            CapturedInput input = inputForVirtualKey(virtualKey,
                    isNativeKeyDown(VK_SHIFT, VK_LSHIFT, VK_RSHIFT));
            if (input == null) return false;
            CAPTURED_KEYS[virtualKey] = true;
            CAPTURED_INPUTS.offer(input);
            return true;
        }
        return false;
    }

    /**
     * Handles are compared by their native address. The method returns false when input is
     * inactive, when no window was recorded, or when the call fails.
     */
    private static boolean isGameWindowForeground() {
        if (!gameInputActive || gameWindow == null) return false;
        try {
            WinDef.HWND foreground = User32.INSTANCE.GetForegroundWindow();
            return foreground != null
                    && Pointer.nativeValue(foreground.getPointer()) ==
                    Pointer.nativeValue(gameWindow.getPointer());
        } catch (Throwable ignored) {
            return false;
        }
    }

    private static boolean isToggleVirtualKey(int virtualKey) {
        return BkcConfig.getToggleKey().matchesWindowsVirtualKey(virtualKey);
    }

    /**
     * Only left Alt is tracked. Right Alt events are not recorded here.
     */
    private static boolean isTrackedModifier(int virtualKey) {
        return virtualKey == VK_SHIFT || virtualKey == VK_CONTROL
                || virtualKey == VK_LSHIFT || virtualKey == VK_RSHIFT
                || virtualKey == VK_LCONTROL || virtualKey == VK_RCONTROL
                || virtualKey == VK_LMENU;
    }

    private static boolean isNativeKeyDown(int generalKey, int leftKey, int rightKey) {
        return isNativeKeyDown(generalKey) || isNativeKeyDown(leftKey) || isNativeKeyDown(rightKey);
    }

    /**
     * Checks the state the hook recorded first, then falls back to GetAsyncKeyState. A failure
     * clears keyStateAvailable, which also stops the polling in isToggleKeyDown.
     */
    private static boolean isNativeKeyDown(int virtualKey) {
        if (NATIVE_KEYS_DOWN[virtualKey]) return true;
        try {
            return isPressed(User32.INSTANCE.GetAsyncKeyState(virtualKey));
        } catch (Throwable ignored) {
            keyStateAvailable = false;
            return false;
        }
    }

    private static boolean isPressed(short state) {
        return (state & KEY_DOWN_MASK) != 0;
    }

    private static CapturedInput punctuation(boolean shift, char normal, char shifted) {
        return new CapturedInput(shift ? shifted : normal, 0);
    }

    /**
     * Holds either a typed character with an optional LWJGL key code, or a mode-toggle marker
     * whose character and code are '\0' and 0.
     */
    static final class CapturedInput {
        private final char typedCharacter;
        private final int keyCode;
        private final boolean modeToggle;

        private CapturedInput(char typedCharacter, int keyCode) {
            this(typedCharacter, keyCode, false);
        }

        private CapturedInput(char typedCharacter, int keyCode, boolean modeToggle) {
            this.typedCharacter = typedCharacter;
            this.keyCode = keyCode;
            this.modeToggle = modeToggle;
        }

        private static CapturedInput modeToggle() {
            return new CapturedInput('\0', 0, true);
        }

        boolean isModeToggle() {
            return modeToggle;
        }

        char getTypedCharacter() {
            return typedCharacter;
        }

        int getKeyCode() {
            return keyCode;
        }
    }

    /**
     * Each binding loads its library when INSTANCE is first accessed. A load failure surfaces as a
     * Throwable, which the callers catch.
     */
    private interface KeyboardMappingUser32 extends StdCallLibrary {
        KeyboardMappingUser32 INSTANCE =
                (KeyboardMappingUser32) Native.loadLibrary("user32", KeyboardMappingUser32.class);

        int MapVirtualKeyW(int code, int mapType);
    }

    /**
     * Returns a raw Pointer so the result can be passed directly to the Imm32 calls.
     */
    private interface ForegroundWindowUser32 extends StdCallLibrary {
        ForegroundWindowUser32 INSTANCE =
                (ForegroundWindowUser32) Native.loadLibrary("user32", ForegroundWindowUser32.class);

        Pointer GetForegroundWindow();
    }

    private interface Imm32 extends StdCallLibrary {
        Imm32 INSTANCE = (Imm32) Native.loadLibrary("imm32", Imm32.class);

        Pointer ImmGetContext(Pointer window);

        boolean ImmReleaseContext(Pointer window, Pointer inputContext);

        boolean ImmSetOpenStatus(Pointer inputContext, boolean open);

        Pointer ImmAssociateContext(Pointer window, Pointer inputContext);
    }

    /**
     * A null module name returns the handle of the executable that started the process.
     */
    private interface Kernel32Hook extends StdCallLibrary {
        Kernel32Hook INSTANCE = (Kernel32Hook) Native.loadLibrary("kernel32", Kernel32Hook.class);

        WinDef.HINSTANCE GetModuleHandleA(String moduleName);
    }
}
