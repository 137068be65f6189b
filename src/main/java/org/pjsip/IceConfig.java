/*
 * Mutable ICE settings whose constructor fills in non-Java defaults and creates a nested
 * IceSessionOptions holding the session's timing values. The getter returns that same nested
 * instance, so callers can edit it in place; it becomes null only if setIceSessionOptions stores
 * null.
 */
package org.pjsip;

public class IceConfig {

    private boolean enableIce;
    private int maxHostCandidates;
    private boolean iceAlwaysUpdate;
    private boolean iceNoRtcp;
    private IceSessionOptions iceSessionOptions;

    public IceConfig(){
        // Defaults: iceAlwaysUpdate true and maxHostCandidates -1, while enableIce and iceNoRtcp
        // keep Java's false.
        iceSessionOptions = new IceSessionOptions();
        iceAlwaysUpdate = true;
        maxHostCandidates = -1;
    }

    public boolean getEnableIce(){
        return enableIce;
    }

    public boolean getIceAlwaysUpdate(){
        return iceAlwaysUpdate;
    }

    public boolean getIceNoRtcp(){
        return iceNoRtcp;
    }

    public IceSessionOptions getIceSessionOptions(){
        return iceSessionOptions;
    }

    public int getMaxHostCandidates(){
        return maxHostCandidates;
    }

    public void setEnableIce(boolean enableIce){
        this.enableIce = enableIce;
    }

    public void setIceAlwaysUpdate(boolean iceAlwaysUpdate){
        this.iceAlwaysUpdate = iceAlwaysUpdate;
    }

    public void setIceNoRtcp(boolean iceNoRtcp){
        this.iceNoRtcp = iceNoRtcp;
    }

    public void setIceSessionOptions(IceSessionOptions iceSessionOptions){
        this.iceSessionOptions = iceSessionOptions;
    }

    public void setMaxHostCandidates(int maxHostCandidates){
        this.maxHostCandidates = maxHostCandidates;
    }

    public static class IceSessionOptions {
        private boolean aggressive;
        /**
         * Defaults are nominatedCheckDelay 400 and controlledAgentWantNomTimeout 10 * 1000 =
         * 10000, with aggressive false; the setters accept any int, negatives included, without
         * checking.
         */
        private int nominatedCheckDelay = 400;
        private int controlledAgentWantNomTimeout = 10 * 1000;

        public boolean getAggressive(){
            return aggressive;
        }

        public int getControlledAgentWantNomTimeout(){
            return controlledAgentWantNomTimeout;
        }

        public int getNominatedCheckDelay(){
            return nominatedCheckDelay;
        }

        public void setAggressive(boolean aggressive){
            this.aggressive = aggressive;
        }

        public void setControlledAgentWantNomTimeout(int controlledAgentWantNomTimeout){
            this.controlledAgentWantNomTimeout = controlledAgentWantNomTimeout;
        }

        public void setNominatedCheckDelay(int nominatedCheckDelay){
            this.nominatedCheckDelay = nominatedCheckDelay;
        }
    }
}
