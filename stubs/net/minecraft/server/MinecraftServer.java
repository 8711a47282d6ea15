// Stand-in for the Minecraft server and Fabric Loader: loads the mod, runs typed commands.
package net.minecraft.server;

import com.fenmelio.sophisticatedgamemodes.SophisticatedGamemodes;
import com.mojang.brigadier.CommandDispatcher;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_3222;
import net.minecraft.class_3324;

public class MinecraftServer {
    private final class_3324 playerManager = new class_3324(new ArrayList<>());

    public class_3324 method_3760() {
        return playerManager;
    }

    public static void main(String[] players) {
        MinecraftServer server = new MinecraftServer();
        Map<String, class_2168> sources = new HashMap<>(Map.of("console", new class_2168(null, "console", 4)));
        for (String player : players) {
            String[] nameAndLevel = player.split(":");
            // Players come from 'name:level' arguments, and each one's op level becomes its source
            // level.
            sources.put(nameAndLevel[0], new class_3222(server, nameAndLevel[0], Integer.parseInt(nameAndLevel[1])).method_64396());
        }
        new SophisticatedGamemodes().onInitialize();
        CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
        // Passes null for registry access and environment, both of which Fabric supplies.
        CommandRegistrationCallback.EVENT.forEach(callback -> callback.register(dispatcher, null, null));

        for (Scanner input = new Scanner(System.in); input.hasNextLine(); ) {
            String[] typed = input.nextLine().split(" ", 2);
            try {
                if (typed[1].endsWith("\t")) {
                    System.out.println(String.join(" ", dispatcher.complete(typed[1].replace("\t", ""), sources.get(typed[0]))));
                } else {
                    dispatcher.execute(typed[1], sources.get(typed[0]));
                }
            } catch (RuntimeException error) {
                System.out.println("[" + typed[0] + "] " + error.getMessage());
            }
        }
    }
}
