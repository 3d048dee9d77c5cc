/*
 * Builds a fresh set of vertical point profiles on each advance() call and then moves its
 * difficulty values toward fixed limits. Each profile is a rising list of y positions from 0 to
 * the clip area height; profiles are generated in order, each retried until it keeps clearance
 * from the one before, then copied into a rectangular table padded with -1. getProfile reads that
 * table, so advance() must run first. generateProfile and isValid share maxStep, which the former
 * sets and widens before the latter reads it.
 */
package com.belriza.game.pixelpanic;

import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;

/**
 * Generates terrain profile data; each call to advance() builds a new set and tightens the parameters.
 *
 */
public class TerrainGenerator {
  private double speedA;
  private double speedB;
  private double rowCount;
  private double segmentTarget;
  private int minGap;
  private int maxGap;
  private boolean spiky;
  private Random rng = new Random(System.currentTimeMillis());
  private static final float startMinGap = 20.0F;
  private static final float stepRate = 1.0F;
  private static final float minWidth = 10.0F;
  private static final float maxWidth = 50.0F;
  private static final float shrinkRate = 2.0F;
  private static final float maxSpread = 20.0F;
  private static final float maxPeak = 50.0F;
  private static final float dropRate = 0.5F;
  private static final float ceilingLimit = 35.0F;
  private static final float floorLimit = 30.0F;
  private static final float gapGrowth = 1.0F;
  private static final float minSpacing = 15.0F;
  private static final float maxSpacing = 30.0F;
  private static final float spacingGrowth = 1.0F;
  private static final float widthCap = 40.0F;
  public int[][] profiles;
  private float stepMin;
  private float stepMax;
  private float gapMin;
  private float gapMax;
  private int maxStep;
  private float clearance;
  private int tick;

  /**
   * Each value starts one step below its base so the first advance() lands on it: segmentTarget
   * becomes scale, speedA accelFactor, speedB endAngle, rowCount maxDelay, minGap tileSize and
   * maxGap pixelSize, each still subject to its cap or floor.
   */
  public TerrainGenerator() {
    speedA = GameLoader.accelFactor - GameLoader.speedFactor;
    speedB = GameLoader.endAngle - GameLoader.startAngle;
    rowCount = GameLoader.maxDelay - GameLoader.minDelay;
    segmentTarget = GameLoader.scale - GameLoader.volume;
    minGap = GameLoader.tileSize + GameLoader.screenHeight;
    maxGap = GameLoader.pixelSize + GameLoader.timeLimit;
    clearance = startMinGap;
    stepMin = maxWidth;
    stepMax = maxWidth;
    gapMin = maxSpacing;
    gapMax = maxSpacing;
    tick = 0;
  }

  public void advance() {
    tick++;
    // A set is spiky by random chance or on every fifth call.
    spiky = rng.nextFloat() < GameLoader.bounceFactor || tick % 5 == 0;
    segmentTarget += GameLoader.volume;
    if (segmentTarget > GameLoader.alphaLevel) {
      segmentTarget = GameLoader.alphaLevel;
    }
    int maxLen = 0;
    Vector profileList = new Vector(getSegmentCount());
    for (int segmentIndex = 0; segmentIndex < getSegmentCount(); segmentIndex++) {
      if (segmentIndex > 0) {
        profileList.addElement(generateProfile((int[])profileList.elementAt(segmentIndex - 1)));
      }
      else {
        profileList.addElement(generateProfile(null));
      }
    }
    for (int sizeIndex = 0; sizeIndex < profileList.size(); sizeIndex++) {
      if (((int[])profileList.elementAt(sizeIndex)).length > maxLen) {
        maxLen = ((int[])profileList.elementAt(sizeIndex)).length;
      }
    }
    profiles = new int[getSegmentCount()][maxLen];
    for (int rowIndex = 0; rowIndex < getSegmentCount(); rowIndex++) {
      for (int colIndex = 0; colIndex < maxLen; colIndex++) {
        // Rows shorter than the longest keep -1 after their last point.
        profiles[rowIndex][colIndex] = -1;
      }
    }
    int copyIndex = 0;
    for (Enumeration it = profileList.elements(); it.hasMoreElements(); ) {
      int[] sourceProfile = (int[])it.nextElement();
      System.arraycopy(sourceProfile, 0, profiles[copyIndex], 0, sourceProfile.length);
      copyIndex++;
    }
    speedB += GameLoader.startAngle;
    if (speedB > GameLoader.friction) {
      speedB = GameLoader.friction;
    }
    speedA += GameLoader.speedFactor;
    if (speedA > GameLoader.friction) {
      speedA = GameLoader.friction;
    }
    rowCount += GameLoader.minDelay;
    if (rowCount > GameLoader.jumpScale) {
      rowCount = GameLoader.jumpScale;
    }
    minGap -= GameLoader.screenHeight;
    if (minGap < GameLoader.lives) {
      minGap = GameLoader.lives;
    }
    maxGap -= GameLoader.timeLimit;
    if (maxGap < GameLoader.columns) {
      maxGap = GameLoader.columns;
    }
    // These limits change after the profiles are built, so the first set uses clearance 20, step
    // range 50 to 50 and spacing 30 to 30; over later calls clearance falls to 10, stepMin to 20,
    // stepMax to 35 and gapMin to 15, while gapMax rises to 40.
    clearance -= stepRate;
    if (clearance < minWidth) {
      clearance = minWidth;
    }
    stepMin -= shrinkRate;
    if (stepMin < maxSpread) {
      stepMin = maxSpread;
    }
    stepMax -= dropRate;
    if (stepMax < ceilingLimit) {
      stepMax = ceilingLimit;
    }
    gapMin -= gapGrowth;
    if (gapMin < minSpacing) {
      gapMin = minSpacing;
    }
    gapMax += spacingGrowth;
    if (gapMax > widthCap) {
      gapMax = widthCap;
    }
  }

  public boolean isSpiky() {
    return spiky;
  }

  public double getSpeedA() {
    return speedA;
  }

  public double getSpeedB() {
    return speedB;
  }

  public int getRowCount() {
    return (int)rowCount;
  }

  public int getMinGap() {
    return minGap;
  }

  public int getMaxGap() {
    return maxGap;
  }

  public int getSegmentCount() {
    return (int)segmentTarget;
  }

  public int getTick() {
    return tick;
  }

  /**
   * Returns the profile at a boundary; inner boundaries merge the sorted points of the two neighbouring profiles.
   */
  public int[] getProfile(int sourceIndex) {
    // Boundary indices run from 0 to getSegmentCount(); the two outer ones return a stored row,
    // padding included.
    if (sourceIndex == 0) {
      return profiles[0];
    }
    else if (sourceIndex == getSegmentCount()) {
      return profiles[sourceIndex - 1];
    }
    int leftIndex = sourceIndex - 1;
    int rightIndex = sourceIndex;
    int leftPos = 0;
    int rightPos = 0;
    Vector mergedPoints = new Vector();
    // Both rows end at the clip height, so the merge stops when both reach it; equal values are
    // kept once, so rows {0,40,100} and {0,60,100} with height 100 merge to {0,40,60,100}.
    while (profiles[leftIndex][leftPos] != GameLoader.clipArea.height || profiles[rightIndex][rightPos] != GameLoader.clipArea.height) {
      if (profiles[leftIndex][leftPos] == profiles[rightIndex][rightPos]) {
        mergedPoints.addElement(new Integer(profiles[leftIndex][leftPos]));
        leftPos++;
        rightPos++;
      }
      else if (profiles[leftIndex][leftPos] < profiles[rightIndex][rightPos]) {
        mergedPoints.addElement(new Integer(profiles[leftIndex][leftPos]));
        leftPos++;
      }
      else {
        mergedPoints.addElement(new Integer(profiles[rightIndex][rightPos]));
        rightPos++;
      }
    }
    mergedPoints.addElement(new Integer(GameLoader.clipArea.height));
    int[] result = new int[mergedPoints.size()];
    for (int pointIndex = 0; pointIndex < mergedPoints.size(); pointIndex++) {
      result[pointIndex] = ((Integer)mergedPoints.elementAt(pointIndex)).intValue();
    }
    return result;
  }

  private int[] generateProfile(int[] previousProfile) {
    IntList points = new IntList();
    int[] candidate = null;
    int attemptCount = 0;
    // stepWidth is drawn from [stepMin, stepMax) and spacingWidth from [gapMin, gapMax); each
    // point then lies stepWidth plus up to spacingWidth below the last.
    int stepWidth = randomBetween((int)stepMin, (int)stepMax);
    int spacingWidth = randomBetween((int)gapMin, (int)gapMax);
    maxStep = stepWidth + spacingWidth;
    do {
      points.clear();
      points.add(0);
      int nextY = 0;
      while (nextY < GameLoader.clipArea.height) {
        nextY += stepWidth + (int)(rng.nextFloat() * spacingWidth);
        // Once a point would come within stepWidth of the bottom it snaps to the height and ends
        // the row: with height 100 and stepWidth 30, points go 0, 35, 70, then 100. The snapped
        // last gap can exceed maxStep, which isValid rejects.
        if (nextY > GameLoader.clipArea.height - stepWidth) {
          nextY = GameLoader.clipArea.height;
          points.add(GameLoader.clipArea.height);
        }
        else {
          points.add(nextY);
        }
      }
      candidate = new int[points.getSize()];
      for (int pointIndex = 0; pointIndex < points.getSize(); pointIndex++) {
        candidate[pointIndex] = points.get(pointIndex);
      }
      // Each retry widens both the spacing and the allowed gap by 1.
      spacingWidth += (int)spacingGrowth;
      maxStep = (int)((float)maxStep + gapGrowth);
    } while (!isValid(candidate, previousProfile) && attemptCount++ < 100);
    return candidate;
  }

  private boolean isValid(int[] profile, int[] neighborProfile) {
    for (int pointIndex = 0; pointIndex < profile.length - 1; pointIndex++) {
      if (profile[pointIndex + 1] - profile[pointIndex] > maxStep) {
        return false;
      }
    }
    if (neighborProfile == null) {
      return true;
    }
    // Only inner points are compared, since every row shares 0 and the height; with clearance 20,
    // a point at 40 fails against a neighbour's 55.
    for (int pointIndex = 1; pointIndex < profile.length - 1; pointIndex++) {
      for (int neighborIndex = 1; neighborIndex < neighborProfile.length - 1; neighborIndex++) {
        if (Math.abs(profile[pointIndex] - neighborProfile[neighborIndex]) < clearance) {
          return false;
        }
      }
    }
    return true;
  }

  private int randomBetween(int minValue, int maxValue) {
    // Returns a value in [minValue, maxValue), or minValue when the range is empty.
    if (minValue >= maxValue) {
      return minValue;
    }
    return minValue + (int)(rng.nextFloat() * (maxValue - minValue));
  }
}
