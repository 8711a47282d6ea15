// Stand-in for Minecraft's CommandManager.
package net.minecraft;

import com.mojang.brigadier.builder.ArgumentBuilder;

public final class class_2170 {
    public static ArgumentBuilder<class_2168> method_9247(String name) {
        return new ArgumentBuilder<>(name, true);
    }

    /**
     * The type is ignored, so any word matches.
     */
    public static ArgumentBuilder<class_2168> method_9244(String name, Object type) {
        return new ArgumentBuilder<>(name, false);
    }
}
