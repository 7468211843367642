/*
 * Decodes a status packet into three results: a lock state code, alert and critical battery
 * thresholds, and a battery reading split into flags and voltage. The constructor does all the
 * parsing at once and stores the results in fields. Getters and setters then expose some of them.
 * Only bytes 0 to 3 and 6 to 9 are read.
 */
package com.welvalor.somfy.utils.bluetooth.parser;

import com.welvalor.somfy.utils.Log;

import java.util.Arrays;

public class ParserActiveStatus {
    private byte[] statusData;
    /**
     * Holds 16 for locked, 32 for unlocked and 8 for any other actuator state value.
     */
    private int actuatorState;
    private int rssi;
    private int supervision_timeout;
    private int readerbatterylevelStatus;
    private BateryLevel batterylevelStatus;
    private int txpower;
    private int firmware_release;
    private int advertinternal;
    private int critial_threshold;
    private int alert_threshold;



    /**
     * statusData must have at least 8 bytes, or the copy at index 8 throws. With 8 or 9 bytes, the
     * missing bytes of the critical threshold are read as zero.
     */
    public ParserActiveStatus(byte[] statusData){
        this.statusData=statusData;
        byte[] bstateactutor=Arrays.copyOfRange(statusData,0,2);
        int state= parseActuatorState(bstateactutor);
        // The state is the low two bits of byte 1, so it is 0 to 3. Values 0 and 3 both fall to 8.
        if(state==1){
            Log.i("ParserActiveStatus","LOCKED");
            this.actuatorState=16;
        }
        else if(state==2){
            Log.i("ParserActiveStatus","UNLOCKED");
            this.actuatorState=32;
        }
        else {
            Log.i("ParserActiveStatus","UNKNOWN");
            this.actuatorState=8;
        }


        // Bytes 6 and 7 hold the alert threshold and bytes 8 and 9 the critical threshold. Each is
        // parsed as one unsigned number.
        byte[] bbateryLevel=Arrays.copyOfRange(statusData,6,8);
        this.alert_threshold=Integer.parseInt(ParserBLEUtils.toBinary(bbateryLevel),2);
        Log.i("ParserActiveStatus","alertThreshold: "+this.alert_threshold);


        bbateryLevel=Arrays.copyOfRange(statusData,8,10);
        this.critial_threshold=Integer.parseInt(ParserBLEUtils.toBinary(bbateryLevel),2);
        Log.i("ParserActiveStatus","criticalThreshold: "+this.critial_threshold);


        // Bytes 2 and 3 carry two flag bits and the voltage.
        bbateryLevel=Arrays.copyOfRange(statusData,2,4);
        this.batterylevelStatus=parseBateryLevel(bbateryLevel);
        Log.i("ParserActiveStatus",this.batterylevelStatus.toString());

    }

    public byte[] getStatusData() {
        return statusData;
    }

    public void setStatusData(byte[] statusData) {
        this.statusData = statusData;
    }

    public int getActuatorState() {
        return actuatorState;
    }

    public void setActuatorState(int actuatorState) {
        this.actuatorState = actuatorState;
    }

    public BateryLevel getBatterylevelStatus() {
        return batterylevelStatus;
    }

    public void setBatterylevelStatus(BateryLevel batterylevelStatus) {
        this.batterylevelStatus = batterylevelStatus;
    }


    /**
     * The last two characters of the 16-character bit string are the low two bits of the second
     * byte. For example, bytes 0x00 0x02 give "10", which is 2, so the state is unlocked.
     */
    private int parseActuatorState(byte[] byteState){
        String binState=ParserBLEUtils.toBinary(byteState);
        Log.i("ParserActiveStatus","bin state string: "+binState);
        String act1act0=binState.substring(14,16);
        return Integer.parseInt(act1act0,2);
    }
    /**
     * The top bit is the critical flag, the next bit the alert flag and the low 14 bits the
     * voltage. For example, 0x80 0x0C gives critical 1, alert 0, voltage 12.
     */
    private BateryLevel parseBateryLevel(byte[] bbatery_level){
        //2 bytes
        String binbateryLevel=ParserBLEUtils.toBinary(bbatery_level);
        Log.i("ParserActiveStatus","bin batery level string: "+binbateryLevel);
        String critical=binbateryLevel.substring(0,1);
        String alerte=binbateryLevel.substring(1,2);
        String voltage=binbateryLevel.substring(2,16);
        return new BateryLevel(Integer.parseInt(critical,2),Integer.parseInt(alerte,2),Integer.parseInt(voltage,2));
    }

    /**
     * An inner, non-static class, so each instance needs an enclosing ParserActiveStatus.
     */
    public class BateryLevel {
        private int critical;
        private int alert;
        private int voltage;

        public BateryLevel(int critical, int alert, int voltage){
            this.critical=critical;
            this.alert=alert;
            this.voltage=voltage;
        }

        public int getCritical() {
            return critical;
        }

        public void setCritical(int critical) {
            this.critical = critical;
        }

        public int getAlert() {
            return alert;
        }

        public void setAlert(int alert) {
            this.alert = alert;
        }

        public int getVoltage() {
            return voltage;
        }

        public void setVoltage(int voltage) {
            this.voltage = voltage;
        }

        public String toString(){
            String res="";
            res+="critical: "+this.critical+" ";
            res+="alert: "+this.alert+" ";
            res+="voltage: "+this.voltage;
            return res;
        }
    }
}
