// Stand-in for Minecraft's client (no registry here serves Minecraft): the integrated server and the open
// screen; nothing is rendered.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** The client's level; this stand-in plays on the integrated server alone and has none. */
    public Level level;
    public Screen screen;
    private MinecraftServer singleplayerServer;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void doWorldLoad(MinecraftServer server) {
        this.singleplayerServer = server;
    }

    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    /** The connection to a remote server; none here. */
    public ClientPacketListener getConnection() {
        return null;
    }

    /** Opens the screen at a window of 400 x 240, or closes the open one with null. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, 400, 240);
    }
}
