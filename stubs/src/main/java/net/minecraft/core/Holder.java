// Stand-in for Minecraft's Holder (no registry here serves Minecraft): a direct reference to a value.
package net.minecraft.core;

public record Holder<T>(T value) {
}
