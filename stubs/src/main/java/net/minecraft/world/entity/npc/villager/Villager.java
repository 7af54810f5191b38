// Stand-in for Minecraft's Villager (no registry here serves Minecraft).
package net.minecraft.world.entity.npc.villager;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Villager extends LivingEntity {
    public Villager(Level level) {
        super(level);
    }
}
