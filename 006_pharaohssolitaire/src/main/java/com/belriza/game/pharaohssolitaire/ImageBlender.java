package com.belriza.game.pharaohssolitaire;

/**
 * ImageBlender is a library of image-manipulation methods.
 */
public class ImageBlender {
/**
 * Copies the specified area into the target buffer at the given location.
 *
 * @param source The source buffer.
 * @param sourceX The source x location.
 * @param sourceY The source y location.
 * @param width The copy area width.
 * @param height The copy area height.
 * @param target The target buffer.
 * @param targetX The target x location.
 * @param targetY The target y location.
 */
public static void copyRect(PixelBuffer source, int sourceX, int sourceY,
    int width, int height, PixelBuffer target, int targetX, int targetY)
{
    // No clipping: both rectangles must lie inside their buffers, or arraycopy throws or runs into
    // the next row.
    for (int i = 0; i < height; ++i)
    System.arraycopy(source.pixels,
    (sourceY + i) * source.width + sourceX, target.pixels,
    (targetY + i) * target.width + targetX, width);
}
/**
 * Copies the entire source buffer into the target buffer at the given location.
 *
 * @param source The source buffer.
 * @param target The target buffer.
 * @param targetX The target x location.
 * @param targetY The target y location.
 */
public static void copyRows(PixelBuffer source, PixelBuffer target,
    int targetX, int targetY)
{
    // The target must be at least targetX + source.width wide and targetY + source.height tall.
    for (int i = 0; i < source.height; ++i)
    System.arraycopy(source.pixels, i * source.width, target.pixels,
    (targetY + i) * target.width + targetX, source.width);
}
/**
 * Blend the source pixels with alpha into the target buffer.
 *
 * @param source The source buffer.
 * @param target The target buffer.
 * @param targetX The target buffer x coordinate.
 * @param targetY The target buffer y coordinate.
 * @param mask The mask, used for pixel alpha values.
 * @param alpha The alpha value.
 */
public static void blendMaskedAlpha(PixelBuffer source,
    PixelBuffer target, int targetX, int targetY,
    PixelBuffer mask, int alpha)
{
    int sourcePix = 0;
    int tPix = targetY * target.width + targetX;
    for (int y = 0; y < source.height; ++y) {
    for (int x = 0; x < source.width; ++x) {
    // The mask is read at the source index, so it needs the source's dimensions. Per-pixel alpha
    // is the mask scaled by alpha/255: mask 200 with alpha 128 gives 100.
    int pa = (int) ((0xFF & mask.pixels[sourcePix]) *
    (alpha / 255.0f));
    int p = target.pixels[tPix];
    p = (p >> 16) & 0xFF;
    // Each channel moves by t + (s - t) * a >> 8. The * binds before >>, and the shift floors
    // negatives: t 255, s 0, a 128 give 127.
    p += (((source.pixels[sourcePix] >> 16) & 0xFF) - p) *
    pa >> 8;
    int p2 = target.pixels[tPix];
    p2 = (p2 >> 8) & 0xFF;
    p2 += (((source.pixels[sourcePix] >> 8) & 0xFF) - p2) *
    pa >> 8;
    int p3 = target.pixels[tPix];
    p3 = 0xFF & p3;
    p3 += ((0xFF & source.pixels[sourcePix]) - p3) * pa >> 8;
    // The result is always fully opaque, whatever alpha byte either input held.
    target.pixels[tPix] =
    (0xFF << 24) | p << 16 | p2 << 8 | p3;
    ++sourcePix;
    ++tPix;
    }
    // Skip the rest of the target row so the next row starts again at targetX.
    tPix += target.width - source.width;
    }
}
/**
 * Copy range of source pixels onto target buffer, using mask values for alpha.
 *
 * @param source The source pixels.
 * @param sourceX The source buffer x coordinate.
 * @param sourceY The source buffer y coordinate.
 * @param width The source width.
 * @param height The source height.
 * @param target The target buffer.
 * @param targetX The target buffer x coordinate.
 * @param targetY The target buffer y coordinate.
 * @param mask The mask, used for pixel alpha values.
 */
public static void blendRectWithMask(PixelBuffer source,
    int sourceX, int sourceY, int width, int height,
    PixelBuffer target, int targetX, int targetY,
    PixelBuffer mask)
{
    int sp = sourceY * source.width + sourceX;
    int dp = targetY * target.width + targetX;
    // The pads skip to the start of the next rectangle row in each buffer.
    int sourcePad = source.width - width;
    int targetPad = target.width - width;
    for (int y = 0; y < height; ++y) {
    for (int x = 0; x < width; ++x) {
    // The mask is read at the source index sp, so it must share the source's width.
    int pa = (0xFF & mask.pixels[sp]);
    int p = target.pixels[dp];
    p = (p >> 16) & 0xFF;
    p += (((source.pixels[sp] >> 16) & 0xFF) - p) * pa >> 8;
    int p2 = target.pixels[dp];
    p2 = (p2 >> 8) & 0xFF;
    p2 += (((source.pixels[sp] >> 8) & 0xFF) - p2) * pa >> 8;
    int p3 = target.pixels[dp];
    p3 = 0xFF & p3;
    p3 += ((0xFF & source.pixels[sp]) - p3) * pa >> 8;
    target.pixels[dp] = (0xFF << 24) | p << 16 | p2 << 8 | p3;
    ++sp;
    ++dp;
    }
    sp += sourcePad;
    dp += targetPad;
    }
}
/**
 * Copy range of source pixels onto target buffer, using mask values for alpha,
 * further modified by the given alpha value.
 *
 * @param source The source pixels.
 * @param sourceX The source buffer x coordinate.
 * @param sourceY The source buffer y coordinate.
 * @param width The source width.
 * @param height The source height.
 * @param target The target buffer.
 * @param targetX The target buffer x coordinate.
 * @param targetY The target buffer y coordinate.
 * @param mask The mask, used for pixel alpha values.
 * @param alpha The alpha value.
 */
public static void blendRectWithMaskAlpha(PixelBuffer source,
    int sourceX, int sourceY, int width, int height,
    PixelBuffer target, int targetX, int targetY,
    PixelBuffer mask, int alpha)
{
    int sp = sourceY * source.width + sourceX;
    int dp = targetY * target.width + targetX;
    int spad = source.width - width;
    int dpad = target.width - width;
    for (int y = 0; y < height; ++y) {
    for (int x = 0; x < width; ++x) {
    // Same as blendRectWithMask with the mask scaled by alpha/255: alpha 255 keeps the mask
    // values, and 0 leaves the target unchanged.
    int pa = (int) ((0xFF & mask.pixels[sp]) *
    (alpha / 255.0f));
    int p = target.pixels[dp];
    p = (p >> 16) & 0xFF;
    p += (((source.pixels[sp] >> 16) & 0xFF) - p) * pa >> 8;
    int p2 = target.pixels[dp];
    p2 = (p2 >> 8) & 0xFF;
    p2 += (((source.pixels[sp] >> 8) & 0xFF) - p2) * pa >> 8;
    int p3 = target.pixels[dp];
    p3 = 0xFF & p3;
    p3 += ((0xFF & source.pixels[sp]) - p3) * pa >> 8;
    target.pixels[dp] = (0xFF << 24) | p << 16 | p2 << 8 | p3;
    ++sp;
    ++dp;
    }
    sp += spad;
    dp += dpad;
    }
}
/**
 * Blend source buffer into target buffer, using mask values for alpha.
 *
 * @param source The source buffer.
 * @param target The target buffer.
 * @param targetX The target buffer x coordinate.
 * @param targetY The target buffer y coordinate.
 * @param mask The mask, used for pixel alpha values.
 */
public static void blendWithMask(PixelBuffer source,
    PixelBuffer target, int targetX, int targetY, PixelBuffer mask)
{
    for (int y = 0; y < source.height; ++y) {
    for (int x = 0; x < source.width; ++x) {
    int tp = (targetY + y) * target.width + targetX + x;
    int tr = target.pixels[tp] >> 16 & 0xFF;
    int tg = target.pixels[tp] >> 8 & 0xFF;
    int tb = target.pixels[tp] & 0xFF;
    
    // The mask is indexed with the source's width, so it must be at least the source's size. Mask
    // 255 gives 255/256 of the source, and mask 0 leaves the target unchanged.
    int mv = 0xFF & mask.pixels[y * source.width + x];
    tr += (((source.pixels[y * source.width + x] >> 16) &
    0xFF) - tr) * mv >> 8;
    tg += (((source.pixels[y * source.width + x] >> 8) &
    0xFF) - tg) * mv >> 8;
    tb += ((0xFF & source.pixels[y * source.width + x]) - tb)
    * mv >> 8;
    
    target.pixels[tp] =
    (0xFF << 24) | (tr << 16) | (tg << 8) | tb;
    }
    }
}
/**
 * Blend source buffer into target buffer at the origin (0,0), using mask
 * values for alpha.
 *
 * @param source The source buffer.
 * @param target The target buffer.
 * @param mask The mask, used for pixel alpha values.
 */
public static void blendWithMaskAtOrigin(PixelBuffer source,
    PixelBuffer target, PixelBuffer mask)
{
    blendWithMask(source, target, 0, 0, mask);
}
/**
 * Copy range of source pixels onto target buffer, using alpha.
 *
 * @param source The source pixels.
 * @param sourceX The source buffer x coordinate.
 * @param sourceY The source buffer y coordinate.
 * @param width The source width.
 * @param height The source height.
 * @param target The target buffer.
 * @param targetX The target buffer x coordinate.
 * @param targetY The target buffer y coordinate.
 * @param alpha The alpha value.
 */
public static void blendRectAlpha(PixelBuffer source, int sourceX,
    int sourceY, int width, int height,
    PixelBuffer target, int targetX, int targetY, int alpha)
{
    int sp = sourceY * source.width + sourceX;
    int dp = targetY * target.width + targetX;
    int sourcePad = source.width - width;
    int targetPad = target.width - width;
    for (int y = 0; y < height; ++y) {
    for (int x = 0; x < width; ++x) {
    // Only the low byte of alpha counts: 256 acts as 0 and leaves the target unchanged.
    int pa = (0xFF & alpha);
    int p = target.pixels[dp];
    p = (p >> 16) & 0xFF;
    p += (((source.pixels[sp] >> 16) & 0xFF) - p) * pa >> 8;
    int p2 = target.pixels[dp];
    p2 = (p2 >> 8) & 0xFF;
    p2 += (((source.pixels[sp] >> 8) & 0xFF) - p2) * pa >> 8;
    int p3 = target.pixels[dp];
    p3 = 0xFF & p3;
    p3 += ((0xFF & source.pixels[sp]) - p3) * pa >> 8;
    target.pixels[dp] = (0xFF << 24) | p << 16 | p2 << 8 | p3;
    ++sp;
    ++dp;
    }
    sp += sourcePad;
    dp += targetPad;
    }
}
/**
 * Blend source buffer into the target buffer, using a single alpha value.
 *
 * @param source The source buffer.
 * @param target The target buffer.
 * @param targetX The target buffer x coordinate.
 * @param targetY The target buffer y coordinate.
 * @param alpha The alpha value.
 */
public static void blendWithAlpha(PixelBuffer source,
    PixelBuffer target, int targetX, int targetY, int alpha)
{
    for (int y = 0; y < source.height; ++y) {
    for (int x = 0; x < source.width; ++x) {
    // Only the low byte of alpha counts here too: 300 acts as 44.
    int mv = alpha & 0xFF;
    int sourcePtr = y * source.width + x;
    int targetPtr = (targetY + y) * target.width + targetX + x;
    int tr = target.pixels[targetPtr] >> 16 & 0xFF;
    int tg = target.pixels[targetPtr] >> 8 & 0xFF;
    int tb = target.pixels[targetPtr] & 0xFF;
    tr += (((source.pixels[sourcePtr] >> 16) & 0xFF) - tr) *
    mv >> 8;
    tg += (((source.pixels[sourcePtr] >> 8) & 0xFF) - tg) *
    mv >> 8;
    tb += ((0xFF & source.pixels[sourcePtr]) - tb) * mv >> 8;
    target.pixels[targetPtr] = 0xFF000000 | (tr << 16) |
    (tg << 8) | tb;
    }
    }
}
/**
 * Tint the target buffer with the given color value.
 *
 * @param color The color value.
 * @param target The target buffer.
 * @param targetX The target buffer x coordinate.
 * @param targetY The target buffer y coordinate.
 * @param mask The mask, used for pixel alpha values.
 */
public static void tintRectWithMask(int color, int tintX,
    int tintY, int tintWidth, int tintHeight,
    PixelBuffer target, int targetX, int targetY,
    PixelBuffer mask, int alpha)
{
    int maskWidth = mask.width;
    int maskHeight = mask.height;
    // The color's own alpha byte is ignored; only its RGB is mixed in.
    int r = color >> 16 & 0xFF;
    int g = color >> 8 & 0xFF;
    int b = color & 0xFF;
    // mp walks the tint rectangle inside the mask, and mt walks the same-size rectangle in the
    // target.
    int mp = tintY * mask.width + tintX;
    int mt = targetY * target.width + targetX;
    int spad = mask.width - tintWidth;
    int tpad = target.width - tintWidth;
    for (int y = 0; y < tintHeight; ++y) {
    for (int x = 0; x < tintWidth; ++x) {
    // Mask 255 with alpha 255 gives the strongest tint, 255/256 of the color.
    int pa = (int) ((0xFF & mask.pixels[mp]) *
    (alpha / 255.0f));
    int p = target.pixels[mt];
    p = (p >> 16) & 0xFF;
    p += ((r - p) * pa >> 8);
    int p2 = target.pixels[mt];
    p2 = (p2 >> 8) & 0xFF;
    p2 += ((g - p2) * pa >> 8);
    int p3 = target.pixels[mt];
    p3 = 0xFF & p3;
    p3 += ((b - p3) * pa >> 8);
    target.pixels[mt] = (0xFF << 24) | p << 16 | p2 << 8 | p3;
    ++mp;
    ++mt;
    }
    mp += spad;
    mt += tpad;
    }
}
/**
 * Tint the target buffer with the given color value.
 *
 * @param color The color value.
 * @param target The target buffer.
 * @param targetX The target buffer x coordinate.
 * @param targetY The target buffer y coordinate.
 * @param mask The mask, used for pixel alpha values.
 */
public static void tintWithMask(int color, PixelBuffer target,
    int targetX, int targetY, PixelBuffer mask, int alpha)
{
    int maskWidth = mask.width;
    int maskHeight = mask.height;
    int r = color >> 16 & 0xFF;
    int g = color >> 8 & 0xFF;
    int b = color & 0xFF;
    // The whole mask is read in order, so mp needs no row skip; only the target does.
    int mp = 0;
    int mt = targetY * target.width + targetX;
    int tpad = target.width - maskWidth;
    for (int y = 0; y < maskHeight; ++y) {
    for (int x = 0; x < maskWidth; ++x) {
    int pa = (int) ((0xFF & mask.pixels[mp]) *
    (alpha / 255.0f));
    int p = target.pixels[mt];
    p = (p >> 16) & 0xFF;
    p += ((r - p) * pa >> 8);
    int p2 = target.pixels[mt];
    p2 = (p2 >> 8) & 0xFF;
    p2 += ((g - p2) * pa >> 8);
    int p3 = target.pixels[mt];
    p3 = 0xFF & p3;
    p3 += ((b - p3) * pa >> 8);
    target.pixels[mt] = (0xFF << 24) | p << 16 | p2 << 8 | p3;
    ++mp;
    ++mt;
    }
    mt += tpad;
    }
}
/**
 * Fill the target buffer with the given color value.
 *
 * @param color The color value.
 * @param target The target buffer.
 */
public static void fill(PixelBuffer target, int color) {
    // Stores the value unchanged, alpha byte included; nothing is blended.
    for (int i = 0; i < target.pixels.length; ++i)
    target.pixels[i] = color;
}
}
