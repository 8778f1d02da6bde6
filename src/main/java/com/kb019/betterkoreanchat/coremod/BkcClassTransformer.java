/*
 * Rewrites three Minecraft GUI classes as they load, so that the input and chat hooks run inside
 * them. transform compares transformedName against the three targets and returns the bytes of any
 * other class unchanged. A matching class is read into a tree, and each of its methods is checked
 * by name plus descriptor. Each helper edits that method's instruction list in place, and the tree
 * is then written back out. The helpers share only the owner and descriptor constants, and they
 * use callWithThis and isCall to build and match call instructions.
 */
package com.kb019.betterkoreanchat.coremod;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FrameNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Joins KoreanInput's and ChatAppearance's static hooks to GuiScreen, GuiTextField and GuiNewChat,
 * matching methods by SRG name and descriptor. Only the frames of the inserted jump targets are
 * written by hand; COMPUTE_MAXS recomputes the stack and locals sizes.
 */
public final class BkcClassTransformer implements IClassTransformer {
    /**
     * Owners are JVM internal names (slashes, not dots), as MethodInsnNode expects.
     */
    private static final String KOREAN_INPUT = "com/kb019/betterkoreanchat/input/KoreanInput";
    private static final String CHAT_APPEARANCE = "com/kb019/betterkoreanchat/chat/ChatAppearance";
    private static final String TEXT_FIELD = "Lnet/minecraft/client/gui/GuiTextField;";
    /**
     * GuiNewChat method (SRG name and descriptor) to the ChatAppearance method of the same
     * readable name.
     */
    private static final Map<String, String> CHAT_HOOKS = new HashMap<String, String>();

    static {
        // Keys use the same name-plus-descriptor form that transform builds for each method, e.g.
        // "func_146228_f()I".
        CHAT_HOOKS.put("func_146228_f()I", "getChatWidth");
        CHAT_HOOKS.put("func_146246_g()I", "getChatHeight");
        CHAT_HOOKS.put("func_146244_h()F", "getChatScale");
        CHAT_HOOKS.put("func_146232_i()I", "getLineCount");
        CHAT_HOOKS.put("func_146236_a(II)Lnet/minecraft/util/IChatComponent;", "getChatComponent");
    }

    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass) {
        boolean screen = "net.minecraft.client.gui.GuiScreen".equals(transformedName);
        boolean textField = "net.minecraft.client.gui.GuiTextField".equals(transformedName);
        boolean chat = "net.minecraft.client.gui.GuiNewChat".equals(transformedName);
        // Any class that is not one of the three targets skips parsing and writing entirely.
        if (!screen && !textField && !chat) {
            return basicClass;
        }

        ClassNode classNode = new ClassNode();
        // Flag 0 keeps the class's frames in their compressed form, the same form as the F_SAME
        // and F_SAME1 frames inserted below.
        new ClassReader(basicClass).accept(classNode, 0);
        for (MethodNode method : classNode.methods) {
            String key = method.name + method.desc;
            if (screen && key.equals("func_146282_l()V")) {
                redirectKeyTyped(method);
            } else if (textField && key.equals("func_146201_a(CI)Z")) {
                hookTextboxKeyTyped(method);
            } else if (textField && key.equals("func_146194_f()V")) {
                hookDrawTextBox(method);
            } else if (chat && CHAT_HOOKS.containsKey(key)) {
                hookChatMethod(method, CHAT_HOOKS.get(key));
            }
        }
        // Only max stack and locals are recomputed, so the hooks' extra pushes fit. Frames are
        // written as they stand, so each inserted FrameNode must match the real stack at its
        // label.
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        classNode.accept(writer);
        return writer.toByteArray();
    }

    // handleKeyboardInput: this.keyTyped(c, k) becomes KoreanInput.dispatchScreenInput(this, c, k).
    private static void redirectKeyTyped(MethodNode method) {
        // toArray gives a snapshot, so instructions can be replaced or inserted while looping.
        for (AbstractInsnNode insn : method.instructions.toArray()) {
            if (isCall(insn, "func_73869_a", "(CI)V")) {
                // The virtual call leaves this, c, k on the stack, which is exactly the argument
                // list of the static call. Swapping the one instruction is therefore enough.
                method.instructions.set(insn, new MethodInsnNode(Opcodes.INVOKESTATIC, KOREAN_INPUT,
                        "dispatchScreenInput", "(Lnet/minecraft/client/gui/GuiScreen;CI)V", false));
            }
        }
    }

    // textboxKeyTyped starts with: Boolean r = handleTextFieldInput(this, c, k); if (r != null) return r;
    private static void hookTextboxKeyTyped(MethodNode method) {
        InsnList hook = new InsnList();
        LabelNode vanilla = new LabelNode();
        hook.add(new VarInsnNode(Opcodes.ALOAD, 0));
        hook.add(new VarInsnNode(Opcodes.ILOAD, 1));
        hook.add(new VarInsnNode(Opcodes.ILOAD, 2));
        hook.add(new MethodInsnNode(Opcodes.INVOKESTATIC, KOREAN_INPUT, "handleTextFieldInput",
                "(" + TEXT_FIELD + "CI)Ljava/lang/Boolean;", false));
        // One copy is tested for null and the other is kept. If it is non-null it is unboxed and
        // returned; if it is null it reaches the label and is popped.
        hook.add(new InsnNode(Opcodes.DUP));
        hook.add(new JumpInsnNode(Opcodes.IFNULL, vanilla));
        hook.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "java/lang/Boolean", "booleanValue", "()Z", false));
        hook.add(new InsnNode(Opcodes.IRETURN));
        hook.add(vanilla);
        // At the label the locals are as on entry and one Boolean (the null copy) is on the stack,
        // which is what F_SAME1 declares.
        hook.add(new FrameNode(Opcodes.F_SAME1, 0, null, 1, new Object[] {"java/lang/Boolean"}));
        hook.add(new InsnNode(Opcodes.POP));
        method.instructions.insert(hook);
    }

    /**
     * drawTextBox begins the indicator frame first, renders the indicator before each return, and
     * hands the end x of the text before the cursor (the first drawStringWithShadow) to the
     * indicator as well.
     */
    private static void hookDrawTextBox(MethodNode method) {
        boolean cursorCaptured = false;
        for (AbstractInsnNode insn : method.instructions.toArray()) {
            // Every RETURN gets the render call, so each way out of the void method draws the
            // indicator.
            if (insn.getOpcode() == Opcodes.RETURN) {
                method.instructions.insertBefore(insn, callWithThis("renderTextFieldIndicator"));
            } else if (!cursorCaptured
                    && isCall(insn, "func_175063_a", "(Ljava/lang/String;FFI)I")
                    && ((MethodInsnNode) insn).owner.equals("net/minecraft/client/gui/FontRenderer")) {
                InsnList capture = new InsnList();
                // DUP copies the returned end x. The hook consumes the copy together with this,
                // and the original value still reaches whatever used it before.
                capture.add(new InsnNode(Opcodes.DUP));
                capture.add(new VarInsnNode(Opcodes.ALOAD, 0));
                capture.add(new MethodInsnNode(Opcodes.INVOKESTATIC, KOREAN_INPUT,
                        "captureTextFieldRenderedCursor", "(I" + TEXT_FIELD + ")V", false));
                method.instructions.insert(insn, capture);
                cursorCaptured = true;
            }
        }
        // This is inserted at the head of the method, so the frame is begun before any original
        // code and before the render calls at the returns.
        method.instructions.insert(callWithThis("beginTextFieldIndicatorFrame"));
    }

    // Each chat size method starts with: if (ChatAppearance.isEnabled()) return ChatAppearance.same(this, args);
    private static void hookChatMethod(MethodNode method, String hookName) {
        InsnList hook = new InsnList();
        LabelNode vanilla = new LabelNode();
        hook.add(new MethodInsnNode(Opcodes.INVOKESTATIC, CHAT_APPEARANCE, "isEnabled", "()Z", false));
        // When the hook is disabled, the jump reaches the original code with an empty stack, which
        // matches the F_SAME frame.
        hook.add(new JumpInsnNode(Opcodes.IFEQ, vanilla));
        hook.add(new VarInsnNode(Opcodes.ALOAD, 0));
        // Slot 0 is this. A long or double argument takes two slots. For func_146236_a(II) this
        // loads slot 1 and slot 2.
        int slot = 1;
        for (Type argument : Type.getArgumentTypes(method.desc)) {
            hook.add(new VarInsnNode(argument.getOpcode(Opcodes.ILOAD), slot));
            slot += argument.getSize();
        }
        hook.add(new MethodInsnNode(Opcodes.INVOKESTATIC, CHAT_APPEARANCE, hookName,
                "(Lnet/minecraft/client/gui/GuiNewChat;" + method.desc.substring(1), false));
        // The return opcode follows the return type: IRETURN for int and FRETURN for float.
        hook.add(new InsnNode(Type.getReturnType(method.desc).getOpcode(Opcodes.IRETURN)));
        hook.add(vanilla);
        hook.add(new FrameNode(Opcodes.F_SAME, 0, null, 0, null));
        method.instructions.insert(hook);
    }

    private static InsnList callWithThis(String hookName) {
        InsnList call = new InsnList();
        call.add(new VarInsnNode(Opcodes.ALOAD, 0));
        call.add(new MethodInsnNode(Opcodes.INVOKESTATIC, KOREAN_INPUT, hookName, "(" + TEXT_FIELD + ")V", false));
        return call;
    }

    private static boolean isCall(AbstractInsnNode insn, String name, String desc) {
        // The opcode test comes first, so the cast is only reached for INVOKEVIRTUAL nodes. The
        // owner is not compared here.
        return insn.getOpcode() == Opcodes.INVOKEVIRTUAL
                && ((MethodInsnNode) insn).name.equals(name)
                && ((MethodInsnNode) insn).desc.equals(desc);
    }
}
