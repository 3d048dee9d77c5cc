package com.belriza.game.mahjongg2;

import java.util.EventListener;

/**
 * Marker interface implemented by the play screen.
 */

public interface PlayListener extends EventListener {

}
