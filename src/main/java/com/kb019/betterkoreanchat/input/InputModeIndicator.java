/*
 * Draws a small Korean/English mode badge next to the text cursor of an active text field, or at a
 * screen-level anchor, and eases its movement between frames. Text-field drawing follows a
 * per-frame order: beginTextFieldFrame clears the captured cursor x, captureRenderedCursor records
 * the x the field actually drew, and renderTextField either draws at once or, when a screen is
 * open, stores the field so renderPendingTextField draws it after the screen, above other
 * elements. Positions are smoothed through MotionState records kept in weak maps keyed by field or
 * screen. Every draw ends in renderClamped, which keeps the badge on screen and restores the GL
 * state it changed.
 */
package com.kb019.betterkoreanchat.input;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.texture.ITextureObject;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

final class InputModeIndicator {
    private static final int BOX_WIDTH = 22;
    private static final int BOX_HEIGHT = 13;
    private static final int TEXTURE_SCALE = 8;
    private static final int TEXTURE_WIDTH = 176;
    private static final int TEXTURE_HEIGHT = 104;
    private static final int SCREEN_MARGIN = 2;
    // 표시가 목표 위치보다 뒤처질 수 있는 최대 픽셀 수다.
    private static final float MAX_FIELD_LAG_PIXELS = 5.0F;
    /**
     * Weak keys let an entry vanish once its field or screen is no longer referenced elsewhere, so
     * nothing has to remove entries when screens close.
     */
    private static final Map<GuiTextField, MotionState> FIELD_MOTION = new WeakHashMap<>();
    /**
     * Cursor x recorded during the current frame's field draw; it is cleared at frame start so a
     * value from an earlier frame is never reused.
     */
    private static final Map<GuiTextField, Integer> RENDERED_CURSOR_X = new WeakHashMap<>();
    private static final Map<GuiScreen, MotionState> SCREEN_MOTION = new WeakHashMap<>();
    private static final ResourceLocation KOREAN_TEXTURE =
            new ResourceLocation("bkc", "textures/gui/korean_mode.png");
    private static final ResourceLocation ENGLISH_TEXTURE =
            new ResourceLocation("bkc", "textures/gui/english_mode.png");
    /**
     * Reflective handle to the field's horizontal scroll offset, tried under several names; it may
     * be null, in which case readInt falls back to 0.
     */
    private static final Field LINE_SCROLL_OFFSET_FIELD =
            findField(GuiTextField.class, "lineScrollOffset", "field_146225_q", "r");
    /**
     * Last texture objects that had their filter set; prepareTexture compares against them so the
     * filter is reapplied only when the texture manager hands back a different object.
     */
    private static ITextureObject loadedKoreanTexture;
    private static ITextureObject loadedEnglishTexture;
    /**
     * Field and screen awaiting the deferred draw; set by renderTextField, then consumed or
     * cleared by renderPendingTextField and beginScreenFrame.
     */
    private static GuiTextField pendingTextField;
    private static GuiScreen pendingScreen;

    private InputModeIndicator() {
    }

    /**
     * Must run before the field draws, so that a frame with no capture falls back to the measured
     * cursor x.
     */
    static void beginTextFieldFrame(GuiTextField textField) {
        if (textField != null) {
            RENDERED_CURSOR_X.remove(textField);
        }
    }

    static void captureRenderedCursor(GuiTextField textField, int cursorX) {
        if (textField != null) {
            RENDERED_CURSOR_X.put(textField, cursorX);
        }
    }

    /**
     * With a screen open the draw is deferred to renderPendingTextField so the badge lands after
     * the rest of the screen, and only the latest field of the frame is kept; without a screen it
     * draws immediately and leaves depth state alone.
     */
    static void renderTextField(GuiTextField textField, boolean koreanMode) {
        if (textField == null || !textField.func_146176_q() || !textField.func_146206_l()) {
            return;
        }

        Minecraft minecraft = Minecraft.func_71410_x();
        GuiScreen screen = minecraft.field_71462_r;
        if (screen != null) {
            pendingTextField = textField;
            pendingScreen = screen;
            return;
        }

        drawTextField(textField, koreanMode, false);
    }

    /**
     * Drops any field left from the previous frame and ties the next deferred draw to this screen,
     * so renderPendingTextField draws only for the screen that began the frame.
     */
    static void beginScreenFrame(GuiScreen screen) {
        pendingTextField = null;
        pendingScreen = screen;
    }

    /**
     * Returns false when nothing is pending or the pending field belongs to another screen; the
     * pending field is cleared before drawing so each one is drawn at most once.
     */
    static boolean renderPendingTextField(GuiScreen screen, boolean koreanMode) {
        if (screen == null || pendingScreen != screen || pendingTextField == null) {
            return false;
        }

        GuiTextField textField = pendingTextField;
        pendingTextField = null;
        drawTextField(textField, koreanMode, true);
        return true;
    }

    private static void drawTextField(GuiTextField textField, boolean koreanMode, boolean drawOnTop) {
        if (textField == null || !textField.func_146176_q() || !textField.func_146206_l()) {
            return;
        }

        Minecraft minecraft = Minecraft.func_71410_x();
        FontRenderer fontRenderer = minecraft.field_71466_p;
        ScaledResolution resolution = new ScaledResolution(minecraft);

        // When the boolean check is true, text starts 4 pixels in and the visible width shrinks by
        // 8, matching an inset on both sides.
        int textStartX = textField.field_146209_f + (textField.func_146181_i() ? 4 : 0);
        String text = textField.func_146179_b();
        int cursor = clamp(textField.func_146198_h(), 0, text.length());
        // Cursor and scroll offset are clamped into the text so substring cannot throw, even when
        // the reflected value is unavailable and defaults to 0.
        int lineScrollOffset =
                clamp(readInt(LINE_SCROLL_OFFSET_FIELD, textField, 0), 0, text.length());
        int visibleWidth = Math.max(
                0,
                textField.func_146200_o() - (textField.func_146181_i() ? 8 : 0)
        );
        String visibleText = fontRenderer.func_78269_a(
                text.substring(lineScrollOffset),
                visibleWidth
        );
        // Example: cursor 12 with scroll offset 5 gives visible index 7, which is clamped to the
        // visible text length when the cursor lies past the trimmed end.
        int visibleCursor = clamp(cursor - lineScrollOffset, 0, visibleText.length());
        String visibleBeforeCursor = visibleText.substring(0, visibleCursor);
        int measuredCursorX =
                textStartX + RenderedTextWidth.get(fontRenderer, visibleBeforeCursor);
        Integer capturedCursorX = RENDERED_CURSOR_X.get(textField);
        // The x captured from the field's own draw takes priority over the width measurement,
        // which can differ from what was actually drawn.
        int cursorX = capturedCursorX != null ? capturedCursorX : measuredCursorX;

        // The badge centres on the character just before the cursor; at the start of the visible
        // text there is none, so the width of a fixed sample syllable is used and the centre goes
        // to the right of the cursor instead.
        int characterWidth;
        if (visibleCursor > 0) {
            characterWidth = RenderedTextWidth.get(
                    fontRenderer,
                    visibleText.substring(visibleCursor - 1, visibleCursor)
            );
        } else {
            characterWidth = RenderedTextWidth.get(fontRenderer, "\uAC00");
        }
        float targetCenterX = calculateCharacterCenter(cursorX, characterWidth,
                visibleCursor > 0);
        // Smoothing is keyed by field, so each field keeps its own animation state.
        int centerX = Math.round(smoothCenterX(textField, targetCenterX));

        // 필드 위에 놓을 공간이 없으면 필드 아래에 놓는다.
        int y = textField.field_146210_g - BOX_HEIGHT - 3;
        // Example: a field at y 10 gives 10 - 13 - 3 = -6, below the 2-pixel margin, so the badge
        // moves to field y plus field height plus 2.
        if (y < SCREEN_MARGIN) {
            y = textField.field_146210_g + textField.field_146219_i + SCREEN_MARGIN;
        }

        renderClamped(centerX, y, resolution.func_78326_a(), resolution.func_78328_b(),
                koreanMode, drawOnTop);
    }

    /**
     * Centres the badge on the anchor found by DirectScreenIndicator, 3 pixels above its text top,
     * smooths both axes per screen, and always draws on top.
     */
    static void renderScreen(GuiScreen screen, boolean koreanMode) {
        if (screen == null) {
            return;
        }

        FontRenderer fontRenderer = Minecraft.func_71410_x().field_71466_p;
        DirectScreenIndicator.Position position =
                DirectScreenIndicator.findPosition(screen, fontRenderer);
        // 위치를 찾지 못하면 화면 중앙 위쪽에 둔다.
        float targetCenterX =
                position != null ? position.getCenterX() : screen.field_146294_l / 2.0F;
        // Fallback example: a screen 240 high puts the badge top at 120 - 58 = 62.
        float targetY =
                position != null ? position.getTextTop() - BOX_HEIGHT - 3
                        : screen.field_146295_m / 2.0F - 58.0F;
        MotionState motion = smoothPosition(SCREEN_MOTION, screen,
                targetCenterX, targetY);

        renderClamped(Math.round(motion.centerX), Math.round(motion.y), screen.field_146294_l,
                screen.field_146295_m, koreanMode, true);
    }

    /**
     * Clamps the badge inside a 2-pixel margin, then draws it translated to that corner. Matrix
     * mode, and for drawOnTop also depth test and depth write, are read before being changed and
     * restored in finally, so callers see the same GL state even if drawing throws.
     */
    private static void renderClamped(int requestedCenterX, int requestedY, int screenWidth,
            int screenHeight, boolean koreanMode, boolean drawOnTop) {
        int x = calculateClampedX(requestedCenterX, screenWidth);
        // If the screen is shorter than the box plus both margins, the upper bound falls below 2
        // and clamp returns the 2-pixel margin.
        int y = clamp(requestedY, SCREEN_MARGIN, screenHeight - BOX_HEIGHT - SCREEN_MARGIN);

        boolean depthWasEnabled = false;
        boolean depthWriteWasEnabled = false;
        int previousMatrixMode = GL11.glGetInteger(GL11.GL_MATRIX_MODE);
        if (drawOnTop) {
            depthWasEnabled = GL11.glIsEnabled(GL11.GL_DEPTH_TEST);
            depthWriteWasEnabled = GL11.glGetBoolean(GL11.GL_DEPTH_WRITEMASK);
            // 다른 화면 요소 위에 그려지도록 깊이 테스트와 깊이 쓰기를 끈다.
            GlStateManager.func_179097_i();
            GlStateManager.func_179132_a(false);
        }
        // The push here is balanced by the pop in finally.
        GlStateManager.func_179128_n(GL11.GL_MODELVIEW);
        GlStateManager.func_179094_E();
        try {
            // Blending by source alpha lets transparent texture pixels show the screen underneath.
            GlStateManager.func_179147_l();
            GlStateManager.func_179141_d();
            GlStateManager.func_179120_a(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA,
                    GL11.GL_ONE, GL11.GL_ZERO);
            GlStateManager.func_179109_b(x, y, 0.0F);
            drawButtonTexture(0, 0, koreanMode);
        } finally {
            GlStateManager.func_179121_F();
            GlStateManager.func_179128_n(previousMatrixMode);
            if (drawOnTop) {
                GlStateManager.func_179132_a(depthWriteWasEnabled);
                if (depthWasEnabled) {
                    GlStateManager.func_179126_j();
                } else {
                    GlStateManager.func_179097_i();
                }
            }
        }
    }

    /**
     * Both textures are prepared on every call, whichever one is drawn, so each gets its filter as
     * soon as it exists.
     */
    private static void drawButtonTexture(int x, int y, boolean koreanMode) {
        Minecraft minecraft = Minecraft.func_71410_x();
        TextureManager textureManager = minecraft.func_110434_K();
        loadedKoreanTexture = prepareTexture(textureManager, KOREAN_TEXTURE, loadedKoreanTexture);
        loadedEnglishTexture = prepareTexture(textureManager, ENGLISH_TEXTURE, loadedEnglishTexture);
        ResourceLocation location = koreanMode ? KOREAN_TEXTURE : ENGLISH_TEXTURE;

        textureManager.func_110577_a(location);
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        // 텍스처는 22x13 버튼을 8배 확대한 176x104 이미지다.
        Gui.func_152125_a(x, y, 0.0F, 0.0F, TEXTURE_WIDTH, TEXTURE_HEIGHT,
                BOX_WIDTH, BOX_HEIGHT, TEXTURE_WIDTH, TEXTURE_HEIGHT);
    }

    private static ITextureObject prepareTexture(TextureManager textureManager,
            ResourceLocation location, ITextureObject preparedTexture) {
        // If the manager has no object yet, binding the location loads it and a second lookup
        // returns it.
        ITextureObject texture = textureManager.func_110581_b(location);
        if (texture == null) {
            textureManager.func_110577_a(location);
            texture = textureManager.func_110581_b(location);
        }

        // 새로 얻은 텍스처에는 블러 필터를 켜고 밉맵은 끈다.
        if (texture != preparedTexture) {
            texture.func_174936_b(true, false);
        }
        return texture;
    }

    /**
     * The first sighting of a field returns the target directly and seeds state with y 0, since
     * only x is tracked for fields; later calls count a long pause between draws as at most 0.1 s.
     */
    private static float smoothCenterX(GuiTextField textField, float targetX) {
        long now = System.nanoTime();
        MotionState state = FIELD_MOTION.get(textField);
        if (state == null) {
            state = new MotionState(targetX, 0, now);
            FIELD_MOTION.put(textField, state);
            return targetX;
        }

        float elapsedSeconds = Math.min((now - state.lastUpdateNanos) / 1_000_000_000.0F, 0.1F);
        state.centerX = smoothFieldCenter(state.centerX, targetX, elapsedSeconds);
        state.lastUpdateNanos = now;
        return state.centerX;
    }

    /**
     * Motion eases only rightward: a target at or left of the current x is taken at once.
     * Otherwise the gap closes exponentially at rate 18 per second and never trails by more than 5
     * pixels. Example: current 100, target 120, 0.05 s gives blend about 0.59 and 111.9, which the
     * lag floor raises to 115.
     */
    static float smoothFieldCenter(float currentX, float targetX, float elapsedSeconds) {
        if (currentX >= targetX) {
            return targetX;
        }

        float safeElapsed = Math.max(0.0F, Math.min(elapsedSeconds, 0.1F));
        float blend = 1.0F - (float) Math.exp(-18.0F * safeElapsed);
        float smoothed = currentX + (targetX - currentX) * blend;
        smoothed = Math.max(smoothed, targetX - MAX_FIELD_LAG_PIXELS);
        return Math.min(smoothed, targetX);
    }

    /**
     * Uses smoothFieldCenter for x as smoothCenterX does, plus exponential easing of y in both
     * directions; each axis snaps to its target once within 0.05 pixels so it settles instead of
     * creeping.
     */
    private static <T> MotionState smoothPosition(Map<T, MotionState> states, T owner,
            float targetX, float targetY) {
        long now = System.nanoTime();
        MotionState state = states.get(owner);
        if (state == null) {
            state = new MotionState(targetX, targetY, now);
            states.put(owner, state);
            return state;
        }

        float elapsedSeconds = Math.min((now - state.lastUpdateNanos) / 1_000_000_000.0F, 0.1F);
        float blend = 1.0F - (float) Math.exp(-18.0F * elapsedSeconds);
        state.centerX = smoothFieldCenter(state.centerX, targetX, elapsedSeconds);
        state.y += (targetY - state.y) * blend;
        if (Math.abs(targetX - state.centerX) < 0.05F) {
            state.centerX = targetX;
        }
        if (Math.abs(targetY - state.y) < 0.05F) {
            state.y = targetY;
        }
        state.lastUpdateNanos = now;
        return state;
    }

    /**
     * Example: cursor x 50 and width 8 give 46 when the character is before the cursor and 54
     * otherwise; a negative width counts as 0.
     */
    static float calculateCharacterCenter(int cursorX, int characterWidth,
            boolean hasVisiblePreviousCharacter) {
        float halfWidth = Math.max(0, characterWidth) / 2.0F;
        return hasVisiblePreviousCharacter ? cursorX - halfWidth : cursorX + halfWidth;
    }

    /**
     * Converts a centre to the badge's left edge. Example: centre 5 on a 320-wide screen gives -6,
     * clamped up to 2; the upper bound there is 320 - 22 - 2 = 296.
     */
    static int calculateClampedX(int requestedCenterX, int screenWidth) {
        int requestedX = requestedCenterX - BOX_WIDTH / 2;
        return clamp(requestedX, SCREEN_MARGIN, screenWidth - BOX_WIDTH - SCREEN_MARGIN);
    }

    /**
     * Smoothed badge position plus the nanoTime of its last update, changed in place by the
     * smoothing methods.
     */
    private static final class MotionState {
        private float centerX;
        private float y;
        private long lastUpdateNanos;

        private MotionState(float centerX, float y, long lastUpdateNanos) {
            this.centerX = centerX;
            this.y = y;
            this.lastUpdateNanos = lastUpdateNanos;
        }
    }

    /**
     * Returns the first name that exists, made accessible; a SecurityException stops the search
     * and, like finding no match, yields null.
     */
    static Field findField(Class<?> owner, String... names) {
        for (String name : names) {
            try {
                Field field = owner.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            } catch (SecurityException ignored) {
                return null;
            }
        }
        return null;
    }

    /**
     * Any failure to read, including a null field, yields the fallback instead of an exception, so
     * drawing continues with that value.
     */
    private static int readInt(Field field, Object owner, int fallback) {
        if (field == null) {
            return fallback;
        }
        try {
            return field.getInt(owner);
        } catch (IllegalAccessException ignored) {
            return fallback;
        } catch (RuntimeException ignored) {
            return fallback;
        }
    }

    private static int clamp(int value, int minimum, int maximum) {
        return Math.max(minimum, Math.min(value, maximum));
    }
}
