/*
 * Registers a /gm command that takes one word, lowercases it, and either reloads a properties
 * config or maps the word to a class_1934 value and applies it to the player returned by
 * method_44023. Each branch checks the command source with method_9259 against an op level read
 * from the config, and replies with a prefixed message when the check fails. Messages come from
 * the shared Properties object. They get %player%, %gamemode% and %gamemode_display% substituted
 * and have & turned into § before class_2561.method_43470 wraps them. After a change, sendAlert
 * walks method_14571 and messages each player that passes the alert level.
 */
package com.fenmelio.sophisticatedgamemodes;

import com.mojang.brigadier.arguments.StringArgumentType;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Properties;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_1934;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class SophisticatedGamemodes implements ModInitializer {
    public static final String MOD_ID = "sophisticatedgamemodes";

    /**
     * Every handler reads this object. setDefaults clears and refills it on each load, so keys
     * missing from the file keep their default values instead of vanishing.
     */
    private final Properties config = new Properties();
    private Path configPath;

    @Override
    public void onInitialize() {
        // This relative path resolves against the process working directory. It must be set before
        // loadConfig, which creates its parent directory.
        configPath = Path.of("config", "sophisticated-gamemodes.properties");
        loadConfig();

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                dispatcher.register(class_2170.method_9247("gm")
                        .then(class_2170.method_9244("mode", StringArgumentType.word()).suggests((context, suggestionsBuilder) -> {
                            // The suggestions leave out the short aliases s, c, a and sp, which
                            // parseGameMode still accepts. Matching uses the lowercased remaining
                            // input, so typing "SU" still suggests survival.
                            var modes = new String[]{"0", "1", "2", "3", "survival", "creative", "adventure", "spectator", "reload"};
                            for (String mode : modes) {
                                if (mode.startsWith(suggestionsBuilder.getRemainingLowerCase())) {
                                    suggestionsBuilder.suggest(mode);
                                }
                            }
                            return suggestionsBuilder.buildFuture();
                        }).executes(context -> handleCommand(context.getSource(), StringArgumentType.getString(context, "mode"))))));
    }

    private int handleCommand(class_2168 source, String rawMode) {
        // Locale.ROOT keeps matching independent of the server locale, for example Turkish dotted
        // and dotless i.
        String mode = rawMode.toLowerCase(Locale.ROOT);

        // Reload is handled before the player lookup, so it also works when method_44023 returns
        // null. Its level falls back to 4.
        if (mode.equals("reload")) {
            if (!source.method_9259(getInt("op-level.reload", 4))) {
                source.method_9226(() -> text(message("no-permission")), false);
                return 0;
            }
            loadConfig();
            source.method_9226(() -> text(message("reloaded")), false);
            return 1;
        }

        class_3222 player = source.method_44023();
        if (player == null) {
            source.method_9226(() -> text(message("only-players")), false);
            return 0;
        }

        class_1934 gameType = parseGameMode(mode);
        if (gameType == null) {
            source.method_9226(() -> text(message("usage")), false);
            return 0;
        }

        String gamemode = gameType.method_8381();
        // The name from method_8381 builds the key, so with the defaults every mode needs level 2.
        // A non-numeric value such as "two" also yields 2.
        int requiredLevel = getInt("op-level." + gamemode, 2);

        if (!source.method_9259(requiredLevel)) {
            source.method_9226(() -> text(message("no-permission")), false);
            return 0;
        }

        player.method_7336(gameType);
        player.method_7353(text(placeholders(message("changed"), player, gameType)), false);
        sendAlert(player, gameType);
        return 1;
    }

    private void sendAlert(class_3222 actor, class_1934 gameType) {
        int alertLevel = getInt("op-level.alert", 2);
        boolean sendToSelf = getBoolean("settings.send-alert-to-self", false);
        // The alert is built once before the loop because it is the same for every recipient.
        String alert = placeholders(message("alert"), actor, gameType);

        for (class_3222 target : actor.method_5682().method_3760().method_14571()) {
            // Each recipient is checked through its own method_64396 source against
            // op-level.alert, not the actor's level.
            if (!target.method_64396().method_9259(alertLevel)) {
                continue;
            }
            // With send-alert-to-self false, the actor is skipped even when they meet the alert
            // level.
            if (!sendToSelf && target.method_5667().equals(actor.method_5667())) {
                continue;
            }
            target.method_7353(text(alert), false);
        }
    }

    private class_1934 parseGameMode(String input) {
        return switch (input) {
            case "0", "s", "survival" -> class_1934.field_9215;
            case "1", "c", "creative" -> class_1934.field_9220;
            case "2", "a", "adventure" -> class_1934.field_9216;
            case "3", "sp", "spectator" -> class_1934.field_9219;
            // Unknown words yield null, which handleCommand turns into the usage message.
            default -> null;
        };
    }

    private void loadConfig() {
        // Defaults go in first, so a new file is written with every default key and an existing
        // file overrides only the keys it contains.
        setDefaults();
        try {
            Files.createDirectories(configPath.getParent());
            if (Files.notExists(configPath)) {
                try (OutputStream out = Files.newOutputStream(configPath)) {
                    config.store(out, "Sophisticated Gamemodes Fabric config. Supports & color codes.");
                }
                // Nothing is read back, since the in-memory defaults already match what was just
                // written.
                return;
            }
            try (InputStream in = Files.newInputStream(configPath)) {
                config.load(in);
            }
        } catch (IOException exception) {
            // The error is only printed, and whatever config holds, at least the defaults, stays
            // in use.
            System.err.println("[SophisticatedGamemodes] Failed to load config: " + exception.getMessage());
        }
    }

    private void setDefaults() {
        config.clear();
        config.setProperty("messages.prefix", "&8[&dGM&8]&r ");
        config.setProperty("messages.usage", "&cUsage: /gm <0|1|2|3|survival|creative|adventure|spectator|reload>");
        config.setProperty("messages.only-players", "&cOnly players can use this command.");
        config.setProperty("messages.no-permission", "&cYou do not have permission to use that gamemode.");
        config.setProperty("messages.changed", "&dYour gamemode was changed to &f%gamemode_display%&d.");
        config.setProperty("messages.alert", "&e%player% &7changed gamemode to &f%gamemode_display%&7.");
        config.setProperty("messages.reloaded", "&aSophisticatedGamemodes config reloaded.");
        config.setProperty("gamemode-display.survival", "&aSurvival");
        config.setProperty("gamemode-display.creative", "&dCreative");
        config.setProperty("gamemode-display.adventure", "&6Adventure");
        config.setProperty("gamemode-display.spectator", "&5Spectator");
        config.setProperty("op-level.survival", "2");
        config.setProperty("op-level.creative", "2");
        config.setProperty("op-level.adventure", "2");
        config.setProperty("op-level.spectator", "2");
        config.setProperty("op-level.alert", "2");
        config.setProperty("op-level.reload", "4");
        config.setProperty("settings.send-alert-to-self", "false");
    }

    private String message(String key) {
        // The prefix goes before every message, and an unknown key gives just the prefix. With the
        // defaults, message("reloaded") yields "&8[&dGM&8]&r &aSophisticatedGamemodes config
        // reloaded.".
        return config.getProperty("messages.prefix", "") + config.getProperty("messages." + key, "");
    }

    private String placeholders(String input, class_3222 player, class_1934 gameType) {
        String gamemode = gameType.method_8381();
        // %gamemode% does not match inside %gamemode_display%, because the next character differs,
        // so the order of replacements does not matter. A missing display key falls back to the
        // raw name.
        return input
                .replace("%player%", player.method_5477().getString())
                .replace("%gamemode%", gamemode)
                .replace("%gamemode_display%", config.getProperty("gamemode-display." + gamemode, gamemode));
    }

    private int getInt(String key, int fallback) {
        try {
            // For example, op-level.reload set to "abc" throws here and returns the fallback 4.
            return Integer.parseInt(config.getProperty(key, String.valueOf(fallback)));
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    private boolean getBoolean(String key, boolean fallback) {
        // Any value other than a case-insensitive "true" gives false, so a misspelled setting
        // reads as disabled.
        return Boolean.parseBoolean(config.getProperty(key, String.valueOf(fallback)));
    }

    private class_2561 text(String message) {
        return class_2561.method_43470(color(message));
    }

    private String color(String text) {
        // Every & becomes §, so a literal & cannot appear in a message, and null becomes an empty
        // string.
        return text == null ? "" : text.replace('&', '§');
    }
}
