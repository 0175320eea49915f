// Stand-in for the game's SoundInstance: the members soundopt reads.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;

public interface SoundInstance {
    Identifier getIdentifier();

    SoundSource getSource();

    boolean isLooping();

    double getX();

    double getY();

    double getZ();
}
