/* Stand-in for the laser framework's VerifyImgUtils (not available here): draws a verification code as an image. */
package com.yqbsoft.laser.service.tool.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class VerifyImgUtils {

    private final BufferedImage buffImg;

    public VerifyImgUtils(String code) {
        buffImg = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = buffImg.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 40);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 24));
        g.drawString(code, 10, 30);
        g.dispose();
    }

    public BufferedImage getBuffImg() {
        return buffImg;
    }
}
