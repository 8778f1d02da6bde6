/*
 * Layout arithmetic for a movable chat box in scaled GUI coordinates. viewport turns the display
 * size into a screen size at a reference scale. calculate fits the box on that screen and places
 * it from two position fractions between 0 and 1. The localMouse methods map raw mouse coordinates
 * back into the box using the resulting origin. ScaleTracker supplies the reference scale, which
 * changes only when the GUI scale setting or unicode flag changes.
 */
package com.kb019.betterkoreanchat.chat;

public final class ChatLayout {

    private static final int TOP_MARGIN = 2;
    private static final int BOTTOM_MARGIN = 28;

    private ChatLayout() {
    }

    /**
     * Caps the box to the screen, leaving 6 pixels of horizontal slack, 2 above and 28 below, then
     * spreads the clamped fractions over the remaining room; originY sits 20 above the box bottom.
     * Example: screen 480x270, chat 320x180 and fractions 0.5 and 1 give x 77, top 62 and originY
     * 222.
     */
    public static Position calculate(int screenWidth, int screenHeight, int chatWidth, int chatHeight,
            float horizontalPosition, float verticalPosition) {
        int safeWidth = Math.min(chatWidth, Math.max(1, screenWidth - 6));
        int safeHeight = Math.min(chatHeight, Math.max(1, screenHeight - TOP_MARGIN - BOTTOM_MARGIN));
        int maximumX = Math.max(0, screenWidth - safeWidth - 6);
        int maximumTop = Math.max(TOP_MARGIN, screenHeight - safeHeight - BOTTOM_MARGIN);

        int x = Math.round(maximumX * clamp(horizontalPosition));
        int top = TOP_MARGIN + Math.round((maximumTop - TOP_MARGIN) * clamp(verticalPosition));
        return new Position(x, top + safeHeight - 20, safeWidth, safeHeight, top);
    }

    public static Position calculate(Viewport viewport, int chatWidth, int chatHeight,
            float horizontalPosition, float verticalPosition) {
        return calculate(viewport.getWidth(), viewport.getHeight(), chatWidth, chatHeight,
                horizontalPosition, verticalPosition);
    }

    /**
     * Divides by the reference scale rounding up; renderScale is reference over current. Example:
     * 1366x768 at reference 3 and current 2 gives 456x256 and 1.5.
     */
    public static Viewport viewport(int displayWidth, int displayHeight, int currentScaleFactor,
            int referenceScaleFactor) {
        int currentScale = Math.max(1, currentScaleFactor);
        int referenceScale = Math.max(1, referenceScaleFactor);
        return new Viewport(divideCeil(Math.max(1, displayWidth), referenceScale),
                divideCeil(Math.max(1, displayHeight), referenceScale),
                (float) referenceScale / currentScale,
                referenceScale);
    }

    private static int divideCeil(int value, int divisor) {
        return (value / divisor) + (value % divisor == 0 ? 0 : 1);
    }

    private static float clamp(float value) {
        return Math.max(0.0F, Math.min(1.0F, value));
    }

    /**
     * Measured from 2 pixels right of originX; chatScale is floored at 0.01 so the division never
     * hits zero.
     */
    public static float localMouseX(int rawMouseX, int scaleFactor, int originX, float chatScale) {
        int scaledMouseX = rawMouseX / Math.max(1, scaleFactor);
        return (scaledMouseX - originX - 2) / Math.max(0.01F, chatScale);
    }

    /**
     * Raw Y counts up from the bottom. After flipping it, originY + 20 from calculate is the box
     * bottom, so 0 is the bottom edge and points above it come out negative.
     */
    public static float localMouseY(int rawMouseY, int scaleFactor, int screenHeight, int originY,
            float chatScale) {
        int mouseYFromBottom = rawMouseY / Math.max(1, scaleFactor);
        int mouseYFromTop = screenHeight - mouseYFromBottom;
        return (mouseYFromTop - originY - 20) / Math.max(0.01F, chatScale);
    }

    static final class ScaleTracker {

        private boolean initialized;
        private int guiScaleSetting;
        private boolean unicode;
        private int referenceScale;

        /**
         * Keeps the first scale factor seen until the GUI scale setting or unicode flag changes,
         * so a new factor alone does not move the reference. synchronized keeps the four fields
         * consistent across callers.
         */
        synchronized int update(int currentGuiScaleSetting, boolean currentUnicode, int currentScaleFactor) {
            int safeScale = Math.max(1, currentScaleFactor);
            if (!initialized || guiScaleSetting != currentGuiScaleSetting
                    || unicode != currentUnicode) {
                initialized = true;
                guiScaleSetting = currentGuiScaleSetting;
                unicode = currentUnicode;
                referenceScale = safeScale;
            }
            return referenceScale;
        }
    }

    public static final class Viewport {
        private final int width;
        private final int height;
        private final float renderScale;
        private final int referenceScaleFactor;

        private Viewport(int width, int height, float renderScale, int referenceScaleFactor) {
            this.width = width;
            this.height = height;
            this.renderScale = renderScale;
            this.referenceScaleFactor = referenceScaleFactor;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public float getRenderScale() {
            return renderScale;
        }

        public int getReferenceScaleFactor() {
            return referenceScaleFactor;
        }
    }

    public static final class Position {

        private final int originX;
        private final int originY;
        private final int width;
        private final int height;
        private final int top;

        private Position(int originX, int originY, int width, int height, int top) {
            this.originX = originX;
            this.originY = originY;
            this.width = width;
            this.height = height;
            this.top = top;
        }

        public int getOriginX() {
            return originX;
        }

        public int getOriginY() {
            return originY;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getTop() {
            return top;
        }
    }
}
