// Stand-in for the app's server (not the real server): an issue's content, the page archive the
// app downloads for an ordered issue (issues.NewspaperIssueItem), computed from the data set.
package server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static server.Data.objects;
import static server.Data.str;

/**
 * The page archive of one issue (GET {@code issues/<cid+yyyyMMdd>/content.zip}). Its entries are
 * the ones the app reads: {@code layout.xml} (the pages in order, each with its section, the
 * articles placed on it with their title line's rectangle, and its links), one image per page
 * ({@code <key>_p<n>.png}: the page's number on a solid ground, with a bar where each article's
 * title sits), the words of each page with their rectangles ({@code <key>_p<n>.words.xml}) and the
 * text of each article ({@code <article id>.txt}, one paragraph a line). Pages are {@link #WIDTH}
 * by {@link #HEIGHT} units; articles on a page are stacked from the top, one {@link #BLOCK} each.
 */
final class IssueContent {
    static final int WIDTH = 600;
    static final int HEIGHT = 800;
    static final int BLOCK = 260;
    private static final int TOP = 200;
    private static final int MARGIN = 40;
    private static final int TITLE_HEIGHT = 40;
    private static final int TITLE_CHAR = 18;
    private static final int TEXT_HEIGHT = 20;
    private static final int TEXT_CHAR = 10;

    private IssueContent() {
    }

    /** The archive of the issue, or null when the data set has no such issue. */
    static byte[] archive(Data data, String key) throws IOException {
        JsonObject issue = data.issue(key);
        if (issue == null) {
            return null;
        }
        String id = Data.issueKey(issue);
        int pages = issue.get("pages").getAsInt();
        List<JsonObject> articles = objects(issue.getAsJsonArray("articles"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            StringBuilder layout = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            layout.append("<layout issue=\"").append(id).append("\" pages=\"").append(pages)
                    .append("\" width=\"").append(WIDTH).append("\" height=\"").append(HEIGHT).append("\">");
            for (int n = 1; n <= pages; n++) {
                StringBuilder words = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><words>");
                List<int[]> bars = new ArrayList<>();
                layout.append("<page number=\"").append(n).append("\" section=\"").append(esc(section(issue, n))).append("\">");
                int y = TOP;
                for (JsonObject a : articles) {
                    if (a.get("page").getAsInt() != n) {
                        continue;
                    }
                    String title = str(a, "title");
                    int[] rect = {MARGIN, y, Math.min(WIDTH - 2 * MARGIN, title.length() * TITLE_CHAR), TITLE_HEIGHT};
                    bars.add(rect);
                    layout.append("<article id=\"").append(esc(str(a, "id"))).append("\" title=\"").append(esc(title))
                            .append("\" author=\"").append(esc(str(a, "author"))).append("\" text=\"").append(esc(str(a, "id"))).append(".txt\">")
                            .append(rect(rect)).append("</article>");
                    words(words, title, MARGIN, y, TITLE_CHAR, TITLE_HEIGHT);
                    words(words, str(a, "text"), MARGIN, y + TITLE_HEIGHT + 20, TEXT_CHAR, TEXT_HEIGHT);
                    y += BLOCK;
                }
                if (n == 1) {
                    // The front page links to the first page of every other section.
                    int x = MARGIN;
                    for (JsonObject s : objects(issue.getAsJsonArray("sections"))) {
                        int first = s.getAsJsonArray("pages").get(0).getAsInt();
                        if (first != 1) {
                            int[] rect = {x, HEIGHT - 80, 120, 40};
                            bars.add(rect);
                            layout.append("<link type=\"Page\" secondary=\"").append(first).append("\">").append(rect(rect)).append("</link>");
                            x += 140;
                        }
                    }
                }
                layout.append("</page>");
                words.append("</words>");
                put(zip, id + "_p" + n + ".words.xml", words.toString().getBytes(StandardCharsets.UTF_8));
                put(zip, id + "_p" + n + ".png", PageImage.png(n, bars));
            }
            layout.append("</layout>");
            put(zip, "layout.xml", layout.toString().getBytes(StandardCharsets.UTF_8));
            for (JsonObject a : articles) {
                String text = str(a, "text").replace(". ", ".\n");
                put(zip, str(a, "id") + ".txt", text.getBytes(StandardCharsets.UTF_8));
            }
        }
        return bytes.toByteArray();
    }

    private static String section(JsonObject issue, int page) {
        for (JsonObject s : objects(issue.getAsJsonArray("sections"))) {
            for (var p : s.getAsJsonArray("pages")) {
                if (p.getAsInt() == page) {
                    return str(s, "name");
                }
            }
        }
        return "";
    }

    /** Each word of the text on lines from (x, y), wrapped at the page's right margin. */
    private static void words(StringBuilder out, String text, int x0, int y, int charWidth, int lineHeight) {
        int x = x0;
        for (String word : text.split("\\s+")) {
            if (word.isEmpty()) {
                continue;
            }
            int w = word.length() * charWidth;
            if (x > x0 && x + w > WIDTH - MARGIN) {
                x = x0;
                y += lineHeight;
            }
            out.append("<word text=\"").append(esc(word)).append("\">").append(rect(new int[] {x, y, w, lineHeight})).append("</word>");
            x += w + charWidth;
        }
    }

    private static String rect(int[] r) {
        return "<rect x=\"" + r[0] + "\" y=\"" + r[1] + "\" w=\"" + r[2] + "\" h=\"" + r[3] + "\"/>";
    }

    private static void put(ZipOutputStream zip, String name, byte[] content) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(content);
        zip.closeEntry();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A page image: a solid ground (its colour by page number), the number large, dark bars. */
    static final class PageImage {
        private static final int[] GROUNDS = {0xFFF4E3, 0xE3F1FF, 0xE8F8E4, 0xFBE6EF, 0xF1ECFF, 0xFFF9D6};
        private static final int INK = 0x202020;
        // Seven segments a..g of each digit, bit 0 = a (top), clockwise, g (middle) = bit 6.
        private static final int[] DIGITS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

        static byte[] png(int page, List<int[]> bars) throws IOException {
            int[] pixels = new int[WIDTH * HEIGHT];
            java.util.Arrays.fill(pixels, GROUNDS[(page - 1) % GROUNDS.length]);
            String number = String.valueOf(page);
            int digitWidth = 60;
            int x = (WIDTH - number.length() * (digitWidth + 20)) / 2;
            for (char c : number.toCharArray()) {
                digit(pixels, DIGITS[c - '0'], x, 40, digitWidth, 120, 12);
                x += digitWidth + 20;
            }
            for (int[] r : bars) {
                fill(pixels, r[0], r[1], r[2], r[3], 0x7A8290);
            }
            return encode(pixels);
        }

        private static void digit(int[] px, int segments, int x, int y, int w, int h, int t) {
            int half = h / 2;
            int[][] rects = {
                {x, y, w, t}, {x + w - t, y, t, half}, {x + w - t, y + half, t, half},
                {x, y + h - t, w, t}, {x, y + half, t, half}, {x, y, t, half}, {x, y + half - t / 2, w, t}};
            for (int i = 0; i < 7; i++) {
                if ((segments & (1 << i)) != 0) {
                    fill(px, rects[i][0], rects[i][1], rects[i][2], rects[i][3], INK);
                }
            }
        }

        private static void fill(int[] px, int x, int y, int w, int h, int rgb) {
            for (int j = Math.max(0, y); j < Math.min(HEIGHT, y + h); j++) {
                for (int i = Math.max(0, x); i < Math.min(WIDTH, x + w); i++) {
                    px[j * WIDTH + i] = rgb;
                }
            }
        }

        /** A placeholder image: one solid colour. */
        static byte[] solid(int width, int height, int rgb) throws IOException {
            int[] pixels = new int[width * height];
            java.util.Arrays.fill(pixels, rgb);
            return encode(pixels, width, height);
        }

        private static byte[] encode(int[] px) throws IOException {
            return encode(px, WIDTH, HEIGHT);
        }

        /** An RGB PNG: signature, IHDR, one zlib IDAT of filter-0 scanlines, IEND. */
        private static byte[] encode(int[] px, int WIDTH, int HEIGHT) throws IOException {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] line = new byte[1 + WIDTH * 3];
                for (int y = 0; y < HEIGHT; y++) {
                    for (int x = 0; x < WIDTH; x++) {
                        int p = px[y * WIDTH + x];
                        line[1 + x * 3] = (byte) (p >> 16);
                        line[2 + x * 3] = (byte) (p >> 8);
                        line[3 + x * 3] = (byte) p;
                    }
                    z.write(line);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            int32(header, WIDTH);
            int32(header, HEIGHT);
            header.write(new byte[] {8, 2, 0, 0, 0});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        }

        private static void chunk(ByteArrayOutputStream out, String type, byte[] content) throws IOException {
            int32(out, content.length);
            byte[] name = type.getBytes(StandardCharsets.US_ASCII);
            out.write(name);
            out.write(content);
            CRC32 crc = new CRC32();
            crc.update(name);
            crc.update(content);
            int32(out, (int) crc.getValue());
        }

        private static void int32(ByteArrayOutputStream out, int v) {
            out.write(v >>> 24);
            out.write(v >>> 16);
            out.write(v >>> 8);
            out.write(v);
        }
    }
}
