/*
 * Computes every rectangle of the settings dialog from the GUI size and scale in one pure pass and
 * returns them as an immutable Metrics record, with helpers for scroll limits. calculate picks a
 * compact or common profile from the physical size. It then sizes the dialog from width and height
 * ratios, capped by the maximum dialog size and the outer margin, and stacks header, tabs, main
 * area and footer from top to bottom with the sidebar on the left. maxScroll estimates a tab's
 * card grid height so clampScroll can bound a scroll offset. scaled converts pixels to GUI units,
 * rounding up.
 */
package com.kb019.betterkoreanchat.gui;

/**
 * Device-independent settings geometry. Measurements are expressed in physical pixels and
 * converted to the current GUI scale at the edge.
 */
final class BkcSettingsLayout {

    /**
     * Upper bounds on dialog size; at scale 2 they become 804 by 408 GUI units.
     */
    static final int MAX_DIALOG_WIDTH_PHYSICAL = 1608;
    static final int MAX_DIALOG_HEIGHT_PHYSICAL = 816;

    /**
     * Fractions of the GUI size the dialog aims for before the maximum and margin caps apply; the
     * compact profile uses the larger pair.
     */
    private static final float COMMON_WIDTH_RATIO = 0.84f;
    private static final float COMMON_HEIGHT_RATIO = 0.744f;
    private static final float COMPACT_WIDTH_RATIO = 0.97f;
    private static final float COMPACT_HEIGHT_RATIO = 0.92f;
    private static final float INFO_PANEL_RATIO = 0.24f;
    /**
     * Places the dialog 38% of the way down the free vertical space, above centre, but never
     * closer to the top than the outer margin.
     */
    private static final float VERTICAL_OFFSET_RATIO = 0.38f;

    private BkcSettingsLayout() {}

    static Metrics calculate(int guiWidth, int guiHeight) {
        // Defaults to a GUI scale of 2.
        return calculate(guiWidth, guiHeight, 2);
    }

    static Metrics calculate(int guiWidth, int guiHeight, int requestedScale) {
        // Non-positive sizes and scales are raised to 1 so every later ratio and division stays
        // positive.
        int width = Math.max(1, guiWidth);
        int height = Math.max(1, guiHeight);
        int guiScale = Math.max(1, requestedScale);
        int physicalWidth = width * guiScale;
        int physicalHeight = height * guiScale;
        // Compact when either dimension is small; for example, 427x240 at scale 2 is 854x480,
        // which is compact.
        boolean compact = physicalWidth < 1000 || physicalHeight < 650;
        int outerMargin = scaled(compact ? 12 : 24, guiScale);

        // Continuing the example: the width is min(804, round(427 * 0.97) = 414) = 414 and the
        // height is min(408, round(240 * 0.92) = 221) = 221. The margin of scaled(12, 2) = 6 then
        // allows up to 415 and 228, so both values stand.
        int dialogWidth = Math.min(scaled(MAX_DIALOG_WIDTH_PHYSICAL, guiScale),
                Math.max(1, Math.round(width * (compact
                        ? COMPACT_WIDTH_RATIO : COMMON_WIDTH_RATIO))));
        int dialogHeight = Math.min(scaled(MAX_DIALOG_HEIGHT_PHYSICAL, guiScale),
                Math.max(1, Math.round(height * (compact
                        ? COMPACT_HEIGHT_RATIO : COMMON_HEIGHT_RATIO))));
        dialogWidth = Math.min(dialogWidth, Math.max(1, width - outerMargin * 2));
        dialogHeight = Math.min(dialogHeight, Math.max(1, height - outerMargin * 2));

        // Centred horizontally, (427 - 414) / 2 = 6; vertically, max(6, round(19 * 0.38) = 7) = 7.
        int dialogX = (width - dialogWidth) / 2;
        int dialogY = Math.max(outerMargin, Math.round((height - dialogHeight)
                * VERTICAL_OFFSET_RATIO));
        // The sidebar is 24% of the dialog, clamped between scaled 150 or 250 and scaled 330, then
        // kept at least one unit narrower than the dialog. In the example, round(414 * 0.24) = 99
        // lies between 75 and 165, so it stays 99.
        int sidebarWidth = Math.round(dialogWidth * INFO_PANEL_RATIO);
        sidebarWidth = Math.max(scaled(compact ? 150 : 250, guiScale),
                Math.min(scaled(330, guiScale), sidebarWidth));
        sidebarWidth = Math.min(Math.max(1, dialogWidth - 1), sidebarWidth);

        int sidebarRight = dialogX + sidebarWidth;
        int headerHeight = scaled(compact ? 54 : 60, guiScale);
        int tabHeight = scaled(compact ? 44 : 48, guiScale);
        int headerBottom = dialogY + headerHeight;
        // The tab strip is cut off at the dialog bottom when the dialog is shorter than header
        // plus tabs.
        int tabsBottom = Math.min(dialogY + dialogHeight, headerBottom + tabHeight);

        int footerHeight = scaled(compact ? 46 : 50, guiScale);
        int footerTop = dialogY + dialogHeight - footerHeight;
        int contentPadding = scaled(compact ? 12 : 16, guiScale);
        // The main area always keeps at least one unit of height, and its top stays above the
        // footer even when the padding would push it past.
        int mainTop = Math.min(footerTop - 1, tabsBottom + contentPadding);
        int mainBottom = Math.max(mainTop + 1, footerTop - contentPadding);
        int mainLeft = sidebarRight + contentPadding;
        int mainRight = dialogX + dialogWidth - contentPadding;
        int mainWidth = Math.max(2, mainRight - mainLeft);

        // The preview column has zero width at mainRight, so the controls span the whole main
        // width in a single card column.
        int previewWidth = 0;
        int controlsWidth = mainWidth;
        int controlsX = mainLeft;
        int previewX = mainRight;

        int rowHeight = scaled(compact ? 64 : 68, guiScale);
        int rowSpacing = scaled(compact ? 72 : 76, guiScale);
        int sectionHeight = scaled(compact ? 32 : 36, guiScale);
        int cardColumns = 1;

        // mainTop and mainBottom serve as both content and control viewport bounds. sectionHeight
        // fills the tabHeight slot and rowSpacing fills the controlStep slot.
        return new Metrics(dialogX, dialogY, dialogWidth, dialogHeight, sidebarRight,
                headerBottom, tabsBottom, footerTop, mainTop, mainBottom,
                controlsX, controlsWidth, previewX, previewWidth,
                mainTop, mainBottom, sectionHeight, rowHeight, rowSpacing, cardColumns, guiScale);
    }

    static int maxScroll(int selectedTab, int controlViewportHeight) {
        // The defaults assume a card height of 38, a step of 43 and two columns, unlike the single
        // column calculate reports.
        return maxScroll(selectedTab, controlViewportHeight, 38, 43, 2);
    }

    static int maxScroll(int selectedTab, int controlViewportHeight,
            int cardHeight, int cardStep) {
        return maxScroll(selectedTab, controlViewportHeight, cardHeight, cardStep, 2);
    }

    static int maxScroll(int selectedTab, int controlViewportHeight,
            int cardHeight, int cardStep, int cardColumns) {
        // Tab 1 has 12 cards, tab 0 has 4, and every other index has 3.
        int contentCards = selectedTab == 1 ? 12 : selectedTab == 0 ? 4 : 3;
        if (contentCards == 0) {
            return 0;
        }
        // Rows round up: 12 cards in 2 columns give 6 rows, and 3 cards give 2. The content height
        // is one card height plus a step per extra row, for example 38 + 5 * 43 = 253. With a
        // 200-high viewport the limit is 53, and a taller viewport gives 0.
        int rows = (contentCards + Math.max(1, cardColumns) - 1) / Math.max(1, cardColumns);
        int contentHeight = Math.max(1, cardHeight) + Math.max(0, rows - 1) * Math.max(1, cardStep);
        return Math.max(0, contentHeight - Math.max(1, controlViewportHeight));
    }

    static int clampScroll(int requestedScroll, int maximumScroll) {
        // Clamps into 0..maximumScroll; a negative maximum yields 0 because the lower bound is
        // applied last.
        return Math.max(0, Math.min(maximumScroll, requestedScroll));
    }

    static int scaled(int physicalPixels, int guiScale) {
        int scale = Math.max(1, guiScale);
        // Ceiling division with a floor of 1: scaled(13, 2) = 7 and scaled(0, 3) = 1, so no
        // measurement collapses to zero.
        return Math.max(1, (physicalPixels + scale - 1) / scale);
    }

    /**
     * Immutable result of calculate in GUI units; every coordinate is an absolute GUI position,
     * not an offset within the dialog.
     */
    static final class Metrics {
        final int dialogX;
        final int dialogY;
        final int dialogWidth;
        final int dialogHeight;
        final int sidebarRight;
        final int headerBottom;
        final int tabsBottom;
        final int footerTop;
        final int contentTop;
        final int contentBottom;
        final int controlsX;
        final int controlsWidth;
        final int previewX;
        final int previewWidth;
        final int controlViewportTop;
        final int controlViewportBottom;
        final int tabHeight;
        final int rowHeight;
        final int controlStep;
        final int cardColumns;
        final int guiScale;

        private Metrics(int dialogX, int dialogY, int dialogWidth, int dialogHeight,
                int sidebarRight, int headerBottom, int tabsBottom, int footerTop,
                int contentTop, int contentBottom, int controlsX, int controlsWidth,
                int previewX, int previewWidth, int controlViewportTop,
                int controlViewportBottom, int tabHeight, int rowHeight, int controlStep,
                int cardColumns, int guiScale) {
            this.dialogX = dialogX;
            this.dialogY = dialogY;
            this.dialogWidth = dialogWidth;
            this.dialogHeight = dialogHeight;
            this.sidebarRight = sidebarRight;
            this.headerBottom = headerBottom;
            this.tabsBottom = tabsBottom;
            this.footerTop = footerTop;
            this.contentTop = contentTop;
            this.contentBottom = contentBottom;
            this.controlsX = controlsX;
            this.controlsWidth = controlsWidth;
            this.previewX = previewX;
            this.previewWidth = previewWidth;
            this.controlViewportTop = controlViewportTop;
            this.controlViewportBottom = controlViewportBottom;
            this.tabHeight = tabHeight;
            this.rowHeight = rowHeight;
            this.controlStep = controlStep;
            this.cardColumns = cardColumns;
            this.guiScale = guiScale;
        }

        /**
         * Height from the bottom of the tab strip to the top of the footer.
         */
        int bodyHeight() { return footerTop - tabsBottom; }
        int controlViewportHeight() { return controlViewportBottom - controlViewportTop; }
    }
}
