/*
 * Declares the client-side settings that the sound mixin reads on every play call. A single static
 * initializer builds them all on one ModConfigSpec.Builder under the "general" section and then
 * freezes them into SPEC. The mod constructor registers SPEC as a CLIENT config. Each public field
 * is a handle whose get() returns the value currently loaded from the config file.
 */
package com.example.soundopt.config;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Клиентская конфигурация soundopt.
 */
public class SoundOptConfig {

    /**
     * Assigned last in the static block, so it holds every value defined before build().
     */
    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.BooleanValue ENABLED;

    /**
     * The range 1..64 keeps the quota from ever being 0. The tracker blocks once the count reaches
     * this value, so the default 3 lets three plays through in a tick and blocks the fourth.
     */
    public static final ModConfigSpec.IntValue MAX_SIMILAR_SOUNDS_PER_TICK;
    /**
     * A value of 0.0 turns deduplication off, because the tracker only checks when the radius is
     * above zero. Otherwise it is compared squared: 4.0 matches earlier plays within a squared
     * distance of 16.
     */
    public static final ModConfigSpec.DoubleValue DEDUPE_RADIUS;

    /**
     * Дополнительный cull по дистанции поверх ванильного. По умолчанию
     * выключено, чтобы не дублировать логику.
     */
    public static final ModConfigSpec.BooleanValue CULL_DISTANCE_ENABLED;
    /**
     * The mixin compares this squared against the player's squared distance: 24.0 gives 576.
     */
    public static final ModConfigSpec.DoubleValue CULL_DISTANCE;

    /** Категории звуков, к которым применяется throttle. Остальные не трогаем. */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> THROTTLED_SOUND_CATEGORIES;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        // Every key defined until pop() is nested under "general".
        builder.push("general");

        ENABLED = builder
                .comment("Глобальный переключатель мода. Хоткей дебага делает то же самое в рантайме.")
                .define("enabled", true);

        MAX_SIMILAR_SOUNDS_PER_TICK = builder
                .comment(
                        "Сколько одинаковых звуков (один SoundEvent, одна из throttled-категорий)",
                        "разрешено запустить за один игровой тик. Остальные вызовы в этом тике игнорируются."
                )
                .defineInRange("maxSimilarSoundsPerTick", 3, 1, 64);

        DEDUPE_RADIUS = builder
                .comment(
                        "Радиус в блоках, в котором один и тот же звук считается дублем",
                        "недавно проигранного звука того же типа."
                )
                .defineInRange("dedupeRadius", 4.0, 0.0, 64.0);

        CULL_DISTANCE_ENABLED = builder
                .comment(
                        "Включить дополнительный cull по дистанции ПОВЕРХ ванильного.",
                        "ВАЖНО: перед включением по умолчанию — проверить, не дублирует ли это",
                        "уже существующую логику SoundManager/SoundEngine в текущей версии MC."
                )
                .define("cullDistanceEnabled", false);

        CULL_DISTANCE = builder
                .comment("Дистанция в блоках, дальше которой SoundInstance не создаётся вовсе.")
                .defineInRange("cullDistance", 24.0, 1.0, 128.0);

        // The validator only checks that each entry is a String. A name matching no SoundSource is
        // accepted but never matches, since the mixin compares names case-insensitively.
        THROTTLED_SOUND_CATEGORIES = builder
                .comment(
                        "К каким категориям звука (SoundSource) применяется троттлинг/дедупликация.",
                        "По умолчанию — только звуки мобов, чтобы не трогать музыку/UI/погоду/блоки.",
                        "Допустимые значения смотри в net.minecraft.sounds.SoundSource."
                )
                .defineList(
                        "throttledSoundCategories",
                        List.of("HOSTILE", "NEUTRAL"),
                        obj -> obj instanceof String
                );

        // Closes "general"; it must come before build().
        builder.pop();

        SPEC = builder.build();
    }

    /**
     * Holds only static handles, so it is never instantiated.
     */
    private SoundOptConfig() {}
}
