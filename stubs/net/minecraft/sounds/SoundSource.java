// Stand-in for the game's SoundSource: the sound categories that soundopt's defaults name.
package net.minecraft.sounds;

public enum SoundSource {
    /**
     * The game has more, such as MASTER, MUSIC and PLAYERS.
     */
    HOSTILE, NEUTRAL
}
