// Stand-in for Minecraft's ServerPlayerEntity.
package net.minecraft;

import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public record class_3222(MinecraftServer method_5682, String name, int opLevel) {
    /**
     * Joins the server's player list on construction, which Minecraft leaves to the player manager
     * when a player connects.
     */
    public class_3222 {
        method_5682.method_3760().method_14571().add(this);
    }

    public void method_7336(class_1934 gameMode) {
        System.out.println("[" + name + "] game mode: " + gameMode.method_8381());
    }

    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println("[" + name + "] " + message.getString());
    }

    public class_2168 method_64396() {
        return new class_2168(this, name, opLevel);
    }

    public UUID method_5667() {
        return UUID.nameUUIDFromBytes(name.getBytes());
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }
}
