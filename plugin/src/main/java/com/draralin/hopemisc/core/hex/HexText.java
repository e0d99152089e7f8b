/*
 * Replaces every #RRGGBB in a text with the chat colour code of that colour and leaves the rest as
 * it is.
 */
package com.draralin.hopemisc.core.hex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;

/**
 * Turns each #RRGGBB in a text into the colour code of that colour.
 */
public class HexText {

  private static final Pattern HEX = Pattern.compile("#[0-9a-fA-F]{6}");
  private final String text;

  public HexText(String text) {
    this.text = text;
  }

  public String getHex() {
    Matcher matcher = HEX.matcher(text);
    StringBuilder builder = new StringBuilder();
    while (matcher.find()) {
      // quoteReplacement makes the code literal for appendReplacement; #ff0000 becomes
      // §x§f§f§0§0§0§0, as the plugin's test expects.
      matcher.appendReplacement(builder, Matcher.quoteReplacement(ChatColor.of(matcher.group()).toString()));
    }
    return matcher.appendTail(builder).toString();
  }

}
