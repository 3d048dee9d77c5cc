/*
 * Holds the version string in a public, modifiable instance field.
 */
package com.belriza.game.pharaohssolitaire;

public class VersionInfo {
  public String version = "1.7.1";
}
