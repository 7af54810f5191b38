/*
 * Optional rule: when enabled in the configuration, a zombie killing a villager always attempts
 * the conversion to a zombie villager and skips the vanilla outcome.
 */
package com.dordabex.mixin;

import com.dordabex.config.FrConfig;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.npc.villager.Villager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** 可选：僵尸杀死村民时强制转化为僵尸村民。 */
@Mixin(Zombie.class)
public abstract class ZombieMixin {

    @Inject(method = "killedEntity", at = @At("HEAD"), cancellable = true)
    private void fr_alwaysConvertVillager(ServerLevel level, LivingEntity entity,
                                          DamageSource source, CallbackInfoReturnable<Boolean> cir) {
        // With the flag off, vanilla handling runs unchanged.
        if (!FrConfig.alwaysConvertZombieVillager) return;
        // Other victims fall through to vanilla even with the flag on.
        if (entity instanceof Villager villager) {
            // Cast through Object because the mixin class is not a Zombie at compile time.
            Zombie self = (Zombie) (Object) this;
            // 强制转化并阻止原版回落到死亡结果
            // Returns false after a successful conversion and true when conversion fails. The
            // vanilla logic is skipped in both cases.
            cir.setReturnValue(!self.convertVillagerToZombieVillager(level, villager));
        }
    }
}
