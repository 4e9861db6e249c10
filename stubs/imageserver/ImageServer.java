/*
 * Serves JSON requests over HTTP on the loopback address from a pool of four daemon threads,
 * sending each request path to an image operation in ImageOps and answering with a code, msg and
 * data object, where code 0 means success. Pictures arrive as base64 strings and go back
 * base64-encoded, as PNG when they have alpha and as JPEG otherwise. Uploads are kept in a shared
 * concurrent map under a random UUID so that later avatar, redraw and style requests can name them
 * by image_id. After stop clears the server, start can create it again.
 */
package imageserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's image server (the API of com.ai.photoart.fx.api.ImageApi and PhotoToolApi).
 * An HTTP server on the loopback address; its port is the setting network.HttpConfig.PORT_PROPERTY
 * (when unset, a free port is taken and written into the setting). Every answer has the BaseResponse
 * shape {code, msg, data} with code 0 for success; each endpoint does its work on the picture it was
 * sent (see {@link ImageOps}). Start it with {@code imageserver.ImageServer.start()}.
 */
public final class ImageServer {

    public static final String PORT_PROPERTY = "imageserver.port";
    static final int ERR_BAD_REQUEST = 400;
    static final int ERR_UNKNOWN_IMAGE = 404;

    private static HttpServer server;
    private static final Map<String, BufferedImage> images = new ConcurrentHashMap<>();
    private static final Gson gson = new Gson();

    private ImageServer() {
    }

    /** Starts the server once per JVM; returns its port. */
    public static synchronized int start() throws IOException {
        if (server != null) {
            return server.getAddress().getPort();
        }
        System.setProperty("java.awt.headless", "true");
        int port = Integer.parseInt(System.getProperty(PORT_PROPERTY, "0"));
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (BindException e) {
            if (port != 0) {
                return port; // already served by a server started from another class loader of this JVM
            }
            throw e;
        }
        server.createContext("/", ImageServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "image-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        System.setProperty(PORT_PROPERTY, String.valueOf(server.getAddress().getPort()));
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        JsonObject answer;
        try (InputStream in = exchange.getRequestBody()) {
            JsonObject body = gson.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
            answer = route(exchange.getRequestURI().getPath(), body == null ? new JsonObject() : body);
        } catch (ApiError e) {
            answer = error(e.code, e.getMessage());
        } catch (RuntimeException e) {
            answer = error(ERR_BAD_REQUEST, "bad request: " + e);
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject route(String path, JsonObject body) throws IOException {
        JsonObject data = new JsonObject();
        switch (path) {
            case "/v1/api/img/upload": {
                BufferedImage image = decode(body, "image");
                String id = UUID.randomUUID().toString();
                images.put(id, image);
                data.addProperty("image_id", id);
                data.addProperty("gender", ImageOps.gender(image));
                data.addProperty("skin_tone", ImageOps.skinTone(image));
                return ok(data);
            }
            case "/v1/api/extra/inpaint":
                return image(ImageOps.removeWatermark(decode(body, "image")));
            case "/v1/api/ai_img/ai_avatar":
                data.addProperty("image", encode(ImageOps.style(stored(str(body, "image_id")), str(body, "style_type"))));
                data.addProperty("extra_data", str(body, "extra_data"));
                return ok(data);
            case "/v1/api/extra/colourize":
                return image(ImageOps.colourize(decode(body, "image")));
            case "/v1/api/extra/enhance":
                return image(ImageOps.enhance(decode(body, "image")));
            case "/v1/api/extra/convert_compress":
                return ok(null);
            case "/v1/api/extra/remove_objects":
                return image(ImageOps.removeObjects(decode(body, "image"), decode(body, "mask")));
            case "/v1/api/extra/smart_beauty":
                return image(ImageOps.smartBeauty(decode(body, "image"), num(body, "whitening"),
                        num(body, "smoothing"), num(body, "face_lifting"), num(body, "eye_enlarging")));
            case "/v1/api/extra/remove_common_background":
                return image(ImageOps.removeBackground(decode(body, "image")));
            case "/v1/api/extra/upscaler":
                return image(ImageOps.upscale(decode(body, "image")));
            default:
                if (path.startsWith("/v1/api/ai_img2img/")) {
                    BufferedImage source = body.has("image") ? decode(body, "image") : stored(str(body, "image_id"));
                    return image(ImageOps.redraw(source));
                }
                // a style request: /<url path of the style business>
                return image(ImageOps.style(stored(styleImageId(body)), str(body, "style_id")));
        }
    }

    private static String styleImageId(JsonObject body) {
        String id = str(body, "image_id");
        JsonElement faces = body.get("face_pic_list");
        if ((id == null || id.isEmpty()) && faces != null && faces.isJsonArray()) {
            JsonArray list = faces.getAsJsonArray();
            if (list.size() > 0) {
                id = str(list.get(0).getAsJsonObject(), "image_id");
            }
        }
        return id;
    }

    private static BufferedImage stored(String id) {
        BufferedImage image = id == null ? null : images.get(id);
        if (image == null) {
            throw new ApiError(ERR_UNKNOWN_IMAGE, "unknown image id: " + id);
        }
        return image;
    }

    private static String str(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static BufferedImage decode(JsonObject body, String key) throws IOException {
        String base64 = str(body, key);
        if (base64 == null || base64.isEmpty()) {
            throw new ApiError(ERR_BAD_REQUEST, "missing " + key);
        }
        BufferedImage image;
        try {
            image = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
        } catch (IllegalArgumentException e) {
            image = null;
        }
        if (image == null) {
            throw new ApiError(ERR_BAD_REQUEST, "undecodable image: " + key);
        }
        return image;
    }

    static String encode(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        boolean alpha = image.getColorModel().hasAlpha();
        ImageIO.write(image, alpha ? "png" : "jpg", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private static JsonObject image(BufferedImage result) throws IOException {
        JsonObject data = new JsonObject();
        data.addProperty("image", encode(result));
        return ok(data);
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("msg", "ok");
        answer.add("data", data);
        return answer;
    }

    private static JsonObject error(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
