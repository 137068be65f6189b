/*
 * Mutable logging settings: a general level and a console level, decoration and file flags, an
 * optional log file name and a switch for message logging.
 */
package org.pjsip;

public class LoggingConfig {

    private int consoleLevel;
    private int decor;
    private int level;
    private int logFileFlags;
    private String logFileName;
    /**
     * Starts true through its initializer, which runs before the constructor body.
     */
    private boolean msgLogging = true;

    /**
     * Sets level 5 and consoleLevel 4, so by default the console sits one step below the general
     * level; decor and logFileFlags stay 0 and logFileName null.
     */
    public LoggingConfig(){
        level = 5;
        consoleLevel = 4;
    }

    public int getConsoleLevel() {
        return consoleLevel;
    }

    public int getDecor() {
        return decor;
    }

    public int getLevel() {
        return level;
    }

    public int getLogFileFlags() {
        return logFileFlags;
    }

    public String getLogFileName() {
        return logFileName;
    }

    public boolean getMsgLogging(){
        return msgLogging;
    }

    public void setConsoleLevel(int consoleLevel) {
        this.consoleLevel = consoleLevel;
    }

    public void setDecor(int decor) {
        this.decor = decor;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLogFileFlags(int logFileFlags) {
        this.logFileFlags = logFileFlags;
    }

    public void setLogFileName(String logFileName) {
        this.logFileName = logFileName;
    }

    public void setMsgLogging(boolean msgLogging){
        this.msgLogging = msgLogging;
    }
}
