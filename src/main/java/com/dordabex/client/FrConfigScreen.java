/*
 * Client settings screen with one button that flips the zombie-villager conversion flag, saves the
 * configuration at once and relabels itself, plus a button that closes the screen.
 */
package com.dordabex.client;

import com.dordabex.config.FrConfig;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** 客户端配置界面（通过 Mod Menu 打开）。 */
public class FrConfigScreen extends Screen {
    private Button toggle;

    public FrConfigScreen() {
        super(Component.literal("Functional Recipes Analysis 配置"));
    }

    private Component toggleLabel() {
        return Component.literal("僵尸村民总是转化：" + (FrConfig.alwaysConvertZombieVillager ? "开" : "关"));
    }

    @Override
    protected void init() {
        int w = 240;
        // Centers the 240-wide buttons; on a 400-wide screen cx is (400 - 240) / 2 = 80.
        int cx = (this.width - w) / 2;
        toggle = Button.builder(toggleLabel(), b -> {
            FrConfig.alwaysConvertZombieVillager = !FrConfig.alwaysConvertZombieVillager;
            // Saving on every click means closing with the done button needs no separate save
            // step.
            FrConfig.save();
            b.setMessage(toggleLabel());
        }).bounds(cx, this.height / 2 - 30, w, 20).build();
        this.addRenderableWidget(toggle);
        this.addRenderableWidget(Button.builder(Component.literal("完成"), b -> this.onClose())
                .bounds(cx, this.height / 2 + 10, w, 20).build());
    }
}
