package com.belriza.game.caramba;

public class ItemPanel extends FramedContainer {
    public LetterGroup lastItem = null;

    public ItemPanel(GameApplet ga,
                     GameContext gl,
                     Scene parent,
                     int fixedWidth)
        {
        super(ga, parent, gl, fixedWidth);

        setBorder(Constants.panelBorder);
        setBackground(Constants.panelBackground);

        setLayout(Constants.panelBounds.x, Constants.panelBounds.y, Constants.panelBounds.width, Constants.panelBounds.height);
    }

    /**
     * The label spans the panel width and is 50 high. addItem centers and stacks it.
     */
    public LetterGroup addLabel(BitmapFont labelFont, String label){
        LetterGroup lg = new LetterGroup(gameContext, labelFont,
                                                    label, 0, 0, getWidth(),
                                                       50, Constants.labelStyle);
        addItem(lg);
        return lg;
    }

    public LetterGroup getLastItem(){
        return lastItem;
    }

    public void addItem(LetterGroup item)
    {
        lastItem = item;

        // Items stack downward: each is centered horizontally at layoutNextY, which then grows by its
        // height. For example, panel width 400 and item width 100 put the item 150 from the left
        // edge.
        item.setPosition(getX()+(getWidth()/2)-(item.getWidth()/2), layoutNextY);
        layoutNextY+= item.getHeight();
        children.addElement(item);
    }
}
