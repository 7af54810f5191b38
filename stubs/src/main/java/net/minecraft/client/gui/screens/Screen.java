// Stand-in for Minecraft's Screen (no registry here serves Minecraft): title, size and widgets; nothing is
// rendered.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    private final Component title;
    private final List<Button> children = new ArrayList<>();
    protected int width;
    protected int height;

    protected Screen(Component title) {
        this.title = title;
    }

    /** Sizes the screen and rebuilds its widgets. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.width = width;
        this.height = height;
        children.clear();
        init();
    }

    protected void init() {
    }

    protected <T extends Button> T addRenderableWidget(T widget) {
        children.add(widget);
        return widget;
    }

    public List<Button> children() {
        return children;
    }

    public Component getTitle() {
        return title;
    }

    public void onClose() {
        Minecraft.getInstance().setScreen(null);
    }
}
