/*
 * Annotation type whose only content is integer navigation codes, used as constants.
 */
package com.ai.photoart.fx.beans;

public @interface NavigationType {

    int UNKNOWN = 0;
    int SELECT_ARTI_FACE = 901;

    int CHANGE_ARTI_FACE = 902;
}
