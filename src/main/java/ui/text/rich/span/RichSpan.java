/*
 * Each implementation renders itself as a CharSequence that text.RichTextBuilder appends.
 */
package ui.text.rich.span;

/**
 * One styled piece of a text.RichTextBuilder text.
 */
public interface RichSpan {
    CharSequence toSpannable();
}
