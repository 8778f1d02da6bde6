/*
 * Replaces the vanilla chat overlay with a configurable panel. It reads the chat GUI's drawn
 * lines, scroll position and scrolled flag through reflection and lays the panel out with
 * ChatLayout from BkcConfig values. It then draws backgrounds, an optional border, tag highlights,
 * player heads and text. Every draw and click lookup first runs collectVisibleLines, which turns
 * the line list into RenderedLine rows stacked upward from y 0; drawVisibleLines or the hit test
 * then walks those rows. Heads come from findHeadPlacement, which matches a speaker name and
 * resolves a skin through live player sources and size-bounded caches shared by all calls. A
 * runtime or linkage error in chat drawing or click lookup clears reflectionAvailable and turns
 * the custom path off, while head and settings-preview failures are only logged once.
 */
package com.kb019.betterkoreanchat.chat;

import com.kb019.betterkoreanchat.config.BkcConfig;
import com.kb019.betterkoreanchat.gui.BkcSettingsScreen;

import java.lang.reflect.Field;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.gui.ChatLine;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiNewChat;
import net.minecraft.client.gui.GuiUtilRenderComponents;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.network.NetworkPlayerInfo;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.event.ClickEvent;
import net.minecraft.event.HoverEvent;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.ChatStyle;
import net.minecraft.util.IChatComponent;
import net.minecraft.util.MathHelper;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.ReflectionHelper;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL14;

/**
 * All state apart from INSTANCE is static. INSTANCE carries the onRenderChat event handler, and
 * the private constructor keeps it the only object.
 */
public final class ChatAppearance {
    public static final ChatAppearance INSTANCE = new ChatAppearance();

    private static final Logger LOGGER = LogManager.getLogger("BetterKoreanChat");
    /**
     * Each of these three flags lets one warning per failure kind reach the log; compareAndSet
     * keeps it to one even when failures race.
     */
    private static final AtomicBoolean REFLECTION_FAILURE_LOGGED = new AtomicBoolean();
    private static final AtomicBoolean PREVIEW_FAILURE_LOGGED = new AtomicBoolean();
    private static final AtomicBoolean PLAYER_HEAD_FAILURE_LOGGED = new AtomicBoolean();
    /**
     * One tracker is shared across every viewport() call, so the reference scale it returns can
     * depend on earlier updates.
     */
    private static final ChatLayout.ScaleTracker CHAT_SCALE_TRACKER = new ChatLayout.ScaleTracker();
    private static final int MAX_CACHED_PLAYER_SKINS = 512;
    private static final int MAX_CACHED_HEAD_PLACEMENTS = 1024;
    /**
     * The preview is laid out as if the screen were 240 by 320 GUI units and then scaled uniformly
     * into the settings viewport.
     */
    private static final int PREVIEW_VIRTUAL_WIDTH = 240;
    private static final int PREVIEW_VIRTUAL_HEIGHT = 320;
    /**
     * Access-ordered because the third constructor argument is true, so iteration starts at the
     * least recently read or written entry, which cachePlayerSkin evicts first. Keys are
     * lowercased names, so a profile name and its display alias can both point at one PlayerSkin.
     */
    private static final Map<String, PlayerSkin> PLAYER_SKIN_CACHE =
            new LinkedHashMap<String, PlayerSkin>(64, 0.75f, true);
    /**
     * Keyed by object identity, not equals, so only the same component instance hits.
     * rememberHeadPlacement clears it entirely before it would grow past 1024 entries.
     */
    private static final Map<IChatComponent, HeadPlacement> HEAD_PLACEMENT_CACHE =
            new IdentityHashMap<IChatComponent, HeadPlacement>();
    /**
     * Fallback keyed by plain message text, also access-ordered and trimmed to 1024, so a rebuilt
     * component with the same text reuses the last head found for it.
     */
    private static final Map<String, HeadPlacement> MESSAGE_HEAD_PLACEMENT_CACHE =
            new LinkedHashMap<String, HeadPlacement>(64, 0.75f, true);
    /**
     * Starts true and is only ever set to false, by logReflectionFailure; volatile so every thread
     * that checks isEnabled sees the change.
     */
    private static volatile boolean reflectionAvailable = true;

    /**
     * Each lookup tries the listed names in turn. A failed lookup yields null and, through
     * findField, also clears reflectionAvailable during class initialisation.
     */
    private static final Field DRAWN_CHAT_LINES =
            findField("drawnChatLines", "field_146253_i", "i");
    private static final Field SCROLL_POSITION =
            findField("scrollPos", "field_146250_j", "j");
    private static final Field IS_SCROLLED =
            findField("isScrolled", "field_146251_k", "k");

    private ChatAppearance() {
    }

    /**
     * IS_SCROLLED is not required here: getBoolean returns false for a null field, so only the
     * scrollbar colour depends on it.
     */
    public static boolean isEnabled() {
        return BkcConfig.isChatCustomizationEnabled()
                && reflectionAvailable
                && DRAWN_CHAT_LINES != null
                && SCROLL_POSITION != null;
    }

    /**
     * Runs at LOWEST priority. It moves the event's position to the configured origin and cancels
     * the event only when drawChat reports the chat as handled; a false result leaves the event
     * uncanceled.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onRenderChat(RenderGameOverlayEvent.Chat event) {
        if (!isEnabled()) {
            return;
        }

        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft == null || minecraft.field_71456_v == null) {
            return;
        }

        // The layout origin is multiplied by the viewport's render scale. For example, origin (4,
        // 200) at render scale 0.5 becomes (2.0, 100.0), and posX/posY get the rounded values 2
        // and 100.
        ChatLayout.Viewport viewport = viewport(event.resolution);
        ChatLayout.Position position = position(viewport);
        float renderScale = viewport.getRenderScale();
        float renderedX = position.getOriginX() * renderScale;
        float renderedY = position.getOriginY() * renderScale;
        event.posX = Math.round(renderedX);
        event.posY = Math.round(renderedY);

        // The translation and scale set inside this block wrap drawChat. The call in finally pairs
        // with this one so they do not carry over to later overlay drawing.
        GlStateManager.func_179094_E();
        try {
            GlStateManager.func_179109_b(renderedX, renderedY, 0F);
            GlStateManager.func_179152_a(renderScale, renderScale, 1F);
            if (drawChat(minecraft.field_71456_v.func_146158_b(), minecraft.field_71456_v.func_73834_c())) {
                event.setCanceled(true);
            }
        } finally {
            GlStateManager.func_179121_F();
        }
    }

    /**
     * Width left for wrapped text: the rendered panel width minus a head column when heads are
     * enabled, rounded up and never below 1. For example, a panel of 320 with a reserved width
     * times scale of 10.2 gives 320 - 11 = 309.
     */
    public static int getChatWidth(GuiNewChat chat) {
        int width = getRenderedChatWidth();
        if (!BkcConfig.isPlayerHeadsEnabled()) {
            return width;
        }

        int reserved = MathHelper.func_76123_f(ChatHeadLayout.RESERVED_WIDTH * getChatScale(chat));
        return Math.max(1, width - reserved);
    }

    /**
     * Computed from a fresh ScaledResolution and the BkcConfig layout values alone.
     */
    public static int getChatHeight(GuiNewChat chat) {
        return position(new ScaledResolution(Minecraft.func_71410_x())).getHeight();
    }

    /**
     * Every scale lookup resolves to the configured font scale, so drawing, wrapping width and hit
     * testing use one value.
     */
    public static float getChatScale(GuiNewChat chat) {
        return BkcConfig.getFontScale();
    }

    /**
     * Lines that fit: chat height divided by the font scale (floored at 0.01 to avoid a zero
     * divisor), floored, then divided by the line step including both spacings. With height 180,
     * scale 0.5, font height 9, line spacing 1 and message spacing 2 that is 360 / 12 = 30. The
     * result is at least 1.
     */
    public static int getLineCount(GuiNewChat chat) {
        float scale = Math.max(0.01F, BkcConfig.getFontScale());
        int lineHeight = Minecraft.func_71410_x().field_71466_p.field_78288_b
                + BkcConfig.getLineSpacing()
                + BkcConfig.getMessageSpacing();
        return Math.max(1, MathHelper.func_76141_d(getChatHeight(chat) / scale) / Math.max(1, lineHeight));
    }

    /**
     * True means the chat was fully handled and vanilla drawing should be canceled. Any runtime or
     * linkage failure returns false and disables the custom renderer through logReflectionFailure
     * from then on.
     */
    public static boolean drawChat(GuiNewChat chat, int updateCounter) {
        try {
            return drawChatSafely(chat, updateCounter);
        } catch (RuntimeException exception) {
            logReflectionFailure(exception);
            return false;
        } catch (LinkageError error) {
            logReflectionFailure(error);
            return false;
        }
    }

    /**
     * Accepts an untyped chat object and draws only when it is a GuiNewChat; anything else,
     * including null, returns false.
     */
    public static boolean drawDawnCompatibleChat(Object chat, int updateCounter) {
        return chat instanceof GuiNewChat && drawChat((GuiNewChat) chat, updateCounter);
    }

    /**
     * Failures here are logged once and leave reflectionAvailable alone, so a broken preview does
     * not stop in-game chat rendering.
     */
    public static void drawSettingsPreview(
            int viewportX,
            int viewportY,
            int viewportWidth,
            int viewportHeight) {
        try {
            drawSettingsPreviewSafely(viewportX, viewportY, viewportWidth, viewportHeight);
        } catch (RuntimeException exception) {
            logPreviewFailure(exception);
        } catch (LinkageError error) {
            logPreviewFailure(error);
        }
    }

    private static void drawSettingsPreviewSafely(
            int viewportX,
            int viewportY,
            int viewportWidth,
            int viewportHeight) {
        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft == null
                || minecraft.field_71466_p == null
                || viewportWidth <= 0
                || viewportHeight <= 0) {
            return;
        }

        // Uniform fit of the 240 by 320 virtual screen. A 120 by 200 viewport gives min(0.5,
        // 0.625) = 0.5, which leaves 200 - 160 = 40 units of height; the centring below splits
        // them as 20 above and 20 below.
        float viewportScale = Math.min(
                viewportWidth / (float) PREVIEW_VIRTUAL_WIDTH,
                viewportHeight / (float) PREVIEW_VIRTUAL_HEIGHT);
        if (viewportScale <= 0F) {
            return;
        }

        // Uses the same BkcConfig values as the in-game chat, but against the virtual screen size
        // instead of the window.
        ChatLayout.Position previewPosition = ChatLayout.calculate(
                PREVIEW_VIRTUAL_WIDTH,
                PREVIEW_VIRTUAL_HEIGHT,
                BkcConfig.getChatWidth(),
                BkcConfig.getChatHeight(),
                BkcConfig.getHorizontalPosition(),
                BkcConfig.getVerticalPosition());
        // Without an in-game GUI the counter falls back to 0. Sample lines are stamped relative to
        // it, and they always draw fully opaque because collectVisibleLines is given chatOpen
        // true.
        int updateCounter = minecraft.field_71456_v == null
                ? 0
                : minecraft.field_71456_v.func_73834_c();
        PreviewChatData previewData = createPreviewChatData(
                minecraft.field_71466_p,
                previewPosition.getWidth(),
                BkcConfig.getFontScale(),
                updateCounter);
        // Scroll position 0 puts the newest sample rows at the bottom.
        List<RenderedLine> visibleLines = collectVisibleLines(
                previewData.drawnLines,
                0,
                updateCounter,
                true,
                minecraft.field_71466_p,
                previewPosition.getHeight(),
                BkcConfig.getFontScale());
        if (visibleLines.isEmpty()) {
            return;
        }

        float gameX = viewportX + (viewportWidth - PREVIEW_VIRTUAL_WIDTH * viewportScale) / 2F;
        float gameY = viewportY + (viewportHeight - PREVIEW_VIRTUAL_HEIGHT * viewportScale) / 2F;
        // Must be created before applyPreviewScissor changes any GL state, because it records the
        // values that restore() writes back in finally.
        PreviewGlState state = new PreviewGlState();
        GlStateManager.func_179094_E();
        try {
            applyPreviewScissor(minecraft, viewportX, viewportY, viewportWidth, viewportHeight, state);
            GlStateManager.func_179109_b(gameX, gameY, 0F);
            GlStateManager.func_179152_a(viewportScale, viewportScale, 1F);
            drawVisibleLines(
                    visibleLines,
                    minecraft.field_71466_p,
                    minecraft.field_71474_y.field_74357_r,
                    previewPosition.getWidth(),
                    BkcConfig.getFontScale(),
                    previewPosition.getOriginX(),
                    previewPosition.getOriginY());
        } finally {
            GlStateManager.func_179121_F();
            state.restore();
        }
    }

    /**
     * Several cases return true without drawing, which keeps vanilla chat hidden: the settings
     * screen is open without its live preview, the chat visibility option is HIDDEN, there are no
     * lines, or no line is visible. Only a disabled renderer or an unreadable line list returns
     * false.
     */
    private static boolean drawChatSafely(GuiNewChat guiChat, int updateCounter) {
        if (!isEnabled()) {
            return false;
        }

        Minecraft minecraft = Minecraft.func_71410_x();
        boolean settingsScreenOpen = minecraft.field_71462_r instanceof BkcSettingsScreen;
        boolean liveSettingsPreview = settingsScreenOpen
                && ((BkcSettingsScreen) minecraft.field_71462_r).isLiveChatPreviewActive();
        if (settingsScreenOpen && !liveSettingsPreview) {
            return true;
        }

        if (minecraft.field_71474_y.field_74343_n == EntityPlayer.EnumChatVisibility.HIDDEN) {
            return true;
        }

        List<ChatLine> chatLines = getChatLines(guiChat);
        if (chatLines == null) {
            return false;
        }

        if (chatLines.isEmpty()) {
            return true;
        }

        int scrollPosition = getInt(SCROLL_POSITION, guiChat);
        // With the live preview on, lines are treated as if the chat were open, so they stay fully
        // visible while settings change.
        List<RenderedLine> visibleLines = collectVisibleLines(
                chatLines,
                scrollPosition,
                updateCounter,
                liveSettingsPreview || guiChat.func_146241_e(),
                minecraft.field_71466_p,
                getChatHeight(guiChat),
                getChatScale(guiChat));
        if (visibleLines.isEmpty()) {
            return true;
        }

        // The origin is 0 here because onRenderChat has already moved to the panel origin before
        // calling drawChat.
        drawVisibleLines(
                visibleLines,
                minecraft.field_71466_p,
                minecraft.field_71474_y.field_74357_r,
                getRenderedChatWidth(),
                getChatScale(guiChat),
                0F,
                0F);
        // The full line count is compared with the rows collected, so the scrollbar appears only
        // when some lines did not fit.
        drawScrollbar(
                guiChat,
                chatLines.size(),
                visibleLines.size(),
                scrollPosition,
                minecraft.field_71466_p,
                getChatScale(guiChat));
        return true;
    }

    /**
     * Null means no clickable part. That covers a closed chat, a disabled renderer, no lines, a
     * pointer outside the panel, or a failure, which also disables the renderer.
     */
    public static IChatComponent getChatComponent(GuiNewChat guiChat, int mouseX, int mouseY) {
        try {
            return getChatComponentSafely(guiChat, mouseX, mouseY);
        } catch (RuntimeException exception) {
            logReflectionFailure(exception);
            return null;
        } catch (LinkageError error) {
            logReflectionFailure(error);
            return null;
        }
    }

    private static IChatComponent getChatComponentSafely(GuiNewChat guiChat, int mouseX, int mouseY) {
        if (!isEnabled() || !guiChat.func_146241_e()) {
            return null;
        }

        Minecraft minecraft = Minecraft.func_71410_x();
        List<ChatLine> chatLines = getChatLines(guiChat);
        if (chatLines == null || chatLines.isEmpty()) {
            return null;
        }

        ScaledResolution resolution = new ScaledResolution(minecraft);
        ChatLayout.Viewport viewport = viewport(resolution);
        ChatLayout.Position position = position(viewport);
        float scale = getChatScale(guiChat);
        // Mouse coordinates are converted into the unscaled panel space that collectVisibleLines
        // uses, where rows sit at negative y above the panel origin.
        float localX = ChatLayout.localMouseX(
                mouseX,
                viewport.getReferenceScaleFactor(),
                position.getOriginX(),
                scale);
        float localY = ChatLayout.localMouseY(
                mouseY,
                viewport.getReferenceScaleFactor(),
                viewport.getHeight(),
                position.getOriginY(),
                scale);
        int unscaledWidth = MathHelper.func_76123_f(getRenderedChatWidth() / scale);

        // A positive localY lies below the bottom row, since rows extend upward from 0. x is
        // limited to the unscaled panel width.
        if (localX < 0F || localX > unscaledWidth || localY > 0F) {
            return null;
        }

        List<RenderedLine> visibleLines = collectVisibleLines(
                chatLines,
                getInt(SCROLL_POSITION, guiChat),
                minecraft.field_71456_v.func_73834_c(),
                true,
                minecraft.field_71466_p,
                getChatHeight(guiChat),
                scale);
        // Rows span from top inclusive to bottom exclusive. A point on a shared edge, such as y
        // -10 between rows -10..0 and -20..-10, belongs to the lower row, which comes first in the
        // list.
        for (RenderedLine line : visibleLines) {
            if (localY >= line.top && localY < line.bottom) {
                IChatComponent component = line.line.func_151461_a();
                return componentAt(
                        component,
                        adjustClickXForHead(component, localX),
                        minecraft.field_71466_p);
            }
        }

        return null;
    }

    /**
     * Failures are handled like drawChat failures and also disable the custom renderer.
     */
    public static void refreshChat() {
        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft == null || minecraft.field_71456_v == null) {
            return;
        }

        try {
            minecraft.field_71456_v.func_146158_b().func_146245_b();
        } catch (RuntimeException exception) {
            logReflectionFailure(exception);
        } catch (LinkageError error) {
            logReflectionFailure(error);
        }
    }

    /**
     * Clears both placement caches so heads resolved under the old setting are not reused, then
     * refreshes the chat. The skin cache is left as is.
     */
    public static void playerHeadSettingChanged() {
        HEAD_PLACEMENT_CACHE.clear();
        MESSAGE_HEAD_PLACEMENT_CACHE.clear();
        refreshChat();
    }

    private static void drawVisibleLines(
            List<RenderedLine> visibleLines,
            FontRenderer fontRenderer,
            float vanillaChatOpacity,
            int chatWidth,
            float scale,
            float originX,
            float originY) {
        // panelTop is the top of the last collected row, the highest one, because rows are added
        // from the bottom upward. get(size - 1) needs a non-empty list, and both callers return
        // early on an empty one.
        int unscaledWidth = MathHelper.func_76123_f(chatWidth / scale);
        int panelTop = visibleLines.get(visibleLines.size() - 1).top;
        // Blend and alpha-test states are read straight from GL before drawing and written back in
        // finally, since this method enables blending.
        boolean blendWasEnabled = GL11.glIsEnabled(GL11.GL_BLEND);
        boolean alphaWasEnabled = GL11.glIsEnabled(GL11.GL_ALPHA_TEST);

        GlStateManager.func_179094_E();
        try {
            // drawScrollbar applies the same (2, 20) offset and scale, so the bar lines up with
            // these rows.
            GlStateManager.func_179109_b(originX + 2F, originY + 20F, 0F);
            GlStateManager.func_179152_a(scale, scale, 1F);
            GlStateManager.func_179147_l();
            if (BkcConfig.isBorderEnabled()) {
                drawBorder(panelTop, unscaledWidth + 4);
            }

            // Maps vanilla opacity into 0.1..1: opacity 1 gives 1.0, 0 gives 0.1, and 0.5 gives
            // 0.55.
            float textOpacity = vanillaChatOpacity * 0.9F + 0.1F;
            // Built once per call and shared by every row's head lookup.
            List<PlayerSkin> playerSkins = getKnownPlayerSkins();
            for (RenderedLine line : visibleLines) {
                // The background alpha goes into the top byte of an otherwise black colour. For
                // example, visibility 255 times a background opacity of 0.5 rounds to 128 and
                // gives 0x80000000.
                int backgroundAlpha = Math.round(line.visibilityAlpha * BkcConfig.getBackgroundOpacity());
                if (backgroundAlpha > 0) {
                    Gui.func_73734_a(
                            0,
                            line.top,
                            unscaledWidth + 4,
                            line.bottom,
                            backgroundAlpha << 24);
                }

                // Text is skipped at alpha 3 or less, the same cut-off collectVisibleLines uses
                // for whole rows.
                int textAlpha = Math.round(line.visibilityAlpha * textOpacity);
                if (textAlpha > 3) {
                    drawChatLine(line, fontRenderer, playerSkins, textAlpha);
                }
            }
        } finally {
            GlStateManager.func_179121_F();
            restoreCapability(GL11.GL_BLEND, blendWasEnabled);
            restoreCapability(GL11.GL_ALPHA_TEST, alphaWasEnabled);
        }
    }

    private static PreviewChatData createPreviewChatData(
            FontRenderer fontRenderer,
            int chatWidth,
            float scale,
            int updateCounter) {
        // Mirrors getChatWidth's head column so preview lines wrap like real chat. For example,
        // chat width 200, heads off and scale 0.5 give floor(200 / 0.5) = 400 units for wrapping.
        int reservedWidth = BkcConfig.isPlayerHeadsEnabled()
                ? MathHelper.func_76123_f(ChatHeadLayout.RESERVED_WIDTH * scale)
                : 0;
        int wrappedWidth = Math.max(
                1,
                MathHelper.func_76141_d((chatWidth - reservedWidth) / Math.max(0.01F, scale)));
        IChatComponent[] messages = previewMessages();
        List<ChatLine> drawnLines = new ArrayList<ChatLine>();
        List<ChatLine> storedLines = new ArrayList<ChatLine>();

        // Each message gets a counter above the current one and a line id counting up from 9100.
        // Inserting at index 0 puts the newest message first, the order collectVisibleLines
        // expects, with index 0 at the bottom. Wrapped rows are inserted at 0 too, so a message's
        // last row ends lowest and the message reads top to bottom.
        for (int index = 0; index < messages.length; index++) {
            int lineCounter = updateCounter + index + 1;
            int lineId = 9100 + index;
            IChatComponent message = messages[index];
            storedLines.add(0, new ChatLine(lineCounter, message, lineId));
            List<IChatComponent> wrapped = GuiUtilRenderComponents.func_178908_a(
                    message,
                    wrappedWidth,
                    fontRenderer,
                    false,
                    false);
            // A message that wraps to nothing still shows as one row.
            if (wrapped.isEmpty()) {
                wrapped = Collections.singletonList(message);
            }
            for (IChatComponent component : wrapped) {
                drawnLines.add(0, new ChatLine(lineCounter, component, lineId));
            }
        }

        return new PreviewChatData(drawnLines, storedLines);
    }

    private static IChatComponent[] previewMessages() {
        Minecraft minecraft = Minecraft.func_71410_x();
        // Uses the local player's name when one exists, else a fixed sample name. The name
        // component gets a style built from that same name.
        String samplePlayer = minecraft != null && minecraft.field_71439_g != null
                ? minecraft.field_71439_g.func_70005_c_()
                : "Steve";
        ChatComponentText playerName = new ChatComponentText(samplePlayer);
        playerName.func_150255_a(new ChatStyle().func_179989_a(samplePlayer));
        playerName.func_150258_a(": Hello, 반가워요!");

        return new IChatComponent[] {
                new ChatComponentText("오늘도 즐거운 마인크래프트!"),
                new ChatComponentText("[BKC] 한글 입력이 정상입니다."),
                playerName
        };
    }

    /**
     * Converts the viewport from GUI units to window pixels and flips y, since GL scissor boxes
     * are measured from the bottom-left. With scale factor 2, viewport (10, 20, 100, 50) and a
     * 480-pixel-high window: left 20, right 220, bottom 480 - 140 = 340, top 480 - 40 = 440,
     * giving glScissor(20, 340, 200, 100).
     */
    private static void applyPreviewScissor(
            Minecraft minecraft,
            int viewportX,
            int viewportY,
            int viewportWidth,
            int viewportHeight,
            PreviewGlState state) {
        int scaleFactor = Math.max(1, new ScaledResolution(minecraft).func_78325_e());
        int left = Math.max(0, viewportX * scaleFactor);
        int right = Math.min(
                minecraft.field_71443_c,
                (viewportX + viewportWidth) * scaleFactor);
        int bottom = Math.max(
                0,
                minecraft.field_71440_d - (viewportY + viewportHeight) * scaleFactor);
        int top = Math.min(
                minecraft.field_71440_d,
                minecraft.field_71440_d - viewportY * scaleFactor);

        // An active scissor box is intersected with the new one, so the preview stays inside any
        // enclosing clip. An empty intersection yields zero width or height.
        if (state.scissorEnabled) {
            left = Math.max(left, state.scissorX);
            bottom = Math.max(bottom, state.scissorY);
            right = Math.min(right, state.scissorX + state.scissorWidth);
            top = Math.min(top, state.scissorY + state.scissorHeight);
        }

        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        GL11.glScissor(left, bottom, Math.max(0, right - left), Math.max(0, top - bottom));
        // These are the same GlStateManager calls restore() uses for a disabled depth test and for
        // the colour, so restore() puts both back.
        GlStateManager.func_179097_i();
        GlStateManager.func_179131_c(1F, 1F, 1F, 1F);
    }

    /**
     * Handles only these two capabilities: anything other than GL_ALPHA_TEST is treated as blend.
     */
    private static void restoreCapability(int capability, boolean enabled) {
        if (capability == GL11.GL_ALPHA_TEST) {
            if (enabled) {
                GlStateManager.func_179141_d();
            } else {
                GlStateManager.func_179118_c();
            }
        } else if (enabled) {
            GlStateManager.func_179147_l();
        } else {
            GlStateManager.func_179084_k();
        }
    }

    /**
     * Draws four one-unit strips in one fixed colour that frame the rows between panelTop and 0,
     * one unit wider on each side.
     */
    private static void drawBorder(int panelTop, int panelRight) {
        int color = 0xA8E8EEF5;
        Gui.func_73734_a(-1, panelTop - 1, panelRight + 1, panelTop, color);
        Gui.func_73734_a(-1, 0, panelRight + 1, 1, color);
        Gui.func_73734_a(-1, panelTop, 0, 0, color);
        Gui.func_73734_a(panelRight, panelTop, panelRight + 1, 0, color);
    }

    /**
     * Thumb size and offset follow the visible share. With 100 lines, 20 visible and a step of 12:
     * total height 1200, visible 240, thumb max(8, 240 * 240 / 1200) = 48. Scroll position 50 then
     * gives an offset of 50 * 240 / 100 = 120.
     */
    private static void drawScrollbar(
            GuiNewChat chat,
            int totalLines,
            int visibleLineCount,
            int scrollPosition,
            FontRenderer fontRenderer,
            float scale) {
        if (!chat.func_146241_e() || totalLines <= visibleLineCount) {
            return;
        }

        int lineStep = fontRenderer.field_78288_b
                + BkcConfig.getLineSpacing()
                + BkcConfig.getMessageSpacing();
        int totalHeight = totalLines * lineStep;
        int visibleHeight = visibleLineCount * lineStep;
        int scrollOffset = scrollPosition * visibleHeight / totalLines;
        int thumbHeight = Math.max(8, visibleHeight * visibleHeight / totalHeight);
        // One colour when IS_SCROLLED reads true and another otherwise; a missing field reads
        // false.
        int color = getBoolean(IS_SCROLLED, chat) ? 0xC0CCCCCC : 0xA0606060;

        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b(2F, 20F, 0F);
        GlStateManager.func_179152_a(scale, scale, 1F);
        // Drawn to the left of x 0 and upward from y 0, matching how the rows are stacked.
        Gui.func_73734_a(-3, -scrollOffset, -1, -scrollOffset - thumbHeight, color);
        GlStateManager.func_179121_F();
    }

    /**
     * Walks lines from the scroll position, with index 0 as the bottom row, stacking rows upward
     * into negative y until the next one would exceed the available height. Lines with equal
     * update counters belong to one message, and a message-spacing gap goes only between different
     * counters. With line height 10 and spacing 2: the first row spans -10..0, a same-message row
     * -20..-10, and the next message -32..-22.
     */
    private static List<RenderedLine> collectVisibleLines(
            List<ChatLine> chatLines,
            int scrollPosition,
            int updateCounter,
            boolean chatOpen,
            FontRenderer fontRenderer,
            int chatHeight,
            float scale) {
        // An out-of-range position falls back to the bottom of the list instead of failing.
        if (scrollPosition < 0 || scrollPosition >= chatLines.size()) {
            scrollPosition = 0;
        }

        // Measured in unscaled units, like the row coordinates; the 0.01 floor avoids a zero
        // divisor.
        int availableHeight = Math.max(1, MathHelper.func_76141_d(chatHeight / Math.max(0.01F, scale)));
        int lineHeight = fontRenderer.field_78288_b + BkcConfig.getLineSpacing();
        List<RenderedLine> rendered = new ArrayList<RenderedLine>();
        int usedHeight = 0;
        int previousUpdateCounter = -1;

        for (int index = scrollPosition; index < chatLines.size(); index++) {
            ChatLine line = chatLines.get(index);
            if (line == null) {
                continue;
            }

            // Faded lines are skipped without taking space, so they leave no gaps.
            int visibilityAlpha = visibilityAlpha(updateCounter, line.func_74540_b(), chatOpen);
            if (visibilityAlpha <= 3) {
                continue;
            }

            // -1 marks that no row has been placed yet, so the first row never gets a gap.
            int gap = previousUpdateCounter >= 0 && previousUpdateCounter != line.func_74540_b()
                    ? BkcConfig.getMessageSpacing()
                    : 0;
            // Stops at the first row that does not fit; lines further up the list are not
            // considered.
            if (usedHeight + gap + lineHeight > availableHeight) {
                break;
            }

            usedHeight += gap;
            int bottom = -usedHeight;
            int top = bottom - lineHeight;
            // Centres the font inside the row when line spacing adds height, plus one unit. For
            // example, line height 11 with font height 9 gives top + 1 + 1.
            float textY = top + (lineHeight - fontRenderer.field_78288_b) / 2F + 1F;
            rendered.add(new RenderedLine(line, top, bottom, textY, visibilityAlpha));

            usedHeight += lineHeight;
            previousUpdateCounter = line.func_74540_b();
        }

        return rendered;
    }

    /**
     * An open chat is fully opaque. Otherwise lines fade during the last tenth of a 200-step life
     * along a squared curve: age 0 gives 255, age 190 gives fade 0.05 * 10 = 0.5 and 255 * 0.25 =
     * 63, and age 200 or more gives 0.
     */
    private static int visibilityAlpha(int updateCounter, int lineUpdateCounter, boolean chatOpen) {
        if (chatOpen) {
            return 255;
        }

        int age = updateCounter - lineUpdateCounter;
        if (age >= 200) {
            return 0;
        }

        double fade = 1D - age / 200D;
        fade = MathHelper.func_151237_a(fade * 10D, 0D, 1D);
        return (int) (255D * fade * fade);
    }

    /**
     * Walks the text parts in order, summing their rendered widths, and returns the first part
     * whose right edge passes localX. Parts that are not ChatComponentText add no width and are
     * never returned; null means x lies past the end.
     */
    private static IChatComponent componentAt(
            IChatComponent component,
            float localX,
            FontRenderer fontRenderer) {
        int width = 0;
        for (IChatComponent part : component) {
            if (!(part instanceof ChatComponentText)) {
                continue;
            }

            String text = GuiUtilRenderComponents.func_178909_a(
                    ((ChatComponentText) part).func_150265_g(),
                    false);
            width += fontRenderer.func_78256_a(text);
            if (width > localX) {
                return part;
            }
        }

        return null;
    }

    /**
     * When a head is drawn, the text shifts right by the reserved width. If head drawing fails,
     * the text stays at x 0, so a failed head leaves no empty gap.
     */
    private static void drawChatLine(
            RenderedLine line,
            FontRenderer fontRenderer,
            List<PlayerSkin> playerSkins,
            int textAlpha) {
        IChatComponent component = line.line.func_151461_a();
        HeadPlacement placement = findHeadPlacementSafely(component, playerSkins);
        // White RGB with the row's text alpha in the top byte.
        int color = 0x00FFFFFF | (textAlpha << 24);
        String formatted = component.func_150254_d();

        int textX = 0;
        if (placement != null) {
            // Centres the icon on the font height. If the icon is taller, the offset is clamped to
            // 0 and the icon aligns with the text's top.
            int iconY = MathHelper.func_76141_d(line.textY)
                    + Math.max(0, (fontRenderer.field_78288_b - ChatHeadLayout.ICON_SIZE) / 2);
            if (drawPlayerHeadSafely(placement.skin, iconY, textAlpha / 255F)) {
                textX = ChatHeadLayout.RESERVED_WIDTH;
            }
        }

        // The highlight is drawn before the text so the text lies on top of it.
        drawTagHighlight(component.func_150260_c(), textX, line, fontRenderer, textAlpha);
        fontRenderer.func_175063_a(formatted, textX, line.textY, color);
    }

    private static boolean drawPlayerHeadSafely(
            ResourceLocation skin,
            int iconY,
            float alpha) {
        try {
            PlayerHeadRenderer.draw(skin, 0, iconY, alpha);
            return true;
        } catch (RuntimeException exception) {
            logPlayerHeadFailure(exception);
            return false;
        } catch (LinkageError error) {
            logPlayerHeadFailure(error);
            return false;
        }
    }

    /**
     * Highlights a leading bracketed tag across the full row height. "[BKC] ..." has its closing
     * bracket at index 4 and highlights "[BKC]"; "[]" ends at index 1 and is skipped. The alpha is
     * textAlpha / 4 capped at 0x3A, so a fully visible row gets 58 rather than 63.
     */
    private static void drawTagHighlight(
            String plainText,
            int textX,
            RenderedLine line,
            FontRenderer fontRenderer,
            int textAlpha) {
        if (!BkcConfig.isTagHighlightEnabled()
                || plainText == null
                || !plainText.startsWith("[")) {
            return;
        }

        int tagEnd = plainText.indexOf(']');
        if (tagEnd < 2) {
            return;
        }

        String tag = plainText.substring(0, tagEnd + 1);
        int alpha = Math.max(0, Math.min(0x3A, textAlpha / 4));
        Gui.func_73734_a(
                textX - 1,
                line.top,
                textX + fontRenderer.func_78256_a(tag) + 2,
                line.bottom,
                (alpha << 24) | 0xFFFFFF);
    }

    /**
     * Keeps click x aligned with text that a head has shifted. Points inside the head column map
     * to 0, the start of the first part, and others move left by the reserved width.
     */
    private static float adjustClickXForHead(IChatComponent component, float localX) {
        if (!BkcConfig.isPlayerHeadsEnabled()) {
            return localX;
        }

        HeadPlacement placement = findHeadPlacementSafely(component, getKnownPlayerSkins());
        if (placement == null) {
            return localX;
        }

        if (localX < ChatHeadLayout.RESERVED_WIDTH) {
            return 0F;
        }
        return localX - ChatHeadLayout.RESERVED_WIDTH;
    }

    /**
     * The speaker name is sought first in style insertion or command click metadata, then among
     * known player names, then through ChatHeadLayout's plain-text guess. With no name, a player
     * referenced in metadata may still supply a skin. With a name, the skin comes from known
     * players, the network list or world, the skin cache, or a metadata reference, in that order.
     * Failing all of those, a default skin from the offline UUID is cached. Without a skin, an
     * earlier cached placement is returned.
     */
    private static HeadPlacement findHeadPlacement(
            IChatComponent component,
            List<PlayerSkin> playerSkins) {
        if (!BkcConfig.isPlayerHeadsEnabled() || component == null) {
            return null;
        }

        String plainText = component.func_150260_c();
        ChatHeadLayout.Match match = findStyledPlayerName(component, plainText);
        boolean matchedStructuredPlayer = match != null;
        if (match == null) {
            match = findKnownPlayerName(plainText, playerSkins);
        }
        // Records which step produced the match; matchedPlayer may already be set when a known
        // player matched.
        boolean matchedKnownPlayer = match != null && !matchedStructuredPlayer;
        boolean matchedLikelyPlayer = false;
        PlayerSkin matchedPlayer = match == null
                ? null
                : findPlayerSkin(match.getPlayerName(), playerSkins);
        if (match == null) {
            match = ChatHeadLayout.findLikelyPlayerName(plainText);
            matchedLikelyPlayer = match != null;
        }
        if (match == null) {
            matchedPlayer = findReferencedPlayerSkin(component, playerSkins);
            return matchedPlayer != null && matchedPlayer.skin != null
                    ? rememberHeadPlacement(component, plainText, matchedPlayer.skin)
                    : cachedHeadPlacement(component, plainText);
        }

        if (matchedPlayer == null) {
            matchedPlayer = findPlayerSkin(match.getPlayerName(), playerSkins);
        }
        if (matchedPlayer == null) {
            matchedPlayer = lookupPlayerSkin(match.getPlayerName());
        }
        if (matchedPlayer == null) {
            matchedPlayer = findCachedPlayerSkin(match.getPlayerName());
        }
        if (matchedPlayer == null) {
            matchedPlayer = findReferencedPlayerSkin(component, playerSkins);
        }
        if (matchedPlayer == null && (matchedKnownPlayer
                || matchedStructuredPlayer
                || matchedLikelyPlayer
                || componentNamesPlayer(component, match.getPlayerName()))) {
            // Unresolved speakers get the default skin for their offline UUID.
            matchedPlayer = new PlayerSkin(
                    match.getPlayerName(),
                    null,
                    DefaultPlayerSkin.func_177334_a(UUID.nameUUIDFromBytes(
                            ("OfflinePlayer:" + match.getPlayerName()).getBytes())));
            cachePlayerSkin(matchedPlayer);
        }
        return matchedPlayer != null && matchedPlayer.skin != null
                ? rememberHeadPlacement(component, plainText, matchedPlayer.skin)
                : cachedHeadPlacement(component, plainText);
    }

    /**
     * Gathers candidates from every part's insertion text and from run or suggest command click
     * values, keeping the best one by betterPlayerMatch with the speaker separator position.
     */
    private static ChatHeadLayout.Match findStyledPlayerName(IChatComponent component, String plainText) {
        int separator = ChatHeadLayout.findSpeakerSeparator(plainText);
        ChatHeadLayout.Match best = null;

        for (IChatComponent part : component) {
            ChatStyle style = part.func_150256_b();
            if (style == null) {
                continue;
            }

            best = betterPlayerMatch(
                    best,
                    matchMetadataPlayer(plainText, style.func_179986_j()),
                    separator);

            ClickEvent click = style.func_150235_h();
            if (click != null
                    && (click.func_150669_a() == ClickEvent.Action.RUN_COMMAND
                    || click.func_150669_a() == ClickEvent.Action.SUGGEST_COMMAND)) {
                best = betterPlayerMatch(
                        best,
                        matchMetadataPlayer(plainText, click.func_150668_b()),
                        separator);
            }
        }

        return best;
    }

    /**
     * The metadata name is then checked against the plain text through findPlayerName; null from
     * either step gives null.
     */
    private static ChatHeadLayout.Match matchMetadataPlayer(String plainText, String metadata) {
        String playerName = ChatHeadLayout.findPlayerNameInMetadata(metadata);
        return playerName == null ? null : ChatHeadLayout.findPlayerName(plainText, playerName);
    }

    /**
     * Head lookup failures are logged once and yield no head, without disabling chat rendering.
     */
    private static HeadPlacement findHeadPlacementSafely(
            IChatComponent component,
            List<PlayerSkin> playerSkins) {
        try {
            return findHeadPlacement(component, playerSkins);
        } catch (RuntimeException exception) {
            logPlayerHeadFailure(exception);
            return null;
        } catch (LinkageError error) {
            logPlayerHeadFailure(error);
            return null;
        }
    }

    /**
     * Tries the identity lookup first, then the text lookup; empty text is never used as a key.
     */
    private static HeadPlacement cachedHeadPlacement(IChatComponent component, String plainText) {
        HeadPlacement placement = HEAD_PLACEMENT_CACHE.get(component);
        if (placement == null && plainText != null && !plainText.isEmpty()) {
            placement = MESSAGE_HEAD_PLACEMENT_CACHE.get(plainText);
        }
        return placement;
    }

    /**
     * The identity cache is cleared entirely only when a new key would go into a full map;
     * replacing an existing key never clears it. The text cache instead drops its least recently
     * used entries one at a time.
     */
    private static HeadPlacement rememberHeadPlacement(
            IChatComponent component,
            String plainText,
            ResourceLocation skin) {
        HeadPlacement placement = new HeadPlacement(skin);
        if (!HEAD_PLACEMENT_CACHE.containsKey(component)
                && HEAD_PLACEMENT_CACHE.size() >= MAX_CACHED_HEAD_PLACEMENTS) {
            HEAD_PLACEMENT_CACHE.clear();
        }
        HEAD_PLACEMENT_CACHE.put(component, placement);
        if (plainText != null && !plainText.isEmpty()) {
            MESSAGE_HEAD_PLACEMENT_CACHE.put(plainText, placement);
            while (MESSAGE_HEAD_PLACEMENT_CACHE.size() > MAX_CACHED_HEAD_PLACEMENTS) {
                String oldest = MESSAGE_HEAD_PLACEMENT_CACHE.keySet().iterator().next();
                MESSAGE_HEAD_PLACEMENT_CACHE.remove(oldest);
            }
        }
        return placement;
    }

    /**
     * Tries each player's profile name and display alias, keeping the best match across all
     * players.
     */
    private static ChatHeadLayout.Match findKnownPlayerName(String plainText, List<PlayerSkin> players) {
        int separator = ChatHeadLayout.findSpeakerSeparator(plainText);
        ChatHeadLayout.Match best = null;
        for (PlayerSkin player : players) {
            best = betterPlayerMatch(
                    best,
                    ChatHeadLayout.findPlayerName(plainText, player.profileName),
                    separator);
            best = betterPlayerMatch(
                    best,
                    ChatHeadLayout.findPlayerName(plainText, player.displayAlias),
                    separator);
        }
        return best;
    }

    /**
     * With a speaker separator the later start wins; without one the earlier start wins; ties keep
     * the current match. For matches starting at 0 and 5, a separator keeps 5 and no separator
     * keeps 0.
     */
    private static ChatHeadLayout.Match betterPlayerMatch(
            ChatHeadLayout.Match current,
            ChatHeadLayout.Match candidate,
            int separator) {
        if (candidate == null) {
            return current;
        }
        if (current == null) {
            return candidate;
        }
        if (separator >= 0 && candidate.getStart() <= current.getStart()) {
            return current;
        }
        if (separator < 0 && candidate.getStart() >= current.getStart()) {
            return current;
        }
        return candidate;
    }

    /**
     * Returns the first player in list order whose profile name or alias appears as a token in a
     * part's insertion, command click value or shown-entity hover text.
     */
    private static PlayerSkin findReferencedPlayerSkin(
            IChatComponent component,
            List<PlayerSkin> players) {
        for (PlayerSkin player : players) {
            if (componentNamesPlayer(component, player.profileName)
                    || (player.displayAlias != null && componentNamesPlayer(component, player.displayAlias))) {
                return player;
            }
        }
        return null;
    }

    private static PlayerSkin findPlayerSkin(String name, List<PlayerSkin> players) {
        for (PlayerSkin player : players) {
            if (player.matches(name)) {
                return player;
            }
        }
        return null;
    }

    /**
     * Checks the network player list first, then the local player by case-insensitive name, then a
     * player entity in the world. The last two fall back to a default skin when theirs is null,
     * and both are cached.
     */
    private static PlayerSkin lookupPlayerSkin(String name) {
        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft == null) {
            return null;
        }

        if (minecraft.func_147114_u() != null) {
            NetworkPlayerInfo info = minecraft.func_147114_u().func_175104_a(name);
            if (info != null && info.func_178845_a() != null) {
                return playerSkin(info);
            }
        }

        if (minecraft.field_71439_g != null
                && minecraft.field_71439_g.func_70005_c_().equalsIgnoreCase(name)) {
            ResourceLocation skin = minecraft.field_71439_g.func_110306_p();
            if (skin == null) {
                skin = defaultSkin(
                        minecraft.field_71439_g.func_70005_c_(),
                        minecraft.field_71439_g.func_110124_au());
            }
            PlayerSkin player = new PlayerSkin(minecraft.field_71439_g.func_70005_c_(), null, skin);
            cachePlayerSkin(player);
            return player;
        }

        if (minecraft.field_71441_e != null) {
            EntityPlayer entity = minecraft.field_71441_e.func_72924_a(name);
            if (entity instanceof AbstractClientPlayer) {
                ResourceLocation skin = ((AbstractClientPlayer) entity).func_110306_p();
                if (skin == null) {
                    skin = defaultSkin(entity.func_70005_c_(), entity.func_110124_au());
                }
                PlayerSkin player = new PlayerSkin(entity.func_70005_c_(), null, skin);
                cachePlayerSkin(player);
                return player;
            }
        }

        return null;
    }

    /**
     * Case-insensitive because the keys are lowercased.
     */
    private static PlayerSkin findCachedPlayerSkin(String name) {
        return PLAYER_SKIN_CACHE.get(cacheKey(name));
    }

    /**
     * Entries without a skin are never cached. A name and an alias are two keys for one object, so
     * the 512 limit counts names, not players.
     */
    private static void cachePlayerSkin(PlayerSkin player) {
        if (player == null || player.skin == null) {
            return;
        }
        PLAYER_SKIN_CACHE.put(cacheKey(player.profileName), player);
        if (player.displayAlias != null) {
            PLAYER_SKIN_CACHE.put(cacheKey(player.displayAlias), player);
        }
        while (PLAYER_SKIN_CACHE.size() > MAX_CACHED_PLAYER_SKINS) {
            String oldest = PLAYER_SKIN_CACHE.keySet().iterator().next();
            PLAYER_SKIN_CACHE.remove(oldest);
        }
    }

    /**
     * Locale.ENGLISH keeps lowercasing independent of the user's locale; null maps to the empty
     * key.
     */
    private static String cacheKey(String name) {
        return name == null ? "" : name.toLowerCase(Locale.ENGLISH);
    }

    /**
     * Checks each part's insertion, run or suggest command value and shown-entity hover name with
     * ChatHeadLayout.containsPlayerNameToken; one hit is enough.
     */
    private static boolean componentNamesPlayer(IChatComponent component, String playerName) {
        for (IChatComponent part : component) {
            String insertion = part.func_150256_b().func_179986_j();
            if (ChatHeadLayout.containsPlayerNameToken(insertion, playerName)) {
                return true;
            }

            ClickEvent click = part.func_150256_b().func_150235_h();
            if (click != null
                    && (click.func_150669_a() == ClickEvent.Action.RUN_COMMAND
                    || click.func_150669_a() == ClickEvent.Action.SUGGEST_COMMAND)
                    && ChatHeadLayout.containsPlayerNameToken(click.func_150668_b(), playerName)) {
                return true;
            }

            HoverEvent hover = part.func_150256_b().func_150210_i();
            if (hover != null
                    && hover.func_150701_a() == HoverEvent.Action.SHOW_ENTITY
                    && hover.func_150702_b() != null
                    && ChatHeadLayout.containsPlayerNameToken(hover.func_150702_b().func_150260_c(), playerName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Merges three sources keyed by lowercased profile name, and the earliest source wins: the
     * network player list, then loaded world players, then the skin cache. Insertion order is
     * kept, so findPlayerSkin and findReferencedPlayerSkin prefer network entries. World players
     * are cached along the way.
     */
    private static List<PlayerSkin> getKnownPlayerSkins() {
        Map<String, PlayerSkin> players = new LinkedHashMap<String, PlayerSkin>();
        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft != null && minecraft.func_147114_u() != null) {
            Collection<NetworkPlayerInfo> playerInfo = minecraft.func_147114_u().func_175106_d();
            if (playerInfo != null) {
                for (NetworkPlayerInfo info : playerInfo) {
                    if (info == null || info.func_178845_a() == null) {
                        continue;
                    }
                    PlayerSkin player = playerSkin(info);
                    players.put(cacheKey(player.profileName), player);
                }
            }
        }

        if (minecraft != null && minecraft.field_71441_e != null) {
            for (EntityPlayer entity : minecraft.field_71441_e.field_73010_i) {
                if (!(entity instanceof AbstractClientPlayer)) {
                    continue;
                }
                AbstractClientPlayer clientPlayer = (AbstractClientPlayer) entity;
                ResourceLocation skin = clientPlayer.func_110306_p();
                if (skin == null) {
                    skin = defaultSkin(entity.func_70005_c_(), entity.func_110124_au());
                }
                PlayerSkin player = new PlayerSkin(entity.func_70005_c_(), null, skin);
                cachePlayerSkin(player);
                String key = cacheKey(player.profileName);
                if (!players.containsKey(key)) {
                    players.put(key, player);
                }
            }
        }

        for (PlayerSkin cached : PLAYER_SKIN_CACHE.values()) {
            String key = cacheKey(cached.profileName);
            if (!players.containsKey(key)) {
                players.put(key, cached);
            }
        }

        return new ArrayList<PlayerSkin>(players.values());
    }

    /**
     * The display-name text with a colon appended goes through findLikelyPlayerName, and its match
     * becomes the alias. The result is cached under both the name and the alias.
     */
    private static PlayerSkin playerSkin(NetworkPlayerInfo info) {
        String displayAlias = null;
        if (info.func_178854_k() != null) {
            ChatHeadLayout.Match displayMatch =
                    ChatHeadLayout.findLikelyPlayerName(info.func_178854_k().func_150260_c() + ":");
            if (displayMatch != null) {
                displayAlias = displayMatch.getPlayerName();
            }
        }
        ResourceLocation skin = info.func_178837_g();
        if (skin == null) {
            skin = defaultSkin(
                    info.func_178845_a().getName(),
                    info.func_178845_a().getId());
        }
        PlayerSkin player = new PlayerSkin(
                info.func_178845_a().getName(),
                displayAlias,
                skin);
        cachePlayerSkin(player);
        return player;
    }

    /**
     * A null id is replaced by a UUID derived from the name in the same way findHeadPlacement
     * derives one, so a given name always maps to the same default skin.
     */
    private static ResourceLocation defaultSkin(String playerName, UUID playerId) {
        UUID resolvedId = playerId == null
                ? UUID.nameUUIDFromBytes(("OfflinePlayer:" + playerName).getBytes())
                : playerId;
        return DefaultPlayerSkin.func_177334_a(resolvedId);
    }

    private static int getRenderedChatWidth() {
        return position(new ScaledResolution(Minecraft.func_71410_x())).getWidth();
    }

    private static ChatLayout.Position position(ScaledResolution resolution) {
        return position(viewport(resolution));
    }

    private static ChatLayout.Position position(ChatLayout.Viewport viewport) {
        return ChatLayout.calculate(
                viewport,
                BkcConfig.getChatWidth(),
                BkcConfig.getChatHeight(),
                BkcConfig.getHorizontalPosition(),
                BkcConfig.getVerticalPosition());
    }

    /**
     * The scale factor is at least 1. The tracker's reference scale goes along to
     * ChatLayout.viewport, whose render and reference scales are then used for drawing and hit
     * tests.
     */
    private static ChatLayout.Viewport viewport(ScaledResolution resolution) {
        Minecraft minecraft = Minecraft.func_71410_x();
        int currentScale = Math.max(1, resolution.func_78325_e());
        int referenceScale = CHAT_SCALE_TRACKER.update(
                minecraft.field_71474_y.field_74335_Z,
                minecraft.func_152349_b(),
                currentScale);
        return ChatLayout.viewport(
                minecraft.field_71443_c,
                minecraft.field_71440_d,
                currentScale,
                referenceScale);
    }

    /**
     * A name and an optional alias paired with a skin; matches compares both case-insensitively.
     */
    private static final class PlayerSkin {
        private final String profileName;
        private final String displayAlias;
        private final ResourceLocation skin;

        private PlayerSkin(String profileName, String displayAlias, ResourceLocation skin) {
            this.profileName = profileName;
            this.displayAlias = displayAlias;
            this.skin = skin;
        }

        private boolean matches(String name) {
            return profileName.equalsIgnoreCase(name)
                    || (displayAlias != null && displayAlias.equalsIgnoreCase(name));
        }
    }

    /**
     * Holds the skin chosen for a message so later calls can reuse it through the placement
     * caches.
     */
    private static final class HeadPlacement {
        private final ResourceLocation skin;

        private HeadPlacement(ResourceLocation skin) {
            this.skin = skin;
        }
    }

    private static List<ChatLine> getChatLines(GuiNewChat chat) {
        return readChatLines(DRAWN_CHAT_LINES, chat);
    }

    /**
     * Returns the chat's own list object; callers here only read it.
     */
    @SuppressWarnings("unchecked")
    private static List<ChatLine> readChatLines(Field field, GuiNewChat chat) {
        if (field == null) {
            return null;
        }

        try {
            return (List<ChatLine>) field.get(chat);
        } catch (IllegalAccessException exception) {
            logReflectionFailure(exception);
            return null;
        }
    }

    /**
     * A missing field or access failure reads as 0, the bottom of the chat; an access failure also
     * disables the renderer.
     */
    private static int getInt(Field field, GuiNewChat chat) {
        if (field == null) {
            return 0;
        }

        try {
            return field.getInt(chat);
        } catch (IllegalAccessException exception) {
            logReflectionFailure(exception);
            return 0;
        }
    }

    private static boolean getBoolean(Field field, GuiNewChat chat) {
        if (field == null) {
            return false;
        }

        try {
            return field.getBoolean(chat);
        } catch (IllegalAccessException exception) {
            logReflectionFailure(exception);
            return false;
        }
    }

    /**
     * Any lookup failure is logged and clears reflectionAvailable. Because these fields are set up
     * during class initialisation, one missing field disables custom chat from the start.
     */
    private static Field findField(String... names) {
        try {
            Field field = ReflectionHelper.findField(GuiNewChat.class, names);
            field.setAccessible(true);
            return field;
        } catch (RuntimeException exception) {
            logReflectionFailure(exception);
            return null;
        }
    }

    /**
     * The flag is set before the log check, so every failure disables rendering even though only
     * the first is logged.
     */
    private static void logReflectionFailure(Throwable exception) {
        reflectionAvailable = false;
        if (REFLECTION_FAILURE_LOGGED.compareAndSet(false, true)) {
            LOGGER.warn(
                    "Custom chat renderer was disabled after an incompatible Minecraft chat state",
                    exception);
        }
    }

    private static void logPlayerHeadFailure(Throwable exception) {
        if (PLAYER_HEAD_FAILURE_LOGGED.compareAndSet(false, true)) {
            LOGGER.warn(
                    "A player head could not be rendered; custom chat remains active",
                    exception);
        }
    }

    private static void logPreviewFailure(Throwable exception) {
        if (PREVIEW_FAILURE_LOGGED.compareAndSet(false, true)) {
            LOGGER.warn(
                    "Unable to render the Better Korean Chat settings preview",
                    exception);
        }
    }

    /**
     * One placed row: its chat line, its vertical span in unscaled units with top above bottom and
     * both at or below 0, the y for its text, and an alpha above 3.
     */
    private static final class RenderedLine {
        private final ChatLine line;
        private final int top;
        private final int bottom;
        private final float textY;
        private final int visibilityAlpha;

        private RenderedLine(
                ChatLine line,
                int top,
                int bottom,
                float textY,
                int visibilityAlpha) {
            this.line = line;
            this.top = top;
            this.bottom = bottom;
            this.textY = textY;
            this.visibilityAlpha = visibilityAlpha;
        }
    }

    /**
     * Sample rows in drawn order, newest row first, alongside one line per message.
     */
    private static final class PreviewChatData {
        private final List<ChatLine> drawnLines;
        private final List<ChatLine> storedLines;

        private PreviewChatData(List<ChatLine> drawnLines, List<ChatLine> storedLines) {
            this.drawnLines = drawnLines;
            this.storedLines = storedLines;
        }
    }

    /**
     * Captures GL state at construction for restore() to write back.
     */
    private static final class PreviewGlState {
        private final boolean scissorEnabled = GL11.glIsEnabled(GL11.GL_SCISSOR_TEST);
        private final boolean blendEnabled = GL11.glIsEnabled(GL11.GL_BLEND);
        private final boolean alphaEnabled = GL11.glIsEnabled(GL11.GL_ALPHA_TEST);
        private final boolean textureEnabled = GL11.glIsEnabled(GL11.GL_TEXTURE_2D);
        private final boolean depthEnabled = GL11.glIsEnabled(GL11.GL_DEPTH_TEST);
        private final boolean cullEnabled = GL11.glIsEnabled(GL11.GL_CULL_FACE);
        private final int texture = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
        private final int blendSourceRgb = GL11.glGetInteger(GL14.GL_BLEND_SRC_RGB);
        private final int blendDestinationRgb = GL11.glGetInteger(GL14.GL_BLEND_DST_RGB);
        private final int blendSourceAlpha = GL11.glGetInteger(GL14.GL_BLEND_SRC_ALPHA);
        private final int blendDestinationAlpha = GL11.glGetInteger(GL14.GL_BLEND_DST_ALPHA);
        private final int scissorX;
        private final int scissorY;
        private final int scissorWidth;
        private final int scissorHeight;
        private final float colorRed;
        private final float colorGreen;
        private final float colorBlue;
        private final float colorAlpha;

        private PreviewGlState() {
            // Sized 16 because LWJGL's query methods check for room for 16 values; only the first
            // four, the scissor box, are read.
            IntBuffer scissor = BufferUtils.createIntBuffer(16);
            GL11.glGetInteger(GL11.GL_SCISSOR_BOX, scissor);
            this.scissorX = scissor.get(0);
            this.scissorY = scissor.get(1);
            this.scissorWidth = scissor.get(2);
            this.scissorHeight = scissor.get(3);

            // Also 16 for the same check; the first four values are the colour's red, green, blue
            // and alpha.
            FloatBuffer color = BufferUtils.createFloatBuffer(16);
            GL11.glGetFloat(GL11.GL_CURRENT_COLOR, color);
            this.colorRed = color.get(0);
            this.colorGreen = color.get(1);
            this.colorBlue = color.get(2);
            this.colorAlpha = color.get(3);
        }

        /**
         * The scissor box is reset before its enable flag, texture binding and blend function come
         * before the capability flags, and the current colour comes last.
         */
        private void restore() {
            GL11.glScissor(scissorX, scissorY, scissorWidth, scissorHeight);
            if (scissorEnabled) {
                GL11.glEnable(GL11.GL_SCISSOR_TEST);
            } else {
                GL11.glDisable(GL11.GL_SCISSOR_TEST);
            }
            GlStateManager.func_179144_i(texture);
            GlStateManager.func_179120_a(
                    blendSourceRgb,
                    blendDestinationRgb,
                    blendSourceAlpha,
                    blendDestinationAlpha);
            restoreCapability(GL11.GL_BLEND, blendEnabled);
            restoreCapability(GL11.GL_ALPHA_TEST, alphaEnabled);
            if (textureEnabled) {
                GlStateManager.func_179098_w();
            } else {
                GlStateManager.func_179090_x();
            }
            if (depthEnabled) {
                GlStateManager.func_179126_j();
            } else {
                GlStateManager.func_179097_i();
            }
            if (cullEnabled) {
                GlStateManager.func_179089_o();
            } else {
                GlStateManager.func_179129_p();
            }
            GlStateManager.func_179131_c(
                    colorRed,
                    colorGreen,
                    colorBlue,
                    colorAlpha);
        }
    }
}
