package com.example.soundopt;

import com.example.soundopt.config.SoundOptConfig;
import com.example.soundopt.sound.SoundThrottleTracker;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Минимально-инвазивная оптимизация звуков.
 *
 * Только предфильтрация на входе существующей логики: одинаковые звуки
 * ограничиваются квотой на тик и дедуплицируются по радиусу.
 */
@Mod(SoundOptMod.MOD_ID)
public class SoundOptMod {
    public static final String MOD_ID = "soundopt";

    /**
     * Registered as CLIENT, so the values are read only on the client; the tracker relies on this
     * tick listener to clear quotas and advance the dedupe clock.
     */
    public SoundOptMod(IEventBus modEventBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.CLIENT, SoundOptConfig.SPEC);

        // Реагируем на конец каждого клиентского тика, чтобы очистить квоты.
        NeoForge.EVENT_BUS.addListener(this::onClientTick);
    }

    /**
     * Post fires once per client tick, which makes each tick one quota window for
     * maxSimilarSoundsPerTick.
     */
    private void onClientTick(ClientTickEvent.Post event) {
        SoundThrottleTracker.onClientTick();
    }
}
