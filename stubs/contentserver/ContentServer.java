// Stand-in for the app's content server: serves the folder named by the system property
// content.dir on 127.0.0.1, at the port of the system property server.endpoint. The frame and
// sticker lists, the ads settings and the more-apps list are computed from the folder's files at
// each request; every other path serves the file under that path.
package contentserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentServer implements HttpHandler {

    /**
     * Robolectric loads this class once per sandbox, so the running server is kept in the JVM's
     * system properties: a second class loader finds it there instead of binding the port again.
     */
    private static final String KEY_SERVER = "contentserver.running";
    private static final String FRAMES = "APP_DG/APP/PhotoEditor/Frames/";
    private static final String STICKERS = "APP_DG/APP/PhotoEditor/Sticker/";
    private static final Pattern RANGE = Pattern.compile("(\\d+)-(\\d+)");

    private final File root;
    private final String endpoint;

    private ContentServer(File root, String endpoint) {
        this.root = root;
        this.endpoint = endpoint;
    }

    public static String start() {
        String endpoint = System.getProperty("server.endpoint");
        synchronized (System.getProperties()) {
            if (System.getProperties().get(KEY_SERVER) == null) {
                try {
                    HttpServer server = HttpServer.create(
                            new InetSocketAddress("127.0.0.1", URI.create(endpoint).getPort()), 0);
                    server.createContext("/", new ContentServer(new File(System.getProperty("content.dir")), endpoint));
                    server.start();
                    System.getProperties().put(KEY_SERVER, server);
                } catch (IOException e) {
                    throw new IllegalStateException("content server: " + endpoint, e);
                }
            }
        }
        return endpoint;
    }

    public static void stop() {
        HttpServer server = (HttpServer) System.getProperties().remove(KEY_SERVER);
        if (server != null) {
            server.stop(0);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        Object data = null;
        if (path.equals(FRAMES + "CombinePicture_DemoStudio_PhotoFrames.php")) {
            data = Collections.singletonMap("listPhotoFrames", listPhotoFrames());
        } else if (path.equals(STICKERS + "CombinePicture_DemoStudio_Stickers.php")) {
            data = Collections.singletonMap("listCateSticker", listCateSticker(query.get("locale")));
        } else if (path.equals("APP_DG/Ads/SettingAds.php")) {
            File file = file("APP_DG/Ads/" + query.get("package") + ".txt");
            if (file != null && file.isFile()) {
                Properties p = read(file);
                data = Collections.singletonMap("controlAds",
                        map("admob", p.getProperty("admob"), "facebook", p.getProperty("facebook")));
            }
        } else if (path.equals("APP_DG/MoreApps/MoreApps.php")) {
            data = moreApps();
        } else {
            File file = file(path);
            if (file != null && file.isFile()) {
                String type = URLConnection.guessContentTypeFromName(file.getName());
                send(exchange, 200, type == null ? "application/octet-stream" : type,
                        Files.readAllBytes(file.toPath()));
                return;
            }
        }
        if (data == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/json; charset=utf-8",
                    new Gson().toJson(Collections.singletonMap("data", data)).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * A category is a folder of frameN.png with an info.txt: nameEn, nameVi and "start-end=result"
     * lines (frames start to end use cell layout result). Its cover is IconAndCover/[folder].png.
     */
    private List<Object> listPhotoFrames() throws IOException {
        List<Object> list = new ArrayList<>();
        for (File folder : folders(FRAMES)) {
            Properties p = read(new File(folder, "info.txt"));
            Map<Integer, Object> define = new TreeMap<>();
            for (String key : p.stringPropertyNames()) {
                Matcher m = RANGE.matcher(key);
                if (m.matches()) {
                    Integer start = Integer.valueOf(m.group(1));
                    define.put(start, map("start", start, "end", Integer.valueOf(m.group(2)),
                            "result", Integer.valueOf(p.getProperty(key).trim())));
                }
            }
            list.add(map("nameEn", p.getProperty("nameEn"), "nameVi", p.getProperty("nameVi"),
                    "nameFolder", folder.getName(),
                    "urlCover", endpoint + FRAMES + "IconAndCover/" + folder.getName() + ".png",
                    "totalFrame", count(folder, "frame\\d+\\.png"), "defineFrame", define.values()));
        }
        return list;
    }

    /**
     * A sticker tab is a folder of image_N.png with an info.txt: name (name.[locale] when the
     * locale has one) and icon, a file name under IconSticker/.
     */
    private List<Object> listCateSticker(String locale) throws IOException {
        List<Object> list = new ArrayList<>();
        for (File folder : folders(STICKERS)) {
            Properties p = read(new File(folder, "info.txt"));
            list.add(map("name", p.getProperty("name." + locale, p.getProperty("name")),
                    "folder", folder.getName(), "icon", p.getProperty("icon"),
                    "totalImage", count(folder, "image_\\d+\\.png")));
        }
        return list;
    }

    /**
     * One [id].txt (name, packageName) and its icon [id].png per app.
     */
    private List<Object> moreApps() throws IOException {
        List<Object> list = new ArrayList<>();
        File[] files = file("APP_DG/MoreApps").listFiles();
        Arrays.sort(files);
        for (File file : files) {
            if (file.getName().endsWith(".txt")) {
                Properties p = read(file);
                String icon = file.getName().replace(".txt", ".png");
                list.add(map("name", p.getProperty("name"), "urlImage", endpoint + "APP_DG/MoreApps/" + icon,
                        "packageName", p.getProperty("packageName")));
            }
        }
        return list;
    }

    /**
     * The folders holding an info.txt, by name.
     */
    private List<File> folders(String path) {
        List<File> list = new ArrayList<>();
        for (File folder : file(path).listFiles()) {
            if (new File(folder, "info.txt").isFile()) {
                list.add(folder);
            }
        }
        Collections.sort(list);
        return list;
    }

    private static int count(File folder, String regex) {
        int count = 0;
        for (String name : folder.list()) {
            if (name.matches(regex)) {
                count++;
            }
        }
        return count;
    }

    /**
     * The file at this path under the content folder, or null when the path leaves it.
     */
    private File file(String path) {
        File file = root.toPath().resolve(path).normalize().toFile();
        return file.toPath().startsWith(root.toPath().normalize()) ? file : null;
    }

    private static Properties read(File file) throws IOException {
        Properties p = new Properties();
        try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            p.load(reader);
        }
        return p;
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return map;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
