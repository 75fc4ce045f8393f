/*
 * Handles the /mito and /setmito commands against the holder name that the plugin keeps in its
 * shared mito field. A player's bare /mito reports the holder, or reports that none is set.
 * /setmito stores a new holder, writes it to the config, runs the configured Permissao1 console
 * command for that player and broadcasts Mensagem3. /mito with author, reload or help prints
 * plugin info, reloads the config or lists the commands. Every config text passes through the same
 * chain, which turns & into § colour codes and %..% placeholders into symbols.
 */
package br.dortenor.com;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * One instance is registered per command name, and both instances read and write the same holder
 * through plugin.
 */
public class Comandos implements CommandExecutor {
	Main plugin;
    public static Economy economy = null;
	public Comandos(Main passedPlugin) {
		plugin = passedPlugin;
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(final CommandSender sender, Command cmd,
			String label, String[] args) {

		// Only a player's bare /mito is handled here. Console /mito and /mito with arguments fail
		// the setmito test below and end in the final else branch.
		if (sender instanceof Player && cmd.getName().equalsIgnoreCase("mito")) {
			if ((args.length == 0)) {
				if ((sender.hasPermission("mito.use"))) {
					// plugin.mito stays null until a holder is set or loaded from the Mito key.
					// When a holder exists, Mensagem5 is sent with @player replaced by the
					// holder's name; otherwise Mensagem6 is sent.
					if (!(plugin.mito == null)) {
						// %+% is swapped with a literal replace, because replaceAll would read it
						// as the regex "one or more percent signs".
						sender.sendMessage(plugin.getConfig().getString("Mensagem5")
								.replace("&", "§")
								.replace("@player", plugin.mito)
								.replaceAll("&", "§")
								.replaceAll("%>>%", "»")
								.replaceAll("%<<%", "«")
								.replaceAll("%s%", "✦")
								.replaceAll("%c%", "❤")
								.replaceAll("%x%", "✖")
								.replaceAll("%OK%", "✓")
								.replace("%+%", "✚")
								.replaceAll("%p%", "•"));
						return true;
					}
					sender.sendMessage(plugin.getConfig().getString("Mensagem6")
							.replaceAll("&", "§")
							.replaceAll("%>>%", "»")
							.replaceAll("%<<%", "«")
							.replaceAll("%s%", "✦")
							.replaceAll("%c%", "❤")
							.replaceAll("%x%", "✖")
							.replaceAll("%OK%", "✓")
							.replace("%+%", "✚")
							.replaceAll("%p%", "•"));
					return true;
				}
				// Without mito.use the sender gets Mensagem10 and false is returned, so Bukkit
				// also sends the command's usage text.
				sender.sendMessage(plugin.getConfig().getString("Mensagem10")
						.replaceAll("&", "§")
						.replaceAll("%>>%", "»")
						.replaceAll("%<<%", "«")
						.replaceAll("%s%", "✦")
						.replaceAll("%c%", "❤")
						.replaceAll("%x%", "✖")
						.replaceAll("%OK%", "✓")
						.replace("%+%", "✚")
						.replaceAll("%p%", "•"));
				return false;
			}
		}
		// Reached for /setmito from any sender, including the console. The permission check runs
		// first, so senders without mito.adm never see the usage hint.
		if ((cmd.getName().equalsIgnoreCase("setmito"))) {
			if (!(sender.hasPermission("mito.adm"))) {
				sender.sendMessage(plugin.getConfig().getString("Mensagem10")
						.replaceAll("&", "§")
						.replaceAll("%>>%", "»")
						.replaceAll("%<<%", "«")
						.replaceAll("%s%", "✦")
						.replaceAll("%c%", "❤")
						.replaceAll("%x%", "✖")
						.replaceAll("%OK%", "✓")
						.replace("%+%", "✚")
						.replaceAll("%p%", "•"));
				return true;
			}else if ((args.length == 0)){
				sender.sendMessage("" + "§3[" + plugin.getConfig().getString("Name")
						.replaceAll("%>>%", "»")
						.replaceAll("%<<%", "«")
						.replaceAll("%s%", "✦")
						.replaceAll("%c%", "❤")
						.replaceAll("%x%", "✖")
						.replaceAll("%OK%", "✓")
						.replace("%+%", "✚")
						.replaceAll("%p%", "•") + "§3]" + " » §bUtilize: /setmito <jogador>");
				
				return true;
			}
			// Bukkit.getPlayer looks only among online players, so an offline name gives null and
			// the not-found message.
			Player p = Bukkit.getPlayer(args[0]);
			if (p == null) {
				sender.sendMessage("" + "§3[" + plugin.getConfig().getString("Name")
						.replaceAll("%>>%", "»")
						.replaceAll("%<<%", "«")
						.replaceAll("%s%", "✦")
						.replaceAll("%c%", "❤")
						.replaceAll("%x%", "✖")
						.replaceAll("%OK%", "✓")
						.replace("%+%", "✚")
						.replaceAll("%p%", "•") + "§3]" + " » §bJogador(a) nao encontrado(a).");
				return true;
			}else{
				// The player's own name is stored, not the typed argument, because Evento compares
				// event names against this exact string.
				plugin.mito = p.getName();

				// Writing the Mito key and saving keeps the holder across restarts; onEnable reads
				// it back.
				plugin.getConfig().set("Mito", plugin.mito);
				plugin.saveConfig();
				plugin.saveDefaultConfig();
				
				plugin.getServer().broadcastMessage("");
				// Permissao1 runs as a console command with @player set to the new holder, and the
				// #m, #i, #t and #o codes become symbols.
				Bukkit.dispatchCommand(plugin.getServer().getConsoleSender(),
						plugin.getConfig().getString("Permissao1")
								.replaceAll("@player", p.getName())
								.replaceAll("#m", "ⓜ")
								.replaceAll("#i", "ⓘ")
								.replaceAll("#t", "\u24E3")
					            .replaceAll("#o", "\u24DE")
					            
								.replaceAll("%x%", "✖")
								.replaceAll("%OK%", "✓")
								.replace("%+%", "✚")
								
								.replaceAll("&", "§")
								.replaceAll("%>>%", "»")
								.replaceAll("%<<%", "«")
								.replaceAll("%s%", "✦")
								.replaceAll("%c%", "❤")
								.replaceAll("%x%", "✖")
								.replaceAll("%OK%", "✓")
								.replace("%+%", "✚")
								.replaceAll("%p%", "•"));
						

				// Mensagem3 is broadcast between two blank lines, with @player set to the new
				// holder.
				String mensagem = plugin.getConfig().getString("Mensagem3");
				plugin.getServer().broadcastMessage(
						mensagem.replaceAll("&", "§").replace("@player", plugin.mito)
						.replaceAll("%>>%", "»")
						.replaceAll("%<<%", "«")
						.replaceAll("%s%", "✦")
						.replaceAll("%c%", "❤")
						.replaceAll("%x%", "✖")
						.replaceAll("%OK%", "✓")
						.replace("%+%", "✚")
						.replaceAll("%p%", "•"));
				plugin.getServer().broadcastMessage("");
				plugin.saveDefaultConfig();
				// The thunder sound plays at the new holder's location only when LIGHTNING is
				// true.
				if(plugin.getConfig().getBoolean("LIGHTNING")){
					p.getWorld().playSound(p.getLocation(), Sound.AMBIENCE_THUNDER, 10f, 1f);
					plugin.saveDefaultConfig();
				}
				return true;
			}
		}else{
			// This branch gets /mito with arguments and also console /mito. The author option
			// needs no permission and returns false, so Bukkit follows it with the usage text.
			if (args.length == 1 && args[0].equalsIgnoreCase("author")) {
				sender.sendMessage("");
				sender.sendMessage("§3Mito");
				sender.sendMessage("§bVersion: §7Beta");
				sender.sendMessage("§bDeveloper: §7PluginDev");
				sender.sendMessage("§bCommands: §7/mito help");
				sender.sendMessage("");
				return false;
			}else if (args.length == 1 && args[0].equalsIgnoreCase("reload") && sender.hasPermission("mito.adm")) {
					plugin.reloadConfig();
					sender.sendMessage("" + "§3[" + plugin.getConfig().getString("Name")
							.replaceAll("%>>%", "»")
							.replaceAll("%<<%", "«")
							.replaceAll("%s%", "✦")
							.replaceAll("%c%", "❤")
							.replaceAll("%x%", "✖")
							.replaceAll("%OK%", "✓")
							.replace("%+%", "✚")
							.replaceAll("%p%", "•") + "§3]"  + " » §bConfiguraçoes recarregadas.");
					return true;
			}else if (args.length == 1 && args[0].equalsIgnoreCase("help") && sender.hasPermission("mito.adm")) {
				sender.sendMessage("" + "§3[" + plugin.getConfig().getString("Name")
						.replaceAll("%>>%", "»")
						.replaceAll("%<<%", "«")
						.replaceAll("%s%", "✦")
						.replaceAll("%c%", "❤")
						.replaceAll("%x%", "✖")
						.replaceAll("%OK%", "✓")
						.replace("%+%", "✚")
						.replaceAll("%p%", "•") + "§3]" + " » §bComandos de Mito:");
				sender.sendMessage("§3» §b/mito - Mostra quem é o mito atual do servidor.");
				sender.sendMessage("§3» §b/setmito - Define um jogador como mito do server.");
				sender.sendMessage("§3» §b/mito reload - Recarregar a config.yml do plugin.");
				return true;
			}else{
				// Any other argument, a missing permission, or a console /mito ends here, and the
				// method then returns false.
				sender.sendMessage(plugin.getConfig().getString("Mensagem10")
						.replaceAll("&", "§")
						.replaceAll("%>>%", "»")
						.replaceAll("%<<%", "«")
						.replaceAll("%s%", "✦")
						.replaceAll("%c%", "❤")
						.replaceAll("%x%", "✖")
						.replaceAll("%OK%", "✓")
						.replace("%+%", "✚")
						.replaceAll("%p%", "•"));
			}
		}
		return false;
	}
}
