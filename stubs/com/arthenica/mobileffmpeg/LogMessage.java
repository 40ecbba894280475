/*
 * Stand-in for mobile-ffmpeg's LogMessage: one line of the ffmpeg program's log and its level.
 */
package com.arthenica.mobileffmpeg;

/**
 * No execution id is kept. mobile-ffmpeg's LogMessage also has getExecutionId().
 */
public class LogMessage {

    private final Level level;
    private final String text;

    LogMessage(Level level, String text) {
        this.level = level;
        this.text = text;
    }

    public Level getLevel() {
        return level;
    }

    public String getText() {
        return text;
    }
}
