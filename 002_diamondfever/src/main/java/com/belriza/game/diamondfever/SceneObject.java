/*
 * A GameObject tied to an owning Board. Its two flags, both false at first, are read by
 * MovingObject on arrival to activate or hide the target.
 */
package com.belriza.game.diamondfever;

public class SceneObject extends GameObject
{

    public SceneObject()
    {
        activateOnArrive = false;
        deactivateOnArrive = false;
    }

    public SceneObject(Board board)
    {
        activateOnArrive = false;
        deactivateOnArrive = false;
        setOwner(board);
    }

    public void setOwner(Board board)
    {
        owner = board;
    }

    public Board owner;
    public boolean activateOnArrive;
    public boolean deactivateOnArrive;
}
