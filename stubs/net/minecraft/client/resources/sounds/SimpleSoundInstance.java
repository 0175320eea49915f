// Stand-in for the game's SimpleSoundInstance: components named after SoundInstance's getters.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;

public record SimpleSoundInstance(Identifier getIdentifier, SoundSource getSource, boolean isLooping,
                                  double getX, double getY, double getZ) implements SoundInstance {
}
