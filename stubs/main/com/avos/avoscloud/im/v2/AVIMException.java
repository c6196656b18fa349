// Stand-in for LeanCloud IM's AVIMException: why an IM call failed.
package com.avos.avoscloud.im.v2;

public class AVIMException extends Exception {
    public AVIMException(String message) {
        super(message);
    }
}
