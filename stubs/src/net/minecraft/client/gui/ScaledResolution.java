// Stand-in for the game (Minecraft 1.8.9 client): plain replacement so the mod can build and run here.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.util.MathHelper;

public class ScaledResolution {
    private final int scaledWidth;
    private final int scaledHeight;
    private int scaleFactor = 1;

    public ScaledResolution(Minecraft mc) {
        int limit = mc.field_71474_y.field_74335_Z == 0 ? 1000 : mc.field_71474_y.field_74335_Z;
        while (scaleFactor < limit
                && mc.field_71443_c / (scaleFactor + 1) >= 320
                && mc.field_71440_d / (scaleFactor + 1) >= 240) {
            scaleFactor++;
        }
        if (mc.func_152349_b() && scaleFactor % 2 != 0 && scaleFactor != 1) {
            scaleFactor--;
        }
        scaledWidth = MathHelper.func_76123_f(mc.field_71443_c / (float) scaleFactor);
        scaledHeight = MathHelper.func_76123_f(mc.field_71440_d / (float) scaleFactor);
    }

    public int func_78326_a() {
        return scaledWidth;
    }

    public int func_78328_b() {
        return scaledHeight;
    }

    public int func_78325_e() {
        return scaleFactor;
    }
}
