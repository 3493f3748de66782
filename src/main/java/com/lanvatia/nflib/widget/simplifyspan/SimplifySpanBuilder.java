/*
 * Assembles a SpannableStringBuilder from plain strings and SpanItem descriptors for one TextView.
 * Text is kept in three buffers: body text, prepended prefix text, and a plain copy that leaves
 * out the texts of image, dynamic-size and sized clickable spans and is handed to the custom
 * spans. Appending or prepending records each span's start offsets at that moment. build() then
 * puts the prefix before the body, shifts the body spans by the prefix length, merges in the
 * prefix spans and sets the Android spans at every recorded position. build() inserts into text
 * and shifts stored positions in place, so it expects a single call.
 */
package com.lanvatia.nflib.widget.simplifyspan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.ThumbnailUtils;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import com.lanvatia.nflib.widget.simplifyspan.listener.LinkMovementHelper;
import com.lanvatia.nflib.widget.simplifyspan.listener.SpanClickListener;
import com.lanvatia.nflib.widget.simplifyspan.unit.ClickableSpanText;
import com.lanvatia.nflib.widget.simplifyspan.unit.CustomSpanItem;
import com.lanvatia.nflib.widget.simplifyspan.unit.DynamicSizeSpanItem;
import com.lanvatia.nflib.widget.simplifyspan.unit.ImageSpanItem;
import com.lanvatia.nflib.widget.simplifyspan.unit.SpanItem;
import com.lanvatia.nflib.widget.simplifyspan.customspan.ClickableTextSpan;
import com.lanvatia.nflib.widget.simplifyspan.customspan.CustomAbsoluteSizeSpan;
import com.lanvatia.nflib.widget.simplifyspan.customspan.CustomDynamicSpan;
import com.lanvatia.nflib.widget.simplifyspan.customspan.CustomImageSpan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class SimplifySpanBuilder {

    /**
     * Body spans, with positions relative to the body before the prefix is joined in build().
     */
    private List<SpanItem> spans;

    /**
     * Prepended spans; their positions are relative to prefixText, which sits at index 0 in the
     * final text, so build() does not shift them.
     */
    private List<SpanItem> prefixSpans;

    /**
     * Body buffer; build() inserts prefixText at its front.
     */
    private StringBuilder text;

    private StringBuilder prefixText;

    private Context context;

    private TextView textView;

    /**
     * Text passed to CustomAbsoluteSizeSpan, CustomImageSpan and CustomDynamicSpan, with the texts
     * of those kinds of spans removed by applySpans().
     */
    private StringBuilder plainText;

    public SimplifySpanBuilder(Context context, TextView textView) {
        this(context, textView, null);
    }

    public SimplifySpanBuilder(Context context, TextView textView, String text) {
        initialize(context, textView, text);
    }

    public SimplifySpanBuilder(Context context, TextView textView, String text, SpanItem... spans) {
        initialize(context, textView, text, spans);
    }

    /**
     * Null or empty text leaves every buffer empty and ignores any spans given with it. Text that
     * comes with spans goes through applySpans() at offset 0.
     */
    private void initialize(Context context, TextView textView, String text, SpanItem... spans) {
        this.text = new StringBuilder(TextUtils.isEmpty(text) ? "" : text);
        this.prefixText = new StringBuilder("");
        this.plainText = new StringBuilder("");
        this.spans = new ArrayList<>();
        this.prefixSpans = new ArrayList<>();
        this.context = context;
        this.textView = textView;
        if (!TextUtils.isEmpty(text)) {
            if (spans != null && spans.length > 0) {
                applySpans(false, 0, text, spans);
            } else {
                this.plainText.append(text);
            }
        }
    }

    /**
     * For each item, finds its text inside text by the item's mode and stores absolute positions
     * by adding offset. Items with empty or absent text skip positioning but are still added to
     * the span list below.
     */
    private void applySpans(boolean isPrefix, int offset, String text, SpanItem... spans) {
        String newText = text;
        // 记录需要从纯文本中移除的特殊文本，值表示是否出现多处
        Map<String, Boolean> specialSpan = new HashMap<>();
        for (SpanItem item : spans) {
            String spanText = item.getText();
            if (TextUtils.isEmpty(spanText) || !text.contains(spanText)) {
                continue;
            }
            int spanLen = spanText.length();

            switch (item.getMode()) {
                case ONLY_FIRST:
                    int[] startOne = new int[1];
                    // Example: text "ab ab" at offset 10 with span text "ab" gives 10 for
                    // ONLY_FIRST, 13 for ONLY_LAST and [10, 13] for ALL.
                    startOne[0] = offset + text.indexOf(spanText);
                    item.setPositions(startOne);
                    break;
                case ONLY_LAST:
                    int[] startTwo = new int[1];
                    startTwo[0] = offset + text.lastIndexOf(spanText);
                    item.setPositions(startTwo);
                    break;
                case ALL:
                    int start = text.indexOf(spanText);
                    List<Integer> posList = new ArrayList<>();
                    posList.add(start);
                    boolean hasNext = true;
                    // Each search resumes after the end of the previous match, so overlaps are not
                    // counted: "aa" in "aaa" yields only position 0.
                    int nextStart = start + spanLen;
                    while (hasNext) {
                        int next = text.indexOf(spanText, nextStart);
                        if (next != -1) {
                            posList.add(next);
                            nextStart = next + spanLen;
                        } else {
                            hasNext = false;
                        }
                    }
                    int[] positions = new int[posList.size()];
                    for (int i = 0; i < posList.size(); i++) {
                        positions[i] = offset + posList.get(i);
                    }
                    item.setPositions(positions);
                    break;
            }

            // Only sized clickable text, images and dynamic-size items are marked for removal from
            // the plain text; the value is true when more than one position was found.
            if (item instanceof ClickableSpanText) {
                ClickableSpanText spanTextItem = (ClickableSpanText) item;
                if (spanTextItem.getTextSize() > 0) {
                    if (spanTextItem.getPositions().length > 1) {
                        specialSpan.put(spanText, true);
                    } else {
                        specialSpan.put(spanText, false);
                    }
                }
            } else if (item instanceof ImageSpanItem
                    || item instanceof DynamicSizeSpanItem) {
                if (item.getPositions().length > 1) {
                    specialSpan.put(spanText, true);
                } else {
                    specialSpan.put(spanText, false);
                }
            }
        }

        // Both branches remove every occurrence from newText: Pattern.quote makes replaceAll match
        // regex characters literally, and String.replace also replaces all matches.
        if (!specialSpan.isEmpty()) {
            for (Map.Entry entry : specialSpan.entrySet()) {
                if ((Boolean) entry.getValue()) {
                    newText = newText.replaceAll(Pattern.quote((String) entry.getKey()), "");
                } else {
                    newText = newText.replace((String) entry.getKey(), "");
                }
            }
        }

        // Prefix pieces go to the front of plainText and body pieces to its end, matching their
        // order in the final text.
        if (isPrefix) {
            plainText.insert(0, newText);
            prefixSpans.addAll(Arrays.asList(spans));
        } else {
            plainText.append(newText);
            this.spans.addAll(Arrays.asList(spans));
        }
    }

    /**
     * The span's text becomes body text, and its single position is the body length before the
     * append: after a body of "Hi ", the start is 3. Null spans or spans with empty text are
     * ignored.
     */
    public SimplifySpanBuilder appendSpan(SpanItem span) {

        if (span == null) {
            return this;
        }

        String spanText = span.getText();

        if (TextUtils.isEmpty(spanText)) {
            return this;
        }
        int start = text.length();

        // 初始化SpanItem的position
        int[] positionItem = new int[1];
        positionItem[0] = start;
        span.setPositions(positionItem);
        text.append(spanText);
        this.spans.add(span);
        return this;
    }

    public SimplifySpanBuilder appendText(String text, SpanItem... spans) {

        if (TextUtils.isEmpty(text)) {
            return this;
        }

        if (spans != null && spans.length > 0) {
            // The offset is the body length before this append, so the stored positions are
            // absolute within the body.
            applySpans(false, this.text.length(), text, spans);
        } else {
            this.plainText.append(text);
        }
        this.text.append(text);
        return this;

    }

    /**
     * Inserting at prefixText's own length is an append, so prepended pieces keep call order; the
     * start is the prefix length at call time.
     */
    public SimplifySpanBuilder prependSpan(SpanItem span) {
        if (span == null) {
            return this;
        }
        String spanText = span.getText();
        if (TextUtils.isEmpty(spanText)) {
            return this;
        }
        int start = prefixText.length();
        int[] positionItem = new int[1];
        positionItem[0] = start;
        span.setPositions(positionItem);
        this.prefixText.insert(start, spanText);
        this.prefixSpans.add(span);
        return this;

    }

    public SimplifySpanBuilder prependText(String text, SpanItem... spans) {
        if (TextUtils.isEmpty(text)) {
            return this;
        }

        if (spans != null && spans.length > 0) {
            // The offset is the prefix length before this call, which keeps positions absolute
            // within the prefix.
            applySpans(true, prefixText.length(), text, spans);
        } else {
            this.plainText.append(text);
        }
        this.prefixText.append(text);
        return this;

    }

    public SpannableStringBuilder build() {

        // Body positions move right by the prefix length: with prefix "[x]" (length 3), a body
        // span at 0 becomes 3.
        if (prefixText.length() > 0) {
            this.text.insert(0, prefixText);
            if (!spans.isEmpty()) {
                for (SpanItem item : spans) {
                    for (int j = 0; j < item.getPositions().length; j++) {
                        int pos = item.getPositions()[j];
                        item.getPositions()[j] = pos + prefixText.length();
                    }
                }
            }
        }

        // Prefix spans are merged after the shift so their positions stay unchanged.
        if (!prefixSpans.isEmpty()) {
            spans.addAll(prefixSpans);
        }
        // Returns null when both prefix and body are empty.
        if (text.length() == 0) {
            return null;
        }
        // With no spans at all, the result is the joined text without styling.
        if (spans.isEmpty()) {
            return new SpannableStringBuilder(text.toString());
        }
        // When nothing was recorded as plain text, the whole joined text is used instead.
        if (plainText.length() == 0) {
            plainText.append(text);
        }
        String changedPlainText = plainText.toString();
        SpannableStringBuilder spannableText = new SpannableStringBuilder(this.text);
        boolean linkBuild = false;

        for (SpanItem item : spans) {
            String spanText = item.getText();
            if (TextUtils.isEmpty(spanText)) {
                continue;
            }
            int spanLen = spanText.length();
            if (item instanceof ClickableSpanText) {
                ClickableSpanText spanTextItem = (ClickableSpanText) item;
                SpanClickListener clickListener = spanTextItem.getClickListener();
                for (int pos : spanTextItem.getPositions()) {

                    // Color.TRANSPARENT means not set, both here and for the background color.
                    if (spanTextItem.getForegroundColor() != Color.TRANSPARENT) {
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(spanTextItem.getForegroundColor());
                        spannableText.setSpan(colorSpan, pos, pos + spanLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // A background color is applied only to items that have no click listener.
                    if (spanTextItem.getBackgroundColor() != Color.TRANSPARENT && clickListener == null) {
                        BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(spanTextItem.getBackgroundColor());
                        spannableText.setSpan(backgroundColorSpan, pos, pos + spanLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    if (spanTextItem.isUnderline()) {
                        UnderlineSpan underlineSpan = new UnderlineSpan();
                        spannableText.setSpan(underlineSpan, pos, pos + spanLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    if (spanTextItem.isStrikethrough()) {
                        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                        spannableText.setSpan(strikethroughSpan, pos, pos + spanLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    if (spanTextItem.isBold()) {
                        spannableText.setSpan(new StyleSpan(Typeface.BOLD), pos, pos + spanLen,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    if (spanTextItem.getTextSize() > 0) {
                        CustomAbsoluteSizeSpan customAbsoluteSizeSpan = new CustomAbsoluteSizeSpan(changedPlainText,
                                spanTextItem.getText(), Math.round(spanTextItem.getTextSize()), textView, spanTextItem.getAlignment());
                        spannableText.setSpan(customAbsoluteSizeSpan, pos, pos + spanLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    // The movement method is set once per build, at the first clickable item; the
                    // ClickableTextSpan below needs it to receive taps.
                    if (clickListener != null) {
                        if (!linkBuild) {
                            textView.setMovementMethod(LinkMovementHelper.getInstance());
                            linkBuild = true;
                        }

                        ClickableTextSpan clickableSpan = new ClickableTextSpan(spanTextItem);
                        spannableText.setSpan(clickableSpan, pos, pos + spanLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                }
            } else if (item instanceof ImageSpanItem) {
                ImageSpanItem spanImageItem = (ImageSpanItem) item;
                Bitmap bitmap = spanImageItem.getBitmap();

                int targetWidth = spanImageItem.getTargetWidth();
                int targetHeight = spanImageItem.getTargetHeight();

                // Shrinks only when both target sizes are smaller than the original: 200x100 to
                // 50x50 shrinks, 40x200 to 50x50 does not. The original bitmap is recycled once a
                // thumbnail replaces it.
                if (targetWidth > 0 && targetHeight > 0) {
                    int originWidth = bitmap.getWidth();
                    int originHeight = bitmap.getHeight();

                    if (targetWidth < originWidth && targetHeight < originHeight) {
                        Bitmap bitmapNew = ThumbnailUtils.extractThumbnail(bitmap, targetWidth, targetHeight);
                        if (bitmapNew != null) {
                            bitmap.recycle();
                            bitmap = bitmapNew;
                        }
                    }
                }

                for (int pos : spanImageItem.getPositions()) {
                    CustomImageSpan customImageSpan = new CustomImageSpan(context, changedPlainText, bitmap, spanImageItem.getAlignment());
                    spannableText.setSpan(customImageSpan, pos, pos + spanLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            } else if (item instanceof DynamicSizeSpanItem) {
                DynamicSizeSpanItem dynamicSizeSpanItem = (DynamicSizeSpanItem) item;
                float textSize = dynamicSizeSpanItem.getTextSize();
                // Converts the item's size from sp to px in place, so the item holds the px value
                // after build().
                dynamicSizeSpanItem.setTextSize(spToPx(context, textSize));
                for (int pos : dynamicSizeSpanItem.getPositions()) {
                    CustomDynamicSpan dynamicSpan = new CustomDynamicSpan(changedPlainText, dynamicSizeSpanItem);
                    spannableText.setSpan(dynamicSpan, pos, pos + spanLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else if (item instanceof CustomSpanItem) {
                CustomSpanItem customSpanItem = (CustomSpanItem) item;
                // Custom items use only their first position and their own span flags.
                int pos = customSpanItem.getPositions()[0];
                spannableText.setSpan(customSpanItem.getSpan(), pos, pos + spanLen, customSpanItem.getFlags());
            }
        }
        return spannableText;
    }

    /**
     * Multiplies by scaledDensity: 14 sp at a scale of 2.0 gives 28 px.
     */
    public static float spToPx(Context context, float sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return sp * scale;
    }
}
