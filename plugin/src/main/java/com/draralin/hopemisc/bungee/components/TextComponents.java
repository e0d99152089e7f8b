package com.draralin.hopemisc.bungee.components;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Text;

public interface TextComponents {

  /**
   * A text that shows hover when the mouse is on it and runs the click action with value.
   */
  default TextComponent createTextComponent(String text, String hover, ClickEvent.Action action, String value) {
    TextComponent component = new TextComponent(text);
    component.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Text(hover)));
    component.setClickEvent(new ClickEvent(action, value));
    return component;
  }

}
