package com.dalveno.client;

import com.dalveno.StrugglePayload;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

public class SequenceScreen extends Screen {
   private final String keys;
   private final int duration;
   private int ticksLeft;
   private int index;
   private int wrongFlash;
   private boolean finished;

   public SequenceScreen(String keys, int duration) {
      super(Component.literal("Seal it away"));
      this.keys = keys;
      this.duration = duration;
      this.ticksLeft = duration;
   }

   // Maps WASD and arrow key codes to their direction letter
   private static char keyFor(int keyCode) {
      return switch (keyCode) {
         case GLFW.GLFW_KEY_A, GLFW.GLFW_KEY_LEFT -> 'A';
         case GLFW.GLFW_KEY_D, GLFW.GLFW_KEY_RIGHT -> 'D';
         case GLFW.GLFW_KEY_S, GLFW.GLFW_KEY_DOWN -> 'S';
         case GLFW.GLFW_KEY_W, GLFW.GLFW_KEY_UP -> 'W';
         default -> '\u0000';
      };
   }

   @Override
   public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
      char k = keyFor(keyCode);
      if (this.finished || k == 0) {
         return true;
      } else {
         if (k == this.keys.charAt(this.index)) {
            this.index++;
            if (this.index >= this.keys.length()) {
               this.finish(true);
            }
         } else {
            this.index = 0;
            this.wrongFlash = 6;
         }

         return true;
      }
   }

   private void finish(boolean success) {
      if (!this.finished) {
         this.finished = true;
         PacketDistributor.sendToServer(new StrugglePayload(StrugglePayload.SEQUENCE, success));
         this.onClose();
      }
   }

   @Override
   public void tick() {
      if (this.wrongFlash > 0) {
         this.wrongFlash--;
      }

      if (!this.finished && --this.ticksLeft <= 0) {
         this.finish(false);
      }
   }

   @Override
   public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
      int color = this.wrongFlash > 0 ? 0x90600000 : 0x70000000;
      g.fill(0, 0, this.width, this.height, color);
   }

   @Override
   public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
      super.render(g, mouseX, mouseY, partialTick);
      ThreadLocalRandom r = ThreadLocalRandom.current();
      int cx = this.width / 2 + (this.wrongFlash > 0 ? r.nextInt(-3, 4) : 0);
      int cy = this.height / 2;
      g.pose().pushPose();
      g.pose().translate(cx, cy - 60, 0.0F);
      g.pose().scale(2.5F, 2.5F, 1.0F);
      g.drawCenteredString(this.font, "SEAL IT AWAY", 0, 0, 0xFFD0C8FF);
      g.pose().popPose();
      g.drawCenteredString(this.font, "Press the keys in order (W A S D or arrow keys)", cx, cy - 30, 0xFFB0B0B0);
      int box = 22;
      int gap = 6;
      int total = this.keys.length() * box + (this.keys.length() - 1) * gap;
      int x = cx - total / 2;

      for (int i = 0; i < this.keys.length(); i++) {
         int bx = x + i * (box + gap);
         int border = i == this.index ? 0xFFFFFFFF : 0xFF404040;
         int fill = i < this.index ? 0xFF2A5A2A : 0xFF151515;
         g.fill(bx - 1, cy - 1, bx + box + 1, cy + box + 1, border);
         g.fill(bx, cy, bx + box, cy + box, fill);
         String glyph;
         switch (this.keys.charAt(i)) {
            case 'A':
               glyph = "A <";
               break;
            case 'S':
               glyph = "S v";
               break;
            case 'W':
               glyph = "W ^";
               break;
            default:
               glyph = "D >";
         }

         g.drawCenteredString(this.font, glyph, bx + box / 2, cy + 7, i < this.index ? 0xFF80FF80 : 0xFFFFFFFF);
      }

      float fraction = Math.max(0, this.ticksLeft) / (float)this.duration;
      int barW = 160;
      g.fill(cx - barW / 2, cy + 36, cx + barW / 2, cy + 40, 0xFF300000);
      g.fill(cx - barW / 2, cy + 36, cx - barW / 2 + (int)(barW * fraction), cy + 40, 0xFFC03030);
   }

   @Override
   public boolean isPauseScreen() {
      return false;
   }

   @Override
   public boolean shouldCloseOnEsc() {
      return false;
   }
}
