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
        JSONObject p = new JSONObject();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")), q = ex.getRequestURI().getRawQuery();
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        String body = new String(b.toByteArray(), UTF_8);
        if (ct.contains("json")) p.putAll(JSON.parseObject(body));
        else if (ct.contains("multipart")) {
            String sep = "--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            for (String part : new String(b.toByteArray(), ISO_8859_1).split(Pattern.quote(sep))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) continue;
                String head = new String(part.substring(0, h).getBytes(ISO_8859_1), UTF_8), val = part.substring(h + 4, Math.max(h + 4, part.length() - 2));
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (!name.find()) continue;
                if (file.find()) {
                    p.put(name.group(1), val.getBytes(ISO_8859_1));
                    p.put(name.group(1) + ".filename", file.group(1));
                } else p.put(name.group(1), new String(val.getBytes(ISO_8859_1), UTF_8));
            }
        } else q = q == null ? body : q + "&" + body;
        if (q != null) for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return p;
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
