/*
 * Pairs a CommAnswer with an int validity code in which 0 means valid; the no-argument form is
 * valid with no answer.
 */
package com.obvovel.DataClasses;

import com.obvovel.communication.CommAnswer;

public class CommMessageResponse {
    public int validity;                //0 == valid
    public CommAnswer commAnswer;

    public CommMessageResponse(){
        this.validity=0;
        this.commAnswer=null;
    }

    public CommMessageResponse(int validityParam, CommAnswer commAnswerParam) {
        this.validity=validityParam;
        this.commAnswer=commAnswerParam;
    }

    /**
     * Any nonzero code, positive or negative, counts as invalid.
     */
    public boolean isValid() {
        boolean v=this.validity==0;
        return v;
    }
}
