/*
 * Two integer mode constants, 0 and 1, with no logic.
 */
package com.ai.photoart.effects;

/**
 * Mode constants.
 */
public class ModeConstants {
    public static final int modeDefault = 0;
    public static final int modeAlternate = 1;
}
