/*
 * Client-only entry point that registers the client config spec and makes the mod list's config
 * button open TaczToolsConfigScreen, which returns to the screen it was opened from.
 */
package com.velnovel.tacztools;

import com.velnovel.tacztools.client.TaczToolsConfigScreen;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = TaczTools.MOD_ID, dist = Dist.CLIENT)
public final class TaczTools {
    public static final String MOD_ID = "tacztools";

    public TaczTools(ModContainer modContainer) {
        // The CLIENT type keeps these limits per client, with no server sync.
        modContainer.registerConfig(ModConfig.Type.CLIENT, Config.SPEC);
        modContainer.registerExtensionPoint(
                IConfigScreenFactory.class,
                (container, parent) -> new TaczToolsConfigScreen(parent)
        );
    }
}
