// Stand-in for the game (LWJGL 2): plain replacement so the mod can build and run here.
package org.lwjgl.input;

import java.util.ArrayDeque;

/**
 * Mouse fed by {@link #addEvent}. Positions are raw display pixels with y counted from the
 * bottom, as LWJGL reports them; {@link #next} takes the oldest event.
 */
public final class Mouse {
    private static final ArrayDeque<int[]> QUEUE = new ArrayDeque<int[]>();
    private static int eventButton = -1;
    private static boolean eventButtonState;
    private static int eventX;
    private static int eventY;
    private static int eventDWheel;

    private Mouse() {}

    /** Stand-in input: button -1 is a move or wheel event. */
    public static void addEvent(int button, boolean state, int x, int y, int dWheel) {
        QUEUE.add(new int[] {button, state ? 1 : 0, x, y, dWheel});
    }

    /**
     * No created check here; LWJGL throws IllegalStateException before Mouse.create().
     */
    public static boolean next() {
        int[] event = QUEUE.poll();
        if (event == null) {
            return false;
        }
        eventButton = event[0];
        eventButtonState = event[1] != 0;
        eventX = event[2];
        eventY = event[3];
        eventDWheel = event[4];
        return true;
    }

    public static int getEventButton() {
        return eventButton;
    }

    public static boolean getEventButtonState() {
        return eventButtonState;
    }

    public static int getEventX() {
        return eventX;
    }

    public static int getEventY() {
        return eventY;
    }

    public static int getEventDWheel() {
        return eventDWheel;
    }

}
