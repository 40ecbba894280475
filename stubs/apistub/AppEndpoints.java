package apistub;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * App group: the app configuration (load-config), the latest app version for the update check, the
 * task hall's media under media/hall/: a .mp4 or .png is made by Debian's ffmpeg on first
 * request (a 3 s test picture, or a still of one colour), an .apk is a small archive not signed
 * like the app; and the web pages under h5/ (seed "h5Pages": title and text by page name), which
 * the seed's config addresses name relative to the stand-in.
 */
public final class AppEndpoints {

    private final StubState state;
    private File mediaDir;

    private AppEndpoints(StubState state) {
        this.state = state;
    }

    public static void register(ApiStubServer server) {
        AppEndpoints e = new AppEndpoints(server.state());
        server.onMember("POST", "bc-video-api/app/load-config", e::loadConfig);
        server.onMember("POST", "bc-video-api/app-version/update", (req, m) -> e.latestVersion(req));
        server.on("GET", "media/hall/{file}", e::media);
        server.on("GET", "h5/{page}", e::page);
    }

    /** The seed's appConfig address of the key, on the stand-in that req reached. */
    static String address(StubState state, StubRequest req, String key) {
        return TaskState.url(TaskState.base(req), state.seed().getAsJsonObject("appConfig").get(key).getAsString());
    }

    /** The AppConfigBean fields; portraitClickFlag is 1 once the member agreed to the portrait policy. */
    private Reply loadConfig(StubRequest req, Member m) {
        JsonObject config = state.seed().getAsJsonObject("appConfig").deepCopy();
        for (String key : config.keySet()) {
            if (key.endsWith("Url")) {
                config.addProperty(key, address(state, req, key));
            }
        }
        config.addProperty("portraitClickFlag", AccountEndpoints.portraitRead(state, m.id) ? 1 : 0);
        JsonObject brand = new JsonObject();
        brand.add("welcomeLogo", state.seed().getAsJsonObject("brand").get("welcomeLogoUrl"));
        brand.add("taskNoticeBgImg", config.remove("taskNoticeBgImg"));
        config.add("brand", brand);
        return Reply.newRespon(config);
    }

    /** The AppUpdateInfo of the latest version for Android (appType 2); the app compares versions. */
    private Reply latestVersion(StubRequest req) {
        if (!"2".equals(req.jsonString("appType"))) {
            return Reply.newRespon(false, "-1", "不支持的应用类型", null);
        }
        JsonObject latest = state.seed().getAsJsonObject("appVersion").deepCopy();
        latest.addProperty("apkUrl", TaskState.url(TaskState.base(req), latest.remove("apk").getAsString()));
        return Reply.newRespon(latest);
    }

    private Reply page(StubRequest req) {
        JsonObject pages = state.seed().getAsJsonObject("h5Pages");
        String name = req.pathParam("page").replaceAll("\\.html$", "");
        if (!pages.has(name)) {
            return Reply.status(404, "no page " + name);
        }
        JsonObject p = pages.getAsJsonObject(name);
        String html = "<html><head><meta charset=\"utf-8\"><title>" + p.get("title").getAsString() + "</title></head><body><h3>"
                + p.get("title").getAsString() + "</h3><p>" + p.get("text").getAsString() + "</p></body></html>";
        return Reply.raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private Reply media(StubRequest req) {
        String name = req.pathParam("file");
        if (!name.matches("[\\w.-]+\\.(mp4|png|apk)")) {
            return Reply.status(404, "no file " + name);
        }
        try {
            File f = new File(mediaDir(), name);
            if (!f.exists()) {
                make(f);
            }
            String type = name.endsWith(".mp4") ? "video/mp4"
                    : name.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive";
            return Reply.raw(type, Files.readAllBytes(f.toPath()));
        } catch (IOException | InterruptedException e) {
            return Reply.status(500, String.valueOf(e));
        }
    }

    private File mediaDir() throws IOException {
        if (mediaDir == null) {
            mediaDir = Files.createTempDirectory("apistub-media").toFile();
            mediaDir.deleteOnExit();
        }
        return mediaDir;
    }

    private static void make(File f) throws IOException, InterruptedException {
        String name = f.getName();
        if (name.endsWith(".apk")) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("README.txt"));
                zip.write(("update package " + name + ", not signed").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            Files.write(f.toPath(), bytes.toByteArray());
        } else {
            String colour = String.format("0x%06x", name.hashCode() & 0x7f7f7f);
            String input = name.endsWith(".mp4")
                    ? "testsrc=size=180x320:rate=15:duration=3" : "color=c=" + colour + ":size=180x320";
            Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", input,
                    "-frames:v", name.endsWith(".mp4") ? "45" : "1", "-pix_fmt", name.endsWith(".mp4") ? "yuv420p" : "rgb24",
                    f.getAbsolutePath()).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            if (p.waitFor() != 0) {
                throw new IOException("ffmpeg could not make " + name);
            }
        }
        f.deleteOnExit();
    }
}
