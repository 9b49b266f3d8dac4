/*
 * Html.fromHtml callback that renders list items as bullet lines and strike, s and del tags as
 * strikethrough; other tags pass through untouched.
 */
package com.lanlevan.module.libs;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;

import org.xml.sax.XMLReader;

/**
 * Html.fromHtml 不认识的标签: 列表项 (li) 与删除线 (strike/s/del)
 */
public class HtmlTagHandler implements Html.TagHandler {

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if ("li".equalsIgnoreCase(tag)) {
            if (opening) {
                // Starts the bullet on a new line unless the output is empty or already ends with
                // a newline, so items don't get blank lines between them.
                if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                    output.append("\n");
                }
                output.append("\u2022 ");
            } else {
                output.append("\n");
            }
        } else if ("strike".equalsIgnoreCase(tag) || "s".equalsIgnoreCase(tag) || "del".equalsIgnoreCase(tag)) {
            if (opening) {
                // A zero-length marker span at the opening position records where the
                // strikethrough starts, so the closing tag can find it.
                output.setSpan(new StrikethroughSpan(), output.length(), output.length(), Spanned.SPAN_MARK_MARK);
            } else {
                int len = output.length();
                Object[] spans = output.getSpans(0, len, StrikethroughSpan.class);
                // Walks from the end of the span list and stops at the first marker it finds,
                // replacing that marker with a real span.
                for (int i = spans.length - 1; i >= 0; i--) {
                    if (output.getSpanFlags(spans[i]) == Spanned.SPAN_MARK_MARK) {
                        int start = output.getSpanStart(spans[i]);
                        output.removeSpan(spans[i]);
                        // An empty element, opened and closed at the same position, gets no span,
                        // but its marker is still removed.
                        if (start != len) {
                            output.setSpan(new StrikethroughSpan(), start, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        break;
                    }
                }
            }
        }
    }
}
