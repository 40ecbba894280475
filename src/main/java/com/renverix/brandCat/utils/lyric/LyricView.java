/*
 * Turns arbitrary item objects into (text, begin seconds) lines through Gson's JSON tree, then
 * draws the current line with the larger bold paint, centred vertically, and its neighbours above
 * and below in the smaller faint paint until they leave the view. StaticLayouts for both paints
 * are built lazily in onDraw and cached for one content width. setLrc marks the cache stale with a
 * width of -1, and setPlayerTime only redraws when the chosen line changes.
 */
package com.renverix.brandCat.utils.lyric;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 配音字幕：一行一段，当前段高亮并居中，前后段淡色显示。
 * setLrc 传入字幕段 (TaskDetailSubText)，按它的 json 字段 text (文字)、begin (开始时间) 读取；
 * begin 为秒 (数字，或 "mm:ss.x")。setPlayerTime(秒) 切换到 begin 不晚于该时间的最后一段。
 */
public class LyricView extends View {

    /**
     * Parallel lists: index i of each layout list renders lines.get(i), and both are valid only
     * while layoutWidth equals the current content width.
     */
    private final List<Line> lines = new ArrayList<>();
    private final List<StaticLayout> normalLayouts = new ArrayList<>();
    private final List<StaticLayout> currentLayouts = new ArrayList<>();
    private TextPaint normalPaint;
    private TextPaint currentPaint;
    private float lineGap;
    /**
     * -1 can never equal a real width, since onDraw returns early for widths of 0 or less, so it
     * forces a rebuild on the next draw.
     */
    private int layoutWidth = -1;
    private int currentIndex;

    public LyricView(Context context) {
        super(context);
        initPaint();
    }

    public LyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public LyricView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        normalPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        // Sizes are in sp, so they follow the user's font scale; sp reads resources, which the
        // super constructor has already made available.
        normalPaint.setTextSize(sp(14));
        normalPaint.setColor(Color.parseColor("#99FFFFFF"));
        currentPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        currentPaint.setTextSize(sp(16));
        currentPaint.setColor(Color.WHITE);
        currentPaint.setTypeface(Typeface.DEFAULT_BOLD);
        lineGap = sp(10);
    }

    /** 设置字幕段 */
    public void setLrc(ArrayList<?> lrcList) {
        lines.clear();
        if (lrcList != null) {
            Gson gson = new Gson();
            for (Object item : lrcList) {
                if (item == null) {
                    continue;
                }
                // toJsonTree serialises the object through its fields, so any bean with text and
                // begin fields works; a plain string becomes a primitive and gets begin 0.
                JsonElement element = gson.toJsonTree(item);
                if (element.isJsonObject()) {
                    JsonObject obj = element.getAsJsonObject();
                    // A missing or JSON-null field reads as "", which toSeconds turns into 0.
                    lines.add(new Line(getString(obj, "text"), toSeconds(getString(obj, "begin"))));
                } else if (element.isJsonPrimitive()) {
                    lines.add(new Line(element.getAsString(), 0));
                }
            }
        }
        // The cache is cleared even when the width is unchanged, because the lines themselves
        // changed.
        layoutWidth = -1;
        currentIndex = 0;
        invalidate();
    }

    /** 回到第一段 */
    public void init() {
        currentIndex = 0;
        invalidate();
    }

    /** 录音进行到的时间，秒 */
    public void setPlayerTime(float seconds) {
        // Picks the highest list index whose begin is at or before the time, e.g. begins 0, 2.5, 5
        // and 3 seconds give index 1; if no line has started yet, the index stays 0.
        int index = 0;
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).begin <= seconds) {
                index = i;
            }
        }
        if (index != currentIndex) {
            currentIndex = index;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (lines.isEmpty()) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            return;
        }
        if (width != layoutWidth) {
            buildLayouts(width);
        }
        int index = Math.min(currentIndex, lines.size() - 1);
        StaticLayout current = currentLayouts.get(index);
        // Centres the current line, e.g. a view height of 600 and a layout height of 60 give top
        // 270.
        float top = (getHeight() - current.getHeight()) / 2f;
        drawLayout(canvas, current, top);
        // 前面的段往上画
        float y = top;
        // y is the top of the line drawn last, and each step moves up by the gap plus the next
        // line's height; the loop stops once y reaches 0, so the last line drawn may be cut off at
        // the top edge.
        for (int i = index - 1; i >= 0 && y > 0; i--) {
            StaticLayout layout = normalLayouts.get(i);
            y -= lineGap + layout.getHeight();
            drawLayout(canvas, layout, y);
        }
        // 后面的段往下画
        y = top + current.getHeight();
        // Here y is the bottom of the line drawn last; the gap is added before drawing and the
        // line's height after, and the loop stops once y passes the view's bottom.
        for (int i = index + 1; i < lines.size() && y < getHeight(); i++) {
            StaticLayout layout = normalLayouts.get(i);
            y += lineGap;
            drawLayout(canvas, layout, y);
            y += layout.getHeight();
        }
    }

    private void drawLayout(Canvas canvas, StaticLayout layout, float top) {
        canvas.save();
        // Only the left padding is applied, so the layout fits between the side paddings; the
        // vertical position comes entirely from the caller.
        canvas.translate(getPaddingLeft(), top);
        layout.draw(canvas);
        canvas.restore();
    }

    /**
     * This seven-argument StaticLayout constructor is deprecated in favour of StaticLayout.Builder
     * from API 23, which is the warning suppressed here.
     */
    @SuppressWarnings("deprecation")
    private void buildLayouts(int width) {
        normalLayouts.clear();
        currentLayouts.clear();
        for (Line line : lines) {
            // Both paints get a layout for every line because the current line changes without a
            // rebuild; each line is centred within the given width.
            normalLayouts.add(new StaticLayout(line.text, normalPaint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false));
            currentLayouts.add(new StaticLayout(line.text, currentPaint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false));
        }
        layoutWidth = width;
    }

    private static String getString(JsonObject obj, String key) {
        JsonElement e = obj.get(key);
        // getAsString also accepts a numeric primitive, so a begin given as the number 2.5 arrives
        // as "2.5".
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** "2.5" 或 "00:02.5" 转成秒，解析不了为 0 */
    private static float toSeconds(String value) {
        if (value == null || value.trim().isEmpty()) {
            return 0;
        }
        try {
            float seconds = 0;
            // Each colon-separated part multiplies the running total by 60, e.g. "01:02.5" gives 1
            // × 60 + 2.5 = 62.5 and "1:00:03" gives 3603; one unparseable part makes the whole
            // value 0.
            for (String part : value.trim().split(":")) {
                seconds = seconds * 60 + Float.parseFloat(part);
            }
            return seconds;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    private static class Line {
        final String text;
        final float begin;

        Line(String text, float begin) {
            // A null text becomes "", so StaticLayout always gets a non-null string.
            this.text = text == null ? "" : text;
            this.begin = begin;
        }
    }
}
