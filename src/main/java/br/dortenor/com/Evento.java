/*
 * Listens to server and chat events to announce, decorate and transfer the holder whose name Main
 * keeps in its mito field. When the holder joins or quits, Mensagem1 or Mensagem2 is broadcast, if
 * Entrando or Saindo is on. Legendchat messages from the holder get the Prefixo tag. Signs that
 * permitted players write as [MITO] become info signs that run /mito when left-clicked. When a
 * player kills the holder, the killer takes over and the change is saved. Thunder, broadcasts,
 * console permission commands, private messages and a Vault payout can then follow, depending on
 * the config switches.
 */
package br.dortenor.com;

import br.com.devpaulo.legendchat.api.events.ChatMessageEvent;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class Evento implements Listener {
	Main plugin;
    public static Economy economy = null;
	public Evento(Main passedPlugin) {
		plugin = passedPlugin;
	}

	/**
	 * The comparison is by exact, case-sensitive name. With no holder, plugin.mito is null and
	 * equals returns false, so nothing is broadcast.
	 */
	@EventHandler
	public void entrou(PlayerJoinEvent e) {
		if ((e.getPlayer().getName().equals(plugin.mito))
				&& (plugin.getConfig().getBoolean("Entrando"))) {
			plugin.getServer().broadcastMessage("");
			plugin.saveDefaultConfig();
			
			String mensagem = plugin.getConfig().getString("Mensagem1");
			plugin.getServer().broadcastMessage(
					mensagem.replaceAll("&", "§").replace("@player", plugin.mito)
					.replaceAll("&", "§")
					.replaceAll("%>>%", "»")
					.replaceAll("%<<%", "«")
					.replaceAll("%s%", "✦")
					.replaceAll("%c%", "❤")
					.replaceAll("%x%", "✖")
					.replaceAll("%OK%", "✓")
					.replace("%+%", "✚")
					.replaceAll("%p%", "•"));
			
			plugin.getServer().broadcastMessage("");
		}
	}

	@EventHandler
	public void saiu(PlayerQuitEvent e) {
		if ((e.getPlayer().getName().equals(plugin.mito))
				&& (plugin.getConfig().getBoolean("Saindo"))) {
			plugin.getServer().broadcastMessage("");
			plugin.saveDefaultConfig();
			
			String mensagem = plugin.getConfig().getString("Mensagem2");
			plugin.getServer().broadcastMessage(
					mensagem.replaceAll("&", "§").replace("@player", plugin.mito)
					.replaceAll("&", "§")
					.replaceAll("%>>%", "»")
					.replaceAll("%<<%", "«")
					.replaceAll("%s%", "✦")
					.replaceAll("%c%", "❤")
					.replaceAll("%x%", "✖")
					.replaceAll("%OK%", "✓")
					.replace("%+%", "✚")
					.replaceAll("%p%", "•"));
			plugin.getServer().broadcastMessage("");

		}
	}
	/**
	 * Legendchat calls this for each chat message. The mito tag gets Prefixo, with & turned into
	 * §, only when the format contains that tag and the sender is the holder; otherwise the tag is
	 * left as Legendchat set it.
	 */
	@EventHandler
	public void onChat(ChatMessageEvent e){
	if(e.getTags().contains("mito") && e.getSender().getName().equals(plugin.mito)){
	String tag = plugin.getConfig().getString("Prefixo");
	
	e.setTagValue("mito", tag.replaceAll("&", "§"));
	}
	}
	
	@EventHandler
	public void onSignChange(SignChangeEvent e){
	Player p = e.getPlayer();
	// Only the first line is tested, ignoring case. Players without mito.sign.create get a plain
	// [MITO] back, which the click handler does not accept, because it looks for the coloured text
	// on all four lines.
	if (e.getLine(0).equalsIgnoreCase("[MITO]")){
	if (p.hasPermission("mito.sign.create")){
	e.setLine(0, "§5[MITO]");
	e.setLine(1, "");
	e.setLine(2, "§0Informaçoes:");
	e.setLine(3, "§bMITO ATUAL");
	p.sendMessage("" + "§3[" + plugin.getConfig().getString("Name")
			.replaceAll("%>>%", "»")
			.replaceAll("%<<%", "«")
			.replaceAll("%s%", "✦")
			.replaceAll("%c%", "❤")
			.replaceAll("%x%", "✖")
			.replaceAll("%OK%", "✓")
			.replace("%+%", "✚")
			.replaceAll("%p%", "•") + "§3]"  + " » §bPlaca de informaçoes criada com sucesso.");
	}else{
	e.setLine(0, "[MITO]");
	}
	}
	}
	
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent ev) {
		// Only left clicks on a block count, and for this action getClickedBlock returns the
		// clicked block.
		if (ev.getAction() == Action.LEFT_CLICK_BLOCK) {
			Block b = ev.getClickedBlock();
			if (b.getType() == Material.SIGN_POST
					|| b.getType() == Material.WALL_SIGN) {
				Sign s = (Sign) b.getState();
				Player p = ev.getPlayer();
				// All four lines must match exactly what onSignChange writes, so only signs made
				// through that path trigger the command.
				if (s.getLine(0).equalsIgnoreCase("§5[MITO]")
						&& s.getLine(1).equalsIgnoreCase("")
						&& s.getLine(2).equalsIgnoreCase("§0Informaçoes:")
						&& s.getLine(3).equalsIgnoreCase("§bMITO ATUAL")) {
					if (p.hasPermission("mito.use")) {
						// The command is dispatched as the clicking player, so Comandos applies
						// its own mito.use check and messages.
						Bukkit.dispatchCommand(p, "mito");
					} else {
						Bukkit.dispatchCommand(p, "mito");
					}
				}
			}
		}
	}
	@EventHandler
	  public void death(PlayerDeathEvent e)
	  {
	    // getKiller is null for deaths not caused by a player, and the instanceof test rejects
	    // null.
	    Player killer = e.getEntity().getKiller();
	    Player dead = e.getEntity();
	    if ((killer instanceof Player) && (dead.getName().equals(plugin.mito)))
	    {
		  // The holder moves to the killer before any message is sent, so Mensagem3's @player
		  // names the new holder. Saving the Mito key keeps the holder across restarts.
		  plugin.mito = killer.getName();
		  plugin.getConfig().set("Mito", plugin.mito);
		  plugin.saveConfig();
		  plugin.saveDefaultConfig();
		  if(plugin.getConfig().getBoolean("LIGHTNING")){
			killer.getWorld().playSound(killer.getLocation(), Sound.AMBIENCE_THUNDER, 20f, 1f);
			plugin.saveDefaultConfig();
		  }
	      // Everything from here on, including both permission commands, the private messages and
	      // the reward, runs only when BroadCast is true.
	      if (plugin.getConfig().getBoolean("BroadCast"))
	      { 
	        plugin.saveDefaultConfig();
	    	plugin.getServer().broadcastMessage("");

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
	        
	        plugin.mito = killer.getName();
	        Bukkit.dispatchCommand(plugin.getServer().getConsoleSender(),
					plugin.getConfig().getString("Permissao1")
					.replaceAll("@player", killer.getName())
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
	        
		    // Permissao2 runs as a console command with @player set to the previous holder, right
		    // after Permissao1 has run for the killer.
		    Bukkit.dispatchCommand(plugin.getServer().getConsoleSender(),
					plugin.getConfig().getString("Permissao2")
					.replaceAll("@player", dead.getName())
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
	        
	        // Mensagem8 goes to the killer with the dead player's name filled in, and Mensagem9
	        // goes to the dead player with the killer's name filled in.
	        if (plugin.getConfig().getBoolean("Mensagens"))
	        {
	              String mensagem8 = plugin.getConfig().getString("Mensagem8");
	              killer.sendMessage(mensagem8.replaceAll("&", "§")
						.replace("@player", dead.getName())
						.replaceAll("%>>%", "»")
						.replaceAll("%<<%", "«")
						.replaceAll("%s%", "✦")
						.replaceAll("%c%", "❤")
						.replaceAll("%x%", "✖")
						.replaceAll("%OK%", "✓")
						.replace("%+%", "✚")
						.replaceAll("%p%", "•"));
	              String mensagem9 = plugin.getConfig().getString("Mensagem9");
	              dead.sendMessage(mensagem9.replaceAll("&", "§")
						.replace("@player", killer.getName())
						.replaceAll("%>>%", "»")
						.replaceAll("%<<%", "«")
						.replaceAll("%s%", "✦")
						.replaceAll("%c%", "❤")
						.replaceAll("%x%", "✖")
						.replaceAll("%OK%", "✓")
						.replace("%+%", "✚")
						.replaceAll("%p%", "•"));
	             // Premio sends Mensagem4 to the killer and deposits the integer Quantidade into
	             // the killer's account. The deposit goes through the Vault economy that
	             // Main.setupEconomy stores, so it needs a registered economy provider.
	             if (plugin.getConfig().getBoolean("Premio"))
	             {
	            	plugin.saveDefaultConfig();
	                String mensagem4 = plugin.getConfig().getString("Mensagem4");
	                killer.sendMessage(mensagem4.replaceAll("&", "§")
		            			.replaceAll("%>>%", "»")
		    					.replaceAll("%<<%", "«")
		    					.replaceAll("%s%", "✦")
		    					.replaceAll("%c%", "❤")
		    					.replaceAll("%x%", "✖")
		    					.replaceAll("%OK%", "✓")
		    					.replace("%+%", "✚")
		    					.replaceAll("%p%", "•"));
	                Main.economy.depositPlayer(killer.getName(),plugin.getConfig().getInt("Quantidade"));
	             }
	         }
	       }
	      }
	   }
	  }
