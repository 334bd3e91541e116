// Stand-in for RadaeePDF's Document (com.radaee.pdf.Document), a commercial PDF renderer on no
// public registry, in the customised form the reader calls (id, initialised and double-page
// flags). Open reads a PDF file's pages with their sizes (MediaBox) and the text its plain content
// streams show; Create builds a new document in memory whose pages get images. Drawing paints a
// plain white page with those texts and images: no fonts, vectors or compressed streams.
package com.radaee.pdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Document {

    private static final Pattern OBJECT = Pattern.compile("(\\d+)\\s+0\\s+obj(.*?)endobj", Pattern.DOTALL);
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![s\\w])");
    private static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");
    private static final Pattern CONTENTS = Pattern.compile("/Contents\\s+(\\d+)\\s+0\\s+R");
    private static final Pattern TEXT = Pattern.compile("/\\w+\\s+([\\d.]+)\\s+Tf|([-\\d.]+)\\s+([-\\d.]+)\\s+Td|\\((.*?)\\)\\s*Tj");

    /** Set by the reader for a document that holds two printed pages side by side. */
    public boolean isDoublePage = false;

    private String id;
    private boolean initialized;
    private final List<PageData> pages = new ArrayList<>();
    private boolean open;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Opens a PDF file: 0 when it has at least one page, -10 when the file can't be read, -3 when
     * it is no PDF or shows no page.
     */
    public int Open(String path, String password) {
        Close();
        String text;
        try {
            text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.ISO_8859_1);
        } catch (IOException | RuntimeException e) {
            return -10;
        }
        if (!text.startsWith("%PDF")) {
            return -3;
        }
        List<String> objects = new ArrayList<>();
        List<Integer> numbers = new ArrayList<>();
        Matcher objectMatcher = OBJECT.matcher(text);
        while (objectMatcher.find()) {
            numbers.add(Integer.parseInt(objectMatcher.group(1)));
            objects.add(objectMatcher.group(2));
        }
        float[] inherited = {0, 0, 595, 842};
        for (String object : objects) {
            Matcher box = MEDIA_BOX.matcher(object);
            if (object.contains("/Type /Pages") && box.find()) {
                inherited = box(box);
            }
        }
        for (String object : objects) {
            if (!PAGE.matcher(object).find()) {
                continue;
            }
            Matcher box = MEDIA_BOX.matcher(object);
            float[] mediaBox = box.find() ? box(box) : inherited;
            PageData page = new PageData(mediaBox[2] - mediaBox[0], mediaBox[3] - mediaBox[1]);
            Matcher contents = CONTENTS.matcher(object);
            if (contents.find()) {
                int index = numbers.indexOf(Integer.parseInt(contents.group(1)));
                if (index >= 0) {
                    readTexts(objects.get(index), mediaBox, page);
                }
            }
            pages.add(page);
        }
        if (pages.isEmpty()) {
            return -3;
        }
        open = true;
        return 0;
    }

    private static float[] box(Matcher m) {
        return new float[] {Float.parseFloat(m.group(1)), Float.parseFloat(m.group(2)), Float.parseFloat(m.group(3)), Float.parseFloat(m.group(4))};
    }

    /** Text shown by an uncompressed content stream: font size, Td position and Tj string. */
    private static void readTexts(String object, float[] mediaBox, PageData page) {
        int start = object.indexOf("stream");
        int end = object.lastIndexOf("endstream");
        if (start < 0 || end < start || object.substring(0, start).contains("/Filter")) {
            return;
        }
        Matcher m = TEXT.matcher(object.substring(start + 6, end));
        float size = 12;
        float x = 0;
        float y = 0;
        while (m.find()) {
            if (m.group(1) != null) {
                size = Float.parseFloat(m.group(1));
            } else if (m.group(2) != null) {
                x += Float.parseFloat(m.group(2));
                y += Float.parseFloat(m.group(3));
            } else {
                page.texts.add(new TextDraw(m.group(4), x - mediaBox[0], y - mediaBox[1], size));
            }
        }
    }

    /** Starts a new, empty document in memory; the path is where the real library would write it. */
    public int Create(String path) {
        Close();
        open = true;
        return 0;
    }

    public boolean SetCache(String path) {
        return open;
    }

    public boolean CanSave() {
        return open;
    }

    public Page NewPage(int index, float width, float height) {
        PageData page = new PageData(width, height);
        pages.add(Math.max(0, Math.min(index, pages.size())), page);
        return new Page(page);
    }

    public DocGState NewGState() {
        return new DocGState();
    }

    /** The bitmap is copied, so the caller may recycle it afterwards. */
    public DocImage NewImage(Bitmap bitmap, boolean hasAlpha) {
        return new DocImage(bitmap.copy(Bitmap.Config.ARGB_8888, false));
    }

    public int GetPageCount() {
        return pages.size();
    }

    public float GetPageWidth(int index) {
        return pages.get(index).width;
    }

    public float GetPageHeight(int index) {
        return pages.get(index).height;
    }

    public void Close() {
        pages.clear();
        open = false;
    }

    /**
     * Paints page index at left, top with scale pixels per point: a white page, its images and
     * texts (the stand-in's own renderer, used by the view classes).
     */
    public void drawPage(int index, Canvas canvas, float left, float top, float scale) {
        if (index < 0 || index >= pages.size()) {
            return;
        }
        PageData page = pages.get(index);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawRect(left, top, left + page.width * scale, top + page.height * scale, paint);
        for (ImageDraw image : page.images) {
            paint.setAlpha(image.alpha);
            float bottom = top + (page.height - image.y) * scale;
            canvas.drawBitmap(image.bitmap, null, new RectF(left + image.x * scale, bottom - image.height * scale,
                    left + (image.x + image.width) * scale, bottom), paint);
        }
        paint.setAlpha(255);
        paint.setColor(Color.BLACK);
        for (TextDraw text : page.texts) {
            paint.setTextSize(text.size * scale);
            canvas.drawText(text.text, left + text.x * scale, top + (page.height - text.y) * scale, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
        canvas.drawRect(left, top, left + page.width * scale, top + page.height * scale, paint);
    }

    /** A graphics state to be added to a page. */
    public class DocGState {
        int fillAlpha = 255;

        public boolean SetFillAlpha(int alpha) {
            fillAlpha = alpha;
            return true;
        }

        public boolean SetStrokeAlpha(int alpha) {
            return true;
        }
    }

    /** An image to be added to a page. */
    public class DocImage {
        final Bitmap bitmap;

        DocImage(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    static final class PageData {
        final float width;
        final float height;
        final List<ImageDraw> images = new ArrayList<>();
        final List<TextDraw> texts = new ArrayList<>();

        PageData(float width, float height) {
            this.width = width;
            this.height = height;
        }
    }

    /** An image drawn into the rectangle x, y (lower left, points), width by height. */
    static final class ImageDraw {
        final Bitmap bitmap;
        final float x;
        final float y;
        final float width;
        final float height;
        final int alpha;

        ImageDraw(Bitmap bitmap, float x, float y, float width, float height, int alpha) {
            this.bitmap = bitmap;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.alpha = alpha;
        }
    }

    static final class TextDraw {
        final String text;
        final float x;
        final float y;
        final float size;

        TextDraw(String text, float x, float y, float size) {
            this.text = text;
            this.x = x;
            this.y = y;
            this.size = size;
        }
    }
}
