// Stand-in for Minecraft's ItemLike (no registry here serves Minecraft).
package net.minecraft.world.level;

/** Only named by the mod's imports. */
public interface ItemLike {
}
