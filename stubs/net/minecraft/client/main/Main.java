// Stand-in for the game's client start: loads soundopt, places the player, plays a zombie over 3 ticks.
package net.minecraft.client.main;

import com.example.soundopt.SoundOptMod;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Main {
    /**
     * Unlike the game's Main, which starts the whole client, this only loads soundopt and prints
     * the result of each zombie play.
     */
    public static void main(String[] args) {
        new SoundOptMod(BusBuilder.builder().build(), new ModContainer(SoundOptMod.MOD_ID));
        Minecraft.getInstance().player = new LocalPlayer();
        Minecraft.getInstance().player.setPos(0, 64, 0);
        Identifier zombie = Identifier.withDefaultNamespace("entity.zombie.ambient");
        for (int tick = 0; tick < 3; tick++) {
            for (double x : new double[] {40, 0, 2, 10, 20, 30}) {
                System.out.printf("tick %d: %s at (%.0f, 64, 0) -> %s%n", tick, zombie, x,
                        new SoundManager().play(new SimpleSoundInstance(zombie, SoundSource.HOSTILE, false, x, 64, 0)));
            }
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        }
    }
}
