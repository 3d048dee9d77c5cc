/*
 * Entry game class; its empty body inherits everything from MainGame.
 */
package com.belriza.game.pharaohssolitaire;

public class PharaohsSolitaire extends MainGame {
}
