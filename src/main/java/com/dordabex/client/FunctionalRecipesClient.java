/*
 * Client entry point; loads the saved configuration when the client initializes.
 */
package com.dordabex.client;

import com.dordabex.config.FrConfig;

import net.fabricmc.api.ClientModInitializer;

public class FunctionalRecipesClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        FrConfig.load();
    }
}
