package com.ai.photoart.fx.common;

/**
 * A fragment that handles the back key itself before its activity does.
 */
public interface BackPressHandler {

    /**
     * @return true if the back press was consumed
     */
    boolean onBackPressed();
}
