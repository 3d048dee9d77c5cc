/*
 * The player sprite moves along grid edges under four held-direction flags set by the listener
 * methods. Each visible update runs advance2, which counts down a power-up, turns the held flags
 * into direction signs and moves along the current edge; when an end is passed, chooseNextNode
 * turns onto a neighbouring edge, plots the edge just crossed and closes any PathTrack whose edges
 * are all active. collideWithEnemies then either destroys nearby enemies while the power-up runs
 * or costs a life and sets spriteManager to state 1. After a hit, flash and then dieAndRespawn
 * run, which set spriteManager to state 2 and resume at the start edge, or to state 3 when the
 * life count is below 0.
 */
package com.belriza.game.pixelpanic;

public class PixelPlayer extends Sprite2 {

    // used to load and draw player sprite
    private PlayField gameLevel;

    // true if player is moving, false otherwise
    private boolean moving;

    /**
     * The held-direction flags are set and cleared only by the listener methods below, and read
     * each update.
     */
    private boolean upHeld;

    private boolean downHeld;

    private boolean leftHeld;

    private boolean rightHeld;

    // grid node corner where last cell was claimed
    private GridNode lastJunction;

    // number of lives available to player
    private ClampedValue lives;

    /**
     * Counts enemies destroyed since the last power-up started; activatePowerUp resets it to 0.
     */
    private ClampedValue pelletCount;

    public PixelPlayer( PlayField gameLevel, SpriteSet assets,
                        Message spriteManager, GridEdge edge,
                        double speed, int depth, int animDivisor,
                        int initialLives )
    {
        super(
            gameLevel,
            spriteManager,
            SpriteSet.playerFrames,
            SpriteSet.rotatedPlayerFrames,
            edge,
            speed,
            depth,
            animDivisor );

        lives            = new ClampedValue();
        pelletCount      = new ClampedValue();
        this.gameLevel   = gameLevel;
        frameCount       = GameLoader.playerFrameCount;
        setState( 2 );
        // laneDirection starts at 0, so on a vertical edge the player does not move until up or
        // down is held, even though left or right sets moving.
        laneDirection    = 0;
        crossDirection   = MOVE_FORWARD;
        lives.setValue( initialLives );
    }

    public void activatePowerUp( int timeoutValue ) {
        // The timer adds to any time left, so a second power-up extends the first; any later
        // setState call clears blinkTimer and ends it.
        pelletCount.setValue( 0 );
        blinkTimer += timeoutValue;
        blinking = true;
    }

    public int getPelletCount() {
        return pelletCount.getValue();
    }

    private void applyInputDirection() {
        // Horizontal keys set crossDirection and vertical keys set laneDirection; a key for the
        // other axis still sets moving, so holding only left on a vertical edge keeps the player
        // going in its last laneDirection.
        moving = false;
        if ( leftHeld ) {
            crossDirection = MOVE_REVERSE;
            moving = true;
        } else if ( rightHeld ) {
            crossDirection = MOVE_FORWARD;
            moving = true;
        }
        if ( upHeld ) {
            laneDirection = MOVE_REVERSE;
            moving = true;
        } else if ( downHeld ) {
            laneDirection = MOVE_FORWARD;
            moving = true;
        }
        if ( ! ( upHeld || downHeld || leftHeld || rightHeld ) ) {
            moving = false;
        }
    }
    
    // grid extrication code ====================================================

    private void chooseNextNode() {
        // node is the junction just passed: nodeA when progress went below 0, nodeB when it went
        // past length. last and ref keep the previous junction and edge for the plotting and turn
        // checks below.
        GridNode node = progress <= 0?
                        currentNode.nodeA : 
                        currentNode.nodeB;

        GridNode last  = lastJunction;
        GridEdge ref   = currentNode;

        currentNode = null;
        // Held keys are tried in the order left, right, up, down, and the first one with an edge
        // at node wins; each sets the direction sign for the edge it takes.
        if ( leftHeld ) {
            currentNode = node.getBottomEdge();
            if ( currentNode != null ) {
                laneDirection = MOVE_REVERSE;
                moving = true;
            }
        }

        if ( rightHeld && currentNode == null ) {
            currentNode = node.getLeftEdge();
            if ( currentNode != null ) {
                laneDirection = MOVE_FORWARD;
                moving = true;
            }
        }

        if ( upHeld && currentNode == null ) {
            currentNode = node.getTopEdge();
            if ( currentNode != null ) {
                crossDirection = MOVE_REVERSE;
                moving = true;
            }
        }

        if ( downHeld && currentNode == null ) {
            currentNode = node.getRightEdge();
            if ( currentNode != null ) {
                crossDirection = MOVE_FORWARD;
                moving = true;
            }
        }

        // With no usable edge the player stays on ref, clamped to the end it overran, and that end
        // becomes lastJunction.
        if ( currentNode == null ) {
            // player cannot move anywhere; set state to "standing"
            currentNode = ref;
            moving = false;
            if ( progress < 0 ) {
                progress = 0;
                lastJunction = currentNode.nodeA;
            } else if ( progress > currentNode.length ) {
                progress = currentNode.length;
                lastJunction = currentNode.nodeB;
            }
        } else {
            // player can move somewhere; plot a new path on the grid
            if ( currentNode.nodeA.isSamePosition( node ) ) {
                progress = 0;
                lastJunction = currentNode.nodeA;
            } else { 
                progress = currentNode.length;
                lastJunction = currentNode.nodeB;
            }                
        }

        // plot new edge on the grid if a new corner has been reached
        if ( ! lastJunction.isSamePosition( last ) && ( ! ref.active ) )
        {
            // plot a new path on the grid  
            ref.activate();

            // plot closed areas here
            closePaths( ref );

            // The level hears about the edge after any areas it closed have been passed to
            // cellClosed.
            gameLevel.edgeChanged(
                ref
            );
        }

        // check if player has turned corner and send a rotation message if necessary
        if ( ref.orientation != currentNode.orientation )
        {
            // A change of orientation between the old and the new edge counts as a turn.
            gameLevel.sendMessage( PlayScene.EVENT_TURN, this );
        }
    }

    // start of update code =====================================================

    public void update()
    {
        if ( paused ) {
            return;
        }

        switch ( state )
        {
            // Movement runs before the collision test, so hits use the position after this
            // update's step.
            case Sprite2.STATE_VISIBLE:
                advance2();
                collideWithEnemies();
                break;

            case 2:
                fadeIn();
                break;

            case 3:
                // State 3 is entered through message state 10 after a hit; state 5 follows when
                // flash ends.
                flash();
                break;

            case 8:
                fadeOut();
                break;

            case 5:
                dieAndRespawn();
                break;
        }
        refresh();
    }

    public void advance2() {
        // advance the animation while moving
        if ( moving ) {
            frameTick++;
        }

        // take power-up into account
        if ( blinkTimer > 0 ) {
            blinkTimer--;
            // Over the last 99 updates blinking toggles whenever the timer is a multiple of 10:
            // activatePowerUp(300) gives 200 steady updates, then toggles at 90, 80 and so on, and
            // blinking is forced off at 0.
            if ( blinkTimer < 100 ) {
                if ( ( blinkTimer % 10 ) == 0 ) {
                    blinking = !blinking;
                }
            }
            if ( blinkTimer <= 0 ) {
                blinking = false;
            }
        }      

        applyInputDirection();
        if ( moving ) {

            // Orientation 1 edges take crossDirection and the others laneDirection, as in
            // Sprite2.advance.
            if ( currentNode.orientation == 1 ) {
                progress += ( crossDirection * speed );
            } else {
                progress += ( laneDirection * speed );
            }
            if ( progress < 0 ) {
                chooseNextNode();
            } else if ( progress > currentNode.length ) {
                chooseNextNode();
            }
        }
    }

    public void fadeIn() {
        alpha += alphaStep;
        if ( alpha >= 255 )
        {
            setState( Sprite2.STATE_VISIBLE );
        }      
    }

    public void flash() {
        // frameTick is 0 after setState(3), so visibility toggles on ticks 2 to 48, 24 times, and
        // ends as it began; at tick 50 the fade-out starts.
        frameTick++;
        if ( frameTick < 50 ) {
            if ( frameTick % 2 == 0 ) {
                setVisible( !isVisible() );
            }
        } else {
            setState( 5 );
            // Replaces the step of -2 that setState(5) sets, so alpha falls from 255 to 0 in 51
            // updates while offsetX grows by 0.25 each time.
            alphaStep = -5;
            fadeSpeed = 0.25d;
        }
    }

    public void dieAndRespawn() {
        if ( alpha > 0 ) {
            alpha   += alphaStep;
            offsetX += fadeSpeed;
        } else {
            // The player respawns while the life count is at least 0; resume returns it to its
            // start edge and fades it in.
            if ( lives.getValue() >= 0 ) {
                spriteManager.setState( 2 );
                resume();
            } else {
                spriteManager.setState( 3 );
            }
        }
    }

    // check collisions with enemies: destroy them while powered up,
    // otherwise lose one life
    public void collideWithEnemies() {
        // use sprite manager to query sprite references
        ObjectList sprites = gameLevel.getEnemies();
        PixelEnemy enemy;
        int dist;


        if ( sprites != null ) {
            for ( int i = 0; i < sprites.size(); i++ ) {
                enemy = (PixelEnemy) sprites.get( i );

                // Only enemies moving normally or walking to a row can collide; startFadeOut moves
                // a hit enemy to state 3, so it is not counted again on the next update.
                if ( enemy.getState() == STATE_VISIBLE ||
                     enemy.getState() == PixelEnemy.WALK_STATE )
                {
                    dist = distanceTo( enemy );
                    // distanceTo compares screen positions, so a hit is any distance below
                    // GameLoader.hitDistance in pixels.
                    if ( dist < GameLoader.hitDistance )
                    {
                        if ( blinkTimer > 0 ) {
                            // destroy sprites when power up is active
                            enemy.startFadeOut();
                            pelletCount.setValue( pelletCount.getValue() + 1 );
                            gameLevel.notifyEnemy( enemy );
                        } else {
                            // lose one life
                            lives.setValue( lives.getValue() - 1 );
                            // Returning at once means at most one life is lost per update.
                            spriteManager.setState( 1 );
                            return;
                        }
                    }
                }
            }
        }
    }

    private void closePaths( GridEdge edge ) {
        ObjectList paths = new ObjectList();

        // close all paths if all possible sides have been selected
        for ( int i = 0; i < edge.attached.size(); i++ ) {
            PathTrack path = (PathTrack) edge.attached.get( i );
            // don't add already closed paths and dont duplicate zones
            if ( ( !path.closed ) && ( path.isComplete() ) && ( ! paths.contains( path ) ) ) {
                paths.add( path );
            }
        }

        // close all areas that were created, if any, and update game state
        for ( int i = 0; i < paths.size(); i++ ) {
            PathTrack ref = (PathTrack) paths.get( i );
            ref.close();
            gameLevel.cellClosed( ref );
        }
    }

    // getters/setters ==========================================================

    public GridNode getLastJunction() {
        return lastJunction;
    }

    public int getLives() {
        return lives.getValue();
    }

    public void setLives( int value ) {
        lives.setValue( value );
    }


    // event listeners ==========================================================

    public void setUpHeld() {
        upHeld = true;
    }

    public void setDownHeld() {
        downHeld = true;
    }

    public void setLeftHeld() {
        leftHeld = true;
    }

    public void setRightHeld() {
        rightHeld = true;
    }

    public void clearUpHeld() {
        upHeld = false;
    }

    public void clearDownHeld() {
        downHeld = false;
    }

    public void clearLeftHeld() {
        leftHeld = false;
    }

    public void clearRightHeld() {
        rightHeld = false;
    }

    public void handleState( Message msg ) {

        switch ( msg.getState() ) {

            // Same message mapping as PixelEnemy except state 10, which starts the hit flash with
            // plain frames; alphaStep -10 replaces the -3 that setState(3) sets.
            case 3:
                if ( paused ) {
                    unpause();
                } else {
                    resume();
                }
                break;

            case 4:
                setState( 8 );
                break;

            case 10:
                setState( 3 );
                setRenderMode( RENDER_SPRITE_0 );
                alphaStep = -10;
                break;

            case 11:
                pause();
                break;

            case 13:
                pause();
                break;

            case 8:
                dispose();
                break;
        }
    }
}
