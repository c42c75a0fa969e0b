// Stand-in for NeoForge's mod loader: applies, through sponge-mixin, the mixin configs that
// META-INF/neoforge.mods.toml names, before any of their targets loads; then constructs the @Mod
// class, registers each @EventBusSubscriber class on the bus it names and posts the registration
// events. The client and the tests load the mod through here.
package net.neoforged.fml.loading;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.brigadier.CommandDispatcher;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import net.bytebuddy.agent.ByteBuddyAgent;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class FMLLoader {
    /** The mods that the stand-in host itself provides. */
    private static final List<String> HOST_MODS = List.of("minecraft", "neoforge", "tacz", "lrtactical");

    public static final CommandDispatcher<CommandSourceStack> COMMANDS = new CommandDispatcher<>();
    /** The mixin configs applied; sponge-mixin drops them from its own list once it takes them up. */
    public static final List<org.spongepowered.asm.mixin.transformer.Config> MIXIN_CONFIGS = new ArrayList<>();
    /** The classes that mixins changed. */
    public static final Set<String> TRANSFORMED = ConcurrentHashMap.newKeySet();
    private static boolean loaded;

    private FMLLoader() {
    }

    public static Path getGameDir() {
        // NeoForge takes the game directory from the launch. Here it is the gameDir system
        // property, defaulting to run under the working directory.
        return Path.of(System.getProperty("gameDir", "run"));
    }

    /**
     * NeoForge has no such method. Here the first call does all loading and any later call returns
     * at once.
     */
    public static synchronized void load() throws Exception {
        if (loaded) {
            return;
        }
        loaded = true;
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        URL modsToml = FMLLoader.class.getResource("/META-INF/neoforge.mods.toml");
        CommentedConfig toml = new TomlParser().parse(modsToml);
        applyMixins(toml.getOrElse("mixins", List.<Config>of()));

        HOST_MODS.forEach(modId -> ModList.get().add(new ModContainer(modId)));
        toml.<List<Config>>get("mods").forEach(mod -> ModList.get().add(new ModContainer(mod.get("modId"))));
        Minecraft minecraft = new Minecraft();

        List<Class<?>> classes = annotatedClasses(Path.of(modsToml.toURI()).getParent().getParent());
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && List.of(mod.dist()).contains(Dist.CLIENT)) {
                type.getConstructor(ModContainer.class).newInstance(ModList.get().getModContainerById(mod.value()).orElseThrow());
            }
        }
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && List.of(subscriber.value()).contains(Dist.CLIENT)) {
                IEventBus bus = subscriber.bus() == EventBusSubscriber.Bus.MOD
                        ? ModList.get().getModContainerById(subscriber.modid()).orElseThrow().getEventBus()
                        : NeoForge.EVENT_BUS;
                bus.register(type);
            }
        }

        for (String modId : ModList.get().getModIds()) {
            ModList.get().getModContainerById(modId).orElseThrow().getEventBus()
                    .post(new RegisterKeyMappingsEvent(minecraft.options));
        }
        // Posted once here into the shared dispatcher. NeoForge posts it each time the client
        // rebuilds its command tree, such as on joining a server.
        NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(COMMANDS));
    }

    private static void applyMixins(List<Config> mixinConfigs) throws Exception {
        // NeoForge applies mixins inside its own transforming class loader. Here a ByteBuddy agent
        // hooks class loading in the running JVM instead, so only classes loaded after the
        // transformer is added get changed.
        Instrumentation instrumentation = ByteBuddyAgent.install();
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        mixinConfigs.forEach(mixins -> Mixins.addConfiguration(mixins.get("config")));
        MIXIN_CONFIGS.addAll(Mixins.getConfigs());
        // Moves sponge-mixin through its INIT and DEFAULT phases by reflection, a step NeoForge's
        // launcher performs itself.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        IMixinTransformer transformer = ((StandInMixinService) MixinService.getService()).createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || loader == ClassLoader.getPlatformClassLoader() || name == null
                        || name.startsWith("org/spongepowered/")) {
                    return null;
                }
                String className = name.replace('/', '.');
                byte[] transformed = transformer.transformClassBytes(className, className, bytes);
                if (transformed != bytes) {
                    TRANSFORMED.add(className);
                }
                return transformed;
            }
        });
    }

    /** The classes under the mod's root that carry @Mod or @EventBusSubscriber, read without loading the others. */
    private static List<Class<?>> annotatedClasses(Path root) throws IOException {
        try (Stream<Path> files = Files.walk(root)) {
            return files.filter(file -> file.toString().endsWith(".class")).<Class<?>>map(file -> {
                try {
                    ClassNode node = new ClassNode();
                    new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                    boolean annotated = node.visibleAnnotations != null && node.visibleAnnotations.stream()
                            .anyMatch(annotation -> annotation.desc.equals("Lnet/neoforged/fml/common/Mod;")
                                    || annotation.desc.equals("Lnet/neoforged/fml/common/EventBusSubscriber;"));
                    return annotated ? Class.forName(node.name.replace('/', '.'), false, FMLLoader.class.getClassLoader()) : null;
                } catch (IOException exception) {
                    throw new UncheckedIOException(exception);
                } catch (ClassNotFoundException exception) {
                    throw new IllegalStateException(exception);
                }
            }).filter(type -> type != null).toList();
        }
    }
}
