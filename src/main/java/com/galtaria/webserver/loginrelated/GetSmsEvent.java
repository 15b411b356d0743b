/*
 * Result event adding nothing to Event: success flag, error code and message.
 */
package com.galtaria.webserver.loginrelated;

public class GetSmsEvent extends Event {

    public GetSmsEvent(boolean success,String errorCode,String errorMsg){
        super(success, errorCode, errorMsg);
    }
}
