/*
 * Hands Mod Menu a factory that opens the configuration screen.
 */
package com.dordabex.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/** 在 Mod Menu 提供配置界面入口（仅客户端）。 */
public class FunctionalRecipesModMenu implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // The parent screen argument is unused; each call builds a fresh screen.
        return screen -> new FrConfigScreen();
    }
}
