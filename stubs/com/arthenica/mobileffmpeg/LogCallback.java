/*
 * Stand-in for mobile-ffmpeg's LogCallback: receives each log line of a running command.
 */
package com.arthenica.mobileffmpeg;

public interface LogCallback {

    void apply(LogMessage message);
}
