package com.belriza.game.snapshot;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

/**
 * The loading scene: a title and a bar that fills as the images load. The settings place the text
 * (startPoint) and the bar (timePoint, with exitPoint as its width and height) and colour the bar
 * (headerColor) and its frame (footerColor); without settings it uses its own defaults.
 */
public class GameSession extends Scene {
   private GameCanvas canvas;
   private int total;
   private int done;
   private boolean finished;

   public GameSession (GameCanvas aCanvas) {
      super("Loading");
      canvas = aCanvas;
   }

   public void setTotal (int aTotal) {
      total = aTotal;
      done = 0;
      refresh();
   }

   /** One more resource is loaded. */
   public void step () {
      done++;
      refresh();
      canvas.repaint();
   }

   public void finish () {
      finished = true;
      done = total;
      refresh();
   }

   public boolean isFinished () {
      return finished;
   }

   /** Loading progress in percent. */
   public int getPercent () {
      return total <= 0 ? (finished ? 100 : 0) : done * 100 / total;
   }

   public void paint (Graphics g) {
      if (!fullRepaint) return;
      int width = canvas.getSize().width;
      int height = canvas.getSize().height;
      g.setColor(canvas.getBackground());
      g.fillRect(0, 0, width, height);
      Point text = Settings.startPoint != null ? Settings.startPoint : new Point(width / 4, height / 2 - 20);
      Point bar = Settings.timePoint != null ? Settings.timePoint : new Point(width / 4, height / 2);
      Point size = Settings.exitPoint != null ? Settings.exitPoint : new Point(width / 2, 16);
      Color fill = Settings.headerColor != null ? Settings.headerColor : Color.white;
      Color frame = Settings.footerColor != null ? Settings.footerColor : Color.gray;
      g.setColor(fill);
      g.drawString((Settings.infoText != null ? Settings.infoText + " " : "") + getPercent() + "%", text.x, text.y);
      g.fillRect(bar.x, bar.y, size.x * getPercent() / 100, size.y);
      g.setColor(frame);
      g.drawRect(bar.x, bar.y, size.x, size.y);
   }
}
