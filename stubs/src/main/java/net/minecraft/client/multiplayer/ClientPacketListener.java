// Stand-in for Minecraft's ClientPacketListener (no registry here serves Minecraft): a remote connection,
// which the stand-in game never opens.
package net.minecraft.client.multiplayer;

public interface ClientPacketListener {
    Object recipes();
}
