package com.yy.mobile.richtext.wrap;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RichTextWrapperTest {

    @Test
    public void imageMessageBreaksAfterItsFirstImageAndEachImageGetsASpan() {
        TextView textView = new TextView(RuntimeEnvironment.getApplication());
        RichTextWrapper wrapper = new RichTextWrapper(textView);
        wrapper.setMaxWidth(50);

        wrapper.setText("[img]http://a/1.png[/img]hi[img]http://a/2.png[/img]");
        assertEquals("[img]http://a/1.png[/img]\nhi[img]http://a/2.png[/img]", textView.getText().toString());
        Spanned text = (Spanned) textView.getText();
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(2, spans.length);
        assertEquals(0, text.getSpanStart(spans[0]));
        assertEquals(25, text.getSpanEnd(spans[0]));
        assertEquals(50, spans[0].getDrawable().getBounds().width());

        wrapper.setText("plain [img] text");
        assertEquals("plain [img] text", textView.getText().toString());
        Spanned plain = (Spanned) textView.getText();
        assertEquals(0, plain.getSpans(0, plain.length(), ImageSpan.class).length);
    }
}
