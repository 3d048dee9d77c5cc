/*
 * A grid-walking enemy driven by update(), which dispatches on the state set through
 * Sprite2.setState: fade in, normal movement, a fade-out when hit, a hidden countdown, a respawn
 * fade and removal fades. Normal movement turns at junctions and bounces at dead ends; when a
 * vertical edge leads nowhere the enemy switches to WALK_STATE and follows edges toward a target
 * row taken from the shared static cycleIndex, then returns to normal movement once it reaches
 * that row. handleState maps incoming message states to pause, resume, fades or disposal. The
 * player's collision code reads the state to decide whether the enemy can be hit and calls
 * startFadeOut.
 */
package com.belriza.game.pixelpanic;

import java.util.Random;

public class PixelEnemy extends Sprite2 {

    // sprite state
    public static final int WALK_STATE = 99;

    // used to generate random values
    public static Random random = new Random( System.currentTimeMillis() );

    // movement index used to target a specific row on the grid
    public int targetIndex;

    // row counter
    public static int cycleIndex;

    // pause counter used when respawning
    public int pauseTimer;

    // movement direction over the x axis
    private int stepDirection;

    // movement direction over the y axis
    private int reverseSign;

    public PixelEnemy( PlayField level, Message msg, SpriteSet assets,
                       GridEdge edge, boolean reverse, double speed, int depth,
                       int animDivisor )
    {
        super( level, msg, SpriteSet.enemyFrames,
               SpriteSet.rotatedEnemyFrames, edge, speed, depth, animDivisor );

        frameCount = GameLoader.enemyFrameCount;
        // State 2 fades in from alpha 0 in steps of 10.
        setState( 2 );
        reverseSign = MOVE_FORWARD;
        stepDirection = reverse ? MOVE_REVERSE : MOVE_FORWARD;
        // Each construction reseeds the static cycleIndex to a random row in 0..getRowCount()-1,
        // so the last enemy built decides where every enemy's row cycle continues.
        cycleIndex = (int) ( new Random( System.currentTimeMillis() ).nextFloat() * level.getRowCount() );
    }

    public void resume()
    {
        // Sprite2.resume puts the enemy back on its start edge and offset and restarts the
        // fade-in; the directions are set after that call.
        super.resume();
        laneDirection = MOVE_FORWARD;
        reverseSign   = MOVE_FORWARD;
    }

    public void update()
    {
        if ( paused )
            return;

        switch ( state )
        {
            case Sprite2.STATE_VISIBLE:
                advance();
                moveAlongPath();
                break;

            case 2:
                fadeIn();
                break;

            case 3:
                fadeOut2();
                break;

            case 4:
                appear();
                break;

            case 5:
                waitForRespawn();
                break;

            case 6:
                disappear();
                break;

            case 8:
                fadeOut();
                break;

            // Walking toward a target row uses the same advance() step but a different junction
            // rule.
            case WALK_STATE:
                advance();
                chaseAlongPath();
                break;
        }
        refresh();
    }

    public void startFadeOut()
    {
        // Only a moving or walking enemy can be hit; one that is fading or hidden is ignored, so a
        // second call does not restart the fade.
        if ( state == Sprite2.STATE_VISIBLE || state == WALK_STATE )
        {
            setState( 3 );
            laneDirection = MOVE_FORWARD;
            crossDirection = MOVE_FORWARD;
        }
    }

    public void fadeIn()
    {
        alpha += alphaStep;
        if ( alpha >= 255 )
        {
            setState( STATE_VISIBLE );
        }
    }

    /**
     * Runs 85 updates at -3 from 255. The enemy is then moved to the middle of the edge from
     * level.randomEdge(currentNode, 0), hidden, and left waiting for 500 updates.
     */
    public void fadeOut2()
    {
        offsetX += fadeSpeed;
        alpha += alphaStep;
        if ( alpha <= 0 )
        {
            offsetX = 0;
            alphaStep = -2;
            // move to the respawn edge
            currentNode = level.randomEdge( currentNode, 0 );
            // The enemy is placed halfway along the new edge, as the Sprite2 constructor does for
            // the starting edge.
            progress = currentNode.length / 2;
            pauseTimer = 500;
            // setState(5) resets alpha to 255 and offsetX to 0 but leaves pauseTimer alone, so the
            // 500-update countdown set above survives.
            setState( 5 );
            setVisible( false );
        }
    }

    public void waitForRespawn()
    {
        // pause for a bit before returning
        pauseTimer--;
        if ( pauseTimer <= 0 )
        {
            setVisible( true );
            laneDirection = MOVE_FORWARD;
            reverseSign = MOVE_FORWARD;
            depth = 5;
            // sortByDepth reorders the parent's drawing list for the new depth; state 4 then
            // starts at alpha 0 and adds 2 per update, reaching 255 after 128 updates.
            getParent().sortByDepth();
            setState( 4 );
        }
    }

    public void appear()
    {
        offsetX += fadeSpeed;
        alpha   += alphaStep;
        if ( alpha >= 255 )
        {
            setState( STATE_VISIBLE );
        }
    }

    public void disappear()
    {
        alpha += alphaStep;
        // State 6 lowers alpha by 5 from 255, so the enemy is hidden after 51 updates.
        if ( alpha <= 0 )
        {
            setState( STATE_HIDDEN );
        }          
    }

    // sprite movement algorithm ==============================================

    private void moveAlongPath()
    {
        frameTick++;

        // Nothing happens until advance() carries progress past either end; node is the junction
        // just reached, nodeA below 0 and nodeB beyond length.
        if ( ( progress < 0 ) || ( progress > currentNode.length ) )
        {
            GridNode node = progress < 0 ? currentNode.nodeA :
                                           currentNode.nodeB;

            // On a horizontal edge the sign of reverseSign picks between node's top and right
            // edges; at a dead end the sign flips and the other edge is taken.
            if ( currentNode.orientation == 1 )
            {
                // pick the next edge, reversing direction at a dead end
                GridEdge edge = reverseSign < 0 ? node.getTopEdge() : node.getRightEdge();
                if ( edge == null )
                {
                    reverseSign *= -1;
                    currentNode = reverseSign < 0 ? node.getTopEdge() : node.getRightEdge();
                }
                else 
                    currentNode = edge;
            }
            else
            {
                // no edge to continue on: switch to chasing a new target row
                if ( ( progress < 0 && node.getTopEdge() == null ) ||
                     ( progress > currentNode.length && node.getRightEdge() == null ) )
                {
                    state = WALK_STATE;
                    setRenderMode( RENDER_SPRITE_0 );
                    chooseIndexExcluding( node.row );
                    chaseAlongPath();
                    return;
                }       

                GridEdge edge = stepDirection < 0 ? node.getBottomEdge() : node.getLeftEdge();
                if ( edge == null )
                {
                    stepDirection *= -1;
                    currentNode = stepDirection < 0 ? node.getBottomEdge() : node.getLeftEdge();
                }
                else
                    currentNode = edge;
            }
            // The stored signs become the drawn directions, which getFrameIndex uses to pick the
            // animation row.
            laneDirection  = reverseSign;
            crossDirection = stepDirection;

            // The new edge is entered at whichever end meets the junction, so movement continues
            // from the point just reached.
            if ( currentNode.nodeA.isSamePosition( node ) )
                progress = 0;
            else
                progress = currentNode.length;
        }
    }

    private void chaseAlongPath()
    {
        frameTick++;

        if ( ( progress < 0 ) || ( progress > currentNode.length ) )
        {
            GridNode node = progress < 0 ? currentNode.nodeA :
                                           currentNode.nodeB;

            // Each junction moves one edge toward targetIndex: the left edge while the row is
            // lower, the bottom edge while it is higher.
            if ( node.row < targetIndex )
            {
                currentNode = node.getLeftEdge();
                stepDirection = MOVE_FORWARD;
            }
            else if ( node.row > targetIndex )
            {
                currentNode = node.getBottomEdge();
                stepDirection = MOVE_REVERSE;
            }
            else
            {
                // At the target row the top edge is taken heading in reverse, or the right edge
                // heading forward if there is no top edge; setState(STATE_VISIBLE) then hands
                // movement back to moveAlongPath and resets frameTick.
                GridEdge edge = node.getTopEdge();
                if ( edge == null )
                {
                    currentNode = node.getRightEdge();
                    reverseSign = MOVE_FORWARD;
                }
                else
                {
                    currentNode = edge;
                    reverseSign = MOVE_REVERSE;
                }
                setState( STATE_VISIBLE );
            }
            laneDirection = reverseSign;
            crossDirection = stepDirection;

            if ( currentNode.nodeA.isSamePosition( node ) )
                progress = 0;
            else
                progress = currentNode.length;
        }    
    }

    private void chooseIndexExcluding( int exlude )
    {
        // Advances the shared cycleIndex modulo getRowCount()+1, so targets run over
        // 0..getRowCount() and skip the excluded row: with 4 rows, cycleIndex 3 and exlude 4, the
        // candidate 4 is skipped and the target becomes 0. Because cycleIndex is static,
        // successive walks by any enemy take consecutive rows.
        cycleIndex = ( cycleIndex + 1 ) % ( level.getRowCount() + 1 );
        targetIndex = cycleIndex;
        cycleIndex = targetIndex;
        while ( targetIndex == exlude )
        {
            cycleIndex = ( cycleIndex + 1 ) % ( level.getRowCount() + 1 );
            targetIndex = cycleIndex;
            cycleIndex = targetIndex;
        }
    }

    // start of update code =====================================================

    public void handleState( Message msg ) {

        // Message state 3 resumes a running enemy or only unpauses a paused one; 4 fades it out
        // and marks it done, 10 fades it to hidden, 11 and 13 pause it, and 8 disposes it.
        switch ( msg.getState() ) {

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
                setState( 6 );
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
