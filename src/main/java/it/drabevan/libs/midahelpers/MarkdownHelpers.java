/*
 * Renders Markdown into a TextView whose links report to a caller's listener instead of acting on
 * their own.
 */
package it.drabevan.libs.midahelpers;

import android.text.*;
import android.text.method.LinkMovementMethod;
import android.text.style.*;
import android.view.View;
import android.widget.TextView;

import org.commonmark.parser.Parser;
import org.commonmark.renderer.html.HtmlRenderer;

public class MarkdownHelpers {

	public static void initMarkdownTextView(TextView tv, String markdown, final HTMLTextViewHelpers.LinkListener handler) {
		// The Markdown is turned into HTML by commonmark and then into a Spanned by Html.fromHtml;
		// a null input renders as empty text.
		String html = HtmlRenderer.builder().build().render(Parser.builder().build().parse(markdown == null ? "" : markdown));
		SpannableStringBuilder sb = new SpannableStringBuilder(Html.fromHtml(html));
		// Each URLSpan is replaced by a ClickableSpan over the same range with the same flags, so
		// clicks reach the handler instead of URLSpan's own click behavior.
		for (final URLSpan span : sb.getSpans(0, sb.length(), URLSpan.class)) {
			sb.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) { handler.onLinkClick(span.getURL()); }
			}, sb.getSpanStart(span), sb.getSpanEnd(span), sb.getSpanFlags(span));
			sb.removeSpan(span);
		}
		tv.setText(sb);
		// Without LinkMovementMethod the clickable spans would not receive touches.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
