// Stand-in for Sentry's vendored JSON token reader (io.sentry.vendor.gson.stream.JsonReader): reads
// the next value of JSON text as an int (E), a double (D) or a string (F); a failed read consumes
// nothing.
package io.sentry.vendor.gson.stream;

import java.util.regex.Pattern;

public class JsonReader {
    private static final Pattern NUMBER = Pattern.compile("-?(0|[1-9][0-9]*)(\\.[0-9]+)?([eE][+-]?[0-9]+)?");
    private final String text;
    private int pos;
    private int end;

    public JsonReader(String text) {
        this.text = text;
    }

    /** The next value as an int. */
    public Object E() {
        String token = token();
        if (!NUMBER.matcher(token).matches())
            throw new IllegalStateException("Expected an int but was " + token);
        int value = Integer.parseInt(token);
        pos = end;
        return value;
    }

    /** The next value as a double. */
    public Object D() {
        String token = token();
        if (!NUMBER.matcher(token).matches())
            throw new IllegalStateException("Expected a double but was " + token);
        pos = end;
        return Double.parseDouble(token);
    }

    /** The next value as a string; it must be quoted. */
    public Object F() {
        String token = token();
        if (!token.startsWith("\""))
            throw new IllegalStateException("Expected a string but was " + token);
        StringBuilder out = new StringBuilder();
        for (int i = 1; i < token.length() - 1; i++) {
            char c = token.charAt(i);
            if (c == '\\') {
                c = token.charAt(++i);
                if (c == 'u') {
                    c = (char) Integer.parseInt(token.substring(i + 1, i + 5), 16);
                    i += 4;
                } else if (c == 'n') {
                    c = '\n';
                } else if (c == 't') {
                    c = '\t';
                } else if (c == 'r') {
                    c = '\r';
                } else if (c == 'b') {
                    c = '\b';
                } else if (c == 'f') {
                    c = '\f';
                }
            }
            out.append(c);
        }
        pos = end;
        return out.toString();
    }

    /** The text of the next value, without consuming it; end is set to just after it. */
    private String token() {
        int start = pos;
        while (start < text.length() && Character.isWhitespace(text.charAt(start)))
            start++;
        if (start == text.length())
            throw new IllegalStateException("End of input");
        end = start + 1;
        if (text.charAt(start) == '"') {
            while (end < text.length() && text.charAt(end) != '"')
                end += text.charAt(end) == '\\' ? 2 : 1;
            if (end >= text.length())
                throw new IllegalStateException("Unterminated string");
            end++;
        } else {
            while (end < text.length() && ",]}: \t\r\n".indexOf(text.charAt(end)) < 0)
                end++;
        }
        return text.substring(start, end);
    }
}
