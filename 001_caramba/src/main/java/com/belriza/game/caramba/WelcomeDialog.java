/*
 * A panel showing an optional title and text, three right-aligned welcome lines each paired with
 * an icon, and an optional OK button. The constructor stacks items downward through layoutNextY.
 * It records each line's offset from the panel's top so draw can place the icons. Finally it pads
 * the height and moves the panel so its original position becomes its center.
 */
package com.belriza.game.caramba;

import java.awt.event.KeyEvent;

public class WelcomeDialog extends ItemPanel {
    private int line1Offset;
    private int line2Offset;
    private int line3Offset;

    private StyledText line1;
    private StyledText line2;
    private StyledText line3;

    public WelcomeDialog(GameApplet ga,
                    GameContext gl,
                    Scene parent,
                    int fixedWidth,
                    BitmapFont titleFont,
                    BitmapFont buttonFont,
                    String okCaption)
    {
        super(ga, gl, parent, fixedWidth);

        setBackground(Constants.welcomeBackground);

        // Layout restarts at the top margin, replacing the position the superclass left.
        layoutNextY = getY() + topMargin;

        // The title and the text are each skipped when their constant is empty.
        if(!"".equals(Constants.welcomeTitle)) addLabel(titleFont, Constants.welcomeTitle).setName("LABEL_HEADER");
        if(!"".equals(Constants.welcomeText)) addTextBlock(buttonFont, Constants.welcomeText, Constants.textStyle).setName("LABEL_TEXT");

        layoutNextY += 5;

        //welcome messages, right-aligned next to their icons
        line1 = addTextBlock(buttonFont, Constants.welcomeLine1, Constants.welcomeLineStyle);
        // The line's right edge sits rightMargin inside the panel's right edge. For example, panel
        // x 100, width 400, line width 150 and margin 10 give x 340.
        line1.setX(getX()+getWidth()-line1.getWidth()-rightMargin);
        // The offset is stored relative to the panel so the icons stay aligned with their lines
        // after moveBy shifts the panel.
        line1Offset = line1.getY()-getY();
        // When the icon is at least as tall as the text, layoutNextY gets the difference plus spacing,
        // e.g. icon 40, text 24, spacing 4 -> +20. A shorter icon adds nothing.
        layoutNextY = Constants.welcomeIcon1.height<line1.getHeight()?layoutNextY:layoutNextY+Constants.welcomeIcon1.height-line1.getHeight()+Constants.welcomeIconSpacing;
        line1.setName("LABEL_WELCOME");

        line2 = addTextBlock(buttonFont, Constants.welcomeLine2, Constants.welcomeLineStyle);
        line2.setX(getX()+getWidth()-line2.getWidth()-rightMargin);
        line2Offset = line2.getY()-getY();
        layoutNextY = Constants.welcomeIcon2.height<line2.getHeight()?layoutNextY:layoutNextY+Constants.welcomeIcon2.height-line2.getHeight()+Constants.welcomeIconSpacing;
        line2.setName("LABEL_WELCOME");

        line3 = addTextBlock(buttonFont, Constants.welcomeLine3, Constants.welcomeLineStyle);
        line3.setX(getX()+getWidth()-line3.getWidth()-rightMargin);
        line3Offset = line3.getY()-getY();
        layoutNextY = Constants.welcomeIcon3.height<line3.getHeight()?layoutNextY:layoutNextY+Constants.welcomeIcon3.height-line3.getHeight()+Constants.welcomeIconSpacing;
        line3.setName("LABEL_WELCOME");

        // The button is added only for a non-empty caption.
        if(!"".equals(okCaption)){
            TextButton lgb = addButton(parent, buttonFont, okCaption, Constants.buttonStyle);
            lgb.setName("BUTTON_NO");
            lgb.setLayer(Constants.buttonLayer);
            // Escape also triggers the button.
            lgb.setShortcutKey(KeyEvent.VK_ESCAPE);
        }

        // Adds one vertical spacing below the last item.
        setHeight(getHeight()+vSpacing);

        // Shifting by half the width and height centers the panel on its old top-left corner. For
        // example, x 400 with width 300 becomes 250.
        int newX = getX() - (getWidth()/2);
        int newY = getY() - (getHeight()/2);

        moveBy(newX - getX(), newY - getY());
    }

    @Override
    public void draw(PixelBuffer dstBuffer) {
        super.draw(dstBuffer);

        // The icons are blitted after the panel, so they appear on top of its background at a
        // fixed x inside it.
        Blitter.blit(Constants.welcomeIcon1, dstBuffer, getX()+Constants.welcomeIconX, getY()+line1Offset);
        Blitter.blit(Constants.welcomeIcon2, dstBuffer, getX()+Constants.welcomeIconX, getY()+line2Offset);
        Blitter.blit(Constants.welcomeIcon3, dstBuffer, getX()+Constants.welcomeIconX, getY()+line3Offset);
    }
}
