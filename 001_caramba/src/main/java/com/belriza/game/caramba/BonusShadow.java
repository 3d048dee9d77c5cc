/*
 * A half-transparent shadow sprite that follows a block tile. It starts 5 pixels right of and
 * below its owner, takes a share of the owner's opacity on every update, and dies when the owner
 * dies. The position setters push the shadow further out the farther it is from the origin. When
 * the sprite has been resized, draw switches to a scaled blit.
 */
package com.belriza.game.caramba;

public class BonusShadow extends Sprite{
    //each bonus tile has a shadow
    private BlockTile m_owner;

    public BonusShadow(GameContext gc, BlockTile owner){
        super(gc,
                owner.getX() + 5, owner.getY() + 5, // position
                Constants.bonusShadowImage.width,
                Constants.bonusShadowImage.height);
        setOpacity(128);
        setBuffer(new PixelBuffer(Constants.bonusShadowImage.width, Constants.bonusShadowImage.height));
        setImage(Constants.bonusShadowImage);
        setLayer(4);

        setName("BONUS_SHADOW");
        m_owner = owner;
    }

    public void draw(PixelBuffer dstBuffer) {
        // At the image's own size the base sprite draw is used. A resized shadow is scaled only
        // when it lies fully inside the screen; otherwise nothing is drawn.
        if((getWidth() == Constants.bonusShadowImage.width) && (getHeight() == Constants.bonusShadowImage.height)) {
            super.draw(dstBuffer);
        } else if ((getDrawX() >=0) && (getDrawY() >=0) &&
                ((getDrawX() + getWidth()) < Constants.screenWidth) &&
                ((getDrawY() + getHeight()) < Constants.screenHeight)) {
            Blitter.blitScaled(getImage(), 0, 0,
                getImage().width, getImage().height,
                    dstBuffer,
                    getDrawX(), getDrawY(),
                    getWidth(), getHeight(),
                    getBlitMode(),
                    getOpacity());
        }
    }

    public float lerp(double a, double b, float percent)
    {
        return (float) (a + percent*(b - a));
    }

    public void update() {
        // Multiplication binds before the shift, so this is (128*op)>>8, about half the owner's
        // opacity. For example, an owner at 255 gives 32640>>8 = 127.
        setOpacity(128 * m_owner.getOpacity() >> 8);

        if(m_owner.isDead()) setDead(true);
    }

    @Override
    public void setX(int x) {
        // The added offset grows linearly from 5 at 0 to 14 at 500. For example, x=250 gives 9.5,
        // truncated to 9, so 259 is stored. Past 500 the percent exceeds 1 and the offset keeps
        // growing.
        super.setX(x+(int)lerp(5, 14, x/500.0f));
    }

    @Override
    public void setY(int y) {
        super.setY(y+(int)lerp(5, 14, y/500.0f));
    }
}
