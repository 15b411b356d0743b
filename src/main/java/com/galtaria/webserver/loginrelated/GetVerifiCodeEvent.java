package com.galtaria.webserver.loginrelated;

import android.graphics.Bitmap;

/**
 * Result of a verification-code request. The image and its timestamp travel together, so both are
 * read from the same event.
 */
public class GetVerifiCodeEvent extends Event {

    private String timeStamp;
    private Bitmap verifiCode;

    public GetVerifiCodeEvent(boolean success,String errorCode,String errorMsg,String timeStamp,Bitmap verifiCode){

        super(success, errorCode, errorMsg);
        this.setTimeStamp(timeStamp);
        this.setVerifiCode(verifiCode);
    }

    /**
     * @return the timeStamp
     */
    public String getTimeStamp() {
        return timeStamp;
    }

    /**
     * @param timeStamp the timeStamp to set
     */
    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * @return the verifiCode
     */
    public Bitmap getVerifiCode() {
        return verifiCode;
    }

    /**
     * @param verifiCode the verifiCode to set
     */
    public void setVerifiCode(Bitmap verifiCode) {
        this.verifiCode = verifiCode;
    }
}
