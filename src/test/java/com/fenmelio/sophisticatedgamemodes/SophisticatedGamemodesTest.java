/*
 * Runs the mod in an in-process server: each test writes the properties file, types lines of the
 * form 'source command' on standard input and checks what is printed. The sources are console,
 * Steve at op level 4, Alex at 2 and Bob at 0.
 */
package com.fenmelio.sophisticatedgamemodes;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

class SophisticatedGamemodesTest {
    static final Path CONFIG = Path.of("config", "sophisticated-gamemodes.properties");

    static InputStream typed(String lines) {
        return new ByteArrayInputStream(lines.getBytes());
    }

    static String serve(String config, InputStream typed) throws Exception {
        Files.createDirectories(CONFIG.getParent());
        Files.writeString(CONFIG, "messages.prefix=\n" + config);
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setIn(typed);
        System.setOut(new PrintStream(out, true, UTF_8));
        // Empties the static callback list so that only callbacks added during this run reach its
        // new dispatcher.
        CommandRegistrationCallback.EVENT.clear();
        MinecraftServer.main(new String[] {"Steve:4", "Alex:2", "Bob:0"});
        System.setOut(stdout);
        return out.toString(UTF_8);
    }

    @Test
    void loadingWritesTheDefaultsIfMissing() throws Exception {
        Files.deleteIfExists(CONFIG);
        new SophisticatedGamemodes().onInitialize();
        assertTrue(Files.readString(CONFIG).contains("op-level.reload=4"));
    }

    @Test
    void gmSetsTheModeTellsThePlayerAndAlertsOtherOps() throws Exception {
        // Alex at level 2 may use creative; the alert reaches Steve at 4 but not Bob at 0 or Alex
        // himself.
        assertEquals("""
                [Alex] game mode: creative
                [Alex] §dYour gamemode was changed to §f§dCreative§d.
                [Steve] §eAlex §7changed gamemode to §f§dCreative§7.
                """, serve("", typed("Alex gm creative\n")));
    }

    @Test
    void reloadTakesTheEditedFileAtItsLevel() throws Exception {
        // Rewrites the config on its first read and yields nothing, so the edit lands after Alex's
        // line and before Steve's.
        InputStream edit = new InputStream() {
            public int read() throws IOException {
                Files.writeString(CONFIG, "op-level.creative=0\nop-level.alert=0\nsettings.send-alert-to-self=true");
                return -1;
            }
        };
        // Alex is refused before the edit; after Steve reloads, creative and alerts need level 0
        // and self-alerts are on, so Bob switches and is alerted himself.
        assertTrue(serve("", new SequenceInputStream(typed("Alex gm reload\n"), new SequenceInputStream(edit, typed("Steve gm reload\nBob gm c\n"))))
                .matches("(?s)\\[Alex] §cYou do not.*\\[Steve] .*reloaded.*\\[Bob] game mode: creative.*\\[Bob] \\S+ §eBob.*"));
    }

    @Test
    void tabCompletesTheMode() throws Exception {
        assertEquals("creative\n", serve("", typed("Steve gm C\t\n")));
    }

    @Test
    void refusedCommandsLeaveTheModeAsItWas() throws Exception {
        // Creative's level is not a number, yet Alex at 2 passes and Bob at 0 is refused; alert
        // level 5 exceeds every source, so no alert line appears.
        assertEquals("""
                [console] §cOnly players can use this command.
                [Steve] §cUsage: /gm <0|1|2|3|survival|creative|adventure|spectator|reload>
                [Bob] §cYou do not have permission to use that gamemode.
                [Alex] game mode: creative
                [Alex] §dYour gamemode was changed to §f§dCreative§d.
                """, serve("op-level.creative=two\nop-level.alert=5", typed("console gm 1\nSteve gm x\nBob gm 1\nAlex gm 1\n")));
    }
}
