// Stand-in for the game (Minecraft 1.8.9 client): plain replacement so the mod can build and run here.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.IChatComponent;
import net.minecraft.util.MathHelper;

public class GuiNewChat extends Gui {
    private final Minecraft field_146247_f;
    private final List<String> field_146248_g = new ArrayList<String>();
    // Whole messages and wrapped lines, newest first.
    private final List<ChatLine> field_146252_h = new ArrayList<ChatLine>();
    private final List<ChatLine> field_146253_i = new ArrayList<ChatLine>();
    private int field_146250_j;
    private boolean field_146251_k;

    public GuiNewChat(Minecraft mc) {
        this.field_146247_f = mc;
    }

    public void func_146230_a(int updateCounter) {
        if (field_146247_f.field_71474_y.field_74343_n == EntityPlayer.EnumChatVisibility.HIDDEN
                || field_146253_i.isEmpty()) {
            return;
        }
        FontRenderer fontRenderer = field_146247_f.field_71466_p;
        int lineCount = func_146232_i();
        boolean open = func_146241_e();
        float opacity = field_146247_f.field_71474_y.field_74357_r * 0.9F + 0.1F;
        float scale = func_146244_h();
        int width = MathHelper.func_76123_f(func_146228_f() / scale);
        int shown = 0;
        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b(2.0F, 20.0F, 0.0F);
        GlStateManager.func_179152_a(scale, scale, 1.0F);
        for (int i = 0; i + field_146250_j < field_146253_i.size() && i < lineCount; i++) {
            ChatLine line = field_146253_i.get(i + field_146250_j);
            int age = updateCounter - line.func_74540_b();
            if (age >= 200 && !open) {
                continue;
            }
            double fade = MathHelper.func_151237_a((1.0D - age / 200.0D) * 10.0D, 0.0D, 1.0D);
            int alpha = (int) ((open ? 255 : (int) (255.0D * fade * fade)) * opacity);
            shown++;
            if (alpha > 3) {
                int y = -i * 9;
                func_73734_a(0, y - 9, width + 4, y, alpha / 2 << 24);
                GlStateManager.func_179147_l();
                fontRenderer.func_175063_a(line.func_151461_a().func_150254_d(), 0.0F, y - 8, 0xFFFFFF + (alpha << 24));
                GlStateManager.func_179118_c();
                GlStateManager.func_179084_k();
            }
        }
        if (open) {
            int total = field_146253_i.size() * fontRenderer.field_78288_b + field_146253_i.size();
            int visible = shown * fontRenderer.field_78288_b + shown;
            if (total != visible) {
                int offset = field_146250_j * visible / field_146253_i.size();
                int barHeight = visible * visible / total;
                int alpha = offset > 0 ? 170 : 96;
                int color = field_146251_k ? 0xCC3333 : 0x3333AA;
                GlStateManager.func_179109_b(-3.0F, 0.0F, 0.0F);
                func_73734_a(0, -offset, 2, -offset - barHeight, color + (alpha << 24));
                func_73734_a(2, -offset, 1, -offset - barHeight, 0xCCCCCC + (alpha << 24));
            }
        }
        GlStateManager.func_179121_F();
    }

    public void func_146231_a() {
        field_146253_i.clear();
        field_146252_h.clear();
        field_146248_g.clear();
    }

    public void func_146227_a(IChatComponent component) {
        func_146234_a(component, 0);
    }

    public void func_146234_a(IChatComponent component, int chatLineId) {
        // Unlike the game, which also writes the message's plain text to its log, this stub only
        // adds it to the chat.
        func_146237_a(component, chatLineId, field_146247_f.field_71456_v.func_73834_c(), false);
    }

    private void func_146237_a(IChatComponent component, int chatLineId, int updateCounter, boolean displayOnly) {
        if (chatLineId != 0) {
            func_146242_c(chatLineId);
        }
        int width = MathHelper.func_76141_d(func_146228_f() / func_146244_h());
        List<IChatComponent> pieces = GuiUtilRenderComponents.func_178908_a(
                component, width, field_146247_f.field_71466_p, false, false);
        boolean open = func_146241_e();
        for (IChatComponent piece : pieces) {
            if (open && field_146250_j > 0) {
                field_146251_k = true;
                func_146229_b(1);
            }
            field_146253_i.add(0, new ChatLine(updateCounter, piece, chatLineId));
        }
        while (field_146253_i.size() > 100) {
            field_146253_i.remove(field_146253_i.size() - 1);
        }
        if (!displayOnly) {
            field_146252_h.add(0, new ChatLine(updateCounter, component, chatLineId));
            while (field_146252_h.size() > 100) {
                field_146252_h.remove(field_146252_h.size() - 1);
            }
        }
    }

    public void func_146245_b() {
        field_146253_i.clear();
        func_146240_d();
        for (int i = field_146252_h.size() - 1; i >= 0; i--) {
            ChatLine line = field_146252_h.get(i);
            func_146237_a(line.func_151461_a(), line.func_74539_c(), line.func_74540_b(), true);
        }
    }

    public List<String> func_146238_c() {
        return field_146248_g;
    }

    public void func_146239_a(String message) {
        if (field_146248_g.isEmpty() || !field_146248_g.get(field_146248_g.size() - 1).equals(message)) {
            field_146248_g.add(message);
        }
    }

    public void func_146240_d() {
        field_146250_j = 0;
        field_146251_k = false;
    }

    public void func_146229_b(int amount) {
        field_146250_j += amount;
        int size = field_146253_i.size();
        if (field_146250_j > size - func_146232_i()) {
            field_146250_j = size - func_146232_i();
        }
        if (field_146250_j <= 0) {
            field_146250_j = 0;
            field_146251_k = false;
        }
    }

    // The part under the mouse; mouseX and mouseY are display pixels, y counted from the bottom.
    public IChatComponent func_146236_a(int mouseX, int mouseY) {
        if (!func_146241_e()) {
            return null;
        }
        FontRenderer fontRenderer = field_146247_f.field_71466_p;
        int scaleFactor = new ScaledResolution(field_146247_f).func_78325_e();
        float scale = func_146244_h();
        int x = MathHelper.func_76141_d((mouseX / scaleFactor - 3) / scale);
        int y = MathHelper.func_76141_d((mouseY / scaleFactor - 27) / scale);
        if (x < 0 || y < 0) {
            return null;
        }
        int lines = Math.min(func_146232_i(), field_146253_i.size());
        if (x > MathHelper.func_76141_d(func_146228_f() / func_146244_h())
                || y >= fontRenderer.field_78288_b * lines + lines) {
            return null;
        }
        int index = y / fontRenderer.field_78288_b + field_146250_j;
        if (index < 0 || index >= field_146253_i.size()) {
            return null;
        }
        int right = 0;
        for (IChatComponent part : field_146253_i.get(index).func_151461_a()) {
            if (part instanceof ChatComponentText) {
                right += fontRenderer.func_78256_a(GuiUtilRenderComponents.func_178909_a(
                        ((ChatComponentText) part).func_150265_g(), false));
                if (right > x) {
                    return part;
                }
            }
        }
        return null;
    }

    public boolean func_146241_e() {
        return field_146247_f.field_71462_r instanceof GuiChat;
    }

    public void func_146242_c(int chatLineId) {
        removeLines(field_146253_i, chatLineId);
        removeLines(field_146252_h, chatLineId);
    }

    private static void removeLines(List<ChatLine> lines, int chatLineId) {
        for (Iterator<ChatLine> it = lines.iterator(); it.hasNext(); ) {
            if (it.next().func_74539_c() == chatLineId) {
                it.remove();
            }
        }
    }

    public int func_146228_f() {
        return MathHelper.func_76141_d(field_146247_f.field_71474_y.field_96692_F * 280.0F + 40.0F);
    }

    public int func_146246_g() {
        float height = func_146241_e()
                ? field_146247_f.field_71474_y.field_96694_H
                : field_146247_f.field_71474_y.field_96693_G;
        return MathHelper.func_76141_d(height * 160.0F + 20.0F);
    }

    public float func_146244_h() {
        return field_146247_f.field_71474_y.field_96691_E;
    }

    public int func_146232_i() {
        return func_146246_g() / 9;
    }
}
