/*
 * Wraps a TextView so that every change to its text goes through RichTextManager.filterAll, along
 * with the current maximum width and tag. Each setText overload stores the tag before it sets the
 * text, so the listener added in init sees the tag that belongs to the new text. For image
 * messages, the two-argument setText puts a line break right after the first image match.
 */
package com.yy.mobile.richtext.wrap;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.yy.mobile.richtext.RichTextManager;
import com.yy.mobile.richtext.media.ImageFilter;

import java.util.regex.Matcher;

public class RichTextWrapper {
    private static final String TAG = "RichTextWrapper";
    /**
     * Passed to filterAll on each text change and read when the callback runs, so setMaxWidth must
     * be called before setText to affect that text.
     */
    private int mMaxWidth = Integer.MAX_VALUE;
    private TextView textView;

    private Object tag;

    public RichTextWrapper(TextView textView) {
        this(textView, true);
    }

    public RichTextWrapper(TextView textView, boolean movement) {
        this.textView = textView;
        if (movement) {
            // LinkMovementMethod makes clickable spans in the text respond to taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        init();
    }

    public void setMaxWidth(int maxWidth) {
        mMaxWidth = maxWidth;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setText(CharSequence charSequence) {
        setText(charSequence, null);
    }

    public void setText(CharSequence charSequence, Object tag) {
        this.tag = tag;
        // A null charSequence throws NullPointerException here.
        String rawStr = charSequence.toString();
        StringBuilder sb = new StringBuilder();
        if (ImageFilter.isImageMessage(rawStr)) {
            sb.reverse();
            Matcher matcher = ImageFilter.getImageMatcher(rawStr);
            // If no match is found, nothing is appended and the view gets an empty string.
            // Example: in a 12-character string whose first match ends at index 10, part1 is the
            // first 10 characters and part2 the last 2, and the two are joined by a newline.
            if (matcher.find()) {
                String part1 = rawStr.substring(0, matcher.end());
                String part2 = rawStr.substring(matcher.end(), rawStr.length());
                if (TextUtils.isEmpty(part2)) {
                    sb.append(part1);
                } else {
                    sb.append(part1).append("\n").append(part2);
                }
            }
        } else {
            sb.append(rawStr);
        }
        textView.setText(sb.toString());
    }

    public void setText(CharSequence charSequence, Object tag, boolean isParseBrower) {
        this.tag = tag;
        textView.setText(charSequence);
    }

    private void init() {
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every text change, including those made by setText, using whichever
                // tag and width the wrapper holds at that moment.
                RichTextManager.getInstance().filterAll(textView.getContext(), editable, mMaxWidth, tag);
            }
        });
    }

    public void setVisibility(int visibility) {
        textView.setVisibility(visibility);
    }
}
