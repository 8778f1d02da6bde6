/*
 * Measures, shortens and draws settings-screen text in named styles, sizing each style in physical
 * pixels and converting to GUI units by dividing by the current GUI scale. Two bundled TrueType
 * weights are loaded once, on first use. Each weight-and-size pair gets a shared renderer that
 * caches a text layout per string and, on first draw, a white texture of that string, which is
 * then tinted and drawn as a quad. When either font fails to load, every call instead scales the
 * game's FontRenderer so that heights still work out to the style size. The static font fields and
 * the renderer map are shared state, guarded by the class lock.
 */
package com.kb019.betterkoreanchat.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL14;

/**
 * Settings-screen typography renderer.
 *
 * The bundled Pretendard fonts are rasterized into cached per-string textures
 * and drawn through the Minecraft matrix; when the fonts cannot be loaded the
 * Minecraft FontRenderer is scaled instead.  Style sizes are physical pixels
 * and are divided by the GUI scale when measuring and drawing.
 */
final class BkcUiFont {

    /**
     * Weight and physical pixel size for each kind of text; styles with equal weight and size
     * share one renderer, so META, DESCRIPTION and PREVIEW (all regular, 14) use one cache.
     */
    enum Style {
        TITLE(true, 21.0f),
        BADGE(true, 12.0f),
        META(false, 14.0f),
        TAB(false, 18.0f),
        TAB_ACTIVE(true, 18.0f),
        SECTION(true, 19.0f),
        LABEL(true, 20.0f),
        DESCRIPTION(false, 14.0f),
        VALUE(true, 17.0f),
        BUTTON(false, 16.0f),
        BUTTON_PRIMARY(true, 16.0f),
        PREVIEW(false, 14.0f);

        private final boolean semiBold;
        private final float pixelSize;

        Style(boolean semiBold, float pixelSize) {
            this.semiBold = semiBold;
            this.pixelSize = pixelSize;
        }
    }

    private static final Logger LOGGER = LogManager.getLogger("BetterKoreanChat");
    /**
     * The leading slash makes getResourceAsStream resolve the path from the class-path root rather
     * than from this class's package.
     */
    private static final String REGULAR_RESOURCE =
            "/assets/bkc/fonts/Pretendard-Regular.ttf";
    private static final String SEMIBOLD_RESOURCE =
            "/assets/bkc/fonts/Pretendard-SemiBold.ttf";
    /**
     * Caps textured entries per renderer; entries holding only a layout do not count toward it.
     */
    private static final int MAX_TEXTURES_PER_RENDERER = 128;
    /**
     * Empty texture pixels kept around the glyphs on each side, and above and below the line box.
     */
    private static final int TEXTURE_PADDING = 2;
    /**
     * No transform, antialiased, fractional metrics, matching the hints set in rasterize, so
     * measured advances agree with what is drawn.
     */
    private static final FontRenderContext FONT_CONTEXT =
            new FontRenderContext(null, true, true);

    /**
     * Read and filled only inside the synchronized renderer method.
     */
    private static final Map<FontKey, CachedRenderer> RENDERERS = new HashMap<>();

    /**
     * Set before loading is tried, so a failed load is never retried and the fallback path stays
     * in effect.
     */
    private static boolean loadAttempted;
    private static Font regularBase;
    private static Font semiBoldBase;

    private BkcUiFont() {
    }

    /**
     * Rounds up and never returns below 1; for example 20 physical pixels at scale 3 is 6.67,
     * giving 7, and 1 pixel at scale 4 gives 1.
     */
    static int px(Minecraft minecraft, int physicalPixels) {
        return Math.max(1, (int) Math.ceil((double) physicalPixels / guiScale(minecraft)));
    }

    static int height(Minecraft minecraft) {
        return Math.max(1, Math.round(height(minecraft, Style.LABEL)));
    }

    /**
     * With the bundled fonts, the cached line height in physical pixels is divided by the GUI
     * scale. In the fallback, field_78288_b times fallbackScale cancels to pixelSize / scale, so
     * LABEL at scale 2 is 10 either way.
     */
    static float height(Minecraft minecraft, Style style) {
        CachedRenderer renderer = renderer(style);
        if (renderer != null) {
            return renderer.lineHeightPixels / guiScale(minecraft);
        }
        return minecraft.field_71466_p.field_78288_b * fallbackScale(minecraft, style);
    }

    static int width(Minecraft minecraft, String text) {
        return Math.max(0, Math.round(width(minecraft, text, Style.LABEL)));
    }

    /**
     * Null is measured as empty. The bundled path divides the layout advance by the GUI scale; the
     * fallback scales the FontRenderer width by the same factor used when drawing.
     */
    static float width(Minecraft minecraft, String text, Style style) {
        String value = text == null ? "" : text;
        CachedRenderer renderer = renderer(style);
        if (renderer != null) {
            return renderer.measure(value) / guiScale(minecraft);
        }
        return minecraft.field_71466_p.func_78256_a(value) * fallbackScale(minecraft, style);
    }

    static String fit(Minecraft minecraft, String text, int maximumWidth) {
        return fit(minecraft, text, maximumWidth, Style.LABEL);
    }

    /**
     * Text that already fits is returned unchanged; otherwise it is trimmed to the width left
     * after the rounded width of "...", which is then appended. When maximumWidth is below the
     * suffix width, the trimmed part is empty and the result is just "...".
     */
    static String fit(Minecraft minecraft, String text, int maximumWidth, Style style) {
        String value = text == null ? "" : text;
        if (width(minecraft, value, style) <= maximumWidth) return value;

        String suffix = "...";
        int suffixWidth = Math.max(0, Math.round(width(minecraft, suffix, style)));
        String trimmed = trim(minecraft, value, Math.max(0, maximumWidth - suffixWidth), style);
        return trimmed + suffix;
    }

    static String trim(Minecraft minecraft, String text, int maximumWidth) {
        return trim(minecraft, text, maximumWidth, Style.LABEL);
    }

    /**
     * Drops one code point at a time from the end and measures again, so a surrogate pair is never
     * split. Each shorter prefix it measures is cached as its own layout entry in the style's
     * renderer.
     */
    static String trim(Minecraft minecraft, String text, int maximumWidth, Style style) {
        String value = text == null ? "" : text;
        while (value.length() > 0 && width(minecraft, value, style) > maximumWidth) {
            // offsetByCodePoints(0, end - 1) is the char index where the last code point starts,
            // so the substring removes exactly that code point.
            int end = value.codePointCount(0, value.length());
            value = value.substring(0, value.offsetByCodePoints(0, end - 1));
        }
        return value;
    }

    static void draw(Minecraft minecraft, String text, float x, float y, int color) {
        draw(minecraft, text, x, y, color, Style.LABEL);
    }

    static void draw(Minecraft minecraft, String text, float x, float y, int color, Style style) {
        String value = text == null ? "" : text;
        if (value.length() == 0) return;

        // The panel alpha adjustment is applied before choosing a path, so both the bundled and
        // the fallback drawing get the same color.
        int alphaAppliedColor = BkcSettingsScreen.applyPanelAlphaToColor(color);
        CachedRenderer renderer = renderer(style);
        if (renderer != null) {
            renderer.draw(minecraft, value, x, y, alphaAppliedColor);
        } else {
            drawFallback(minecraft, value, x, y, alphaAppliedColor, style, false);
        }
    }

    /**
     * Always uses LABEL. The shadow is drawn first, one physical pixel (1 / scale GUI units) down
     * and to the right, in translucent black that is also run through the panel alpha; the text is
     * then drawn on top.
     */
    static void drawShadow(Minecraft minecraft, String text, float x, float y, int color) {
        int alphaAppliedColor = BkcSettingsScreen.applyPanelAlphaToColor(color);
        CachedRenderer renderer = renderer(Style.LABEL);
        if (renderer != null) {
            float offset = 1.0f / guiScale(minecraft);
            renderer.draw(minecraft, text, x + offset, y + offset,
                    BkcSettingsScreen.applyPanelAlphaToColor(0x4A000000));
            renderer.draw(minecraft, text, x, y, alphaAppliedColor);
        } else {
            drawFallback(minecraft, text, x, y, alphaAppliedColor, Style.LABEL, true);
        }
    }

    static void drawCentered(Minecraft minecraft, String text, float centerX, float centerY, int color) {
        drawCentered(minecraft, text, centerX, centerY, color, Style.LABEL);
    }

    /**
     * Places the text so the midpoints of its style width and style line height fall on the given
     * point.
     */
    static void drawCentered(Minecraft minecraft, String text, float centerX, float centerY, int color, Style style) {
        draw(minecraft, text,
                centerX - width(minecraft, text, style) / 2.0f,
                centerY - height(minecraft, style) / 2.0f,
                color, style);
    }

    /**
     * canDisplayUpTo returns -1 only when every character can be shown, so this is true only if
     * both weights loaded and both cover the whole string.
     */
    static boolean bundledFontsSupport(String text) {
        ensureFontsLoaded();
        return regularBase != null
                && semiBoldBase != null
                && regularBase.canDisplayUpTo(text) == -1
                && semiBoldBase.canDisplayUpTo(text) == -1;
    }

    /**
     * Returns the unscaled advance in physical pixels, or -1 when the fallback is in use.
     */
    static float measureBundledPixels(String text, Style style) {
        CachedRenderer renderer = renderer(style);
        return renderer == null ? -1.0f : renderer.measure(text);
    }

    static boolean bundledRasterContainsGlyphs(String text, Style style) {
        CachedRenderer renderer = renderer(style);
        return renderer != null && renderer.rasterContainsGlyphs(text);
    }

    /**
     * Rasterizes the string afresh without touching its texture; the result is 0 under the
     * fallback.
     */
    static int bundledRasterizedPixelCount(String text, Style style, boolean partiallyTransparentOnly) {
        CachedRenderer renderer = renderer(style);
        return renderer == null ? 0 : renderer.rasterizedPixelCount(text, partiallyTransparentOnly);
    }

    /**
     * Uses the same class lock as ensureFontsLoaded. A null base means the fallback for this
     * style; otherwise the derived font and its caches are built once per weight and size, then
     * reused.
     */
    private static synchronized CachedRenderer renderer(Style style) {
        ensureFontsLoaded();
        Font base = style.semiBold ? semiBoldBase : regularBase;
        if (base == null) return null;

        FontKey key = new FontKey(style.semiBold, style.pixelSize);
        CachedRenderer renderer = RENDERERS.get(key);
        if (renderer == null) {
            renderer = new CachedRenderer(base.deriveFont(style.pixelSize));
            RENDERERS.put(key, renderer);
        }
        return renderer;
    }

    /**
     * If either load throws, both fields are cleared, so the bundled fonts are used together or
     * not at all.
     */
    private static synchronized void ensureFontsLoaded() {
        if (loadAttempted) return;
        loadAttempted = true;
        try {
            regularBase = loadFont(REGULAR_RESOURCE);
            semiBoldBase = loadFont(SEMIBOLD_RESOURCE);
        } catch (Exception exception) {
            regularBase = null;
            semiBoldBase = null;
            LOGGER.error("Unable to load bundled Pretendard fonts; falling back to Minecraft FontRenderer.",
                    exception);
        }
    }

    /**
     * A missing resource becomes an IOException; the stream is closed whether or not createFont
     * succeeds.
     */
    private static Font loadFont(String resource) throws IOException, FontFormatException {
        InputStream input = BkcUiFont.class.getResourceAsStream(resource);
        if (input == null) throw new IOException("Missing font resource " + resource);
        try {
            return Font.createFont(Font.TRUETYPE_FONT, input);
        } finally {
            input.close();
        }
    }

    private static int guiScale(Minecraft minecraft) {
        // Clamped to at least 1 so every division by the scale stays defined.
        return Math.max(1, new ScaledResolution(minecraft).func_78325_e());
    }

    /**
     * Multiplying field_78288_b by this factor gives pixelSize / guiScale, so fallback text has
     * the style height in GUI units.
     */
    private static float fallbackScale(Minecraft minecraft, Style style) {
        return style.pixelSize / (minecraft.field_71466_p.field_78288_b * guiScale(minecraft));
    }

    /**
     * Moves the origin to x, y, scales it, and then draws at 0, 0, so the position is not scaled.
     * The shadow flag chooses func_175063_a over func_78276_b.
     */
    private static void drawFallback(Minecraft minecraft, String text, float x, float y,
                                     int color, Style style, boolean shadow) {
        FontRenderer font = minecraft.field_71466_p;
        float scale = fallbackScale(minecraft, style);
        GlStateManager.func_179094_E();
        try {
            GlStateManager.func_179109_b(x, y, 0.0f);
            GlStateManager.func_179152_a(scale, scale, 1.0f);
            if (shadow) {
                font.func_175063_a(text, 0.0f, 0.0f, color);
            } else {
                font.func_78276_b(text, 0, 0, color);
            }
        } finally {
            // Placed in finally so it pairs with the call before the try even when drawing throws.
            GlStateManager.func_179121_F();
        }
    }

    /**
     * The size is stored as its float bit pattern, so sizes match only when exactly equal; this
     * gives a well-defined int for equals and hashCode.
     */
    private static final class FontKey {
        private final boolean semiBold;
        private final int sizeBits;

        private FontKey(boolean semiBold, float size) {
            this.semiBold = semiBold;
            this.sizeBits = Float.floatToIntBits(size);
        }

        @Override
        public boolean equals(Object object) {
            if (!(object instanceof FontKey)) return false;
            FontKey other = (FontKey) object;
            return semiBold == other.semiBold && sizeBits == other.sizeBits;
        }

        @Override
        public int hashCode() {
            return (semiBold ? 31 : 17) * 31 + sizeBits;
        }
    }

    /**
     * Owns one derived font and the per-string cache. The map is built in access order, so each
     * get or put moves an entry to the end and iteration starts at the least recently used entry.
     */
    private static final class CachedRenderer {
        private final Font font;
        private final float lineHeightPixels;
        private final LinkedHashMap<String, TextEntry> entries =
                new LinkedHashMap<String, TextEntry>(32, 0.75f, true);

        private CachedRenderer(Font font) {
            this.font = font;
            // A sample mixing Latin ascender and descender letters with Hangul gives one line
            // height for every string of this font; texture height and the height() result both
            // come from it.
            LineMetrics metrics = font.getLineMetrics("Ag한글", FONT_CONTEXT);
            this.lineHeightPixels = metrics.getHeight();
        }

        private float measure(String text) {
            if (text == null || text.length() == 0) return 0.0f;
            return entry(text).advancePixels;
        }

        /**
         * The texture is built only on the first draw of a string. Trimming runs right after, when
         * the new entry has just been touched and so sits last in access order, past the older
         * entries removed first.
         */
        private void draw(Minecraft minecraft, String text, float x, float y, int color) {
            if (text == null || text.length() == 0) return;
            TextEntry entry = entry(text);
            if (entry.location == null) {
                createTexture(minecraft, entry);
                trimTextureCache(minecraft.func_110434_K());
            }
            drawTexture(minecraft, entry, x, y, color, guiScale(minecraft));
        }

        /**
         * Builds one layout per distinct string and keeps its advance, so repeat measurements cost
         * a map lookup.
         */
        private TextEntry entry(String text) {
            TextEntry entry = entries.get(text);
            if (entry != null) return entry;

            TextLayout layout = new TextLayout(text, font, FONT_CONTEXT);
            entry = new TextEntry(layout, layout.getAdvance());
            entries.put(text, entry);
            return entry;
        }

        /**
         * Stores the texture size and the pixel offset of the glyph origin inside the image, which
         * drawTexture subtracts so the origin lands on the requested x, y.
         */
        private void createTexture(Minecraft minecraft, TextEntry entry) {
            RasterMetrics metrics = rasterMetrics(entry);
            BufferedImage image = rasterize(entry, metrics);
            DynamicTexture texture = new DynamicTexture(image);
            texture.func_174936_b(true, false);
            // The texture manager is given a fixed base name and returns the location that is
            // later used to bind and to release the texture.
            entry.location = minecraft.func_110434_K().func_110578_a(
                    "bkc_pretendard", texture);
            entry.textureWidth = metrics.textureWidth;
            entry.textureHeight = metrics.textureHeight;
            entry.originOffsetX = metrics.leftPadding;
            entry.originOffsetY = TEXTURE_PADDING;
        }

        /**
         * Draws white antialiased glyphs on a transparent ARGB image. The baseline sits at padding
         * plus ascent, so the line box begins TEXTURE_PADDING pixels from the top, and leftPadding
         * keeps glyphs with negative left bounds inside the image.
         */
        private BufferedImage rasterize(TextEntry entry, RasterMetrics metrics) {
            BufferedImage image = new BufferedImage(metrics.textureWidth, metrics.textureHeight,
                    BufferedImage.TYPE_INT_ARGB);
            Graphics2D graphics = image.createGraphics();
            try {
                graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                        RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
                        RenderingHints.VALUE_FRACTIONALMETRICS_ON);
                graphics.setRenderingHint(RenderingHints.KEY_RENDERING,
                        RenderingHints.VALUE_RENDER_QUALITY);
                graphics.setColor(Color.WHITE);
                entry.layout.draw(graphics, metrics.leftPadding,
                        TEXTURE_PADDING + entry.layout.getAscent());
            } finally {
                graphics.dispose();
            }
            return image;
        }

        /**
         * Uses the same padding and baseline as rasterize to check that the layout's visual bounds
         * fit inside the computed image; an empty string counts as fitting.
         */
        private boolean rasterContainsGlyphs(String text) {
            if (text == null || text.length() == 0) return true;
            TextEntry entry = entry(text);
            RasterMetrics metrics = rasterMetrics(entry);
            Rectangle2D bounds = entry.layout.getBounds();
            double baseline = TEXTURE_PADDING + entry.layout.getAscent();
            return metrics.leftPadding + bounds.getMinX() >= 0.0
                    && metrics.leftPadding + bounds.getMaxX() <= metrics.textureWidth
                    && baseline + bounds.getMinY() >= 0.0
                    && baseline + bounds.getMaxY() <= metrics.textureHeight;
        }

        /**
         * With the flag set, only pixels whose alpha is strictly between 0 and 255 are counted,
         * that is, antialiased edge pixels; otherwise every non-transparent pixel counts.
         */
        private int rasterizedPixelCount(String text, boolean partiallyTransparentOnly) {
            if (text == null || text.length() == 0) return 0;
            TextEntry entry = entry(text);
            RasterMetrics metrics = rasterMetrics(entry);
            BufferedImage image = rasterize(entry, metrics);
            int count = 0;
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    int alpha = image.getRGB(x, y) >>> 24;
                    if (partiallyTransparentOnly ? alpha > 0 && alpha < 255 : alpha > 0) {
                        count++;
                    }
                }
            }
            return count;
        }

        /**
         * Example: bounds from -1.3 to 40.2, advance 41.5, line height 23.4 give leftPadding 2 + 2
         * = 4, rightExtent 42, width 4 + 42 + 2 = 48 and height 24 + 4 = 28. Height does not
         * depend on the string.
         */
        private RasterMetrics rasterMetrics(TextEntry entry) {
            Rectangle2D bounds = entry.layout.getBounds();
            int leftPadding = TEXTURE_PADDING
                    + Math.max(0, (int) Math.ceil(-bounds.getMinX()));
            int rightExtent = Math.max(1, (int) Math.ceil(
                    Math.max(entry.advancePixels, bounds.getMaxX())));
            int textureWidth = Math.max(1,
                    leftPadding + rightExtent + TEXTURE_PADDING);
            int textureHeight = Math.max(1,
                    (int) Math.ceil(lineHeightPixels) + TEXTURE_PADDING * 2);
            return new RasterMetrics(leftPadding, textureWidth, textureHeight);
        }

        /**
         * Walks from the least recently used end and releases each textured entry's texture
         * through the manager until the count is back at the cap. Every entry passed on the way is
         * removed, including layout-only ones, so later measurements build them again.
         */
        private void trimTextureCache(TextureManager textureManager) {
            int texturedEntries = 0;
            for (TextEntry entry : entries.values()) {
                if (entry.location != null) texturedEntries++;
            }
            if (texturedEntries <= MAX_TEXTURES_PER_RENDERER) return;

            Iterator<Map.Entry<String, TextEntry>> iterator = entries.entrySet().iterator();
            while (iterator.hasNext() && texturedEntries > MAX_TEXTURES_PER_RENDERER) {
                TextEntry entry = iterator.next().getValue();
                if (entry.location != null) {
                    textureManager.func_147645_c(entry.location);
                    texturedEntries--;
                }
                iterator.remove();
            }
        }

        /**
         * Converts texture pixels to GUI units with 1 / scale. For example, at scale 2 with
         * originOffsetX 4 and textureWidth 48, left is x - 2 and right is left + 24.
         */
        private static void drawTexture(Minecraft minecraft, TextEntry entry, float x, float y,
                                        int color, int guiScale) {
            float inverseScale = 1.0f / Math.max(1, guiScale);
            float left = x - entry.originOffsetX * inverseScale;
            float top = y - entry.originOffsetY * inverseScale;
            float right = left + entry.textureWidth * inverseScale;
            float bottom = top + entry.textureHeight * inverseScale;
            int alpha = color >>> 24;
            // A color whose alpha byte is 0 is drawn fully opaque, so a plain 0xRRGGBB value is
            // visible.
            if (alpha == 0) alpha = 255;
            float red = ((color >> 16) & 0xFF) / 255.0f;
            float green = ((color >> 8) & 0xFF) / 255.0f;
            float blue = (color & 0xFF) / 255.0f;

            // The current enable flags, texture binding and separate blend factors are read from
            // GL before anything is changed, so the finally block can put back exactly what the
            // caller had.
            boolean blendEnabled = GL11.glIsEnabled(GL11.GL_BLEND);
            boolean textureEnabled = GL11.glIsEnabled(GL11.GL_TEXTURE_2D);
            int previousTexture = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
            int blendSourceRgb = GL11.glGetInteger(GL14.GL_BLEND_SRC_RGB);
            int blendDestinationRgb = GL11.glGetInteger(GL14.GL_BLEND_DST_RGB);
            int blendSourceAlpha = GL11.glGetInteger(GL14.GL_BLEND_SRC_ALPHA);
            int blendDestinationAlpha = GL11.glGetInteger(GL14.GL_BLEND_DST_ALPHA);

            GlStateManager.func_179147_l();
            GlStateManager.func_179098_w();
            // Straight alpha blending; the white glyph texture is tinted by the current color.
            GlStateManager.func_179120_a(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA,
                    GL11.GL_ONE, GL11.GL_ZERO);
            minecraft.func_110434_K().func_110577_a(entry.location);
            GlStateManager.func_179131_c(red, green, blue, alpha / 255.0f);
            try {
                Tessellator tessellator = Tessellator.func_178181_a();
                WorldRenderer world =
                        tessellator.func_178180_c();
                // One quad with position and texture coordinates covering the whole image; v is 1
                // at the bottom, so the image's first row appears at the top.
                world.func_181668_a(GL11.GL_QUADS,
                        DefaultVertexFormats.field_181707_g);
                world.func_181662_b(left, bottom, 0.0).func_181673_a(0.0, 1.0).func_181675_d();
                world.func_181662_b(right, bottom, 0.0).func_181673_a(1.0, 1.0).func_181675_d();
                world.func_181662_b(right, top, 0.0).func_181673_a(1.0, 0.0).func_181675_d();
                world.func_181662_b(left, top, 0.0).func_181673_a(0.0, 0.0).func_181675_d();
                tessellator.func_78381_a();
            } finally {
                // Runs even if drawing throws: resets the tint to opaque white and restores the
                // saved binding, blend factors and enable flags.
                GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 1.0f);
                GlStateManager.func_179144_i(previousTexture);
                GlStateManager.func_179120_a(blendSourceRgb, blendDestinationRgb,
                        blendSourceAlpha, blendDestinationAlpha);
                if (textureEnabled) {
                    GlStateManager.func_179098_w();
                } else {
                    GlStateManager.func_179090_x();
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
     * layout and advance are fixed at creation; the texture fields stay empty until createTexture
     * fills them, and a null location means no texture exists yet. Eviction removes the entry from
     * the map instead of clearing these fields.
     */
    private static final class TextEntry {
        private final TextLayout layout;
        private final float advancePixels;
        private ResourceLocation location;
        private int textureWidth;
        private int textureHeight;
        private int originOffsetX;
        private int originOffsetY;

        private TextEntry(TextLayout layout, float advancePixels) {
            this.layout = layout;
            this.advancePixels = advancePixels;
        }
    }

    /**
     * Texture size and left offset in physical pixels for one string, computed fresh by
     * rasterMetrics each time they are needed.
     */
    private static final class RasterMetrics {
        private final int leftPadding;
        private final int textureWidth;
        private final int textureHeight;

        private RasterMetrics(int leftPadding, int textureWidth, int textureHeight) {
            this.leftPadding = leftPadding;
            this.textureWidth = textureWidth;
            this.textureHeight = textureHeight;
        }
    }

}
