/*
 * Stand-in for mobile-ffmpeg's ExecuteCallback: told the result of an asynchronous command
 * (Config.RETURN_CODE_SUCCESS, Config.RETURN_CODE_CANCEL or the program's non-zero exit code).
 */
package com.arthenica.mobileffmpeg;

public interface ExecuteCallback {

    void apply(long executionId, int returnCode);
}
