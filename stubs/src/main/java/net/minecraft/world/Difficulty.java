// Stand-in for Minecraft's Difficulty (no registry here serves Minecraft).
package net.minecraft.world;

public enum Difficulty {
    EASY, NORMAL, HARD
}
