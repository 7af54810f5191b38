// Stand-in for Minecraft's Zombie (no registry here serves Minecraft), with vanilla's villager conversion.
package net.minecraft.world.entity.monster.zombie;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.level.Level;

public class Zombie extends LivingEntity {

    public Zombie(Level level) {
        super(level);
    }

    /** Easy never converts a killed villager, Normal half the time, Hard always. */
    @Override
    public boolean killedEntity(ServerLevel level, LivingEntity entity, DamageSource source) {
        boolean perished = super.killedEntity(level, entity, source);
        if (level.getDifficulty() != Difficulty.EASY && entity instanceof Villager villager) {
            if (level.getDifficulty() != Difficulty.HARD && level.getRandom().nextBoolean()) {
                return perished;
            }
            if (convertVillagerToZombieVillager(level, villager)) {
                perished = false;
            }
        }
        return perished;
    }

    /** Replaces the villager in the level by a zombie villager; false when it is not in the level. */
    public boolean convertVillagerToZombieVillager(ServerLevel level, Villager villager) {
        int index = level.entities.indexOf(villager);
        if (index < 0) return false;
        level.entities.set(index, new ZombieVillager(level));
        return true;
    }
}
