// Stand-in for Minecraft's LivingEntity (no registry here serves Minecraft).
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {

    protected LivingEntity(Level level) {
        super(level);
    }

    /** Called when this entity killed {@code entity}; returns whether the victim perished. */
    public boolean killedEntity(ServerLevel level, LivingEntity entity, DamageSource source) {
        return true;
    }
}
