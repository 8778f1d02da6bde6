/*
 * Renders a blurred backdrop by running the post-processing shader at shaders/post/blur.json over
 * the client's main framebuffer. render is the entry point: it declines when an external shader
 * pack reports loaded, when an earlier failure has disabled it, or when the GL context cannot host
 * the pass, and otherwise creates or resizes the shared ShaderGroup through ensureShader before
 * running it. All state is static and shared across calls. A failure deletes the group and blocks
 * further attempts until release() clears the flag. GL attribute, matrix and framebuffer state is
 * saved before the pass and restored in finally.
 */
package com.kb019.betterkoreanchat.gui;

import java.io.IOException;
import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.shader.Framebuffer;
import net.minecraft.client.shader.ShaderGroup;
import net.minecraft.client.util.JsonException;
import net.minecraft.util.ResourceLocation;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL20;

final class BkcBackdropBlur {
    private static final Logger LOGGER = LogManager.getLogger("BetterKoreanChat");
    private static final ResourceLocation BLUR_SHADER =
            new ResourceLocation("shaders/post/blur.json");
    /**
     * Used only to read the framebuffer bound before the pass, so finally can rebind it.
     */
    private static final int GL_FRAMEBUFFER_BINDING = 0x8CA6;

    /**
     * Created lazily by ensureShader and discarded by deleteShaderGroup; null means the next
     * successful render builds a new one.
     */
    private static ShaderGroup shaderGroup;
    /**
     * Size the group was last resized to; -1 never equals a display size that passes render's
     * checks, so it forces a resize on the next ensureShader.
     */
    private static int framebufferWidth = -1;
    private static int framebufferHeight = -1;
    /**
     * Set by a failed pass so render returns false at once until release() resets it.
     */
    private static boolean failedForCurrentScreen;
    /**
     * Never reset, so at most one warning is logged for the lifetime of the class.
     */
    private static boolean failureLogged;
    /**
     * Makes the reflective lookup run once; shaderPackLoadedField stays null if no listed class
     * declares the field.
     */
    private static boolean shaderPackLookupAttempted;
    private static Field shaderPackLoadedField;

    private BkcBackdropBlur() {}

    static boolean render(float partialTicks) {
        Minecraft client = Minecraft.func_71410_x();
        // Returns false before touching any GL state, including when a shader program is already
        // bound (GL_CURRENT_PROGRAM non-zero), so the pass never runs inside another program's
        // draw.
        if (isExternalShaderPackActive() || failedForCurrentScreen || client == null
                || client.field_71443_c <= 0 || client.field_71440_d <= 0
                || !OpenGlHelper.func_148822_b() || !OpenGlHelper.field_148824_g
                || GL11.glGetInteger(GL20.GL_CURRENT_PROGRAM) != 0) {
            return false;
        }

        int previousFramebuffer = GL11.glGetInteger(GL_FRAMEBUFFER_BINDING);
        int previousMatrixMode = GL11.glGetInteger(GL11.GL_MATRIX_MODE);
        // Each flag turns true only after its push succeeds, so finally pops exactly the stacks
        // that were pushed even if a later push throws.
        boolean attributesPushed = false;
        boolean projectionPushed = false;
        boolean modelViewPushed = false;
        boolean texturePushed = false;
        try {
            GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
            attributesPushed = true;
            GL11.glMatrixMode(GL11.GL_PROJECTION);
            GL11.glPushMatrix();
            projectionPushed = true;
            GL11.glMatrixMode(GL11.GL_MODELVIEW);
            GL11.glPushMatrix();
            modelViewPushed = true;
            GL11.glMatrixMode(GL11.GL_TEXTURE);
            GL11.glPushMatrix();
            texturePushed = true;

            // Runs after the pushes so any state the shader changes is undone by finally.
            ensureShader(client);
            Framebuffer mainFramebuffer = client.func_147110_a();
            mainFramebuffer.func_147610_a(true);
            shaderGroup.func_148018_a(partialTicks);
            return true;
        } catch (IOException | RuntimeException | LinkageError error) {
            disableForCurrentScreen(error);
            return false;
        } finally {
            // Pops in reverse push order (texture, model-view, projection), then restores the
            // saved matrix mode before glPopAttrib.
            if (texturePushed) {
                GL11.glMatrixMode(GL11.GL_TEXTURE);
                GL11.glPopMatrix();
            }
            if (modelViewPushed) {
                GL11.glMatrixMode(GL11.GL_MODELVIEW);
                GL11.glPopMatrix();
            }
            if (projectionPushed) {
                GL11.glMatrixMode(GL11.GL_PROJECTION);
                GL11.glPopMatrix();
            }
            GL11.glMatrixMode(previousMatrixMode);
            if (attributesPushed) {
                GL11.glPopAttrib();
            }
            // Rebinds the framebuffer captured before the pass, after both success and failure.
            OpenGlHelper.func_153171_g(OpenGlHelper.field_153198_e, previousFramebuffer);
        }
    }

    private static boolean isExternalShaderPackActive() {
        findShaderPackField();
        // With no field found, no shader pack is assumed and the blur may run.
        if (shaderPackLoadedField == null) {
            return false;
        }
        try {
            return shaderPackLoadedField.getBoolean(null);
        } catch (IllegalAccessException ignored) {
            // If the shader pack state can't be read, assume a pack is active and skip the blur.
            return true;
        } catch (RuntimeException | LinkageError ignored) {
            // Any other read failure is treated like an access failure and skips the blur.
            return true;
        }
    }

    /**
     * Synchronized so concurrent first calls perform only one lookup.
     */
    private static synchronized void findShaderPackField() {
        if (shaderPackLookupAttempted) {
            return;
        }
        shaderPackLookupAttempted = true;
        String[] classNames = new String[] {
                "net.optifine.shaders.Shaders",
                "shadersmod.client.Shaders"
        };
        // Classes are loaded without initialising them. The first that declares shaderPackLoaded
        // wins, and a security or linkage error ends the search with no field.
        for (String className : classNames) {
            try {
                Class<?> shaders = Class.forName(className, false,
                        BkcBackdropBlur.class.getClassLoader());
                Field field = shaders.getDeclaredField("shaderPackLoaded");
                field.setAccessible(true);
                shaderPackLoadedField = field;
                return;
            } catch (ClassNotFoundException | NoSuchFieldException ignored) {
                // Try the next known class name.
            } catch (SecurityException ignored) {
                return;
            } catch (LinkageError ignored) {
                return;
            }
        }
    }

    /**
     * Frees the shader and allows another attempt on the next render; failureLogged stays set, so
     * a repeat failure is not logged again.
     */
    static void release() {
        deleteShaderGroup();
        failedForCurrentScreen = false;
    }

    /**
     * Building a new group resets the cached size, so the first call always resizes it to the
     * display. Example: a first call at 854x480 resizes once, later calls at that size skip it,
     * and a change to 1280x720 resizes again.
     */
    private static void ensureShader(Minecraft client) throws IOException, JsonException {
        if (shaderGroup == null) {
            shaderGroup = new ShaderGroup(client.func_110434_K(), client.func_110442_L(),
                    client.func_147110_a(), BLUR_SHADER);
            framebufferWidth = -1;
            framebufferHeight = -1;
        }
        if (framebufferWidth != client.field_71443_c || framebufferHeight != client.field_71440_d) {
            shaderGroup.func_148026_a(client.field_71443_c, client.field_71440_d);
            framebufferWidth = client.field_71443_c;
            framebufferHeight = client.field_71440_d;
        }
    }

    private static void disableForCurrentScreen(Throwable error) {
        failedForCurrentScreen = true;
        deleteShaderGroup();
        if (!failureLogged) {
            failureLogged = true;
            LOGGER.warn("BKC backdrop blur is unavailable; using the safe scrim fallback", error);
        }
    }

    /**
     * Clears the reference and size cache even when the release call throws, so a failed group is
     * never reused.
     */
    private static void deleteShaderGroup() {
        if (shaderGroup != null) {
            try {
                shaderGroup.func_148021_a();
            } catch (RuntimeException | LinkageError ignored) {
                // Failures while releasing the shader are ignored.
            }
        }
        shaderGroup = null;
        framebufferWidth = -1;
        framebufferHeight = -1;
    }
}
