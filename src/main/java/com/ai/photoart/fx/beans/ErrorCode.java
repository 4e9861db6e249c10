/*
 * Maps the numeric code of a failed generation to a named reason.
 */
package com.ai.photoart.fx.beans;

/**
 * Why a generation failed, from the code of the server's answer (-1 or any other code: UNKNOWN).
 */
public enum ErrorCode {
    UNKNOWN(-1),
    NO_FACE(1001),
    CARTOON_FACE(1002),
    UNCLEAR_FACE(1003),
    MANY_FACE(1004),
    POOR_RESOLUTION(1005),
    POOR_FILE_SIZE(1006);

    private final int code;

    ErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Linear scan over the constants: wrap(1003) gives UNCLEAR_FACE, while wrap(500) finds no
     * match and gives UNKNOWN, as does wrap(-1). If two constants shared a code, the first one
     * declared would win.
     */
    public static ErrorCode wrap(int code) {
        for (ErrorCode errorCode : values()) {
            if (errorCode.code == code) {
                return errorCode;
            }
        }
        return UNKNOWN;
    }
}
