/*
 * Reads the result code from an acknowledgement packet and reports whether it means success, reset
 * required or not autolearned. It does this by comparing the code with the StateError codes.
 */
package com.welvalor.somfy.utils.bluetooth.parser;

import com.welvalor.somfy.utils.Log;
import com.welvalor.somfy.utils.bluetooth.constants.StateError;

import java.util.Arrays;

public class ParserAckResponse {
    private long stateError;

    public ParserAckResponse(byte[] data){
        // Bytes 2 and 3 become one number when their bit string is parsed in base 2. Reading
        // starts at index 2, so the array needs at least 2 bytes, or copyOfRange throws.
        this.stateError=Long.parseLong(ParserBLEUtils.toBinary(Arrays.copyOfRange(data,2,4)),2);
        Log.i("ParserAckResponse",this.stateError+"");
    }
    public boolean isSuccess(){
        // Event codes such as LOCK (1) or ALARM (9) also pass, since only the 32768 threshold is
        // checked.
        return this.stateError<StateError.OPERATION_FAILED.code();
    }
    public boolean isResetRequired(){return this.stateError==StateError.RESETREQUIRED.code();}
    public boolean isNoAutoLearning(){return this.stateError==StateError.NOTAUTOLEARNED.code();}

    public long getStateError(){return this.stateError;}
}
