/*
 * Replacement for mobile-ffmpeg's FFmpeg: runs a command with Debian's ffmpeg program. Its log
 * lines go to Config's log callback and its progress lines to the statistics callback; the whole
 * log becomes Config.getLastCommandOutput(). Asynchronous commands run on a background thread,
 * which also calls the ExecuteCallback.
 */
package com.arthenica.mobileffmpeg;

import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpeg {

    private static final Pattern LEVEL = Pattern.compile("\\[(panic|fatal|error|warning|info|verbose|debug|trace)] ");
    private static final Pattern FRAME = Pattern.compile("frame=\\s*(\\d+)");
    private static final Pattern TIME = Pattern.compile("time=(-?)(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    private static final AtomicLong nextExecutionId = new AtomicLong(1);
    private static final Map<Long, Process> running = new ConcurrentHashMap<>();
    private static final Set<Long> cancelled = ConcurrentHashMap.newKeySet();
    private static final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "mobile-ffmpeg");
        thread.setDaemon(true);
        return thread;
    });

    /** Runs the command on the calling thread; returns 0 on success. */
    public static int execute(String command) {
        return run(nextExecutionId.getAndIncrement(), parseArguments(command));
    }

    public static long executeAsync(String command, ExecuteCallback callback) {
        return executeAsync(parseArguments(command), callback);
    }

    public static long executeAsync(String[] arguments, ExecuteCallback callback) {
        long executionId = nextExecutionId.getAndIncrement();
        String[] copy = arguments.clone();
        executor.execute(() -> {
            int returnCode = run(executionId, copy);
            try {
                callback.apply(executionId, returnCode);
            } catch (RuntimeException e) {
                Log.w(Config.TAG, "execute callback failed", e);
            }
        });
        return executionId;
    }

    /** Stops every running command; each then returns Config.RETURN_CODE_CANCEL. */
    public static void cancel() {
        for (Map.Entry<Long, Process> entry : running.entrySet()) {
            cancelled.add(entry.getKey());
            entry.getValue().destroy();
        }
    }

    private static int run(long executionId, String[] arguments) {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-loglevel", "+level"));
        command.addAll(Arrays.asList(arguments));
        StringBuilder output = new StringBuilder();
        int returnCode;
        try {
            Process process = new ProcessBuilder(command).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            running.put(executionId, process);
            process.getOutputStream().close();
            try (Reader reader = new InputStreamReader(process.getErrorStream(), StandardCharsets.UTF_8)) {
                StringBuilder line = new StringBuilder();
                int c;
                while ((c = reader.read()) != -1) {
                    if (c == '\n' || c == '\r') {
                        handleLine(line.toString(), output);
                        line.setLength(0);
                    } else {
                        line.append((char) c);
                    }
                }
                handleLine(line.toString(), output);
            }
            returnCode = process.waitFor();
        } catch (IOException e) {
            output.append(e).append('\n');
            returnCode = 1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            Process process = running.get(executionId);
            if (process != null) {
                process.destroy();
            }
            returnCode = 1;
        } finally {
            running.remove(executionId);
        }
        if (cancelled.remove(executionId)) {
            returnCode = Config.RETURN_CODE_CANCEL;
        }
        Config.setLastCommandOutput(output.toString());
        return returnCode;
    }

    private static void handleLine(String line, StringBuilder output) {
        if (line.trim().isEmpty()) {
            return;
        }
        Level level = Level.AV_LOG_INFO;
        Matcher matcher = LEVEL.matcher(line);
        if (matcher.find()) {
            switch (matcher.group(1)) {
                case "panic": level = Level.AV_LOG_PANIC; break;
                case "fatal": level = Level.AV_LOG_FATAL; break;
                case "error": level = Level.AV_LOG_ERROR; break;
                case "warning": level = Level.AV_LOG_WARNING; break;
                // Verbose, debug, trace and info lines all keep AV_LOG_INFO here, whereas
                // mobile-ffmpeg's own Level enum also has AV_LOG_VERBOSE, AV_LOG_DEBUG and
                // AV_LOG_TRACE and reports those levels. For example, "[debug] x" reaches the log
                // callback as AV_LOG_INFO with text "x\n".
                default: break;
            }
            line = line.substring(0, matcher.start()) + line.substring(matcher.end());
        }
        output.append(line).append('\n');
        Config.log(new LogMessage(level, line + "\n"));
        Matcher time = TIME.matcher(line);
        if ((line.startsWith("frame=") || line.startsWith("size=")) && time.find()) {
            double seconds = Integer.parseInt(time.group(2)) * 3600 + Integer.parseInt(time.group(3)) * 60
                    + Double.parseDouble(time.group(4));
            int timeMs = time.group(1).isEmpty() ? (int) Math.round(seconds * 1000) : 0;
            Matcher frame = FRAME.matcher(line);
            // Only the frame number and the output time are filled in. mobile-ffmpeg's Statistics
            // also carries fps, quality, size, bitrate and speed, so none of those is available
            // through this class.
            Config.statistics(new Statistics(frame.find() ? Integer.parseInt(frame.group(1)) : 0, timeMs));
        }
    }

    /** Splits a command line into arguments; single or double quotes group text and are removed. */
    private static String[] parseArguments(String command) {
        List<String> arguments = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        boolean inArgument = false;
        char quote = 0;
        for (char c : command.toCharArray()) {
            if (quote != 0) {
                if (c == quote) {
                    quote = 0;
                } else {
                    current.append(c);
                }
            } else if (c == '"' || c == '\'') {
                quote = c;
                inArgument = true;
            } else if (Character.isWhitespace(c)) {
                if (inArgument) {
                    arguments.add(current.toString());
                    current.setLength(0);
                    inArgument = false;
                }
            } else {
                current.append(c);
                inArgument = true;
            }
        }
        if (inArgument) {
            arguments.add(current.toString());
        }
        return arguments.toArray(new String[0]);
    }
}
