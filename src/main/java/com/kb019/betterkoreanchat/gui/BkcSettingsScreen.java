/*
 * Draws and drives a tabbed settings dialog whose controls read from and write straight into
 * BkcConfig, so each change takes effect while the screen is still open. func_73866_w_ asks
 * BkcSettingsLayout for geometry, then rebuilds the whole button list for the selected tab and
 * scroll offset. Tab switches, scrolling and reset all call it again rather than moving existing
 * buttons. func_146284_a and the slider listeners update the config and mark the screen dirty, and
 * commitSettings saves once when the screen closes, refreshing chat if a chat setting changed. The
 * static drawing helpers share pixelSize and panelAlpha, which fade the panels while a chat slider
 * is being dragged so the live chat shows through.
 */
package com.kb019.betterkoreanchat.gui;

import com.kb019.betterkoreanchat.chat.ChatAppearance;
import com.kb019.betterkoreanchat.config.BkcConfig;
import com.kb019.betterkoreanchat.hypixel.AutoGG;
import com.kb019.betterkoreanchat.input.KeyboardLayout;
import com.kb019.betterkoreanchat.input.ToggleKey;

import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL14;

/**
 * Holds only layout numbers, dirty flags and the selected tab; setting values live in BkcConfig
 * and are read again each time the buttons are rebuilt.
 */
public final class BkcSettingsScreen extends GuiScreen
{
    /**
     * Colours are packed ARGB with alpha in the top byte. Fills and outlines drawn through the
     * static helpers first have that alpha multiplied by panelAlpha, so SURFACE (alpha 0x30 = 48)
     * drops to round(48 * 0.14) = 7 during a live chat preview.
     */
    static final int SCREEN_OVERLAY = 0x20080a0d;
    private static final int WINDOW_BACKGROUND_ALPHA = 217;
    /**
     * Takes the dialog's alpha from WINDOW_BACKGROUND_ALPHA: 217 << 24 puts 217 of 255, about 85
     * percent, in the alpha byte above the RGB value.
     */
    static final int DIALOG = (WINDOW_BACKGROUND_ALPHA << 24) | 0x1c2027;
    static final int HEADER = 0x40252a33;
    static final int SURFACE = 0x30292f38;
    static final int SURFACE_ALT = 0x38303640;
    static final int CONTROL = 0x40262c35;
    static final int CONTROL_HOVER = 0x8539414c;
    static final int CONTROL_PRESSED = 0x90222832;
    static final int CONTROL_DISABLED = 0x3020252c;
    static final int TAB_SELECTED = 0xffc79800;
    static final int BORDER = 0xa53a424d;
    static final int BORDER_HOVER = 0xd15a6675;
    static final int DIVIDER = 0x8f343b45;
    static final int TEXT = 0xfff3f5f8;
    static final int TEXT_MUTED = 0xff9aa3af;
    static final int TEXT_DISABLED = 0xff626b77;
    static final int TEXT_DARK = 0xff17130a;
    static final int ACCENT = 0xffc79800;
    static final int ACCENT_LIGHT = 0xfff0c23a;
    static final int TRACK = 0xff554d36;

    static final float DIALOG_RADIUS = 6.0f;
    static final float PANEL_RADIUS = 5.0f;
    static final float BUTTON_RADIUS = 4.0f;
    /**
     * Segments per quarter circle. Each corner fan and each outline arc emits CORNER_SEGMENTS + 1
     * points, which gives 13 points per corner and 52 for a full outline loop.
     */
    private static final int CORNER_SEGMENTS = 12;
    /**
     * One physical screen pixel in scaled GUI units, 1 / guiScale, so 0.5 at scale 2. It is static
     * because the static draw helpers use it for hairlines and insets, and it holds whatever value
     * the last func_73866_w_ call set.
     */
    private static float pixelSize = 1.0f;

    /**
     * Tab indexes stored in selectedTab. Each tab button id is its index plus one, so
     * func_146284_a recovers the tab as id - 1, and updateTabButtons relies on the same offset.
     */
    private static final int TAB_INPUT = 0;
    private static final int TAB_STYLE = 1;
    private static final int TAB_HYPIXEL = 2;
    private static final int ID_TAB_INPUT = TAB_INPUT + 1;
    private static final int ID_TAB_STYLE = TAB_STYLE + 1;
    private static final int ID_TAB_HYPIXEL = TAB_HYPIXEL + 1;

    /**
     * Ids from ID_LAYOUT (10) up to but not including ID_SCROLL_UP (80) count as scrollable
     * content in updateScrollableControlVisibility and overviewControlIdAt. The slider ids 20 to
     * 26 and 30 are passed as literals in addLayoutSliders and addStyleControls, and they must
     * stay in the 20 to 30 band that isChatPreviewControl and isChatChildControl test.
     */
    private static final int ID_LAYOUT = 10;
    private static final int ID_CHAT_ENABLED = 11;
    private static final int ID_BORDER = 12;
    private static final int ID_PLAYER_HEADS = 13;
    private static final int ID_TOGGLE_KEY = 14;
    private static final int ID_COMPOSITION_PREVIEW = 15;
    private static final int ID_AUTOCOMPLETE = 16;
    private static final int ID_TAG_HIGHLIGHT = 17;
    private static final int ID_AUTO_GG = 40;
    private static final int ID_AUTO_GG_DELAY = 41;
    private static final int ID_AUTO_GG_RESULT_FALLBACK = 42;
    private static final int ID_SCROLL_UP = 80;
    private static final int ID_SCROLL_DOWN = 81;
    private static final int ID_RESET = 90;
    private static final int ID_DONE = 91;
    private static final int ID_CLOSE = 92;
    /**
     * Length of the fade that drawTransitionVeil plays over the control area after a tab switch, a
     * scroll or a reset: 140 ms.
     */
    private static final long TRANSITION_NANOS = 140_000_000L;
    /**
     * Alpha multiplier applied to every panel while a chat preview slider is dragged. A DIALOG
     * fill with alpha 217 is then drawn at round(217 * 0.14) = 30.
     */
    private static final float LIVE_CHAT_PANEL_ALPHA = 0.14f;
    /**
     * Static multiplier read by adjustedPanelAlpha. func_73863_a sets it each frame and puts it
     * back to 1 in a finally block, so drawing outside this screen is not left faded.
     */
    private static float panelAlpha = 1.0f;

    /**
     * Screen shown again when this one closes through closeScreen.
     */
    private final GuiScreen parent;
    private int selectedTab = TAB_INPUT;
    /**
     * Geometry copied from BkcSettingsLayout.Metrics in func_73866_w_. Of these, only
     * controlsWidth is changed afterwards: it is narrowed when a scrollbar is needed.
     */
    private int dialogX, dialogY, dialogWidth, dialogHeight, headerBottom, tabsBottom, footerTop, sidebarRight;
    private int controlsX, controlsWidth, controlViewportTop, controlViewportBottom, guiScale = 1;
    /**
     * controlScroll is the pixel offset of the control list, kept within 0..maxControlScroll by
     * BkcSettingsLayout.clampScroll. cardY subtracts it from every row's position.
     */
    private int rowHeight, controlStep, cardColumns = 1, controlScroll, maxControlScroll;
    /**
     * chatRefreshRequired records that a chat appearance setting changed, so commitSettings also
     * refreshes chat. Every change clears settingsCommitted and commitSettings sets it, so the
     * save happens once even when both closeScreen and func_146281_b run.
     */
    private boolean chatRefreshRequired, settingsCommitted;
    /**
     * Start of the current veil fade. It is set at construction, so the first frames fade in as
     * well.
     */
    private long transitionStartNanos = System.nanoTime();

    public BkcSettingsScreen(GuiScreen parent)
    {
        this.parent = parent;
    }

    /**
     * Recomputes the layout and rebuilds every button from scratch. It is also called from this
     * class after a tab change, a scroll step and a reset.
     */
    @Override
    public void func_73866_w_()
    {
        // Discards every button before rebuilding, because positions and labels depend on
        // selectedTab, controlScroll and the current config. BkcSlider instances are rebuilt too
        // and start from the config value.
        field_146292_n.clear();
        // The scale is clamped to at least 1 so that ui, radius and pixelSize never divide by
        // zero; at scale 2, pixelSize becomes 0.5.
        guiScale = Math.max(1, new ScaledResolution(field_146297_k).func_78325_e());
        pixelSize = 1.0f / guiScale;
        BkcSettingsLayout.Metrics layout = BkcSettingsLayout.calculate(field_146294_l, field_146295_m, guiScale);
        dialogX = layout.dialogX;
        dialogY = layout.dialogY;
        dialogWidth = layout.dialogWidth;
        dialogHeight = layout.dialogHeight;
        sidebarRight = layout.sidebarRight;
        headerBottom = layout.headerBottom;
        tabsBottom = layout.tabsBottom;
        footerTop = layout.footerTop;
        controlsX = layout.controlsX;
        controlsWidth = layout.controlsWidth;
        controlViewportTop = layout.controlViewportTop;
        controlViewportBottom = layout.controlViewportBottom;
        rowHeight = layout.rowHeight;
        controlStep = layout.controlStep;
        cardColumns = layout.cardColumns;
        // The scroll range uses the same rowHeight, controlStep and cardColumns that cardY uses,
        // so it matches where the rows are actually placed.
        maxControlScroll = BkcSettingsLayout.maxScroll(selectedTab, layout.controlViewportHeight(), rowHeight, controlStep, cardColumns);
        if (maxControlScroll > 0) {
            // Leave room for the scrollbar track.
            controlsWidth = Math.max(1, controlsWidth - ui(12));
        }
        // Clamped again on every rebuild, because a window resize or a tab with fewer rows can
        // shrink maxControlScroll below the stored offset. For example, an offset of 90 with a new
        // maximum of 40 becomes 40.
        controlScroll = BkcSettingsLayout.clampScroll(controlScroll, maxControlScroll);

        // Buttons are added first and the update passes run last, because each update method walks
        // field_146292_n and only sees buttons already in it.
        addTabs(layout.tabHeight);
        // The close button is a square ui(30) wide, inset ui(10) from the dialog's right edge and
        // centred vertically in the header band between dialogY and headerBottom.
        int closeSize = ui(30);
        field_146292_n.add(new MenuButton(ID_CLOSE,
                dialogX + dialogWidth - ui(10) - closeSize,
                dialogY + (headerBottom - dialogY - closeSize) / 2,
                closeSize,
                closeSize,
                "\u00d7",
                ButtonStyle.ICON));

        addTabControls();
        addScrollButtons();
        addFooterButtons();
        // These passes set enabled and visibility flags that the constructors leave alone. The
        // selected tab is disabled as a click target, chat style controls follow the customization
        // switch, AutoGG children follow AutoGG, and rows outside the viewport are hidden.
        updateTabButtons();
        updateChatControlAvailability();
        updateAutoGgControlAvailability();
        updateScrollableControlVisibility();
    }

    private void addTabs(int tabHeight)
    {
        // Three equal tabs share the dialog width minus ui(16) margins on each side and two gaps.
        // With tabsWidth 300 and a gap of 6, each tab is (300 - 12) / 3 = 96 wide.
        int tabsLeft = dialogX + ui(16);
        int tabsWidth = dialogWidth - ui(32);
        int gap = ui(6);
        int buttonWidth = Math.max(1, (tabsWidth - (gap * 2)) / 3);
        // Height is the larger of ui(28) and the layout's tabHeight, but never more than the band
        // between headerBottom and tabsBottom minus ui(8). The tab is then centred in that band,
        // with negative slack clamped to zero.
        int buttonHeight = Math.min(Math.max(ui(28), tabHeight), Math.max(1, tabsBottom - headerBottom - ui(8)));
        int tabY = headerBottom + Math.max(0, ((tabsBottom - headerBottom) - buttonHeight) / 2);
        field_146292_n.add(new MenuButton(ID_TAB_INPUT, tabsLeft, tabY,
                buttonWidth, buttonHeight, "\uc785\ub825", ButtonStyle.TAB));
        field_146292_n.add(new MenuButton(ID_TAB_STYLE, tabsLeft + buttonWidth + gap, tabY,
                buttonWidth, buttonHeight, "\uc2a4\ud0c0\uc77c", ButtonStyle.TAB));
        field_146292_n.add(new MenuButton(ID_TAB_HYPIXEL, tabsLeft + ((buttonWidth + gap) * 2), tabY,
                buttonWidth, buttonHeight, "Hypixel", ButtonStyle.TAB));
    }

    private void addFooterButtons()
    {
        // Done sits ui(14) from the dialog's right edge, with reset ui(6) to its left. Both are
        // centred vertically in the footer band from footerTop to the dialog's bottom.
        int resetWidth = ui(78);
        int doneWidth = ui(72);
        int buttonHeight = ui(28);
        int buttonY = footerTop + ((dialogY + dialogHeight - footerTop - buttonHeight) / 2);
        int doneX = dialogX + dialogWidth - ui(14) - doneWidth;
        field_146292_n.add(new MenuButton(ID_RESET, doneX - resetWidth - ui(6), buttonY, resetWidth,
                buttonHeight, "\uae30\ubcf8\uac12", ButtonStyle.SECONDARY));
        field_146292_n.add(new MenuButton(ID_DONE, doneX, buttonY, doneWidth,
                buttonHeight, "\uc644\ub8cc", ButtonStyle.PRIMARY));
    }

    private void addScrollButtons()
    {
        // Scroll buttons exist only when the content overflows. With maxControlScroll at 0 neither
        // button is added, so ID_SCROLL_UP and ID_SCROLL_DOWN never come from clicks.
        if (maxControlScroll <= 0) {
            return;
        }
        int size = ui(24);
        int gap = ui(4);
        // The pair sits inside the left overview panel, right-aligned ui(12) before sidebarRight
        // and ui(34) above the viewport bottom.
        int x = sidebarRight - ui(12) - size * 2 - gap;
        int y = controlViewportBottom - size - ui(34);
        MenuButton up = new MenuButton(ID_SCROLL_UP, x, y, size, size, "\u2191", ButtonStyle.SCROLL);
        // Enabled flags reflect the offset at build time. Because every scroll rebuilds the
        // screen, up turns off at offset 0 and down turns off at maxControlScroll.
        up.field_146124_l = controlScroll > 0;
        field_146292_n.add(up);
        MenuButton down = new MenuButton(ID_SCROLL_DOWN, x + size + gap, y, size, size, "\u2193", ButtonStyle.SCROLL);
        down.field_146124_l = controlScroll < maxControlScroll;
        field_146292_n.add(down);
    }

    private void addTabControls()
    {
        // Each tab fills card slots from index 0. The Hypixel and input tabs return early, so only
        // the style tab reaches the chat switch, the sliders and the style toggles below.
        if (selectedTab == TAB_HYPIXEL) {
            addHypixelControls();
            return;
        }

        if (selectedTab == TAB_INPUT) {
            // Input tab: two VALUE selectors that advance to the next choice on each click, and
            // two TOGGLE switches, in card slots 0 to 3.
            field_146292_n.add(new MenuButton(ID_LAYOUT, cardX(0), cardY(0), cardWidth(), rowHeight,
                    layoutText(), ButtonStyle.VALUE));
            field_146292_n.add(new MenuButton(ID_TOGGLE_KEY, cardX(1), cardY(1), cardWidth(), rowHeight,
                    toggleKeyText(), ButtonStyle.VALUE));
            field_146292_n.add(new MenuButton(ID_COMPOSITION_PREVIEW, cardX(2), cardY(2), cardWidth(), rowHeight,
                    compositionPreviewText(), ButtonStyle.TOGGLE));
            field_146292_n.add(new MenuButton(ID_AUTOCOMPLETE, cardX(3), cardY(3), cardWidth(), rowHeight,
                    autocompleteText(), ButtonStyle.TOGGLE));
            return;
        }

        // Style tab: the master chat customization switch takes slot 0, and slots 1 to 11 hold the
        // controls it enables or disables.
        field_146292_n.add(new MenuButton(
                ID_CHAT_ENABLED,
                cardX(0),
                cardY(0),
                cardWidth(),
                rowHeight,
                enabledText(),
                ButtonStyle.TOGGLE));

        addLayoutSliders();
        addStyleControls();
    }

    private void addHypixelControls()
    {
        field_146292_n.add(new MenuButton(
                ID_AUTO_GG,
                cardX(0),
                cardY(0),
                cardWidth(),
                rowHeight,
                autoGgText(),
                ButtonStyle.TOGGLE));

        MenuButton fallback = new MenuButton(
                ID_AUTO_GG_RESULT_FALLBACK,
                cardX(1),
                cardY(1),
                cardWidth(),
                rowHeight,
                autoGgResultFallbackText(),
                ButtonStyle.TOGGLE);
        // Children start disabled when AutoGG is off. updateAutoGgControlAvailability applies the
        // same rule again after a toggle, without a rebuild.
        fallback.field_146124_l = BkcConfig.isAutoGgEnabled();
        field_146292_n.add(fallback);

        // The delay slider runs from BkcConfig.MIN_AUTO_GG_DELAY_MS to MAX_AUTO_GG_DELAY_MS in 50
        // ms steps. It is built directly because slider() would call markChatSettingChanged, and
        // it stores an int number of milliseconds.
        BkcSlider delay = new BkcSlider(
                ID_AUTO_GG_DELAY,
                cardX(2),
                cardY(2),
                cardWidth(),
                rowHeight,
                BkcConfig.MIN_AUTO_GG_DELAY_MS,
                BkcConfig.MAX_AUTO_GG_DELAY_MS,
                50f,
                BkcConfig.getAutoGgDelayMs(),
                new BkcSlider.ValueFormatter()
                {
                    @Override
                    public String format(float value)
                    {
                        // Shows the rounded value followed by ms, so 1249.6 is shown as 1250ms.
                        return "\uc804\uc1a1 \uc9c0\uc5f0: " + Math.round(value) + "ms";
                    }
                },
                new BkcSlider.ValueChangeListener()
                {
                    @Override
                    public void valueChanged(float value)
                    {
                        // Each drag step writes the rounded value and only clears
                        // settingsCommitted, so the delay is saved on close but chat is not
                        // refreshed.
                        BkcConfig.setAutoGgDelayMs(Math.round(value));
                        settingsCommitted = false;
                    }

                    @Override
                    public void valueCommitted(float value) {}
                });
        delay.field_146124_l = BkcConfig.isAutoGgEnabled();
        field_146292_n.add(delay);
    }

    private void addLayoutSliders()
    {
        // Layout sliders take ids 20 to 26 in card slots 1 to 7. The two position sliders span 0
        // to 1 in steps of 0.01 and are shown as percentages by slider()'s formatter.
        field_146292_n.add(slider(
                20,
                cardX(1),
                cardY(1),
                cardWidth(),
                0f,
                1f,
                0.01f,
                BkcConfig.getHorizontalPosition(),
                "\uac00\ub85c \uc704\uce58",
                BkcConfigSetter.HORIZONTAL_POSITION));

        field_146292_n.add(slider(
                21,
                cardX(2),
                cardY(2),
                cardWidth(),
                0f,
                1f,
                0.01f,
                BkcConfig.getVerticalPosition(),
                "\uc138\ub85c \uc704\uce58",
                BkcConfigSetter.VERTICAL_POSITION));

        // Width and height move in steps of 5 between the config's bounds. BkcConfigSetter rounds
        // their values to ints before storing them.
        field_146292_n.add(slider(
                22,
                cardX(3),
                cardY(3),
                cardWidth(),
                BkcConfig.MIN_CHAT_WIDTH,
                BkcConfig.MAX_CHAT_WIDTH,
                5f,
                BkcConfig.getChatWidth(),
                "\ucc44\ud305\ucc3d \ub108\ube44",
                BkcConfigSetter.CHAT_WIDTH));

        field_146292_n.add(slider(
                23,
                cardX(4),
                cardY(4),
                cardWidth(),
                BkcConfig.MIN_CHAT_HEIGHT,
                BkcConfig.MAX_CHAT_HEIGHT,
                5f,
                BkcConfig.getChatHeight(),
                "\ucc44\ud305\ucc3d \ub192\uc774",
                BkcConfigSetter.CHAT_HEIGHT));

        field_146292_n.add(slider(
                24,
                cardX(5),
                cardY(5),
                cardWidth(),
                BkcConfig.MIN_FONT_SCALE,
                BkcConfig.MAX_FONT_SCALE,
                0.05f,
                BkcConfig.getFontScale(),
                "\uae00\uc790 \ud06c\uae30",
                BkcConfigSetter.FONT_SCALE));

        // Both spacing sliders run from 0 to BkcConfig.MAX_SPACING in whole steps and are labelled
        // in px.
        field_146292_n.add(slider(
                25,
                cardX(6),
                cardY(6),
                cardWidth(),
                0f,
                BkcConfig.MAX_SPACING,
                1f,
                BkcConfig.getLineSpacing(),
                "\uc904 \uac04\uaca9",
                BkcConfigSetter.LINE_SPACING));

        field_146292_n.add(slider(
                26,
                cardX(7),
                cardY(7),
                cardWidth(),
                0f,
                BkcConfig.MAX_SPACING,
                1f,
                BkcConfig.getMessageSpacing(),
                "\uba54\uc2dc\uc9c0 \uac04\uaca9",
                BkcConfigSetter.MESSAGE_SPACING));
    }

    private void addStyleControls()
    {
        // Background opacity uses id 30, the last id inside the live preview and chat child
        // ranges, and fills card slot 8 after the seven layout sliders.
        field_146292_n.add(slider(
                30,
                cardX(8),
                cardY(8),
                cardWidth(),
                0f,
                1f,
                0.05f,
                BkcConfig.getBackgroundOpacity(),
                "\ubc30\uacbd \ubd88\ud22c\uba85\ub3c4",
                BkcConfigSetter.BACKGROUND_OPACITY));

        // The three style toggles take slots 9 to 11. With two columns, index / cardColumns puts
        // them in rows 4 and 5.
        field_146292_n.add(new MenuButton(
                ID_BORDER,
                cardX(9),
                cardY(9),
                cardWidth(),
                rowHeight,
                borderText(),
                ButtonStyle.TOGGLE));

        field_146292_n.add(new MenuButton(
                ID_PLAYER_HEADS,
                cardX(10),
                cardY(10),
                cardWidth(),
                rowHeight,
                playerHeadsText(),
                ButtonStyle.TOGGLE));

        field_146292_n.add(new MenuButton(
                ID_TAG_HIGHLIGHT,
                cardX(11),
                cardY(11),
                cardWidth(),
                rowHeight,
                tagHighlightText(),
                ButtonStyle.TOGGLE));
    }

    private int cardWidth()
    {
        // Cards in one row share controlsWidth minus a ui(10) gap between neighbours. With two
        // columns, controlsWidth 305 and a gap of 5, each card is (305 - 5) / 2 = 150 wide. Both
        // divisions are guarded so that a zero column count or width still gives at least 1.
        int gaps = Math.max(0, cardColumns - 1) * ui(10);
        return Math.max(1, (controlsWidth - gaps) / Math.max(1, cardColumns));
    }

    private int cardX(int index)
    {
        // The column is index % cardColumns. With two columns, card 3 goes in column 1, at
        // controlsX + cardWidth() + ui(10).
        return controlsX + (index % cardColumns) * (cardWidth() + ui(10));
    }

    private int cardY(int index)
    {
        // The row is index / cardColumns; rows are controlStep apart and shifted up by
        // controlScroll. With two columns, controlStep 40 and a scroll of 30, card 3 lands at
        // controlViewportTop + 40 - 30.
        return controlViewportTop - controlScroll + (index / cardColumns) * controlStep;
    }

    /**
     * Builds a config-bound BkcSlider of rowHeight height. Its label format, write-back and
     * release refresh all depend on the BkcConfigSetter it is given.
     */
    private BkcSlider slider(
            int id,
            int x,
            int y,
            int sliderWidth,
            float minimum,
            float maximum,
            float step,
            float value,
            final String label,
            final BkcConfigSetter setter)
    {
        return new BkcSlider(
                id,
                x,
                y,
                sliderWidth,
                rowHeight,
                minimum,
                maximum,
                step,
                value,
                new BkcSlider.ValueFormatter()
                {
                    @Override
                    public String format(float currentValue)
                    {
                        // Fractional settings are shown as percentages and the rest as px. A
                        // horizontal position of 0.347 reads 35% and a font scale of 1.25 reads
                        // 125%, while a chat width of 280 reads 280px.
                        boolean percentage = setter == BkcConfigSetter.HORIZONTAL_POSITION
                                || setter == BkcConfigSetter.VERTICAL_POSITION
                                || setter == BkcConfigSetter.FONT_SCALE
                                || setter == BkcConfigSetter.BACKGROUND_OPACITY;
                        return label + ": " + Math.round(percentage ? currentValue * 100f : currentValue)
                                + (percentage ? "%" : "px");
                    }
                },
                new BkcSlider.ValueChangeListener()
                {
                    @Override
                    public void valueChanged(float currentValue)
                    {
                        // Writes on every drag step, not only on release, so the live chat preview
                        // follows the value as it moves. markChatSettingChanged also turns
                        // customization on if it was off.
                        setter.apply(currentValue);
                        markChatSettingChanged();
                    }

                    @Override
                    public void valueCommitted(float currentValue)
                    {
                        // Only width and font scale call ChatAppearance.refreshChat on release.
                        // The other sliders get their refresh from commitSettings, because
                        // markChatSettingChanged already set chatRefreshRequired.
                        if (setter == BkcConfigSetter.CHAT_WIDTH
                                || setter == BkcConfigSetter.FONT_SCALE) {
                            ChatAppearance.refreshChat();
                        }
                    }
                });
    }

    @Override
    protected void func_146284_a(GuiButton button) throws IOException
    {
        // Dispatches by button id. Each branch that changes a setting also clears
        // settingsCommitted, so closing the screen saves it.
        switch (button.field_146127_k) {
            case ID_TAB_INPUT:
            case ID_TAB_STYLE:
            case ID_TAB_HYPIXEL:
                // Switching tabs resets the offset to the top and rebuilds, which replaces every
                // control with the new tab's set.
                selectedTab = button.field_146127_k - 1;
                controlScroll = 0;
                transitionStartNanos = System.nanoTime();
                func_73866_w_();
                break;
            case ID_LAYOUT:
                // Moves to the next layout and relabels just this button; nothing else on screen
                // depends on the value, so no rebuild is needed.
                KeyboardLayout next = BkcConfig.getKeyboardLayout().next();
                BkcConfig.setKeyboardLayout(next);
                settingsCommitted = false;
                button.field_146126_j = layoutText();
                break;
            case ID_CHAT_ENABLED:
                // The master switch enables or disables the style children in place through
                // updateChatControlAvailability. It refreshes chat right away and also sets
                // chatRefreshRequired for the close.
                BkcConfig.setChatCustomizationEnabled(!BkcConfig.isChatCustomizationEnabled());
                chatRefreshRequired = true;
                settingsCommitted = false;
                button.field_146126_j = enabledText();
                updateChatControlAvailability();
                ChatAppearance.refreshChat();
                break;
            case ID_BORDER:
                BkcConfig.setBorderEnabled(!BkcConfig.isBorderEnabled());
                markChatSettingChanged();
                button.field_146126_j = borderText();
                break;
            case ID_PLAYER_HEADS:
                // Player heads also notify ChatAppearance.playerHeadSettingChanged, after the
                // usual chat change bookkeeping.
                BkcConfig.setPlayerHeadsEnabled(!BkcConfig.isPlayerHeadsEnabled());
                markChatSettingChanged();
                button.field_146126_j = playerHeadsText();
                ChatAppearance.playerHeadSettingChanged();
                break;
            case ID_TOGGLE_KEY:
                ToggleKey nextKey = BkcConfig.getToggleKey().next();
                BkcConfig.setToggleKey(nextKey);
                settingsCommitted = false;
                button.field_146126_j = toggleKeyText();
                break;
            case ID_COMPOSITION_PREVIEW:
                BkcConfig.setCompositionPreviewEnabled(!BkcConfig.isCompositionPreviewEnabled());
                settingsCommitted = false;
                button.field_146126_j = compositionPreviewText();
                break;
            case ID_AUTOCOMPLETE:
                BkcConfig.setAutocompleteEnabled(!BkcConfig.isAutocompleteEnabled());
                settingsCommitted = false;
                button.field_146126_j = autocompleteText();
                break;
            case ID_TAG_HIGHLIGHT:
                BkcConfig.setTagHighlightEnabled(!BkcConfig.isTagHighlightEnabled());
                markChatSettingChanged();
                button.field_146126_j = tagHighlightText();
                break;
            case ID_AUTO_GG:
                // Flipping AutoGG enables or disables its delay and fallback controls in place,
                // and tells AutoGG.INSTANCE about the new setting.
                BkcConfig.setAutoGgEnabled(!BkcConfig.isAutoGgEnabled());
                settingsCommitted = false;
                button.field_146126_j = autoGgText();
                updateAutoGgControlAvailability();
                AutoGG.INSTANCE.onSettingChanged();
                break;
            case ID_AUTO_GG_RESULT_FALLBACK:
                BkcConfig.setAutoGgResultFallbackEnabled(!BkcConfig.isAutoGgResultFallbackEnabled());
                settingsCommitted = false;
                button.field_146126_j = autoGgResultFallbackText();
                break;
            case ID_SCROLL_UP:
                // The scroll buttons move by exactly one row step, and scrollControls clamps the
                // result.
                scrollControls(-controlStep);
                break;
            case ID_SCROLL_DOWN:
                scrollControls(controlStep);
                break;
            case ID_RESET:
                // After resetToDefaults every label and slider value is stale, so the screen
                // rebuilds from offset 0. AutoGG is notified and a chat refresh is queued for the
                // close.
                BkcConfig.resetToDefaults();
                AutoGG.INSTANCE.onSettingChanged();
                chatRefreshRequired = true;
                settingsCommitted = false;
                controlScroll = 0;
                transitionStartNanos = System.nanoTime();
                func_73866_w_();
                break;
            case ID_DONE:
            case ID_CLOSE:
                // Both Done and the close button leave through closeScreen, which commits before
                // showing parent.
                closeScreen();
                break;
        }
    }

    @Override
    protected void func_73869_a(char typedCharacter, int keyCode) throws IOException
    {
        // Escape goes through closeScreen so that it commits. Arrow keys and Page Up/Page Down
        // scroll by one row, and every other key falls through to the superclass.
        if (keyCode == Keyboard.KEY_ESCAPE) {
            closeScreen();
        } else if (keyCode == Keyboard.KEY_UP || keyCode == Keyboard.KEY_PRIOR) {
            scrollControls(-controlStep);
        } else if (keyCode == Keyboard.KEY_DOWN || keyCode == Keyboard.KEY_NEXT) {
            scrollControls(controlStep);
        } else {
            super.func_73869_a(typedCharacter, keyCode);
        }
    }

    @Override
    public void func_146274_d() throws IOException
    {
        // A positive wheel delta scrolls up (a negative step) and a negative delta scrolls down,
        // but only while the pointer is over the control viewport. The superclass handler still
        // runs for every event.
        int wheel = Mouse.getEventDWheel();
        if (wheel != 0 && isMouseOverControls()) {
            scrollControls(wheel > 0 ? -controlStep : controlStep);
        }
        super.func_146274_d();
    }

    private void closeScreen()
    {
        // Commits before the screen switch, so the config is saved and chat is refreshed before
        // func_146281_b runs; that call then finds settingsCommitted already set.
        commitSettings();
        field_146297_k.func_147108_a(parent);
    }

    @Override
    public void func_146281_b()
    {
        // Commits here as well, so leaving by any route that reaches this method still saves
        // pending changes; after closeScreen the flag turns this call into a no-op. It then
        // releases BkcBackdropBlur, which func_73863_a renders each frame.
        commitSettings();
        BkcBackdropBlur.release();
    }

    void markChatSettingChanged()
    {
        // Changing any chat style setting implicitly turns chat customization on.
        if (!BkcConfig.isChatCustomizationEnabled()) {
            BkcConfig.setChatCustomizationEnabled(true);
            // updateButtonText finds the chat switch only while the style tab is shown. On other
            // tabs the label is rebuilt from the config by the next func_73866_w_.
            updateButtonText(ID_CHAT_ENABLED, enabledText());
        }
        chatRefreshRequired = true;
        settingsCommitted = false;
    }

    /**
     * True while a slider with an id between 20 and 30 is being dragged. func_73863_a uses it to
     * drop the backdrop and fade the panels so the chat behind the screen can be judged live.
     */
    public boolean isLiveChatPreviewActive()
    {
        return isChatPreviewControl(activeSliderId());
    }

    /**
     * Returns the id of the first BkcSlider that reports isDragging, or -1 when none does. -1 lies
     * outside every id range tested elsewhere.
     */
    private int activeSliderId()
    {
        for (Object object : field_146292_n) {
            if (object instanceof BkcSlider && ((BkcSlider) object).isDragging()) {
                return ((GuiButton) object).field_146127_k;
            }
        }
        return -1;
    }

    /**
     * True only for the one slider being dragged, and only if it is a chat preview slider.
     */
    private boolean isActivePreviewControl(int controlId)
    {
        return isChatPreviewControl(controlId) && activeSliderId() == controlId;
    }

    private static boolean isChatPreviewControl(int controlId)
    {
        // Ids 20 to 30 cover the chat layout sliders (20-26) and the background opacity slider
        // (30). Only a drag of one of these switches the screen into live chat preview; the Auto
        // GG delay slider (41) is left outside this range on purpose.
        return controlId >= 20 && controlId <= 30;
    }

    /**
     * Lets a control draw itself opaque during a live preview. When the screen on field_71462_r is
     * a BkcSettingsScreen and controlId is the dragged preview slider, panelAlpha is raised to 1.
     * The previous value is returned, and callers must pass it to endControlSurface afterwards, or
     * the panels drawn later in the frame stay opaque.
     */
    static float beginControlSurface(Minecraft minecraft, int controlId)
    {
        float previous = panelAlpha;
        if (minecraft != null
                && minecraft.field_71462_r instanceof BkcSettingsScreen
                && ((BkcSettingsScreen) minecraft.field_71462_r).isActivePreviewControl(controlId)) {
            panelAlpha = 1f;
        }
        return previous;
    }

    static void endControlSurface(float previous)
    {
        panelAlpha = previous;
    }

    /**
     * Saves the config at most once per batch of changes, and refreshes chat only if a chat
     * setting changed. Any later change clears settingsCommitted and makes the next call save
     * again.
     */
    private void commitSettings()
    {
        if (settingsCommitted) {
            return;
        }
        BkcConfig.save();
        if (chatRefreshRequired) {
            ChatAppearance.refreshChat();
        }
        settingsCommitted = true;
    }

    private void scrollControls(int amount)
    {
        // Clamped before the comparison, so scrolling up at offset 0 or down at the maximum
        // returns without restarting the veil or rebuilding.
        int next = BkcSettingsLayout.clampScroll(controlScroll + amount, maxControlScroll);
        if (next == controlScroll) {
            return;
        }
        controlScroll = next;
        transitionStartNanos = System.nanoTime();
        // Rebuilds because cardY fixes controlScroll into each button's position when the button
        // is created.
        func_73866_w_();
    }

    private boolean isMouseOverControls()
    {
        // Guards against a missing client or a zero display size, which would otherwise divide by
        // zero in the conversion below.
        if (field_146297_k == null || field_146297_k.field_71443_c <= 0 || field_146297_k.field_71440_d <= 0) {
            return false;
        }
        // Converts the raw event position from display pixels to GUI units and flips Y, because
        // LWJGL counts from the bottom. With field_71440_d at 1080 and field_146295_m at 540, an
        // event Y of 0 maps to 540 - 0 - 1 = 539.
        int mouseX = Mouse.getEventX() * field_146294_l / field_146297_k.field_71443_c;
        int mouseY = field_146295_m - Mouse.getEventY() * field_146295_m / field_146297_k.field_71440_d - 1;
        // Tests the control column and viewport only, so the wheel does nothing outside them,
        // including over the overview panel.
        return mouseX >= controlsX
                && mouseX < controlsX + controlsWidth
                && mouseY >= controlViewportTop
                && mouseY < controlViewportBottom;
    }

    /**
     * Sets the text of the first button with the given id and stops. If no button has that id,
     * nothing happens.
     */
    private void updateButtonText(int id, String text)
    {
        for (Object object : field_146292_n) {
            GuiButton button = (GuiButton) object;
            if (button.field_146127_k == id) {
                button.field_146126_j = text;
                return;
            }
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks)
    {
        // Decided once per frame from the drag state, so the whole frame is drawn with one panel
        // alpha.
        boolean liveChatPreview = isLiveChatPreviewActive();
        panelAlpha = liveChatPreview ? LIVE_CHAT_PANEL_ALPHA : 1f;
        try {
            // In live preview the blur and the dark overlay are skipped so the real chat behind
            // the screen stays visible.
            if (!liveChatPreview) {
                BkcBackdropBlur.render(partialTicks);
                Gui.func_73734_a(0, 0, field_146294_l, field_146295_m, SCREEN_OVERLAY);
            }
            // The order matters. The dialog and the overview are painted before the superclass
            // draws the buttons on top, the veil fades over those buttons, and the scrollbar comes
            // last so the veil never covers it.
            drawDialog();
            drawHeader();
            drawPanels(mouseX, mouseY);
            super.func_73863_a(mouseX, mouseY, partialTicks);
            if (!liveChatPreview) {
                drawTransitionVeil();
            }
            drawControlScrollbar();
        } finally {
            // Puts full alpha back even if drawing throws, because panelAlpha is static and shared
            // with other drawers.
            panelAlpha = 1f;
        }
    }

    private void drawDialog()
    {
        // The shadow comes first, then the bordered dialog body. The header is a rounded rect
        // inset one pixel inside the border.
        drawWindowShadow();
        drawRoundedBox(dialogX, dialogY, dialogX + dialogWidth, dialogY + dialogHeight,
                radius(10), DIALOG, BORDER);
        float right = dialogX + dialogWidth - pixelSize;
        drawRoundedRect(dialogX + pixelSize, dialogY + pixelSize, right, headerBottom,
                Math.max(0f, radius(10) - pixelSize), HEADER);
        // The header rect rounds all four corners, so this quad covers its lower radius(10) band
        // and makes the header's bottom edge square where it meets the tabs.
        drawSolidQuad(dialogX + pixelSize, Math.max(dialogY + pixelSize, headerBottom - radius(10)), right,
                headerBottom, HEADER);
        // Three hairlines, each inset ui(12) from the dialog sides, separate header, tabs, content
        // and footer. A one-pixel vertical line marks sidebarRight beside the control viewport.
        drawHairline(dialogX + ui(12), headerBottom, dialogX + dialogWidth - ui(12), DIVIDER);
        drawHairline(dialogX + ui(12), tabsBottom, dialogX + dialogWidth - ui(12), DIVIDER);
        drawHairline(dialogX + ui(12), footerTop, dialogX + dialogWidth - ui(12), DIVIDER);
        drawSolidQuad(sidebarRight, controlViewportTop, sidebarRight + pixelSize, controlViewportBottom, DIVIDER);

        // The footer note is centred vertically, using the META font height, in the band between
        // footerTop and the dialog's bottom.
        BkcUiFont.draw(
                field_146297_k,
                "\ubcc0\uacbd \uc0ac\ud56d\uc740 \uc989\uc2dc \uc801\uc6a9\ub429\ub2c8\ub2e4",
                dialogX + ui(16),
                footerTop + (dialogY + dialogHeight - footerTop - BkcUiFont.height(field_146297_k, BkcUiFont.Style.META)) / 2f,
                TEXT_MUTED,
                BkcUiFont.Style.META);
    }

    private void drawWindowShadow()
    {
        // Six expanding rounded rects in black, drawn largest first. Layer 6 spreads radius(24) at
        // alpha 5 and layer 1 spreads radius(4) at alpha 20, so the overlapping layers stack into
        // a shadow that darkens toward the dialog edge. At guiScale 2, layer 6 reaches 12 units
        // out.
        for (int layer = 6; layer >= 1; layer--) {
            float spread = radius(layer * 4);
            int alpha = 5 + (6 - layer) * 3;
            drawRoundedRect(
                    dialogX - spread,
                    dialogY - spread,
                    dialogX + dialogWidth + spread,
                    dialogY + dialogHeight + spread,
                    radius(10) + spread,
                    alpha << 24);
        }
    }

    private void drawHeader()
    {
        int titleX = dialogX + ui(18);
        // Title and subtitle are placed ui(8) and ui(35) below the dialog top, inside the header
        // band.
        BkcUiFont.draw(field_146297_k, "Better Korean Chat", titleX, dialogY + ui(8), TEXT, BkcUiFont.Style.SECTION);
        BkcUiFont.draw(field_146297_k, "\uc124\uc815  \u00b7  v1.2.0", titleX, dialogY + ui(35), TEXT_MUTED, BkcUiFont.Style.META);
    }

    private void drawPanels(int mouseX, int mouseY)
    {
        // All panel drawing is done by the overview panel.
        drawPageOverview(mouseX, mouseY);
    }

    private void drawPageOverview(int mouseX, int mouseY)
    {
        // The overview panel fills the left column from ui(16) inside the dialog to ui(12) before
        // sidebarRight, at the viewport's height, with an ACCENT stripe ui(4) wide and ui(46) tall
        // at its top-left.
        int left = dialogX + ui(16);
        int right = sidebarRight - ui(12);
        int top = controlViewportTop;
        int bottom = controlViewportBottom;
        drawRoundedRect(left, top, right, bottom, radius(7), SURFACE);
        drawRoundedRect(left, top, left + ui(4), top + ui(46), radius(2), ACCENT);

        int textX = left + ui(16);
        int textWidth = Math.max(1, right - textX - ui(10));
        // Shows the control under the pointer, or the tab's first control when nothing is hovered.
        // BkcUiFont.fit cuts each text to textWidth so a long string cannot spill past the panel.
        int propertyId = overviewControlIdAt(mouseX, mouseY);
        BkcUiFont.draw(
                field_146297_k, BkcUiFont.fit(field_146297_k, propertyTitleFor(propertyId), textWidth, BkcUiFont.Style.SECTION),
                textX, top + ui(15), TEXT, BkcUiFont.Style.SECTION);
        BkcUiFont.draw(
                field_146297_k,
                BkcUiFont.fit(field_146297_k, propertyDescriptionLineOneFor(propertyId), textWidth, BkcUiFont.Style.DESCRIPTION),
                textX, top + ui(48), TEXT_MUTED, BkcUiFont.Style.DESCRIPTION);
        BkcUiFont.draw(
                field_146297_k,
                BkcUiFont.fit(field_146297_k, propertyDescriptionLineTwoFor(propertyId), textWidth, BkcUiFont.Style.DESCRIPTION),
                textX, top + ui(66), TEXT_MUTED, BkcUiFont.Style.DESCRIPTION);

        // A fixed platform line sits ui(24) above the panel bottom in the disabled text colour.
        BkcUiFont.draw(
                field_146297_k,
                BkcUiFont.fit(field_146297_k, "Forge 1.8.9  \u00b7  Windows", textWidth, BkcUiFont.Style.META),
                textX, bottom - ui(24), TEXT_DISABLED, BkcUiFont.Style.META);
    }

    private void drawControlScrollbar()
    {
        // Nothing is drawn unless the content overflows.
        if (maxControlScroll <= 0) {
            return;
        }

        // The track sits ui(4) to the right of the narrowed control column, inside the ui(12)
        // reserved in func_73866_w_.
        int trackX = controlsX + controlsWidth + ui(4);
        int trackHeight = Math.max(1, controlViewportBottom - controlViewportTop);
        // Thumb length is the visible fraction of the content, at least ui(24) and at most the
        // track. With a 200-unit track and maxControlScroll 100 it is 200 * 200 / 300 = 133,
        // leaving 67 of travel; at offset 50 the thumb starts round(67 * 50 / 100) = 34 below the
        // top.
        int thumbHeight = Math.max(ui(24), trackHeight * trackHeight / (trackHeight + maxControlScroll));
        thumbHeight = Math.min(trackHeight, thumbHeight);
        int travel = trackHeight - thumbHeight;
        int thumbY = controlViewportTop
                + Math.round((float) (travel * controlScroll) / Math.max(1, maxControlScroll));
        drawRoundedRect(trackX, controlViewportTop, trackX + ui(4), controlViewportBottom, radius(2), TRACK);
        drawRoundedRect(trackX, thumbY, trackX + ui(4), thumbY + thumbHeight, radius(2), ACCENT);
    }

    private void drawTransitionVeil()
    {
        // Fades from alpha 72 down to 0 over TRANSITION_NANOS. At 70 ms the progress is 0.5 and
        // the veil alpha is 36; once elapsed reaches 140 ms nothing is drawn.
        long elapsed = System.nanoTime() - transitionStartNanos;
        if (elapsed >= TRANSITION_NANOS) {
            return;
        }

        float progress = Math.max(0f, Math.min(1f, elapsed / (float) TRANSITION_NANOS));
        int alpha = Math.round((1f - progress) * 72f);
        // Inset one unit on each side horizontally so the veil stays within the control column.
        drawRoundedRect(controlsX + 1, controlViewportTop, controlsX + controlsWidth - 1,
                controlViewportBottom, radius(8), (alpha << 24) | 0x101419);
    }

    private void updateTabButtons()
    {
        // Tabs are found by the id band 1 to 3. The selected tab is disabled so clicking it again
        // does nothing, and MenuButton also gets the selected flag that drives its underline.
        for (Object object : field_146292_n) {
            GuiButton button = (GuiButton) object;
            if (button.field_146127_k >= ID_TAB_INPUT && button.field_146127_k <= ID_TAB_HYPIXEL) {
                boolean selected = button.field_146127_k - 1 == selectedTab;
                button.field_146124_l = !selected;
                if (button instanceof MenuButton) {
                    ((MenuButton) button).setSelected(selected);
                }
            }
        }
    }

    private void updateChatControlAvailability()
    {
        // Only the style tab shows these controls, so the other tabs skip the walk.
        if (selectedTab != TAB_STYLE) {
            return;
        }
        // Every chat child follows the master switch. Turning customization off greys out the
        // sliders and toggles until it is turned back on.
        boolean enabled = BkcConfig.isChatCustomizationEnabled();
        for (Object object : field_146292_n) {
            GuiButton button = (GuiButton) object;
            if (isChatChildControl(button.field_146127_k)) {
                button.field_146124_l = enabled;
            }
        }
    }

    private void updateAutoGgControlAvailability()
    {
        if (selectedTab != TAB_HYPIXEL) {
            return;
        }

        for (Object object : field_146292_n) {
            GuiButton button = (GuiButton) object;
            // Both AutoGG children follow isAutoGgEnabled, matching the flags set when
            // addHypixelControls built them.
            if (button.field_146127_k == ID_AUTO_GG_DELAY
                    || button.field_146127_k == ID_AUTO_GG_RESULT_FALLBACK) {
                button.field_146124_l = BkcConfig.isAutoGgEnabled();
            }
        }
    }

    /**
     * Exactly the controls that addLayoutSliders and addStyleControls build after the master
     * switch: border, player heads, tag highlight, sliders 20 to 26 and the opacity slider 30.
     */
    private static boolean isChatChildControl(int id)
    {
        return id == ID_BORDER
                || id == ID_PLAYER_HEADS
                || id == ID_TAG_HIGHLIGHT
                || (id >= 20 && id <= 26)
                || id == 30;
    }

    private void updateScrollableControlVisibility()
    {
        // Hide controls that are scrolled partly or fully out of the viewport.
        for (Object object : field_146292_n) {
            GuiButton button = (GuiButton) object;
            // Hides a content control whose top is above the viewport or whose bottom runs past
            // it. A row that is partly cut off is hidden whole rather than clipped.
            if (button.field_146127_k >= ID_LAYOUT
                    && button.field_146127_k < ID_SCROLL_UP) {
                button.field_146125_m = button.field_146129_i >= controlViewportTop
                        && button.field_146129_i + button.field_146121_g <= controlViewportBottom;
            }
        }
    }

    private int overviewControlIdAt(int mouseX, int mouseY)
    {
        // Only visible content controls (ids 10 to 79) are hit-tested, so the tab, scroll, footer
        // and close buttons never change the overview. The first match in list order wins.
        for (Object object : field_146292_n) {
            GuiButton button = (GuiButton) object;
            if (button.field_146125_m
                    && button.field_146127_k >= ID_LAYOUT
                    && button.field_146127_k < ID_SCROLL_UP
                    && mouseX >= button.field_146128_h
                    && mouseX < button.field_146128_h + button.field_146120_f
                    && mouseY >= button.field_146129_i
                    && mouseY < button.field_146129_i + button.field_146121_g) {
                return button.field_146127_k;
            }
        }
        // Without a hovered control, the panel describes the tab's first control: the layout
        // selector, chat customization or AutoGG.
        if (selectedTab == TAB_INPUT) {
            return ID_LAYOUT;
        }
        if (selectedTab == TAB_STYLE) {
            return ID_CHAT_ENABLED;
        }
        return ID_AUTO_GG;
    }

    /**
     * Title for the overview panel. Any id without its own case gets the default string.
     */
    private static String propertyTitleFor(int id)
    {
        switch (id) {
            case ID_LAYOUT:
                return "\uc790\ud310";
            case ID_CHAT_ENABLED:
                return "\ucc44\ud305 \uc0ac\uc6a9\uc790 \uc124\uc815";
            case ID_BORDER:
                return "\ucc44\ud305\ucc3d \ud14c\ub450\ub9ac";
            case ID_PLAYER_HEADS:
                return "\ud50c\ub808\uc774\uc5b4 \uba38\ub9ac \ud45c\uc2dc";
            case ID_TOGGLE_KEY:
                return "\ud55c/\uc601 \uc804\ud658 \ud0a4";
            case ID_COMPOSITION_PREVIEW:
                return "\uc870\ud569 \ubbf8\ub9ac\ubcf4\uae30";
            case ID_AUTOCOMPLETE:
                return "\uc790\ub3d9 \uc644\uc131";
            case ID_TAG_HIGHLIGHT:
                return "\ud0dc\uadf8 \uac15\uc870";
            case 20:
                return "\uac00\ub85c \uc704\uce58";
            case 21:
                return "\uc138\ub85c \uc704\uce58";
            case 22:
                return "\ucc44\ud305\ucc3d \ub108\ube44";
            case 23:
                return "\ucc44\ud305\ucc3d \ub192\uc774";
            case 24:
                return "\uae00\uc790 \ud06c\uae30";
            case 25:
                return "\uc904 \uac04\uaca9";
            case 26:
                return "\uba54\uc2dc\uc9c0 \uac04\uaca9";
            case 30:
                return "\ubc30\uacbd \ubd88\ud22c\uba85\ub3c4";
            case ID_AUTO_GG:
                return "Hypixel AutoGG";
            case ID_AUTO_GG_DELAY:
                return "\uc804\uc1a1 \uc9c0\uc5f0";
            case ID_AUTO_GG_RESULT_FALLBACK:
                return "\uacb0\uacfc \ud654\uba74 \ubcf4\uc870 \uac10\uc9c0";
            default:
                return "Hypixel \uc124\uc815";
        }
    }

    /**
     * The description is split into two strings because drawPageOverview draws them as separate
     * lines at ui(48) and ui(66) below the panel top, each fitted on its own. Ids without a case
     * use the default.
     */
    private static String propertyDescriptionLineOneFor(int id)
    {
        switch (id) {
            case ID_LAYOUT:
                return "\ub450\ubc8c\uc2dd\uacfc \uc138\ubc8c\uc2dd \uc911 \uc0ac\uc6a9\ud560";
            case ID_CHAT_ENABLED:
                return "BKC\uc758 \uc704\uce58, \ud06c\uae30, \uc2a4\ud0c0\uc77c\uc744";
            case ID_BORDER:
                return "\ucc44\ud305 \uc601\uc5ed\uc758 \ubc14\uae65\uc120\uc744";
            case ID_PLAYER_HEADS:
                return "\ud50c\ub808\uc774\uc5b4 \uc774\ub984 \uc55e\uc5d0 \uc2a4\ud0a8 \uba38\ub9ac\ub97c";
            case ID_TOGGLE_KEY:
                return "\ud55c/\uc601 \uc0c1\ud0dc\ub97c \ubc14\uafc0 \ud0a4\ub97c \uc120\ud0dd\ud569\ub2c8\ub2e4.";
            case ID_COMPOSITION_PREVIEW:
                return "\uc870\ud569 \uc911\uc778 \uae00\uc790\ub97c \uc785\ub825\ucc3d\uc5d0";
            case ID_AUTOCOMPLETE:
                return "\uc790\ubaa8\ub97c \uc644\uc131\ub41c \uae00\uc790\ub85c \uc870\ud569\ud558\ub294";
            case ID_TAG_HIGHLIGHT:
                return "BKC \ud0dc\uadf8\ub97c \ub2e4\ub978 \ucc44\ud305\uacfc";
            case 20:
                return "\ucc44\ud305\ucc3d\uc758 \uac00\ub85c \uc704\uce58\ub97c";
            case 21:
                return "\ucc44\ud305\ucc3d\uc758 \uc138\ub85c \uc704\uce58\ub97c";
            case 22:
                return "\ud55c \uc904\uc5d0 \ud45c\uc2dc\ub418\ub294 \ucc44\ud305 \uc601\uc5ed\uc758";
            case 23:
                return "\ud654\uba74\uc5d0 \ud45c\uc2dc\ub418\ub294 \ucc44\ud305 \uc601\uc5ed\uc758";
            case 24:
                return "\ucc44\ud305 \uba54\uc2dc\uc9c0\uc758 \uae00\uc790 \ubc30\uc728\uc744";
            case 25:
                return "\uac19\uc740 \uba54\uc2dc\uc9c0\uc758 \uc904 \uc0ac\uc774 \uac04\uaca9\uc744";
            case 26:
                return "\uc11c\ub85c \ub2e4\ub978 \uba54\uc2dc\uc9c0 \uc0ac\uc774 \uac04\uaca9\uc744";
            case 30:
                return "\ucc44\ud305 \ubc30\uacbd\uc774 \uc5bc\ub9c8\ub098 \uc9c4\ud558\uac8c \ubcf4\uc77c\uc9c0";
            case ID_AUTO_GG:
                return "Hypixel \uac8c\uc784 \uc885\ub8cc\ub97c \uac10\uc9c0\ud558\uba74";
            case ID_AUTO_GG_DELAY:
                return "\uacb0\uacfc \uac10\uc9c0 \ud6c4 gg\ub97c \ubcf4\ub0bc \ub54c\uae4c\uc9c0";
            case ID_AUTO_GG_RESULT_FALLBACK:
                return "\uc2b9\ud328 \ubb38\uad6c\uac00 \uc5c6\ub294 \uac8c\uc784\uc740 \uacb0\uacfc \ud1b5\uacc4\ub97c";
            default:
                return "\uc804\uc6a9 \uc635\uc158\uc740 \uc774\ud6c4 \uc5c5\ub370\uc774\ud2b8\uc5d0\uc11c";
        }
    }

    /**
     * Second description line. Border and player heads share one ending, and ids 24, 25, 26 and 30
     * have no case here, so they take the default line.
     */
    private static String propertyDescriptionLineTwoFor(int id)
    {
        switch (id) {
            case -1:
                return "\uc81c\uacf5\ub429\ub2c8\ub2e4.";
            case ID_LAYOUT:
                return "\uc790\ud310 \ubc30\uc5f4\uc744 \uc120\ud0dd\ud569\ub2c8\ub2e4.";
            case ID_CHAT_ENABLED:
                return "\uc2e4\uc81c \ucc44\ud305\ucc3d\uc5d0 \uc801\uc6a9\ud569\ub2c8\ub2e4.";
            case ID_BORDER:
            case ID_PLAYER_HEADS:
                return "\ud45c\uc2dc\ud560\uc9c0 \uc124\uc815\ud569\ub2c8\ub2e4.";
            case ID_TOGGLE_KEY:
                return "\uae30\ubcf8\uac12\uc740 \uc624\ub978\ucabd Alt\uc785\ub2c8\ub2e4.";
            case ID_COMPOSITION_PREVIEW:
                return "\ubbf8\ub9ac \ud45c\uc2dc\ud560\uc9c0 \uc124\uc815\ud569\ub2c8\ub2e4.";
            case ID_AUTOCOMPLETE:
                return "\ubcf4\uc870 \uae30\ub2a5\uc744 \uc124\uc815\ud569\ub2c8\ub2e4.";
            case ID_TAG_HIGHLIGHT:
                return "\uad6c\ubd84\ub418\ub3c4\ub85d \uac15\uc870\ud569\ub2c8\ub2e4.";
            case 20:
                return "\uc67c\ucabd\ubd80\ud130 \uc624\ub978\ucabd\uae4c\uc9c0 \uc870\uc815\ud569\ub2c8\ub2e4.";
            case 21:
                return "\uc704\ucabd\ubd80\ud130 \uc544\ub798\ucabd\uae4c\uc9c0 \uc870\uc815\ud569\ub2c8\ub2e4.";
            case 22:
                return "\uac00\ub85c \uae38\uc774\ub97c \uc870\uc815\ud569\ub2c8\ub2e4.";
            case 23:
                return "\uc138\ub85c \uae38\uc774\ub97c \uc870\uc815\ud569\ub2c8\ub2e4.";
            case ID_AUTO_GG:
                return "\uac8c\uc784\ub2f9 \ud55c \ubc88\ub9cc gg\ub97c \uc790\ub3d9 \uc804\uc1a1\ud569\ub2c8\ub2e4.";
            case ID_AUTO_GG_DELAY:
                return "\uae30\ub2e4\ub9ac\ub294 \uc2dc\uac04\uc744 \uc124\uc815\ud569\ub2c8\ub2e4.";
            case ID_AUTO_GG_RESULT_FALLBACK:
                return "\ud655\uc778\ud574 \uc885\ub8cc\ub97c \ud55c \ubc88 \ub354 \uac10\uc9c0\ud569\ub2c8\ub2e4.";
            default:
                return "\uc870\uc815\ud569\ub2c8\ub2e4.";
        }
    }

    /**
     * Labels use the shape 'name: value'. drawValue and drawToggle split on ': ', and TOGGLE
     * buttons read their on state from the text's ending, so these strings must keep that shape.
     */
    private static String layoutText()
    {
        return "\uc790\ud310: " + BkcConfig.getKeyboardLayout().getDisplayName();
    }

    private static String toggleKeyText()
    {
        return "\ud55c/\uc601 \uc804\ud658 \ud0a4: " + BkcConfig.getToggleKey().getDisplayName();
    }

    private static String compositionPreviewText()
    {
        return "\uc870\ud569 \ubbf8\ub9ac\ubcf4\uae30: " + onOff(BkcConfig.isCompositionPreviewEnabled());
    }

    private static String autocompleteText()
    {
        return "\uc790\ub3d9 \uc644\uc131: " + onOff(BkcConfig.isAutocompleteEnabled());
    }

    private static String enabledText()
    {
        return "\ucc44\ud305 \uc0ac\uc6a9\uc790 \uc124\uc815: " + onOff(BkcConfig.isChatCustomizationEnabled());
    }

    private static String borderText()
    {
        return "\ucc44\ud305\ucc3d \ud14c\ub450\ub9ac: " + onOff(BkcConfig.isBorderEnabled());
    }

    private static String playerHeadsText()
    {
        return "\ud50c\ub808\uc774\uc5b4 \uba38\ub9ac \ud45c\uc2dc: " + onOff(BkcConfig.isPlayerHeadsEnabled());
    }

    private static String tagHighlightText()
    {
        return "\ud0dc\uadf8 \uac15\uc870: " + onOff(BkcConfig.isTagHighlightEnabled());
    }

    private static String autoGgText()
    {
        return "Hypixel AutoGG: " + onOff(BkcConfig.isAutoGgEnabled());
    }

    private static String autoGgResultFallbackText()
    {
        return "\uacb0\uacfc \ud654\uba74 \ubcf4\uc870 \uac10\uc9c0: " + onOff(BkcConfig.isAutoGgResultFallbackEnabled());
    }

    /**
     * The true string is also the suffix that MenuButton tests, in its constructor and in
     * updateAnimation, to decide whether a switch is on, so the two must stay identical.
     */
    private static String onOff(boolean enabled)
    {
        return enabled ? "\ucf1c\uc9d0" : "\uaebc\uc9d0";
    }

    /**
     * Converts a size given in physical pixels to GUI units through BkcSettingsLayout.scaled, the
     * same conversion the layout uses.
     */
    private int ui(int physicalPixels)
    {
        return BkcSettingsLayout.scaled(physicalPixels, guiScale);
    }

    /**
     * Unrounded float form of the conversion, used for corner radii and shadow spreads: radius(10)
     * at guiScale 3 is 3.33.
     */
    private float radius(int physicalPixels)
    {
        return physicalPixels / (float) Math.max(1, guiScale);
    }

    @Override
    public boolean func_73868_f()
    {
        return false;
    }

    /**
     * Package-level helper with a fixed radius of 4 GUI units.
     */
    static void drawSoftBox(int left, int top, int right, int bottom, int fill, int border)
    {
        drawRoundedBox(left, top, right, bottom, 4f, fill, border);
    }

    static void drawSoftRect(int left, int top, int right, int bottom, int color)
    {
        // The radius is the smaller of 3 and half the shorter side, so a strip 4 units tall gets
        // radius 2. Inverted sizes give 0, which drawRoundedRect skips.
        float radius = Math.min(3f, Math.min(Math.max(0, right - left) / 2f, Math.max(0, bottom - top) / 2f));
        drawRoundedRect(left, top, right, bottom, radius, color);
    }

    /**
     * A horizontal line one physical pixel thick at the current scale, so it stays one pixel thick
     * at any guiScale.
     */
    static void drawHairline(float left, float top, float right, int color)
    {
        drawSolidQuad(left, top, right, top + pixelSize, color);
    }

    /**
     * Exposes pixelSize to other drawers in the package.
     */
    static float physicalPixel()
    {
        return pixelSize;
    }

    static void drawRoundedBox(float left, float top, float right, float bottom,
            float radius, int fill, int border)
    {
        // Fills first, then strokes the outline half a pixel inside the edge with the radius
        // reduced by the same amount. A one-pixel line therefore lands on the fill's outer pixel
        // row instead of straddling it.
        drawRoundedRect(left, top, right, bottom, radius, fill);
        float inset = pixelSize / 2f;
        drawRoundedOutline(left + inset, top + inset, right - inset, bottom - inset,
                Math.max(0f, radius - inset), border);
    }

    static void drawRoundedRect(float left, float top, float right, float bottom, float radius, int color)
    {
        // Empty or inverted rectangles draw nothing.
        if (right <= left || bottom <= top) {
            return;
        }

        // The radius is clamped to half the shorter side so that opposite corners never overlap: a
        // 10 by 6 rect asked for radius 5 gets 3. Below 0.75 a corner fan would be smaller than a
        // pixel, so a plain quad is drawn instead.
        float safeRadius = Math.max(0f, Math.min(radius, Math.min((right - left) / 2f, (bottom - top) / 2f)));
        if (safeRadius < 0.75f) {
            drawSolidQuad(left, top, right, bottom, color);
            return;
        }

        // All GL state changed below is captured first and restored in the finally block, so
        // callers keep their texture, cull, alpha test and blend settings.
        boolean textureEnabled = GL11.glIsEnabled(GL11.GL_TEXTURE_2D);
        boolean blendEnabled = GL11.glIsEnabled(GL11.GL_BLEND);
        boolean cullEnabled = GL11.glIsEnabled(GL11.GL_CULL_FACE);
        boolean alphaEnabled = GL11.glIsEnabled(GL11.GL_ALPHA_TEST);
        int blendSourceRgb = GL11.glGetInteger(GL14.GL_BLEND_SRC_RGB);
        int blendDestinationRgb = GL11.glGetInteger(GL14.GL_BLEND_DST_RGB);
        int blendSourceAlpha = GL11.glGetInteger(GL14.GL_BLEND_SRC_ALPHA);
        int blendDestinationAlpha = GL11.glGetInteger(GL14.GL_BLEND_DST_ALPHA);
        GlStateManager.func_179147_l();
        GlStateManager.func_179118_c();
        // Texturing is turned off so the vertices draw in flat colour. Culling is off so quads and
        // fans show whatever their winding, and alpha test is off so faint colours are not
        // discarded.
        GlStateManager.func_179090_x();
        GlStateManager.func_179129_p();
        // Standard alpha blending for colour; the alpha channel factors ONE, ZERO keep the source
        // alpha.
        GlStateManager.func_179120_a(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA,
                GL11.GL_ONE, GL11.GL_ZERO);

        try {
            // Draws a cross of three quads plus four quarter-circle fans. The top and bottom
            // strips are shortened by the radius at each end and the middle strip spans the full
            // width, so no area is drawn twice. Because y grows downward, 180 to 270 degrees is
            // the top-left corner and 0 to 90 is the bottom-right.
            drawSolidQuad(left + safeRadius, top, right - safeRadius, top + safeRadius, color);
            drawSolidQuad(left, top + safeRadius, right, bottom - safeRadius, color);
            drawSolidQuad(left + safeRadius, bottom - safeRadius, right - safeRadius, bottom, color);
            drawRoundedCorner(left + safeRadius, top + safeRadius, safeRadius, 180, 270, color);
            drawRoundedCorner(right - safeRadius, top + safeRadius, safeRadius, 270, 360, color);
            drawRoundedCorner(right - safeRadius, bottom - safeRadius, safeRadius, 0, 90, color);
            drawRoundedCorner(left + safeRadius, bottom - safeRadius, safeRadius, 90, 180, color);
        } finally {
            GlStateManager.func_179120_a(
                    blendSourceRgb, blendDestinationRgb, blendSourceAlpha, blendDestinationAlpha);
            if (textureEnabled) {
                GlStateManager.func_179098_w();
            } else {
                GlStateManager.func_179090_x();
            }
            if (cullEnabled) {
                GlStateManager.func_179089_o();
            } else {
                GlStateManager.func_179129_p();
            }
            if (alphaEnabled) {
                GlStateManager.func_179141_d();
            } else {
                GlStateManager.func_179118_c();
            }
            if (blendEnabled) {
                GlStateManager.func_179147_l();
            } else {
                GlStateManager.func_179084_k();
            }
        }
    }

    private static void drawSolidQuad(float left, float top, float right, float bottom, int color)
    {
        if (right <= left || bottom <= top) {
            return;
        }

        boolean textureEnabled = GL11.glIsEnabled(GL11.GL_TEXTURE_2D);
        boolean blendEnabled = GL11.glIsEnabled(GL11.GL_BLEND);
        boolean cullEnabled = GL11.glIsEnabled(GL11.GL_CULL_FACE);
        boolean alphaEnabled = GL11.glIsEnabled(GL11.GL_ALPHA_TEST);
        // Only save and restore GL state when it differs from what a flat blended quad needs.
        boolean manageState = textureEnabled || !blendEnabled || cullEnabled || alphaEnabled;
        // Zero placeholders. They are read back in the finally block only when manageState is
        // true, and by then they have been filled.
        int blendSourceRgb = 0;
        int blendDestinationRgb = 0;
        int blendSourceAlpha = 0;
        int blendDestinationAlpha = 0;

        if (manageState) {
            blendSourceRgb = GL11.glGetInteger(GL14.GL_BLEND_SRC_RGB);
            blendDestinationRgb = GL11.glGetInteger(GL14.GL_BLEND_DST_RGB);
            blendSourceAlpha = GL11.glGetInteger(GL14.GL_BLEND_SRC_ALPHA);
            blendDestinationAlpha = GL11.glGetInteger(GL14.GL_BLEND_DST_ALPHA);
            GlStateManager.func_179147_l();
            GlStateManager.func_179118_c();
            GlStateManager.func_179090_x();
            GlStateManager.func_179129_p();
            GlStateManager.func_179120_a(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA,
                    GL11.GL_ONE, GL11.GL_ZERO);
        }

        // Colour channels come from the packed ARGB value, with alpha scaled by panelAlpha.
        int alpha = adjustedPanelAlpha(color);
        int red = (color >> 16) & 0xff;
        int green = (color >> 8) & 0xff;
        int blue = color & 0xff;

        try {
            Tessellator tessellator = Tessellator.func_178181_a();
            WorldRenderer world = tessellator.func_178180_c();
            // Vertices go counter-clockwise starting bottom-left.
            world.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
            world.func_181662_b(left, bottom, 0d).func_181669_b(red, green, blue, alpha).func_181675_d();
            world.func_181662_b(right, bottom, 0d).func_181669_b(red, green, blue, alpha).func_181675_d();
            world.func_181662_b(right, top, 0d).func_181669_b(red, green, blue, alpha).func_181675_d();
            world.func_181662_b(left, top, 0d).func_181669_b(red, green, blue, alpha).func_181675_d();
            // Submits the quad at once. The quad, corner and outline drawers here each begin and
            // flush their own batch.
            tessellator.func_78381_a();
        } finally {
            if (manageState) {
                GlStateManager.func_179120_a(
                        blendSourceRgb, blendDestinationRgb, blendSourceAlpha, blendDestinationAlpha);
                if (textureEnabled) {
                    GlStateManager.func_179098_w();
                } else {
                    GlStateManager.func_179090_x();
                }
                if (cullEnabled) {
                    GlStateManager.func_179089_o();
                } else {
                    GlStateManager.func_179129_p();
                }
                if (alphaEnabled) {
                    GlStateManager.func_179141_d();
                } else {
                    GlStateManager.func_179118_c();
                }
                if (blendEnabled) {
                    GlStateManager.func_179147_l();
                } else {
                    GlStateManager.func_179084_k();
                }
            }
        }
    }

    /**
     * Draws one corner as a triangle fan from the centre with CORNER_SEGMENTS + 1 points
     * on the arc. The caller must already have set the blend state.
     */
    private static void drawRoundedCorner(float centerX, float centerY, float radius, int startDegrees,
            int endDegrees, int color)
    {
        // Alpha uses panelAlpha just like the fill quads, so the corners fade with the rest of the
        // rect.
        int alpha = adjustedPanelAlpha(color);
        int red = (color >> 16) & 0xff;
        int green = (color >> 8) & 0xff;
        int blue = color & 0xff;
        Tessellator tessellator = Tessellator.func_178181_a();
        WorldRenderer world = tessellator.func_178180_c();

        // The fan starts at the corner centre and adds 13 arc points, which gives 12 triangles per
        // corner.
        world.func_181668_a(GL11.GL_TRIANGLE_FAN, DefaultVertexFormats.field_181706_f);
        world.func_181662_b(centerX, centerY, 0d).func_181669_b(red, green, blue, alpha).func_181675_d();
        for (int index = 0; index <= CORNER_SEGMENTS; index++) {
            world.func_181662_b(
                    roundedCornerX(centerX, radius, startDegrees, endDegrees, index, CORNER_SEGMENTS),
                    roundedCornerY(centerY, radius, startDegrees, endDegrees, index, CORNER_SEGMENTS),
                    0d)
                    .func_181669_b(red, green, blue, alpha)
                    .func_181675_d();
        }
        tessellator.func_78381_a();
    }

    private static void drawRoundedOutline(float left, float top, float right, float bottom,
            float radius, int color)
    {
        // Skips the outline when its panel-faded alpha is 0, whether the border is fully
        // transparent or so faint that panelAlpha rounds it to nothing.
        if (right <= left || bottom <= top || adjustedPanelAlpha(color) <= 0) {
            return;
        }

        float safeRadius = Math.max(0f, Math.min(radius, Math.min((right - left) / 2f, (bottom - top) / 2f)));
        boolean textureEnabled = GL11.glIsEnabled(GL11.GL_TEXTURE_2D);
        boolean blendEnabled = GL11.glIsEnabled(GL11.GL_BLEND);
        boolean cullEnabled = GL11.glIsEnabled(GL11.GL_CULL_FACE);
        boolean alphaEnabled = GL11.glIsEnabled(GL11.GL_ALPHA_TEST);
        int blendSourceRgb = GL11.glGetInteger(GL14.GL_BLEND_SRC_RGB);
        int blendDestinationRgb = GL11.glGetInteger(GL14.GL_BLEND_DST_RGB);
        int blendSourceAlpha = GL11.glGetInteger(GL14.GL_BLEND_SRC_ALPHA);
        int blendDestinationAlpha = GL11.glGetInteger(GL14.GL_BLEND_DST_ALPHA);
        // Line width is saved as well, because it is set to 1 below and is not restored with the
        // rest otherwise.
        float lineWidth = GL11.glGetFloat(GL11.GL_LINE_WIDTH);

        GlStateManager.func_179147_l();
        GlStateManager.func_179118_c();
        GlStateManager.func_179090_x();
        GlStateManager.func_179129_p();
        GlStateManager.func_179120_a(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA,
                GL11.GL_ONE, GL11.GL_ZERO);
        GL11.glLineWidth(1f);

        try {
            int alpha = adjustedPanelAlpha(color);
            int red = (color >> 16) & 0xff;
            int green = (color >> 8) & 0xff;
            int blue = color & 0xff;
            Tessellator tessellator = Tessellator.func_178181_a();
            WorldRenderer world = tessellator.func_178180_c();
            // A line loop closes the end of the last arc back to the start of the first; the
            // straight edges come from joining arc ends.
            world.func_181668_a(GL11.GL_LINE_LOOP, DefaultVertexFormats.field_181706_f);
            // Arcs run clockwise on screen (top-left, top-right, bottom-right, bottom-left), so
            // each arc's last point joins the next arc's first and the loop is continuous.
            addOutlineArc(world, left + safeRadius, top + safeRadius, safeRadius,
                    180, 270, red, green, blue, alpha);
            addOutlineArc(world, right - safeRadius, top + safeRadius, safeRadius,
                    270, 360, red, green, blue, alpha);
            addOutlineArc(world, right - safeRadius, bottom - safeRadius, safeRadius,
                    0, 90, red, green, blue, alpha);
            addOutlineArc(world, left + safeRadius, bottom - safeRadius, safeRadius,
                    90, 180, red, green, blue, alpha);
            tessellator.func_78381_a();
        } finally {
            GL11.glLineWidth(lineWidth);
            GlStateManager.func_179120_a(
                    blendSourceRgb, blendDestinationRgb, blendSourceAlpha, blendDestinationAlpha);
            if (textureEnabled) {
                GlStateManager.func_179098_w();
            } else {
                GlStateManager.func_179090_x();
            }
            if (cullEnabled) {
                GlStateManager.func_179089_o();
            } else {
                GlStateManager.func_179129_p();
            }
            if (alphaEnabled) {
                GlStateManager.func_179141_d();
            } else {
                GlStateManager.func_179118_c();
            }
            if (blendEnabled) {
                GlStateManager.func_179147_l();
            } else {
                GlStateManager.func_179084_k();
            }
        }
    }

    /**
     * Appends the 13 points of one quarter arc to a LINE_LOOP buffer that is already open; it
     * neither begins nor finishes drawing.
     */
    private static void addOutlineArc(WorldRenderer world, float centerX, float centerY, float radius,
            int startDegrees, int endDegrees, int red, int green, int blue, int alpha)
    {
        for (int index = 0; index <= CORNER_SEGMENTS; index++) {
            world.func_181662_b(
                    roundedCornerX(centerX, radius, startDegrees, endDegrees, index, CORNER_SEGMENTS),
                    roundedCornerY(centerY, radius, startDegrees, endDegrees, index, CORNER_SEGMENTS),
                    0d)
                    .func_181669_b(red, green, blue, alpha)
                    .func_181675_d();
        }
    }

    private static int adjustedPanelAlpha(int color)
    {
        // Reads the alpha byte unsigned with >>> so colours above 0x7fffffff are not negative,
        // scales it by panelAlpha and clamps to 0..255. For example, 0xa5 (165) at 0.14 gives 23.
        return Math.max(0, Math.min(255, Math.round((color >>> 24) * panelAlpha)));
    }

    static int applyPanelAlphaToColor(int color)
    {
        // Applies the same fade to a colour that other code draws, keeping the RGB and replacing
        // only the alpha byte.
        return (adjustedPanelAlpha(color) << 24) | (color & 0xffffff);
    }

    static float roundedCornerX(float centerX, float radius, int startDegrees, int endDegrees,
            int index, int segments)
    {
        // At 270 degrees this gives the centre's x, and at 360 degrees the point one radius to the
        // right.
        return centerX + (float) Math.cos(cornerAngle(startDegrees, endDegrees, index, segments)) * radius;
    }

    static float roundedCornerY(float centerY, float radius, int startDegrees, int endDegrees,
            int index, int segments)
    {
        // Sine of the same angle. With screen y pointing down, 270 degrees lands one radius above
        // the centre.
        return centerY + (float) Math.sin(cornerAngle(startDegrees, endDegrees, index, segments)) * radius;
    }

    private static double cornerAngle(int startDegrees, int endDegrees, int index, int segments)
    {
        // Segments below 1 become 1 and the index is clamped into 0..segments, so the angle stays
        // within start..end. Start 270, end 360 and index 6 of 12 give 315 degrees.
        int safeSegments = Math.max(1, segments);
        int safeIndex = Math.max(0, Math.min(index, safeSegments));
        return Math.toRadians(startDegrees
                + (double) (endDegrees - startDegrees) * safeIndex / safeSegments);
    }

    /**
     * TAB, TOGGLE and VALUE have their own drawers. The other four styles share drawAction, which
     * picks colours per style.
     */
    private enum ButtonStyle
    {
        TAB,
        TOGGLE,
        VALUE,
        SECONDARY,
        PRIMARY,
        ICON,
        SCROLL
    }

    /**
     * Custom-drawn button whose look eases between states. Three 0..1 progress values are updated
     * each frame from the time since the last draw.
     */
    private static final class MenuButton extends GuiButton
    {
        private final ButtonStyle style;

        /**
         * Set by updateTabButtons for the active tab; it drives the tab's text style and
         * underline.
         */
        private boolean selected;

        /**
         * hoverProgress, selectionProgress and toggleProgress each move toward a target of 0 or 1
         * in updateAnimation.
         */
        private float hoverProgress;

        private float selectionProgress;

        private float toggleProgress;

        /**
         * Time of the previous updateAnimation call. The gap to the current time sets how far each
         * progress value moves.
         */
        private long lastFrameNanos = System.nanoTime();

        /**
         * A click sets this 110 ms ahead, and drawAction and drawControlSurface darken the fill
         * until then.
         */
        private long pressedUntilNanos;

        private MenuButton(int id, int x, int y, int width, int height, String text, ButtonStyle style)
        {
            super(id, x, y, width, height, text);
            this.style = style;
            // A switch built in the on state starts fully on, so the rebuilds from func_73866_w_
            // (tab change, scroll, reset) do not replay the slide from off.
            if (style == ButtonStyle.TOGGLE && text.endsWith("\ucf1c\uc9d0")) {
                toggleProgress = 1f;
            }
        }

        private void setSelected(boolean selected)
        {
            this.selected = selected;
        }

        @Override
        public void func_146112_a(Minecraft minecraft, int mouseX, int mouseY)
        {
            // Hidden buttons (field_146125_m false) draw nothing;
            // updateScrollableControlVisibility clears that flag for rows outside the viewport.
            if (!field_146125_m) {
                return;
            }

            // Hover is recomputed every frame from the pointer and the button bounds, before
            // animating.
            field_146123_n = mouseX >= field_146128_h && mouseY >= field_146129_i
                    && mouseX < field_146128_h + field_146120_f && mouseY < field_146129_i + field_146121_g;
            updateAnimation();

            if (style == ButtonStyle.TAB) {
                drawTab(minecraft);
            } else if (style == ButtonStyle.TOGGLE) {
                drawToggle(minecraft);
            } else if (style == ButtonStyle.VALUE) {
                drawValue(minecraft);
            } else {
                drawAction(minecraft);
            }
        }

        private void drawTab(Minecraft minecraft)
        {
            // The active tab uses the TAB_ACTIVE font style and the light accent. The other tabs
            // change from muted to full text colour on hover.
            BkcUiFont.Style textStyle = selected ? BkcUiFont.Style.TAB_ACTIVE : BkcUiFont.Style.TAB;
            String label = BkcUiFont.fit(
                    minecraft, field_146126_j, Math.max(1, field_146120_f - BkcUiFont.px(minecraft, 20)), textStyle);
            BkcUiFont.drawCentered(
                    minecraft,
                    label,
                    field_146128_h + field_146120_f / 2f,
                    field_146129_i + field_146121_g / 2f,
                    selected ? ACCENT_LIGHT : field_146123_n ? TEXT : TEXT_MUTED,
                    textStyle);

            // The underline grows from the centre as selectionProgress rises, and is skipped below
            // 0.01 so a deselected tab leaves no sliver. At progress 0.5, on a tab whose width
            // minus px(22) is 78, it is 39 wide.
            if (selectionProgress > 0.01f) {
                float underlineWidth = Math.max(
                        pixelSize, (field_146120_f - BkcUiFont.px(minecraft, 22)) * selectionProgress);
                float centerX = field_146128_h + field_146120_f / 2f;
                drawRoundedRect(
                        centerX - underlineWidth / 2f,
                        field_146129_i + field_146121_g - BkcUiFont.px(minecraft, 3),
                        centerX + underlineWidth / 2f,
                        field_146129_i + field_146121_g - pixelSize,
                        BkcUiFont.px(minecraft, 1),
                        ACCENT);
            }
        }

        private void drawToggle(Minecraft minecraft)
        {
            drawControlSurface(minecraft);
            int rowInset = BkcUiFont.px(minecraft, 14);
            int switchWidth = toggleWidth(minecraft);
            int switchHeight = toggleHeight(minecraft);
            int knobInset = BkcUiFont.px(minecraft, 2);
            int knobSize = Math.max(1, switchHeight - knobInset * 2);
            // The label is the text before the last ': '. The value part is not drawn, because the
            // switch itself shows on or off.
            int separator = field_146126_j.lastIndexOf(": ");
            String label = separator >= 0 ? field_146126_j.substring(0, separator) : field_146126_j;
            // Fitted into the space left of the switch, minus the row inset and px(12) of padding.
            label = BkcUiFont.fit(
                    minecraft,
                    label,
                    Math.max(1, toggleX(minecraft) - field_146128_h - rowInset - BkcUiFont.px(minecraft, 12)),
                    BkcUiFont.Style.LABEL);
            float labelHeight = BkcUiFont.height(minecraft, BkcUiFont.Style.LABEL);
            float labelY = field_146129_i + (field_146121_g - labelHeight) / 2f;
            BkcUiFont.draw(
                    minecraft,
                    label,
                    field_146128_h + rowInset,
                    labelY,
                    field_146124_l ? TEXT : TEXT_DISABLED,
                    BkcUiFont.Style.LABEL);

            int switchX = toggleX(minecraft);
            int switchY = toggleY(minecraft);
            // Track and knob colours blend with toggleProgress, so they pass through in-between
            // shades while the switch animates.
            drawRoundedRect(
                    switchX,
                    switchY,
                    switchX + switchWidth,
                    switchY + switchHeight,
                    switchHeight / 2f,
                    mixColor(TRACK, ACCENT, toggleProgress));

            // Knob travel is the track width minus the knob and both insets. With px values of 48
            // wide, 26 high and 2 inset, the knob is 22, the travel is 48 - 22 - 4 = 22, and
            // halfway through the animation the knob sits 2 + 11 from the track's left.
            int knobTravel = Math.max(0, switchWidth - knobSize - knobInset * 2);
            int knobX = switchX + knobInset + Math.round(knobTravel * toggleProgress);
            drawRoundedRect(
                    knobX,
                    switchY + knobInset,
                    knobX + knobSize,
                    switchY + knobInset + knobSize,
                    knobSize / 2f,
                    mixColor(TEXT_MUTED, TEXT, toggleProgress));
        }

        private void drawValue(Minecraft minecraft)
        {
            drawControlSurface(minecraft);
            // Splits at the first ': ' into a label on the left and a value drawn between arrow
            // marks in a selector box on the right. With no separator, the whole text is the label
            // and the value is empty.
            int separator = field_146126_j.indexOf(": ");
            String label = separator >= 0 ? field_146126_j.substring(0, separator) : field_146126_j;
            String value = separator >= 0 ? field_146126_j.substring(separator + 2) : "";
            String valueWithArrows = "\u2039  " + value + "  \u203a";
            float valueWidth = BkcUiFont.width(minecraft, valueWithArrows, BkcUiFont.Style.VALUE);
            int rowInset = BkcUiFont.px(minecraft, 14);
            int selectorWidth = selectorWidth(minecraft, valueWidth);
            int selectorHeight = selectorHeight(minecraft);
            int selectorX = selectorX(minecraft, selectorWidth);
            int selectorY = selectorY(minecraft, selectorHeight);
            // The label is fitted to the space left of the selector, so a long value narrows the
            // room left for the label.
            label = BkcUiFont.fit(
                    minecraft,
                    label,
                    Math.max(1, selectorX - field_146128_h - BkcUiFont.px(minecraft, 16)),
                    BkcUiFont.Style.LABEL);
            float labelHeight = BkcUiFont.height(minecraft, BkcUiFont.Style.LABEL);
            float labelY = field_146129_i + (field_146121_g - labelHeight) / 2f;
            BkcUiFont.draw(
                    minecraft, label, field_146128_h + rowInset, labelY, TEXT, BkcUiFont.Style.LABEL);

            valueWithArrows = BkcUiFont.fit(
                    minecraft,
                    valueWithArrows,
                    Math.max(1, selectorWidth - BkcUiFont.px(minecraft, 18)),
                    BkcUiFont.Style.VALUE);
            // Only the selector box reacts to hover, lightening its fill and shifting its border
            // toward ACCENT. isInsideSelector measures the same box for clicks.
            drawRoundedBox(
                    selectorX,
                    selectorY,
                    selectorX + selectorWidth,
                    selectorY + selectorHeight,
                    BkcUiFont.px(minecraft, 9),
                    mixColor(CONTROL, CONTROL_HOVER, hoverProgress),
                    field_146123_n
                            ? mixColor(BORDER, ACCENT, hoverProgress)
                            : BORDER);
            BkcUiFont.drawCentered(
                    minecraft,
                    valueWithArrows,
                    selectorX + selectorWidth / 2f,
                    selectorY + selectorHeight / 2f,
                    field_146123_n ? ACCENT_LIGHT : TEXT,
                    BkcUiFont.Style.VALUE);
        }

        private void drawAction(Minecraft minecraft)
        {
            int fill;
            int border = BORDER;
            int textColor = TEXT;

            // Each style picks its base fill, border and text colours. The pressed tint and the
            // disabled state are then layered on top, with disabled taking precedence.
            if (style == ButtonStyle.PRIMARY) {
                fill = mixColor(ACCENT, ACCENT_LIGHT, hoverProgress * 0.55f);
                border = mixColor(ACCENT, ACCENT_LIGHT, hoverProgress);
                textColor = TEXT_DARK;
            } else if (style == ButtonStyle.ICON) {
                // The icon fill starts from an RGB value with alpha 0, so at rest the close button
                // shows only its glyph, and its fill and border fade in on hover.
                fill = mixColor(0x252a33, CONTROL_HOVER, hoverProgress);
                border = fill;
                textColor = field_146124_l
                        ? mixColor(TEXT_MUTED, TEXT, hoverProgress)
                        : TEXT_DISABLED;
            } else if (style == ButtonStyle.SCROLL) {
                fill = mixColor(SURFACE_ALT, CONTROL_HOVER, hoverProgress);
                border = field_146123_n ? BORDER_HOVER : SURFACE_ALT;
                textColor = field_146124_l ? TEXT_MUTED : TEXT_DISABLED;
            } else {
                fill = mixColor(CONTROL, CONTROL_HOVER, hoverProgress);
                border = field_146123_n ? BORDER_HOVER : BORDER;
            }

            // Blends 60 percent toward CONTROL_PRESSED during the 110 ms after a click.
            if (System.nanoTime() < pressedUntilNanos) {
                fill = mixColor(fill, CONTROL_PRESSED, 0.60f);
            }
            if (!field_146124_l) {
                fill = CONTROL_DISABLED;
                textColor = TEXT_DISABLED;
            }

            drawRoundedBox(
                    field_146128_h,
                    field_146129_i,
                    field_146128_h + field_146120_f,
                    field_146129_i + field_146121_g,
                    BkcUiFont.px(minecraft, 9),
                    fill,
                    border);
            BkcUiFont.Style textStyle;
            String label;
            // Icon and scroll glyphs are drawn as given; other labels are fitted to the width
            // minus px(16).
            if (style == ButtonStyle.ICON || style == ButtonStyle.SCROLL) {
                textStyle = BkcUiFont.Style.LABEL;
                label = field_146126_j;
            } else {
                textStyle = style == ButtonStyle.PRIMARY ? BkcUiFont.Style.BUTTON_PRIMARY : BkcUiFont.Style.BUTTON;
                label = BkcUiFont.fit(
                        minecraft,
                        field_146126_j,
                        Math.max(1, field_146120_f - BkcUiFont.px(minecraft, 16)),
                        textStyle);
            }
            BkcUiFont.drawCentered(
                    minecraft,
                    label,
                    centerCoordinate(field_146128_h, field_146120_f),
                    field_146129_i + field_146121_g / 2f,
                    textColor,
                    textStyle);
        }

        private void drawControlSurface(Minecraft minecraft)
        {
            // Row background for the TOGGLE and VALUE styles. Hover lightens it at 70 percent
            // strength and a click darkens it; disabled rows use CONTROL_DISABLED, while the
            // border still follows hover.
            int fill = mixColor(SURFACE_ALT, CONTROL_HOVER, hoverProgress * 0.7f);
            if (System.nanoTime() < pressedUntilNanos) {
                fill = mixColor(fill, CONTROL_PRESSED, 0.65f);
            }
            drawRoundedBox(
                    field_146128_h,
                    field_146129_i,
                    field_146128_h + field_146120_f,
                    field_146129_i + field_146121_g,
                    BkcUiFont.px(minecraft, 7),
                    field_146124_l ? fill : CONTROL_DISABLED,
                    mixColor(BORDER, BORDER_HOVER, hoverProgress));
        }

        private void updateAnimation()
        {
            long now = System.nanoTime();
            // Frame time is capped at 0.1 s and the step is min(1, elapsed * 14). At 60 fps (about
            // 0.0167 s), each value closes about 23 percent of its gap per frame, and any pause
            // longer than about 71 ms snaps straight to the target.
            float elapsed = Math.min(0.1f, Math.max(0f, (now - lastFrameNanos) / 1_000_000_000f));
            float blend = Math.min(1f, elapsed * 14f);
            // Hover counts only on enabled buttons. The toggle target comes from the label's
            // ending, so relabelling in func_146284_a is all it takes to animate the switch.
            float hoverTarget = field_146123_n && field_146124_l ? 1f : 0f;
            float selectionTarget = selected ? 1f : 0f;
            float toggleTarget = field_146126_j.endsWith("\ucf1c\uc9d0") ? 1f : 0f;
            hoverProgress += (hoverTarget - hoverProgress) * blend;
            selectionProgress += (selectionTarget - selectionProgress) * blend;
            toggleProgress += (toggleTarget - toggleProgress) * blend;
            lastFrameNanos = now;
        }

        @Override
        public boolean func_146116_c(Minecraft minecraft, int mouseX, int mouseY)
        {
            // TOGGLE and VALUE rows accept clicks only on the switch or the selector box, not on
            // the label area. The superclass check then applies as usual before the press flash
            // starts.
            if (style == ButtonStyle.TOGGLE && !isInsideToggle(minecraft, mouseX, mouseY)) {
                return false;
            }
            if (style == ButtonStyle.VALUE && !isInsideSelector(minecraft, mouseX, mouseY)) {
                return false;
            }
            if (!super.func_146116_c(minecraft, mouseX, mouseY)) {
                return false;
            }
            pressedUntilNanos = System.nanoTime() + 110_000_000L;
            return true;
        }

        /**
         * Switch geometry is shared by drawToggle and isInsideToggle, so the hit box matches what
         * is drawn.
         */
        private int toggleWidth(Minecraft minecraft)
        {
            return BkcUiFont.px(minecraft, 48);
        }

        private int toggleHeight(Minecraft minecraft)
        {
            // Height is the smaller of px(26) and the row height minus px(10), and at least 1.
            return Math.min(
                    BkcUiFont.px(minecraft, 26),
                    Math.max(1, field_146121_g - BkcUiFont.px(minecraft, 10)));
        }

        private int toggleX(Minecraft minecraft)
        {
            return field_146128_h + field_146120_f - toggleWidth(minecraft)
                    - BkcUiFont.px(minecraft, 14);
        }

        private int toggleY(Minecraft minecraft)
        {
            return field_146129_i + (field_146121_g - toggleHeight(minecraft)) / 2;
        }

        private boolean isInsideToggle(Minecraft minecraft, int mouseX, int mouseY)
        {
            int left = toggleX(minecraft);
            int top = toggleY(minecraft);
            return mouseX >= left && mouseX < left + toggleWidth(minecraft)
                    && mouseY >= top && mouseY < top + toggleHeight(minecraft);
        }

        private int selectorWidth(Minecraft minecraft, float valueWidth)
        {
            // The selector is the value width plus px(32), kept between px(112) and px(156), then
            // limited to half the row width. A value measuring 150, with px returning its
            // argument, gives 182, which is capped to 156 and then to 100 on a 200-wide row.
            int selectorWidth = Math.min(
                    BkcUiFont.px(minecraft, 156),
                    Math.max(BkcUiFont.px(minecraft, 112), Math.round(valueWidth)
                            + BkcUiFont.px(minecraft, 32)));
            return Math.min(selectorWidth, Math.max(1, field_146120_f / 2));
        }

        private int selectorHeight(Minecraft minecraft)
        {
            // Height is the smaller of px(38) and the row height minus px(12).
            return Math.min(
                    BkcUiFont.px(minecraft, 38),
                    Math.max(1, field_146121_g - BkcUiFont.px(minecraft, 12)));
        }

        private int selectorX(Minecraft minecraft, int selectorWidth)
        {
            return field_146128_h + field_146120_f - selectorWidth
                    - BkcUiFont.px(minecraft, 14);
        }

        private int selectorY(Minecraft minecraft, int selectorHeight)
        {
            return field_146129_i + (field_146121_g - selectorHeight) / 2;
        }

        private boolean isInsideSelector(Minecraft minecraft, int mouseX, int mouseY)
        {
            // Builds the arrowed value string exactly as drawValue does, so the hit area follows
            // the drawn selector width.
            int separator = field_146126_j.indexOf(": ");
            String value = separator >= 0 ? field_146126_j.substring(separator + 2) : "";
            float valueWidth = BkcUiFont.width(
                    minecraft, "\u2039  " + value + "  \u203a", BkcUiFont.Style.VALUE);
            int selectorWidth = selectorWidth(minecraft, valueWidth);
            int selectorHeight = selectorHeight(minecraft);
            int left = selectorX(minecraft, selectorWidth);
            int top = selectorY(minecraft, selectorHeight);
            return mouseX >= left && mouseX < left + selectorWidth
                    && mouseY >= top && mouseY < top + selectorHeight;
        }
    }

    /**
     * Linear blend of all four channels, alpha included, with progress clamped to 0..1. Mixing
     * 0x00000000 toward 0xff000000 at 0.5 gives alpha round(127.5) = 128.
     */
    static int mixColor(int from, int to, float progress)
    {
        float amount = Math.max(0f, Math.min(1f, progress));
        int alpha = mixChannel(from >>> 24, to >>> 24, amount);
        int red = mixChannel((from >>> 16) & 0xff, (to >>> 16) & 0xff, amount);
        int green = mixChannel((from >>> 8) & 0xff, (to >>> 8) & 0xff, amount);
        int blue = mixChannel(from & 0xff, to & 0xff, amount);
        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }

    /**
     * Float midpoint, so odd sizes centre on a half unit: origin 10 with size 25 gives 22.5.
     */
    static float centerCoordinate(int origin, int size)
    {
        return origin + size / 2f;
    }

    private static int mixChannel(int from, int to, float amount)
    {
        // The final mask keeps the result within one byte.
        return Math.round(from + (to - from) * amount) & 0xff;
    }

    /**
     * Maps each slider to its BkcConfig setter. Pixel-valued settings (width, height and both
     * spacings) are rounded to ints here, while the positions, font scale and opacity are stored
     * as floats.
     */
    private enum BkcConfigSetter {
        HORIZONTAL_POSITION {
            @Override
            void apply(float value) {
                BkcConfig.setHorizontalPosition(value);
            }
        },
        VERTICAL_POSITION {
            @Override
            void apply(float value) {
                BkcConfig.setVerticalPosition(value);
            }
        },
        CHAT_WIDTH {
            @Override
            void apply(float value) {
                BkcConfig.setChatWidth(Math.round(value));
            }
        },
        CHAT_HEIGHT {
            @Override
            void apply(float value) {
                BkcConfig.setChatHeight(Math.round(value));
            }
        },
        FONT_SCALE {
            @Override
            void apply(float value) {
                BkcConfig.setFontScale(value);
            }
        },
        LINE_SPACING {
            @Override
            void apply(float value) {
                BkcConfig.setLineSpacing(Math.round(value));
            }
        },
        MESSAGE_SPACING {
            @Override
            void apply(float value) {
                BkcConfig.setMessageSpacing(Math.round(value));
            }
        },
        BACKGROUND_OPACITY {
            @Override
            void apply(float value) {
                BkcConfig.setBackgroundOpacity(value);
            }
        };

        /**
         * Called on every slider change, so each constant must implement it.
         */
        abstract void apply(float value);
    }
}
