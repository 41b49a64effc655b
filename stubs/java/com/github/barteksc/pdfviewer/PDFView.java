// Stand-in for com.github.barteksc.pdfviewer.PDFView (android-pdf-viewer, not served; its pdfium natives
// cannot load on the JVM). Called members only: fromBytes(..).enableAnnotationRendering(..).defaultPage(..).load().
// It "renders" by drawing the text lines of the document's content streams; getPageCount() counts its pages.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> lines = new ArrayList<>();
    private int pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(36);
    }

    public Configurator fromBytes(byte[] bytes) {
        return new Configurator(bytes);
    }

    public int getPageCount() {
        return pageCount;
    }

    private void open(byte[] bytes) {
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        pageCount = 0;
        Matcher page = Pattern.compile("/Type\\s*/Page(?!s)").matcher(text);
        while (page.find()) pageCount++;
        lines.clear();
        Matcher shown = Pattern.compile("\\(([^)]*)\\)\\s*Tj").matcher(text);
        while (shown.find()) lines.add(shown.group(1));
        setContentDescription(String.join("\n", lines));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        paint.setColor(Color.BLACK);
        for (int i = 0; i < lines.size(); i++) canvas.drawText(lines.get(i), 24, 60 + i * 48, paint);
    }

    public class Configurator {
        private final byte[] bytes;

        Configurator(byte[] bytes) {
            this.bytes = bytes;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator defaultPage(int page) {
            return this;
        }

        public void load() {
            open(bytes);
        }
    }
}
