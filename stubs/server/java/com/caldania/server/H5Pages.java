/*
 * Stands in for the maker's backend: the H5 side of the replacement server. Under the H5 base it
 * serves the two agreement pages, the phase explainers, the encyclopedia, column and habit
 * articles, plain one-colour placeholder images, and the files users uploaded.
 */
package com.caldania.server;

import com.sun.net.httpserver.HttpExchange;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class H5Pages {

    private static final Pattern PAGE = Pattern.compile("(phase|encyclopedia|column|habit)/([0-9A-Za-z_-]+)\\.html");
    private static final Pattern IMAGE = Pattern.compile("img/([0-9A-Fa-f]{6})/[0-9A-Za-z_-]+\\.png");
    private static final Pattern UPLOAD = Pattern.compile("upload/([0-9]+)/([0-9a-f]{32}(\\.[a-z0-9]{1,8})?)");
    private static final int IMAGE_SIZE = 96;

    private final Catalogue catalogue;
    private final Path uploadDir;
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    H5Pages(Catalogue catalogue, Path uploadDir) {
        this.catalogue = catalogue;
        this.uploadDir = uploadDir;
    }

    /** rest is the path after the H5 base. */
    void handle(HttpExchange exchange, Urls urls, String rest) throws IOException {
        String html = null;
        if (rest.equals("html_xieyi_user.html")) {
            html = agreement("user");
        } else if (rest.equals("html_xieyi_private.html")) {
            html = agreement("private");
        } else {
            Matcher page = PAGE.matcher(rest);
            Matcher image = IMAGE.matcher(rest);
            Matcher upload = UPLOAD.matcher(rest);
            if (page.matches()) {
                html = article(page.group(1), page.group(2), urls);
            } else if (image.matches()) {
                String color = image.group(1).toUpperCase();
                send(exchange, 200, "image/png", images.computeIfAbsent(color, H5Pages::png));
                return;
            } else if (upload.matches()) {
                Path file = uploadDir.resolve(upload.group(1)).resolve(upload.group(2));
                if (Files.isRegularFile(file)) {
                    String type = URLConnection.guessContentTypeFromName(file.getFileName().toString());
                    send(exchange, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(file));
                    return;
                }
            }
        }
        if (html == null) {
            send(exchange, 404, "text/html; charset=utf-8", page("页面不存在", List.of("没有找到这个页面。"), "").getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    private String agreement(String which) {
        Catalogue.Agreement a = catalogue.agreements.get(which);
        return a == null ? null : page(a.title, a.paragraphs, "");
    }

    private String article(String kind, String id, Urls urls) {
        switch (kind) {
            case "phase" -> {
                Catalogue.Phase p;
                try {
                    p = catalogue.phase(Integer.parseInt(id));
                } catch (NumberFormatException e) {
                    p = null;
                }
                return p == null ? null : page(p.title, p.paragraphs, "");
            }
            case "encyclopedia" -> {
                Catalogue.Article a = catalogue.article(id);
                return a == null ? null : page(a.name, a.paragraphs, "");
            }
            case "column" -> {
                Catalogue.Column c = catalogue.column(id);
                if (c == null) return null;
                StringBuilder links = new StringBuilder("<ul>");
                for (String habitId : c.habits) {
                    Catalogue.Habit h = catalogue.habit(habitId);
                    if (h == null) continue;
                    links.append("<li><a href=\"").append(escape(urls.page("habit", h.habitId))).append("\">")
                            .append(escape(h.name)).append("</a>：").append(escape(h.describe)).append("</li>");
                }
                return page(c.name, List.of(c.describe), links.append("</ul>").toString());
            }
            case "habit" -> {
                Catalogue.Habit h = catalogue.habit(id);
                if (h == null) return null;
                String extra = h.type == 1
                        ? "<div class=\"video\" style=\"background:#" + h.color + "\">跟练视频</div>"
                        : "";
                return page(h.name, List.of(h.describe), extra + paragraphs(h.paragraphs));
            }
            default -> {
                return null;
            }
        }
    }

    private static String page(String title, List<String> lead, String body) {
        return "<!DOCTYPE html><html lang=\"zh-CN\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + escape(title) + "</title>"
                + "<style>body{font-family:sans-serif;margin:16px;color:#1E1E1E;line-height:1.6}"
                + "h1{font-size:20px}.video{color:#fff;text-align:center;padding:48px 0;border-radius:8px}</style>"
                + "</head><body><h1>" + escape(title) + "</h1>" + paragraphs(lead) + body + "</body></html>";
    }

    private static String paragraphs(List<String> texts) {
        StringBuilder sb = new StringBuilder();
        for (String t : texts) sb.append("<p>").append(escape(t)).append("</p>");
        return sb.toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A square PNG filled with one colour (RRGGBB). */
    static byte[] png(String color) {
        int rgb = Integer.parseInt(color, 16);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < IMAGE_SIZE; y++) {
            raw.write(0);
            for (int x = 0; x < IMAGE_SIZE; x++) {
                raw.write(rgb >> 16 & 0xFF);
                raw.write(rgb >> 8 & 0xFF);
                raw.write(rgb & 0xFF);
            }
        }
        try {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(zipped)) {
                raw.writeTo(z);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            byte[] header = new byte[13];
            putInt(header, 0, IMAGE_SIZE);
            putInt(header, 4, IMAGE_SIZE);
            header[8] = 8;
            header[9] = 2;
            chunk(out, "IHDR", header);
            chunk(out, "IDAT", zipped.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] length = new byte[4];
        putInt(length, 0, data.length);
        out.write(length);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        byte[] sum = new byte[4];
        putInt(sum, 0, (int) crc.getValue());
        out.write(sum);
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) (v >>> 24);
        b[at + 1] = (byte) (v >>> 16);
        b[at + 2] = (byte) (v >>> 8);
        b[at + 3] = (byte) v;
    }
}
