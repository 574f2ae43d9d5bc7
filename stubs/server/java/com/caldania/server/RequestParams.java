/*
 * Stands in for the maker's backend: reads a request's parameters for the replacement server,
 * from the query string and from a form, JSON or multipart body alike, every value as a string.
 */
package com.caldania.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

final class RequestParams {

    record FilePart(String fileName, byte[] bytes) {
    }

    private final Map<String, String> values = new LinkedHashMap<>();
    private final Map<String, FilePart> files = new LinkedHashMap<>();

    static RequestParams parse(String rawQuery, String contentType, byte[] body) {
        RequestParams p = new RequestParams();
        if (rawQuery != null) p.readForm(rawQuery);
        if (body.length == 0) return p;
        String type = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        String text = type.startsWith("multipart/") ? "" : new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/")) {
            p.readMultipart(contentType, body);
        } else if (type.contains("json") || (!type.contains("form") && text.startsWith("{"))) {
            p.readJson(text);
        } else {
            p.readForm(text);
        }
        return p;
    }

    /** The value as sent, or null when the key is absent. */
    String get(String key) {
        return values.get(key);
    }

    /** The value trimmed, "" when absent. */
    String text(String key) {
        String v = values.get(key);
        return v == null ? "" : v.trim();
    }

    FilePart file(String key) {
        return files.get(key);
    }

    private void readForm(String form) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private void readJson(String json) {
        JsonElement root;
        try {
            root = JsonParser.parseString(json);
        } catch (RuntimeException e) {
            throw new Api.Refusal("400", "请求内容不是有效的JSON");
        }
        if (!root.isJsonObject()) throw new Api.Refusal("400", "请求内容不是JSON对象");
        JsonObject o = root.getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonNull()) continue;
            values.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
    }

    /** OkHttp sends the upload as multipart/mixed with form-data parts; any multipart type is read. */
    private void readMultipart(String contentType, byte[] body) {
        String boundary = headerParam(contentType, "boundary");
        if (boundary == null) throw new Api.Refusal("400", "上传内容缺少分隔符");
        // ISO-8859-1 maps every byte to one char, so offsets in the text are offsets in the bytes.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = all.indexOf(delimiter);
        while (pos >= 0) {
            int start = pos + delimiter.length();
            if (all.startsWith("--", start)) break;
            if (all.startsWith("\r\n", start)) start += 2;
            int next = all.indexOf("\r\n" + delimiter, start);
            if (next < 0) break;
            String part = all.substring(start, next);
            int headerEnd = part.startsWith("\r\n") ? 0 : part.indexOf("\r\n\r\n");
            if (headerEnd >= 0) {
                String headers = part.substring(0, headerEnd);
                byte[] content = part.substring(headerEnd + (headerEnd == 0 ? 2 : 4)).getBytes(StandardCharsets.ISO_8859_1);
                String disposition = null;
                for (String line : headers.split("\r\n")) {
                    int colon = line.indexOf(':');
                    if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Disposition")) {
                        disposition = new String(line.substring(colon + 1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                    }
                }
                String name = disposition == null ? null : headerParam(disposition, "name");
                String fileName = disposition == null ? null : headerParam(disposition, "filename");
                if (name != null) {
                    if (fileName != null) files.put(name, new FilePart(fileName, content));
                    else values.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    /** A parameter of a header value such as form-data; name="file"; filename="a.png". */
    private static String headerParam(String header, String name) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(name)) {
                String v = p.substring(eq + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) v = v.substring(1, v.length() - 1);
                return v;
            }
        }
        return null;
    }
}
