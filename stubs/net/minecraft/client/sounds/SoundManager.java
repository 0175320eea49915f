// Stand-in for the game's SoundManager. Doing Mixin's part, play() first runs the @Inject HEAD handlers
// of the client mixins on it that each neoforge.mods.toml names.
package net.minecraft.client.sounds;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.bytebuddy.ByteBuddy;
import net.minecraft.client.resources.sounds.SoundInstance;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.spongepowered.asm.util.Annotations;

public class SoundManager {
    private static Map<Method, Object> playHeads;

    public SoundEngine.PlayResult play(SoundInstance instance) {
        CallbackInfoReturnable<SoundEngine.PlayResult> cir = new CallbackInfoReturnable<>("play", true);
        try {
            for (Map.Entry<Method, Object> head : playHeads().entrySet()) {
                head.getKey().invoke(head.getValue(), instance, cir);
                if (cir.isCancelled()) {
                    return cir.getReturnValue();
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // A sound that no handler cancels is reported as STARTED without being played, unlike the
        // game's SoundManager, which hands it to its SoundEngine.
        return SoundEngine.PlayResult.STARTED;
    }

    private static Map<Method, Object> playHeads() throws Exception {
        if (playHeads == null) {
            playHeads = new LinkedHashMap<>();
            ClassLoader loader = SoundManager.class.getClassLoader();
            for (URL modsToml : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
                for (Config mixins : TomlFormat.instance().createParser().parse(modsToml).<List<Config>>get("mixins")) {
                    JsonObject json = new JsonParser().parse(new InputStreamReader(
                            loader.getResourceAsStream(mixins.get("config")))).getAsJsonObject();
                    for (JsonElement name : json.getAsJsonArray("client")) {
                        addPlayHeads(loader, json.get("package").getAsString() + "." + name.getAsString());
                    }
                }
            }
        }
        return playHeads;
    }

    private static void addPlayHeads(ClassLoader loader, String className) throws Exception {
        ClassNode node = new ClassNode();
        new ClassReader(loader.getResourceAsStream(className.replace('.', '/') + ".class")).accept(node, 0);
        List<Type> targets = Annotations.getValue(Annotations.getInvisible(node, Mixin.class), "value", true);
        if (targets.contains(Type.getType(SoundManager.class))) {
            // A mixin class is abstract: its handlers run on a generated subclass.
            Class<?> mixin = Class.forName(className, true, loader);
            Object target = new ByteBuddy().subclass(mixin).make().load(loader).getLoaded()
                    .getDeclaredConstructor().newInstance();
            for (Method method : mixin.getDeclaredMethods()) {
                Inject inject = method.getAnnotation(Inject.class);
                // Only @Inject handlers on play at HEAD are called, by reflection, with the
                // instance and callback; Mixin itself weaves handlers into the method and supports
                // other injection points.
                if (inject != null && List.of(inject.method()).contains("play") && inject.at()[0].value().equals("HEAD")) {
                    method.setAccessible(true);
                    playHeads.put(method, target);
                }
            }
        }
    }
}
