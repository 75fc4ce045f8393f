package br.dortenor.com;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/** Each test starts the stand-in server on the plug-in's classes and types console lines into it. */
class MitoTest {
    /**
     * JUnit gives each test its own empty folder, so a config saved by one test never reaches
     * another.
     */
    @TempDir File dir;
    private ByteArrayOutputStream out;
    private Console console;

    /** Starts the server, config (when given) written to plugins/Mito/config.yml first; returns its output. */
    private String start(String config, String... options) throws Exception {
        // With null nothing is written before boot, so the plug-in meets an empty data folder.
        if (config != null) {
            configFile().getParentFile().mkdirs();
            Files.write(configFile().toPath(), config.getBytes(StandardCharsets.UTF_8));
        }
        // Options go first because Console takes its last argument as the plug-in's path.
        List<String> args = new ArrayList<>(Arrays.asList(options));
        args.add("target/classes");
        out = new ByteArrayOutputStream();
        // The constructor loads, enables and runs the first scheduler tick, so all boot output is
        // already in out when it returns.
        console = new Console(dir, new PrintStream(out, true, "UTF-8"), args.toArray(new String[0]));
        return out.toString("UTF-8");
    }

    /** Types the lines into the console; returns what they printed. */
    private String run(String... lines) throws Exception {
        // Marks where this call's output begins; if boot left 120 bytes, only the bytes from 120
        // up to the new size are decoded.
        int from = out.size();
        for (String line : lines) console.line(line);
        return new String(out.toByteArray(), from, out.size() - from, StandardCharsets.UTF_8);
    }

    private File configFile() { return new File(dir, "plugins/Mito/config.yml"); }

    private String config() throws Exception { return new String(Files.readAllBytes(configFile().toPath()), StandardCharsets.UTF_8); }

    private static void has(String output, String... parts) {
        // Checks substrings only; the message carries the whole output to show what came instead.
        for (String part : parts) assertTrue(output.contains(part), "missing " + part + " in\n" + output);
    }

    @Test
    void startWritesConfigAndStopDisables() throws Exception {
        has(start(null) + run("stop"), "Vault encantrado com sucesso", "Legendchat encantrado com sucesso",
                "§5[MITO] §cIniciando plugin MITO.", "[Mito] Disabling Mito");
        has(config(), "Mensagem10:", "Quantidade: 1000");
        assertFalse(config().contains("Mito:"));
        start(null);
        run("join Steve", "setmito Steve");
        // Leaves only this key in the file, so the holder set before it must come back through the
        // reload and the save at stop.
        Files.write(configFile().toPath(), "Saindo: false\n".getBytes(StandardCharsets.UTF_8));
        run("mito reload", "stop");
        has(config(), "Mito: Steve", "Saindo: false");
    }

    @Test
    void mitoShowsHolderOrNobody() throws Exception {
        start(null);
        // Words after the name in a join line become that player's permissions.
        has(run("join Steve mito.use", "as Steve mito"), "Steve: §5» §bO servidor ainda não tem um mito.");
        start("Mito: Alex\n");
        has(run("join Steve mito.use", "as Steve mito"), "Steve: §5» §bO mito atual do servidor é §5Alex§b.");
    }

    @Test
    void setmitoGivesTitleAndSavesIt() throws Exception {
        start(null);
        has(run("join Steve", "setmito steve"), "Unknown command: pex user Steve group add Mito",
                "§5✦ §5Steve §bé o novo mito do servidor!\n\n[sound] AMBIENCE_THUNDER");
        has(config(), "Mito: Steve", "Prefixo:");
    }

    @Test
    void setmitoErrors() throws Exception {
        start(null);
        // Covers a missing argument, an offline player and a sender holding only mito.use.
        String output = run("join Alex mito.use", "setmito", "setmito Bob", "as Alex setmito Alex");
        has(output, "Utilize: /setmito <jogador>", "§3[Mito§3] » §bJogador(a) nao encontrado(a).", "Alex: §c✖ Você não tem permissão para isso.");
        assertFalse(config().contains("Mito:"));
    }

    @Test
    void authorHelpAndReload() throws Exception {
        start(null);
        // Lines without as run as the console sender, which has every permission.
        has(run("join Steve mito.use mito.adm", "mito author", "as Steve mito help"),
                "§bCommands: §7/mito help\n\n/mito [author|help|reload]", "Steve: §3» §b/setmito - Define");
        Files.write(configFile().toPath(), "Mensagem6: 'Editada'\n".getBytes(StandardCharsets.UTF_8));
        String output = run("mito reload", "as Steve mito");
        // The edited message shows right after the reload notice, so the reload has read the new
        // file.
        has(output, "» §bConfiguraçoes recarregadas.\nSteve: Editada");
        assertFalse(output.contains("permissão"));
    }

    @Test
    void commandsWithoutPermission() throws Exception {
        start(null);
        String denied = "Steve: §c✖ Você não tem permissão para isso.\n";
        // The last line runs as the console, so its denial prints with no name prefix.
        String output = run("join Steve", "as Steve mito", "as Steve mito help", "as Steve mito reload", "mito other");
        has(output, denied + "Steve: /mito [author|help|reload]\n" + denied + "Steve: /mito [author|help|reload]\n"
                + denied + "Steve: /mito [author|help|reload]\n§c✖ Você não tem permissão para isso.\n");
    }

    @Test
    void holderJoinAndQuitAreAnnounced() throws Exception {
        start("Mito: Steve\n");
        // assertEquals pins the whole output, so a holder's join or quit prints nothing but the
        // announcement framed by blank lines.
        assertEquals("\n§5✦ §bO mito §5Steve §bentrou no servidor!\n\n", run("join Steve"));
        assertEquals("\n§5✦ §bO mito §5Steve §bsaiu do servidor!\n\n", run("quit Steve"));
        start("Mito: Steve\n");
        assertTrue(run("join Alex", "quit Alex").isEmpty());
        start("Mito: Steve\nEntrando: false\nSaindo: false\n");
        assertTrue(run("join Steve", "quit Steve").isEmpty());
    }

    @Test
    void chatTagMarksHolder() throws Exception {
        start("Mito: Steve\n");
        // Console chat uses the format {mito}; Alex's tag stays empty, so his line begins straight
        // with <Alex>.
        has(run("join Steve", "join Alex", "chat Steve oi", "chat Alex oi"), "§5[Mito] <Steve> oi", "\n<Alex> oi");
    }

    @Test
    void signCreation() throws Exception {
        start(null);
        has(run("join Alex mito.sign.create", "sign Alex [mito]"),
                "Alex: §3[Mito§3] » §bPlaca de informaçoes criada com sucesso.\n[sign] §5[MITO] |  | §0Informaçoes: | §bMITO ATUAL");
        // Without mito.sign.create the typed [Mito] is expected back as [MITO] with the other
        // three lines empty.
        has(run("join Bob", "sign Bob [Mito]"), "[sign] [MITO] |  |  | ");
    }

    @Test
    void clickingInfoSignRunsMito() throws Exception {
        start(null);
        String answer = "Steve: §5» §bO servidor ainda não tem um mito.";
        has(run("join Alex mito.sign.create", "join Bob", "join Steve mito.use", "sign Alex [MITO]", "click Steve"), answer);
        // Neither a sign written by Bob, who lacks the create permission, nor one with other text
        // answers a click.
        assertFalse(run("sign Bob [MITO]", "click Steve", "sign Alex outra", "click Steve").contains(answer));
    }

    @Test
    void killerTakesTheTitle() throws Exception {
        start("Mito: Steve\n");
        has(run("join Steve", "join Alex", "kill Steve Alex"), "[sound] AMBIENCE_THUNDER\n\n§5✦ §5Alex §bé o novo mito",
                "Unknown command: pex user Alex group add Mito", "Unknown command: pex user Steve group remove Mito",
                "Alex: §5❤ §bVocê matou §5Steve", "Steve: §c✖ §5Alex §bmatou você", "Alex: §a✓", "[Vault] Alex balance: 1000.0");
        has(config(), "Mito: Alex");
    }

    @Test
    void deathsThatKeepTheTitle() throws Exception {
        start("Mito: Steve\n");
        // A death without a killer and a kill between two non-holders both leave Steve as holder.
        String output = run("join Steve", "join Alex", "join Bob", "kill Steve", "kill Alex Bob", "join Ana mito.use", "as Ana mito");
        has(output, "Ana: §5» §bO mito atual do servidor é §5Steve§b.");
        assertFalse(output.contains("novo mito"));
    }

    @Test
    void killSwitchesOff() throws Exception {
        String[] kill = {"join Steve", "join Alex", "kill Steve Alex"};
        start("Mito: Steve\nBroadCast: false\nLIGHTNING: false\n");
        String output = run(kill);
        // Broadcast and lightning off silence the announcement, sound and pex commands, yet the
        // title still moves, as the config check shows.
        assertFalse(output.contains("novo mito") || output.contains("sound") || output.contains("pex"));
        has(config(), "Mito: Alex");
        start("Mito: Steve\nMensagens: false\n");
        output = run(kill);
        has(output, "novo mito", "group remove");
        assertFalse(output.contains("Você matou") || output.contains("[Vault]"));
        start("Mito: Steve\nPremio: false\n");
        output = run(kill);
        has(output, "Você matou");
        assertFalse(output.contains("[Vault]") || output.contains("prêmio"));
    }

    @Test
    void updateTaskReappliesHoldersCommand() throws Exception {
        String output = start(null);
        // Console ticks zero after enabling, so the first update run appears in the boot output.
        has(output, "[Mito] Atualizando Plugin...\n[Mito] Plugin foi atualizado com sucesso!");
        assertFalse(output.contains("pex"));
        // The test expects the next run exactly 1200 ticks after boot: 1199 ticks print nothing,
        // one more prints it, now applying Steve's group.
        assertTrue(run("tick 1199").isEmpty());
        has(run("join Steve", "setmito Steve", "tick 1"),
                "[Mito] Atualizando Plugin...\nUnknown command: pex user Steve group add Mito\n[Mito] Plugin foi atualizado");
    }

    @Test
    void startWithoutVaultEndsDisabled() throws Exception {
        String output = start(null, "--no-vault") + run("join Steve mito.use", "as Steve mito", "tick 1200");
        // Without Vault the plug-in disables itself, so Server.dispatchCommand treats mito as
        // unknown.
        has(output, "Vault nao encantrado, desativando plugin.", "[Mito] Disabling Mito", "Steve: Unknown command: mito");
        assertFalse(output.contains("Atualizando"));
    }
}
