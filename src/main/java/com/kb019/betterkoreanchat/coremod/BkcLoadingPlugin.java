package com.kb019.betterkoreanchat.coremod;

import java.util.Map;

import net.minecraftforge.fml.relauncher.IFMLLoadingPlugin;

/**
 * Named by the jar's FMLCorePlugin manifest entry. Sorted after Forge's deobfuscation, so the
 * transformer sees SRG method names.
 */
@IFMLLoadingPlugin.Name("BetterKoreanChat")
@IFMLLoadingPlugin.MCVersion("1.8.9")
@IFMLLoadingPlugin.SortingIndex(1001)
public final class BkcLoadingPlugin implements IFMLLoadingPlugin {
    @Override
    public String[] getASMTransformerClass() {
        // This transformer is the only thing the plugin registers.
        return new String[] {BkcClassTransformer.class.getName()};
    }

    @Override
    public String getModContainerClass() {
        // None of the container, setup or access transformer hooks are supplied; these methods
        // return null.
        return null;
    }

    @Override
    public String getSetupClass() {
        return null;
    }

    @Override
    public void injectData(Map<String, Object> data) {
    }

    @Override
    public String getAccessTransformerClass() {
        return null;
    }
}
