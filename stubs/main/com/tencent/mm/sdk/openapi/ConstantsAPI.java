// Stand-in for the WeChat SDK's ConstantsAPI: the command types of requests and replies.
package com.tencent.mm.sdk.openapi;

public interface ConstantsAPI {
    int COMMAND_SENDAUTH = 1;
    int COMMAND_SENDMESSAGE_TO_WX = 2;
}
