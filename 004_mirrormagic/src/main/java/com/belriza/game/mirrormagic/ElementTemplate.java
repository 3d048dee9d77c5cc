package com.belriza.game.mirrormagic;

import java.awt.Color;
import java.awt.Image;

/// <summary>
/// Template with the settings of a sprite.
/// </summary>
public class ElementTemplate {
    /// <summary>
    /// Transparency of this element.
    /// </summary>
    public float alpha;

    /// <summary>
    /// Indicates if the sprite should be visible or not.
    /// </summary>
    public boolean visible;

    /// <summary>
    /// Current lifetime setting of this object.
    /// </summary>
    public int lifetime = 30;

    /// <summary>
    /// The idle animation.
    /// </summary>
    public PixelBuffer idleAnimation;

    /// <summary>
    /// The death animation.
    /// </summary>
    public PixelBuffer deathAnimation;

    /// <summary>
    /// The hit animation.
    /// </summary>
    public PixelBuffer hitAnimation;

    /// <summary>
    /// Icon image of the sprite.
    /// </summary>
    public Image                    icon;

    /// <summary>
    /// Color to be used for the background.
    /// </summary>
    public Color                    background;

    /// <summary>
    /// Color to be used for the foreground.
    /// </summary>
    public Color                    foreground;

    /// <summary>
    /// The shape of the element.
    /// </summary>
    public ElementShape shape;

    /// <summary>
    /// The name of the template.
    /// </summary>
    public String           name;

    /// <summary>
    /// Optional tag of the template.
    /// </summary>
    public String           tag;

    /// <summary>
    /// Label text of the sprite.
    /// </summary>
    public String                   label = null;

    /// <summary>
    /// Speed of this template.
    /// </summary>
    public int                      speed;

    /// <summary>
    /// Default draw priority.
    /// </summary>
    public int                      priority = 5;

    /// <summary>
    /// The layer to draw on.
    /// </summary>
    public int                      layer;

    /// <summary>
    /// Number of (animation) frames of the sprite.
    /// </summary>
    public int                      frames = 1;

    /// <summary>
    /// Delay between frames.
    /// </summary>
    public int                      delay;

    /// <summary>
    /// Width of the sprite.
    /// </summary>
    public int                      width;

    /// <summary>
    /// Height of the sprite.
    /// </summary>
    public int                      height;

    /// <summary>
    /// Standard contructor.
    /// </summary>
    public ElementTemplate() {
        // A template starts fully opaque. The declarations add lifetime 30, priority 5, frames 1
        // and a null label, and leave speed, layer, delay, width and height at 0.
        this.alpha = 1.0F;
        // shape stays null until it is assigned, so any code that reads it must allow for null.
        this.shape = null;
        // Templates start hidden; visible must be set explicitly before anything built from the
        // template is shown.
        this.visible = false;
    }
}
