// Stand-in for the game (Minecraft 1.8.9 client): plain replacement so the mod can build and run here.
package net.minecraft.client;

import java.io.File;

import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiIngame;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.client.shader.Framebuffer;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.common.network.FMLNetworkEvent;

public class Minecraft {
    private static Minecraft theMinecraft;

    public final File field_71412_D;
    public int field_71443_c = 854;
    public int field_71440_d = 480;
    public final GameSettings field_71474_y;
    public final FontRenderer field_71466_p;
    public final GuiIngame field_71456_v;
    public GuiScreen field_71462_r;
    public WorldClient field_71441_e;
    public EntityPlayerSP field_71439_g;
    private final TextureManager textureManager;
    private final IResourceManager resourceManager;
    private final Framebuffer framebuffer;
    private NetHandlerPlayClient netHandler;
    private ServerData currentServerData;
    private boolean singleplayer;

    public Minecraft(File gameDir) {
        theMinecraft = this;
        this.field_71412_D = gameDir;
        this.field_71474_y = new GameSettings();
        this.field_71466_p = new FontRenderer();
        this.textureManager = new TextureManager();
        this.resourceManager = new IResourceManager() {
        };
        this.framebuffer = new Framebuffer(field_71443_c, field_71440_d, true);
        this.field_71456_v = new GuiIngame(this);
    }

    public static Minecraft func_71410_x() {
        return theMinecraft;
    }

    public TextureManager func_110434_K() {
        return textureManager;
    }

    public IResourceManager func_110442_L() {
        return resourceManager;
    }

    public Framebuffer func_147110_a() {
        return framebuffer;
    }

    public NetHandlerPlayClient func_147114_u() {
        return netHandler;
    }

    public ServerData func_147104_D() {
        return currentServerData;
    }

    /**
     * Nothing in this stub sets singleplayer, so this always returns false, whereas the game
     * reports true while its integrated server is running.
     */
    public boolean func_71356_B() {
        return singleplayer;
    }

    public boolean func_152349_b() {
        return false;
    }

    /**
     * Unlike the game, this posts no GuiOpenEvent, and a null screen stays null instead of being
     * replaced by the main menu or the death screen.
     */
    public void func_147108_a(GuiScreen screen) {
        if (field_71462_r != null) {
            field_71462_r.func_146281_b();
        }
        field_71462_r = screen;
        if (screen != null) {
            ScaledResolution resolution = new ScaledResolution(this);
            screen.func_146280_a(this, resolution.func_78326_a(), resolution.func_78328_b());
        }
    }

    // One client tick: ClientTickEvent START, the game's tick work, then END.
    public void runTick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        field_71456_v.updateTick();
        if (field_71462_r != null) {
            field_71462_r.func_73876_c();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    // One frame: the in-game overlay (chat), then the open screen between its draw events.
    public void renderFrame(int mouseX, int mouseY) {
        field_71456_v.renderGameOverlay(1.0F);
        GuiScreen screen = field_71462_r;
        if (screen != null) {
            if (!MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.DrawScreenEvent.Pre(screen, mouseX, mouseY, 1.0F))) {
                screen.func_73863_a(mouseX, mouseY, 1.0F);
            }
            MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.DrawScreenEvent.Post(screen, mouseX, mouseY, 1.0F));
        }
    }

    // Joins a server: server data, net handler, a client world and the player "Player" (in the world and tab list).
    public void connect(String address, String brand) {
        MinecraftForge.EVENT_BUS.post(new FMLNetworkEvent.ClientConnectedToServerEvent());
        currentServerData = new ServerData("Minecraft Server", address);
        netHandler = new NetHandlerPlayClient(this);
        field_71441_e = new WorldClient();
        field_71439_g = new EntityPlayerSP(this, field_71441_e, netHandler.addPlayer("Player").func_178845_a());
        field_71439_g.setClientBrand(brand);
        field_71441_e.field_73010_i.add(field_71439_g);
        MinecraftForge.EVENT_BUS.post(new WorldEvent.Load(field_71441_e));
    }

    public void disconnect() {
        MinecraftForge.EVENT_BUS.post(new FMLNetworkEvent.ClientDisconnectionFromServerEvent());
        if (field_71441_e != null) {
            MinecraftForge.EVENT_BUS.post(new WorldEvent.Unload(field_71441_e));
        }
        field_71441_e = null;
        field_71439_g = null;
        netHandler = null;
        currentServerData = null;
    }
}
