/*
 * Groups string constants into one interface and two nested interfaces, holding 15, 14 and 10
 * fields respectively, each produced by a StringDecoder.decode call when its interface is
 * initialised.
 */
package com.ai.photoart.fx.common.utils;

import com.ai.photoart.effects.StringDecoder;

/**
 * Interface fields are implicitly public, static and final. Because their values come from a
 * method call, they are not compile-time constants, so callers read them at run time instead of
 * having them inlined. The first read triggers initialisation, which decodes every field of this
 * interface.
 */
public interface Constants {
    String constantA = StringDecoder.decode("", "");
    String constantB = StringDecoder.decode("", "");
    String constantC = StringDecoder.decode("", "");
    String constantD = StringDecoder.decode("", "");
    String constantE = StringDecoder.decode("", "");
    String constantF = StringDecoder.decode("", "");
    String constantG = StringDecoder.decode("", "");
    String constantH = StringDecoder.decode("", "");
    String constantI = StringDecoder.decode("", "");
    String constantJ = StringDecoder.decode("", "");
    String constantK = StringDecoder.decode("", "");
    String constantL = StringDecoder.decode("", "");
    String constantM = StringDecoder.decode("", "");
    String constantN = StringDecoder.decode("", "");

    String constantO = StringDecoder.decode("", "");

    /**
     * Nested interfaces are implicitly static and are initialised on their own, so reading a field
     * here does not decode the outer interface's fields, and vice versa.
     */
    interface SecondaryConstants {
        String secondaryConstantA = StringDecoder.decode("", "");
        String secondaryConstantB = StringDecoder.decode("", "");
        String secondaryConstantC = StringDecoder.decode("", "");
        String secondaryConstantD = StringDecoder.decode("", "");
        String secondaryConstantE = StringDecoder.decode("", "");
        String secondaryConstantF = StringDecoder.decode("", "");
        String secondaryConstantG = StringDecoder.decode("", "");
        String secondaryConstantH = StringDecoder.decode("", "");
        String secondaryConstantI = StringDecoder.decode("", "");
        String secondaryConstantJ = StringDecoder.decode("", "");
        String secondaryConstantK = StringDecoder.decode("", "");
        String secondaryConstantL = StringDecoder.decode("", "");
        String secondaryConstantM = StringDecoder.decode("", "");
        String secondaryConstantN = StringDecoder.decode("", "");
    }

    /**
     * Like SecondaryConstants, these are decoded separately on first access to one of its ten
     * fields.
     */
    interface TertiaryConstants {
        String tertiaryConstantA = StringDecoder.decode("", "");
        String tertiaryConstantB = StringDecoder.decode("", "");
        String tertiaryConstantC = StringDecoder.decode("", "");
        String tertiaryConstantD = StringDecoder.decode("", "");
        String tertiaryConstantE = StringDecoder.decode("", "");
        String tertiaryConstantF = StringDecoder.decode("", "");
        String tertiaryConstantG = StringDecoder.decode("", "");
        String tertiaryConstantH = StringDecoder.decode("", "");
        String tertiaryConstantI = StringDecoder.decode("", "");
        String tertiaryConstantJ = StringDecoder.decode("", "");
    }
}
