// Stand-in for LeanCloud IM's AVIMConversationCallback: the result of a conversation call (e.g. sending).
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;

public abstract class AVIMConversationCallback {
    public abstract void done(AVIMException e);
}
