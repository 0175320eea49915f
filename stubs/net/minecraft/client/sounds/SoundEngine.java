// Stand-in for the game's SoundEngine: only its play results.
package net.minecraft.client.sounds;

public class SoundEngine {
    public enum PlayResult { STARTED, NOT_STARTED }
}
