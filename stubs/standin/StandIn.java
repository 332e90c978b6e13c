// Part of the backend stand-ins (not available): the HTTP plumbing the two stand-in servers share.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

final class StandIn {
    private StandIn() {
    }

    /** The request's fields: query, form, JSON body or multipart parts (files as byte[], with "<name>.filename"). */
    static JSONObject params(HttpExchange ex) throws IOException {
        JSONObject fields = new JSONObject();
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")), query = ex.getRequestURI().getRawQuery();
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) raw.write(buf, 0, n);
        String body = new String(raw.toByteArray(), UTF_8);
        if (contentType.contains("json")) fields.putAll(JSON.parseObject(body));
        else if (contentType.contains("multipart")) {
            String sep = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            for (String part : new String(raw.toByteArray(), ISO_8859_1).split(Pattern.quote(sep))) {
                int headEnd = part.indexOf("\r\n\r\n");
                if (headEnd < 0) continue;
                String head = new String(part.substring(0, headEnd).getBytes(ISO_8859_1), UTF_8), val = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (!name.find()) continue;
                if (file.find()) {
                    fields.put(name.group(1), val.getBytes(ISO_8859_1));
                    fields.put(name.group(1) + ".filename", file.group(1));
                } else fields.put(name.group(1), new String(val.getBytes(ISO_8859_1), UTF_8));
            }
        } else query = query == null ? body : query + "&" + body;
        if (query != null) for (String kv : query.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) fields.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return fields;
    }

    /** A solid-colour picture for an image path that an answer names; the colour follows the path. */
    static byte[] png(String path) throws IOException {
        BufferedImage im = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics g = im.getGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 255) / 255f, .5f, .85f));
        g.fillRect(0, 0, 160, 120);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(im, "png", b);
        return b.toByteArray();
    }

    static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }
}
