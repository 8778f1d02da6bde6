// Stand-in for the game (Minecraft 1.8.9 client): plain replacement so the mod can build and run here.
package net.minecraft.client.gui;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.network.NetworkPlayerInfo;
import net.minecraft.event.ClickEvent;
import net.minecraft.util.IChatComponent;

import org.lwjgl.input.Mouse;

public class GuiChat extends GuiScreen {
    protected GuiTextField field_146415_a;
    private String historyBuffer = "";
    private int sentHistoryCursor = -1;
    private String defaultInputFieldText = "";
    private List<String> completions = new ArrayList<String>();
    private int completionIndex;
    private int completionStart;

    public GuiChat() {
    }

    public GuiChat(String defaultText) {
        this.defaultInputFieldText = defaultText;
    }

    @Override
    public void func_73866_w_() {
        // Unlike the game, keyboard key repeat is not switched on here, nor switched off again
        // when the screen closes.
        sentHistoryCursor = field_146297_k.field_71456_v.func_146158_b().func_146238_c().size();
        field_146415_a = new GuiTextField(0, field_146289_q, 4, field_146295_m - 12, field_146294_l - 4, 12);
        field_146415_a.func_146203_f(100);
        field_146415_a.func_146185_a(false);
        field_146415_a.func_146195_b(true);
        field_146415_a.func_146180_a(defaultInputFieldText);
        field_146415_a.func_146205_d(false);
    }

    @Override
    public void func_146281_b() {
        field_146297_k.field_71456_v.func_146158_b().func_146240_d();
    }

    @Override
    public void func_73876_c() {
        field_146415_a.func_146178_a();
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        if (keyCode == 15) {
            autocomplete();
        } else {
            completions.clear();
        }
        GuiNewChat chat = field_146297_k.field_71456_v.func_146158_b();
        if (keyCode == 1) {
            field_146297_k.func_147108_a(null);
        } else if (keyCode == 28 || keyCode == 156) {
            String message = field_146415_a.func_146179_b().trim();
            if (message.length() > 0) {
                func_175275_f(message);
            }
            field_146297_k.func_147108_a(null);
        } else if (keyCode == 200) {
            showSentHistory(-1);
        } else if (keyCode == 208) {
            showSentHistory(1);
        } else if (keyCode == 201) {
            chat.func_146229_b(chat.func_146232_i() - 1);
        } else if (keyCode == 209) {
            chat.func_146229_b(-chat.func_146232_i() + 1);
        } else {
            field_146415_a.func_146201_a(typedChar, keyCode);
        }
    }

    @Override
    public void func_146274_d() throws IOException {
        super.func_146274_d();
        int wheel = Mouse.getEventDWheel();
        if (wheel != 0) {
            wheel = wheel > 1 ? 1 : (wheel < -1 ? -1 : wheel);
            if (!func_146272_n()) {
                wheel *= 7;
            }
            field_146297_k.field_71456_v.func_146158_b().func_146229_b(wheel);
        }
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        if (mouseButton == 0 && handleComponentClick(
                field_146297_k.field_71456_v.func_146158_b().func_146236_a(Mouse.getEventX(), Mouse.getEventY()))) {
            return;
        }
        field_146415_a.func_146192_a(mouseX, mouseY, mouseButton);
        super.func_73864_a(mouseX, mouseY, mouseButton);
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_73734_a(2, field_146295_m - 14, field_146294_l - 2, field_146295_m - 2, Integer.MIN_VALUE);
        // Unlike the game, no hover text is drawn for the chat part under the mouse.
        field_146415_a.func_146194_f();
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }

    // Shift-click inserts the part's insertion text; a suggest or run click event fills or sends its command.
    private boolean handleComponentClick(IChatComponent component) {
        if (component == null) {
            return false;
        }
        if (func_146272_n() && component.func_150256_b().func_179986_j() != null) {
            field_146415_a.func_146191_b(component.func_150256_b().func_179986_j());
            return true;
        }
        ClickEvent click = component.func_150256_b().func_150235_h();
        if (click == null) {
            return false;
        }
        // Unlike the game, other click actions, such as opening a link, do nothing here, yet the
        // click still counts as handled.
        if (click.func_150669_a() == ClickEvent.Action.SUGGEST_COMMAND) {
            field_146415_a.func_146180_a(click.func_150668_b());
        } else if (click.func_150669_a() == ClickEvent.Action.RUN_COMMAND) {
            func_175281_b(click.func_150668_b(), false);
        }
        return true;
    }

    // Completes the word before the cursor with the names in the tab list; each further Tab takes the next.
    private void autocomplete() {
        // Unlike the game, which asks the server for completions, this stub matches only the names
        // in the tab list.
        if (completions.isEmpty()) {
            String text = field_146415_a.func_146179_b();
            int cursor = field_146415_a.func_146198_h();
            completionStart = text.lastIndexOf(' ', cursor - 1) + 1;
            String word = text.substring(completionStart, cursor).toLowerCase();
            if (field_146297_k.func_147114_u() == null) {
                return;
            }
            for (NetworkPlayerInfo info : field_146297_k.func_147114_u().func_175106_d()) {
                String name = info.func_178845_a().getName();
                if (name.toLowerCase().startsWith(word)) {
                    completions.add(name);
                }
            }
            Collections.sort(completions, String.CASE_INSENSITIVE_ORDER);
            completionIndex = 0;
        }
        if (completions.isEmpty()) {
            return;
        }
        field_146415_a.func_146199_i(completionStart);
        field_146415_a.func_146191_b(completions.get(completionIndex));
        completionIndex = (completionIndex + 1) % completions.size();
    }

    private void showSentHistory(int step) {
        List<String> sent = field_146297_k.field_71456_v.func_146158_b().func_146238_c();
        int target = Math.max(0, Math.min(sentHistoryCursor + step, sent.size()));
        if (target == sentHistoryCursor) {
            return;
        }
        if (target == sent.size()) {
            field_146415_a.func_146180_a(historyBuffer);
        } else {
            if (sentHistoryCursor == sent.size()) {
                historyBuffer = field_146415_a.func_146179_b();
            }
            field_146415_a.func_146180_a(sent.get(target));
        }
        sentHistoryCursor = target;
    }
}
