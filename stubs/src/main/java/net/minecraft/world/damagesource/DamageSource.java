// Stand-in for Minecraft's DamageSource (no registry here serves Minecraft): nothing the mod reads.
package net.minecraft.world.damagesource;

public class DamageSource {
}
