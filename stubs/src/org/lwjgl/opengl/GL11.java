// Stand-in for the game (LWJGL 2): plain replacement so the mod can build and run here.
package org.lwjgl.opengl;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A software GL context that keeps the state the game and the mod set and read back:
 * capabilities, blend function, colour, depth mask, line width, scissor box, texture binding,
 * matrix stacks (translate and scale only) and the attribute stack. Nothing is rasterised.
 */
public final class GL11 {
    public static final int GL_ZERO = 0;
    public static final int GL_ONE = 1;
    public static final int GL_LINE_LOOP = 2;
    public static final int GL_TRIANGLE_FAN = 6;
    public static final int GL_QUADS = 7;
    public static final int GL_SRC_ALPHA = 770;
    public static final int GL_ONE_MINUS_SRC_ALPHA = 771;
    public static final int GL_CURRENT_COLOR = 2816;
    public static final int GL_LINE_WIDTH = 2849;
    public static final int GL_CULL_FACE = 2884;
    public static final int GL_DEPTH_TEST = 2929;
    public static final int GL_DEPTH_WRITEMASK = 2930;
    public static final int GL_MATRIX_MODE = 2976;
    public static final int GL_MODELVIEW_STACK_DEPTH = 2979;
    public static final int GL_PROJECTION_STACK_DEPTH = 2980;
    public static final int GL_TEXTURE_STACK_DEPTH = 2981;
    public static final int GL_MODELVIEW_MATRIX = 2982;
    public static final int GL_PROJECTION_MATRIX = 2983;
    public static final int GL_TEXTURE_MATRIX = 2984;
    public static final int GL_ATTRIB_STACK_DEPTH = 2992;
    public static final int GL_ALPHA_TEST = 3008;
    public static final int GL_BLEND = 3042;
    public static final int GL_SCISSOR_BOX = 3088;
    public static final int GL_SCISSOR_TEST = 3089;
    public static final int GL_TEXTURE_2D = 3553;
    public static final int GL_MODELVIEW = 5888;
    public static final int GL_PROJECTION = 5889;
    public static final int GL_TEXTURE = 5890;
    public static final int GL_TEXTURE_BINDING_2D = 32873;
    public static final int GL_ALL_ATTRIB_BITS = 0xFFFFF;

    /** Everything glPushAttrib saves (all attribute groups are saved whatever the mask). */
    static final class Attributes {
        final Set<Integer> enabled = new HashSet<Integer>();
        final int[] blend = {GL_ONE, GL_ZERO, GL_ONE, GL_ZERO};
        final float[] color = {1.0F, 1.0F, 1.0F, 1.0F};
        /**
         * Fixed at 854 by 480; in GL the box starts at the window's size when the context first
         * becomes current.
         */
        final int[] scissor = {0, 0, 854, 480};
        boolean depthMask = true;
        float lineWidth = 1.0F;
        int texture;
        int matrixMode = GL_MODELVIEW;

        Attributes copy() {
            Attributes copy = new Attributes();
            copy.enabled.addAll(enabled);
            System.arraycopy(blend, 0, copy.blend, 0, 4);
            System.arraycopy(color, 0, copy.color, 0, 4);
            System.arraycopy(scissor, 0, copy.scissor, 0, 4);
            copy.depthMask = depthMask;
            copy.lineWidth = lineWidth;
            copy.texture = texture;
            copy.matrixMode = matrixMode;
            return copy;
        }
    }

    static Attributes state = new Attributes();
    static int framebuffer;
    static int program;
    private static final ArrayDeque<Attributes> ATTRIBUTE_STACK = new ArrayDeque<Attributes>();
    private static final Map<Integer, ArrayDeque<float[]>> MATRICES = new HashMap<Integer, ArrayDeque<float[]>>();
    private static int nextTextureName = 1;

    static {
        for (int mode : new int[] {GL_MODELVIEW, GL_PROJECTION, GL_TEXTURE}) {
            ArrayDeque<float[]> stack = new ArrayDeque<float[]>();
            stack.push(identity());
            MATRICES.put(mode, stack);
        }
        // The state the game sets up before it draws anything.
        state.enabled.add(GL_TEXTURE_2D);
        state.enabled.add(GL_DEPTH_TEST);
        state.enabled.add(GL_ALPHA_TEST);
        state.enabled.add(GL_CULL_FACE);
    }

    private GL11() {}

    public static void glEnable(int cap) {
        state.enabled.add(cap);
    }

    public static void glDisable(int cap) {
        state.enabled.remove(cap);
    }

    public static boolean glIsEnabled(int cap) {
        return state.enabled.contains(cap);
    }

    public static void glColor4f(float red, float green, float blue, float alpha) {
        state.color[0] = red;
        state.color[1] = green;
        state.color[2] = blue;
        state.color[3] = alpha;
    }

    public static void glDepthMask(boolean flag) {
        state.depthMask = flag;
    }

    public static void glLineWidth(float width) {
        state.lineWidth = width;
    }

    public static void glScissor(int x, int y, int width, int height) {
        state.scissor[0] = x;
        state.scissor[1] = y;
        state.scissor[2] = width;
        state.scissor[3] = height;
    }

    /**
     * The target is ignored and one binding kept; GL keeps a separate binding per target and
     * texture unit.
     */
    public static void glBindTexture(int target, int texture) {
        state.texture = texture;
    }

    public static int glGenTextures() {
        return nextTextureName++;
    }

    /** Deleting the bound texture reverts the binding to 0, as in GL. */
    public static void glDeleteTextures(int texture) {
        if (state.texture == texture) {
            state.texture = 0;
        }
    }

    public static void glPushAttrib(int mask) {
        ATTRIBUTE_STACK.push(state.copy());
    }

    /** An empty stack is a GL error, which changes nothing. */
    public static void glPopAttrib() {
        if (!ATTRIBUTE_STACK.isEmpty()) {
            state = ATTRIBUTE_STACK.pop();
        }
    }

    public static void glMatrixMode(int mode) {
        state.matrixMode = mode;
    }

    /**
     * The stacks here grow without bound; GL reports a stack overflow past its maximum depth, at
     * least 32 modelview and 2 projection or texture matrices, and changes nothing.
     */
    public static void glPushMatrix() {
        ArrayDeque<float[]> stack = MATRICES.get(state.matrixMode);
        stack.push(stack.peek().clone());
    }

    /** Popping the last matrix is a GL error, which changes nothing. */
    public static void glPopMatrix() {
        ArrayDeque<float[]> stack = MATRICES.get(state.matrixMode);
        if (stack.size() > 1) {
            stack.pop();
        }
    }

    public static void glLoadIdentity() {
        ArrayDeque<float[]> stack = MATRICES.get(state.matrixMode);
        stack.pop();
        stack.push(identity());
    }

    public static void glTranslatef(float x, float y, float z) {
        float[] m = MATRICES.get(state.matrixMode).peek();
        for (int row = 0; row < 4; row++) {
            m[12 + row] += m[row] * x + m[4 + row] * y + m[8 + row] * z;
        }
    }

    public static void glScalef(float x, float y, float z) {
        float[] m = MATRICES.get(state.matrixMode).peek();
        for (int row = 0; row < 4; row++) {
            m[row] *= x;
            m[4 + row] *= y;
            m[8 + row] *= z;
        }
    }

    /** Immediate-mode drawing is accepted and not recorded. */
    public static void glBegin(int mode) {
    }

    public static void glVertex2f(float x, float y) {
    }

    public static void glEnd() {
    }

    public static boolean glGetBoolean(int pname) {
        if (pname == GL_DEPTH_WRITEMASK) {
            return state.depthMask;
        }
        return glIsEnabled(pname);
    }

    public static int glGetInteger(int pname) {
        switch (pname) {
            case GL_MATRIX_MODE: return state.matrixMode;
            case GL_TEXTURE_BINDING_2D: return state.texture;
            case GL_SCISSOR_BOX: return state.scissor[0];
            case GL14.GL_BLEND_SRC_RGB: return state.blend[0];
            case GL14.GL_BLEND_DST_RGB: return state.blend[1];
            case GL14.GL_BLEND_SRC_ALPHA: return state.blend[2];
            case GL14.GL_BLEND_DST_ALPHA: return state.blend[3];
            case GL20.GL_CURRENT_PROGRAM: return program;
            case GL30.GL_FRAMEBUFFER_BINDING: return framebuffer;
            case GL_MODELVIEW_STACK_DEPTH: return MATRICES.get(GL_MODELVIEW).size();
            case GL_PROJECTION_STACK_DEPTH: return MATRICES.get(GL_PROJECTION).size();
            case GL_TEXTURE_STACK_DEPTH: return MATRICES.get(GL_TEXTURE).size();
            case GL_ATTRIB_STACK_DEPTH: return ATTRIBUTE_STACK.size();
            // Other names throw here; GL answers every valid state name and only sets
            // GL_INVALID_ENUM for an unknown one.
            default: throw new IllegalArgumentException("glGetInteger: unsupported pname " + pname);
        }
    }

    /** Writes the values from the buffer's position on, without moving it, as LWJGL does. */
    public static void glGetInteger(int pname, IntBuffer params) {
        // Unlike LWJGL 2, which rejects a buffer with fewer than 16 values remaining, this needs
        // room only for what it writes, four for the scissor box.
        if (pname == GL_SCISSOR_BOX) {
            for (int i = 0; i < 4; i++) {
                params.put(params.position() + i, state.scissor[i]);
            }
        } else {
            params.put(params.position(), glGetInteger(pname));
        }
    }

    public static float glGetFloat(int pname) {
        return values(pname)[0];
    }

    public static void glGetFloat(int pname, FloatBuffer params) {
        float[] values = values(pname);
        for (int i = 0; i < values.length; i++) {
            params.put(params.position() + i, values[i]);
        }
    }

    private static float[] values(int pname) {
        switch (pname) {
            case GL_CURRENT_COLOR: return state.color.clone();
            case GL_LINE_WIDTH: return new float[] {state.lineWidth};
            case GL_MODELVIEW_MATRIX: return MATRICES.get(GL_MODELVIEW).peek().clone();
            case GL_PROJECTION_MATRIX: return MATRICES.get(GL_PROJECTION).peek().clone();
            case GL_TEXTURE_MATRIX: return MATRICES.get(GL_TEXTURE).peek().clone();
            // Every other name yields one value, so glGetFloat with a buffer writes only the
            // scissor x here, where GL writes all four box values.
            default: return new float[] {glGetInteger(pname)};
        }
    }

    /** Column-major, as GL stores matrices. */
    private static float[] identity() {
        return new float[] {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
    }
}
