/*
 * Filters sounds at the head of SoundManager.play before any vanilla logic runs. A call passes
 * through untouched when the mod is disabled, the sound loops, its category is not listed, or its
 * identifier is null. Otherwise it may be dropped by the optional distance cull and then by
 * SoundThrottleTracker's per-tick quota and radius dedupe. Dropping sets NOT_STARTED as the return
 * value, which cancels the original method.
 */
package com.example.soundopt.mixin;

import com.example.soundopt.config.SoundOptConfig;
import com.example.soundopt.sound.SoundThrottleTracker;
import com.mojang.logging.LogUtils;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundEngine;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;

import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Отсекает лишние неповторяющиеся звуки throttled-категорий на входе SoundManager.play. */
@Mixin(SoundManager.class)
public abstract class SoundManagerMixin {

    private static final Logger LOGGER = LogUtils.getLogger();

    @Inject(method = "play", at = @At("HEAD"), cancellable = true)
    private void soundopt$onPlay(SoundInstance instance,
                                 CallbackInfoReturnable<SoundEngine.PlayResult> cir) {
        // Read on every call, so toggling the value at runtime takes effect at once.
        if (!SoundOptConfig.ENABLED.get()) {
            return;
        }

        // Looping instances pass straight through and never touch the tracker's counts.
        if (instance.isLooping()) {
            return;
        }

        SoundSource category = instance.getSource();
        if (category == null || !isThrottledCategory(category)) {
            return;
        }

        // Culled before the tracker, so it uses no quota and sets no anchor. No player, no cull.
        LocalPlayer player = Minecraft.getInstance().player;
        // Squares avoid a square root: with 24.0 the threshold is 576, so a sound 30 blocks away
        // (900) is culled.
        double cull = SoundOptConfig.CULL_DISTANCE.get();
        if (SoundOptConfig.CULL_DISTANCE_ENABLED.get() && player != null
                && player.distanceToSqr(instance.getX(), instance.getY(), instance.getZ()) > cull * cull) {
            cir.setReturnValue(SoundEngine.PlayResult.NOT_STARTED);
            return;
        }

        // A null identifier plays unthrottled and is not recorded.
        Identifier soundId = instance.getIdentifier();
        if (soundId == null) {
            return;
        }

        // A false result has already been counted and stored as the latest position, so the
        // tracker is asked once per play.
        boolean block = SoundThrottleTracker.shouldBlock(
                soundId,
                instance.getX(),
                instance.getY(),
                instance.getZ(),
                SoundOptConfig.MAX_SIMILAR_SOUNDS_PER_TICK.get(),
                SoundOptConfig.DEDUPE_RADIUS.get()
        );

        if (block) {
            cir.setReturnValue(SoundEngine.PlayResult.NOT_STARTED);
        }
    }

    /**
     * Scans the configured list on each call. An empty list throttles nothing, and "hostile"
     * matches HOSTILE.
     */
    private static boolean isThrottledCategory(SoundSource source) {
        for (String name : SoundOptConfig.THROTTLED_SOUND_CATEGORIES.get()) {
            if (source.name().equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

}
