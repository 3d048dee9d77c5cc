/*
 * An enemy that goes through the same states as PixelEnemy (fade in, visible movement, fade-out
 * after a hit, hidden countdown, appear) but crosses junctions by its own fixed rule, and starts
 * every life with both direction fields at MOVE_REVERSE. Its update repeats the parent's dispatch
 * without the walking state, so its own moveAlongPath runs while visible; PixelEnemy.moveAlongPath
 * is private, so the two never override each other. resume and waitForRespawn set the reverse
 * directions again after the parent code has set its own.
 */
package com.belriza.game.pixelpanic;

public class ChaserEnemy extends PixelEnemy {

    public ChaserEnemy( PlayField level, Message msg, SpriteSet assets,
                        GridEdge edge, double speed, int depth,
                        int animDivisor )
    {
        super( level, msg, assets, edge, false, speed, depth, animDivisor );

        frameWidth       = SpriteSet.enemyFrames[ 0 ].getWidth(null);
        frameHeight      = SpriteSet.enemyFrames[ 0 ].getHeight(null);
        frameCount       = GameLoader.enemyFrameCount;
        laneDirection    = MOVE_REVERSE;
        crossDirection   = MOVE_REVERSE;
    }

    public void resume()
    {
        super.resume();
        // Runs after super.resume(), which sets laneDirection to MOVE_FORWARD, so the chaser
        // restarts heading in reverse on both axes.
        laneDirection = MOVE_REVERSE;
        crossDirection = MOVE_REVERSE;
    }

    public void update()
    {
        if ( paused )
            return;

        switch ( state )
        {
            case STATE_VISIBLE:
                advance();
                moveAlongPath();
                break;

            // State codes follow Sprite2.setState: 2 fade in, 3 fade-out after startFadeOut, 4
            // appear, 5 hidden countdown, 6 disappear, 8 fade-out that marks the sprite done.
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
        }
        refresh();
    }

    public void moveAlongPath()
    {
        frameTick++;

        // Edges switch only once advance() has pushed progress outside 0..length; each branch
        // fixes whether the new edge is entered at 0 or at its length, rather than checking which
        // end meets the junction.
        if ( progress < 0 )
        {
            // past the start of the edge: move onto a neighbouring edge
            if ( currentNode.orientation == 1 ) {
                GridEdge tempNode = currentNode.nodeA.getBottomEdge();
                if ( tempNode == null )
                {
                    currentNode = currentNode.nodeA.getRightEdge();
                    progress = 0;
                    laneDirection = MOVE_FORWARD;
                }
                else 
                {
                    currentNode = tempNode;
                    progress = currentNode.length;
                }
            } else {
                // Past nodeA on a vertical edge the order is top, then bottom, then right edge;
                // only the fallbacks change a direction field.
                GridEdge tempNode = currentNode.nodeA.getTopEdge();
                if ( tempNode == null ) {
                    tempNode = currentNode.nodeA.getBottomEdge();
                    if ( tempNode == null ) {
                        currentNode = currentNode.nodeA.getRightEdge();
                        progress = 0;
                        laneDirection = MOVE_FORWARD;
                    } else {
                        currentNode = tempNode;
                        progress = currentNode.length;
                        crossDirection = MOVE_REVERSE;
                    }
                } else {
                    currentNode = tempNode;
                    progress = currentNode.length;
                }
            }
        }
        else if ( progress  > currentNode.length )
        {
            // past the end of the edge: move onto a neighbouring edge
            if ( currentNode.orientation == 1 ) {
                // Past nodeB on a horizontal edge: the left edge from 0, or else the top edge from
                // its end with laneDirection reversed.
                GridEdge tempNode = currentNode.nodeB.getLeftEdge();
                if ( tempNode == null ) {
                    currentNode = currentNode.nodeB.getTopEdge();
                    progress = currentNode.length;
                    laneDirection = MOVE_REVERSE;
                } else {
                    currentNode = tempNode;
                    progress = 0;
                }
            } else {
                // Past nodeB on a vertical edge: the right edge from 0, or else the left edge from
                // 0 with crossDirection forward.
                GridEdge tempNode = currentNode.nodeB.getRightEdge();
                if ( tempNode == null ) {
                    currentNode = currentNode.nodeB.getLeftEdge();
                    progress = 0;
                    crossDirection = MOVE_FORWARD;
                } else {
                    currentNode = tempNode;
                    progress = 0;
                }
            }
        }
    }

    public void waitForRespawn()
    {
        // pause for a bit before returning
        pauseTimer--;
        if ( pauseTimer <= 0 )
        {
            setVisible( true );
            // Replaces the parent's respawn so the chaser comes back with reverse directions;
            // depth 5 and sortByDepth change its drawing order before state 4 fades it in.
            laneDirection = MOVE_REVERSE;
            crossDirection = MOVE_REVERSE;
            depth = 5;
            getParent().sortByDepth();
            setState( 4 );
        }
    }

}
