package com.example.soundopt.sound;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

/**
 * Трекер квот и недавних воспроизведений.
 *
 * Используется из SoundManagerMixin.play HEAD.
 *
 * Счётчики квот сбрасываются на каждом клиентском тике.
 */
public final class SoundThrottleTracker {

    /** identifier события → сколько раз уже играли в текущем тике */
    private static final Map<Identifier, Integer> countsThisTick = new HashMap<>();

    /** identifier события → последнее воспроизведение */
    private static final Map<Identifier, RecentPlay> lastPlayByEvent = new HashMap<>();

    /** Текущий номер тика. Инкрементируется подписчиком ClientTickEvent. */
    private static long currentTick = 0L;

    /** Сколько тиков дедупликация «помнит» воспроизведение. */
    private static final long DEDUPE_WINDOW_TICKS = 10L;

    private SoundThrottleTracker() {
    }

    /** Вызывается подписчиком ClientTickEvent.Post. */
    public static void onClientTick() {
        // The tick counter only grows. Dedupe compares against it, so entries older than the
        // window expire without being removed.
        currentTick++;
        countsThisTick.clear();
    }

    /**
     * Решает, блокировать ли проигрывание. Если возвращает false — увеличивает
     * счётчик и запоминает позицию.
     *
     * @param soundEventId identifier SoundEvent (например, "minecraft:entity.zombie.ambient")
     * @param x позиция звука
     */
    public static boolean shouldBlock(Identifier soundEventId, double x, double y, double z,
                                      int maxPerTick, double dedupeRadius) {
        // Quota and dedupe are keyed by identifier alone. Identical sounds far apart still share
        // one per-tick quota.
        int countSoFar = countsThisTick.getOrDefault(soundEventId, 0);

        if (countSoFar >= maxPerTick) {
            return true;
        }

        if (dedupeRadius > 0.0) {
            RecentPlay last = lastPlayByEvent.get(soundEventId);
            // The window is inclusive. A play at tick 5 still dedupes at tick 15 but not at tick
            // 16.
            if (last != null && (currentTick - last.tick) <= DEDUPE_WINDOW_TICKS) {
                double dx = last.x - x;
                double dy = last.y - y;
                double dz = last.z - z;
                double distSq = dx * dx + dy * dy + dz * dz;
                // Squared distances avoid a sqrt. With radius 4, a sound at (3,0,0) from the last
                // play is blocked (9 <= 16), while one at (5,0,0) is allowed.
                if (distSq <= dedupeRadius * dedupeRadius) {
                    return true;
                }
            }
        }

        // Only allowed plays update the count and last position, so blocked calls neither use
        // quota nor move the dedupe anchor.
        countsThisTick.put(soundEventId, countSoFar + 1);
        lastPlayByEvent.put(soundEventId, new RecentPlay(x, y, z, currentTick));
        return false;
    }

    private record RecentPlay(double x, double y, double z, long tick) {}
}
