/*
 * Checks soundopt's throttling from end to end. Each play goes through the SoundManager stub,
 * which runs the mod's play handlers and reports STARTED or NOT_STARTED. Posting
 * ClientTickEvent.Post, or calling onClientTick, moves the tracker on by one tick. Config values
 * are static and the tracker's counts carry over between calls, so each test plays its own sound
 * ids.
 */
package com.example.soundopt;

import static com.example.soundopt.sound.SoundThrottleTracker.onClientTick;
import static com.example.soundopt.sound.SoundThrottleTracker.shouldBlock;
import static net.minecraft.client.sounds.SoundEngine.PlayResult.NOT_STARTED;
import static net.minecraft.client.sounds.SoundEngine.PlayResult.STARTED;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.example.soundopt.config.SoundOptConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundEngine;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SoundOptModTest {
    @BeforeAll
    static void load() {
        // Built once for the class; the config-file test reads the file this construction leaves
        // in config/, which the ModContainer stub writes at once.
        new SoundOptMod(BusBuilder.builder().build(), new ModContainer(SoundOptMod.MOD_ID));
    }

    @BeforeEach
    void defaults() {
        // Reset because config values are static and tests change them: one play per id per tick,
        // no dedupe and no culling unless a test says otherwise.
        SoundOptConfig.ENABLED.set(true);
        SoundOptConfig.MAX_SIMILAR_SOUNDS_PER_TICK.set(1);
        SoundOptConfig.DEDUPE_RADIUS.set(0.0);
        SoundOptConfig.CULL_DISTANCE_ENABLED.set(false);
    }

    /**
     * A fresh SoundManager per play does not clear throttling state; y is 64, the player's height
     * in the cull test.
     */
    private static SoundEngine.PlayResult play(String id, SoundSource source, boolean looping, double x) {
        return new SoundManager().play(
                new SimpleSoundInstance(Identifier.withDefaultNamespace(id), source, looping, x, 64, 0));
    }

    private static SoundEngine.PlayResult play(String id, double x) {
        return play(id, SoundSource.HOSTILE, false, x);
    }

    @Test
    void loadRegistersTheClientConfigFile() throws Exception {
        String file = Files.readString(Path.of("config/soundopt-client.toml"));
        // Six keys under general, one for each value this class sets; adding a value or moving one
        // out changes the count.
        assertEquals(6, TomlFormat.instance().createParser().parse(file).<Config>get("general").size());
    }

    @Test
    void quotaStopsIdenticalSoundsUntilTheNextTick() {
        SoundOptConfig.MAX_SIMILAR_SOUNDS_PER_TICK.set(2);
        // The third quota play exceeds two in one tick, quota.other has its own count, and the
        // posted tick below lets quota start again.
        assertEquals(List.of(STARTED, STARTED, NOT_STARTED, STARTED),
                List.of(play("quota", 0), play("quota", 0), play("quota", 0), play("quota.other", 0)));
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        assertEquals(STARTED, play("quota", 0));
    }

    @Test
    void dedupeStopsTheSameSoundNearItsLastPlay() {
        SoundOptConfig.MAX_SIMILAR_SOUNDS_PER_TICK.set(64);
        SoundOptConfig.DEDUPE_RADIUS.set(4.0);
        // With radius 4, x 3 lies within 4 of the play at 0 and is blocked, while x 10 is not; a
        // radius of 0 then lets a repeat at 10 through.
        assertEquals(List.of(STARTED, NOT_STARTED, STARTED),
                List.of(play("dedupe", 0), play("dedupe", 3), play("dedupe", 10)));
        SoundOptConfig.DEDUPE_RADIUS.set(0.0);
        assertEquals(STARTED, play("dedupe", 10));
    }

    @Test
    void onlyListedCategoriesOfNonLoopingSoundsAreThrottled() {
        SoundOptConfig.THROTTLED_SOUND_CATEGORIES.set(List.of("hostile"));
        // Only the second plain hostile play hits the quota of one; the looping play and the
        // unlisted neutral plays are not counted.
        assertEquals(List.of(STARTED, NOT_STARTED, STARTED, STARTED, STARTED), List.of(
                play("category", 0), play("category", 0), play("category", SoundSource.HOSTILE, true, 0),
                play("category.neutral", SoundSource.NEUTRAL, false, 0),
                play("category.neutral", SoundSource.NEUTRAL, false, 0)));
    }

    @Test
    void disabledModLetsEverySoundThrough() {
        SoundOptConfig.ENABLED.set(false);
        assertEquals(List.of(STARTED, STARTED), List.of(play("switch", 0), play("switch", 0)));
    }

    @Test
    void cullStopsSoundsFartherThanItsDistanceFromThePlayer() {
        SoundOptConfig.CULL_DISTANCE_ENABLED.set(true);
        SoundOptConfig.CULL_DISTANCE.set(24.0);
        // No player is set yet, so a sound 30 away is not culled.
        assertEquals(STARTED, play("cull.noplayer", 30));
        Minecraft.getInstance().player = new LocalPlayer();
        // The player stays set for later tests; sounds share its y, so distance is x: 30 exceeds
        // 24 and is culled, while 24 sits at the limit and starts.
        Minecraft.getInstance().player.setPos(0, 64, 0);
        // The culled sound uses none of the quota of one.
        assertEquals(List.of(NOT_STARTED, STARTED), List.of(play("cull", 30), play("cull", 24)));
        SoundOptConfig.CULL_DISTANCE_ENABLED.set(false);
        assertEquals(STARTED, play("cull.off", 30));
    }

    @Test
    void dedupeWindowIncludesItsTenthTick() {
        Identifier id = Identifier.withDefaultNamespace("window");
        shouldBlock(id, 0, 0, 0, 64, 4.0);
        // A repeat at the same spot is still blocked after ten ticks and passes after the
        // eleventh.
        for (int tick = 0; tick < 10; tick++) {
            onClientTick();
        }
        assertEquals(true, shouldBlock(id, 0, 0, 0, 64, 4.0));
        onClientTick();
        assertEquals(false, shouldBlock(id, 0, 0, 0, 64, 4.0));
    }

    @Test
    void blockedPlayNeitherUsesQuotaNorMovesTheAnchor() {
        // The play at 4 lies exactly on the radius and is still blocked, so the radius check is
        // inclusive.
        Identifier id = Identifier.withDefaultNamespace("anchor");
        // 7 is 3 from the blocked play, 7 from the anchor; the quota of two ends at 20.
        assertEquals(List.of(false, true, false, true), List.of(shouldBlock(id, 0, 0, 0, 2, 4.0),
                shouldBlock(id, 4, 0, 0, 2, 4.0), shouldBlock(id, 7, 0, 0, 2, 4.0), shouldBlock(id, 20, 0, 0, 2, 4.0)));
    }
}
