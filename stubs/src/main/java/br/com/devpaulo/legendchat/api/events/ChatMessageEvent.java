// Stand-in for Legendchat's ChatMessageEvent: a message in a channel whose format holds {tags}.
package br.com.devpaulo.legendchat.api.events;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.entity.Player;

public class ChatMessageEvent {
    private final Player sender;
    private final String format;
    private final String message;
    private final Map<String, String> tags = new LinkedHashMap<>();

    public ChatMessageEvent(Player sender, String format, String message) {
        this.sender = sender;
        this.format = format;
        this.message = message;
        for (Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(format); m.find(); ) tags.put(m.group(1), "");
    }

    public List<String> getTags() { return new ArrayList<>(tags.keySet()); }
    public Player getSender() { return sender; }
    public void setTagValue(String tag, String value) { tags.put(tag, value); }

    /** The line as the channel shows it: each tag replaced by its value. */
    public String getLine() {
        String line = format;
        for (Map.Entry<String, String> tag : tags.entrySet()) line = line.replace("{" + tag.getKey() + "}", tag.getValue());
        return line + "<" + sender.getName() + "> " + message;
    }
}
