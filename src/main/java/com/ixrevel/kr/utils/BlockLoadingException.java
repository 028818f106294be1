package com.ixrevel.kr.utils;

/**
 * Thrown when block definitions, a toolbox or a workspace XML cannot be turned into blocks.
 */
public class BlockLoadingException extends Exception {
    public BlockLoadingException(String message) {
        super(message);
    }

    public BlockLoadingException(String message, Throwable cause) {
        super(message, cause);
    }
}
