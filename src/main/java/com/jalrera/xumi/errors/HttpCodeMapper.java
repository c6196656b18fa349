/*
 * Turns numeric error codes from the server or the HTTP layer into string resource ids for user
 * messages. It returns -1 for any code without a message, so callers must check for -1 before
 * resolving a resource.
 */
package com.jalrera.xumi.errors;

import com.jalrera.xumi.R;

public class HttpCodeMapper {

    public static int getCodeMessage(int errorCode) {
        switch (errorCode) {
            // Codes can share a message: 205, 210 and 218 all give the user-name-or-password text,
            // and 211 and 213 both give the no-user text.
            case 205: return R.string.user_name_or_password_error;
            case 211: return R.string.no_user;
            case 210: return R.string.user_name_or_password_error;
            case 213: return R.string.no_user;
            case 214: return R.string.phone_already_register;
            case 218: return R.string.user_name_or_password_error;
            case 601: return R.string.can_not_send_sms_too_frequently;
            case 602: return R.string.send_text_msg_failure;
            case 603: return R.string.invalid_sms_code;

            case 500: return R.string.can_not_connect_server;
            case 502: return R.string.server_maintenance;
            case 404: return R.string.can_not_connect_net;
            case 124: return R.string.request_timeout_please_retry;
            default:
                return -1;
        }
    }
}
