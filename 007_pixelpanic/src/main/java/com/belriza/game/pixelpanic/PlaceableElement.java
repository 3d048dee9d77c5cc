package com.belriza.game.pixelpanic;

// **********************************************************************
// An element whose position can be set
public interface PlaceableElement extends Positionable {
}
