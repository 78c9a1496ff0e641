/*
 * Pretty-prints a JSON string one character at a time. It puts a line break after each opening
 * bracket and comma and before each closing bracket, and indents each line with tabs by nesting
 * depth. String contents and existing whitespace are copied unchanged. Example: {"a":[1,2]}
 * becomes {, then tab "a":[, then two tabs 1, and 2, then tab ], then }, each on its own line.
 */
package com.mivinex.lab.networkspeed.utils;

public class JsonFormatter {

    private static String makeIndent(int indentLevel) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < indentLevel; i++) {
            sb.append("\t");
        }
        return sb.toString();
    }

    /**
     * 格式化json字符串
     *
     * @param json 需要格式化的json串
     * @return 格式化后的json串
     */
    public static String format(String json) {
        StringBuilder result = new StringBuilder();
        int indentLevel = 0;
        boolean inString = false;

        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);

            // indentLevel > 0 means something has already been appended, so result is never empty
            // here. The indent is added before the first character of each new line.
            if (indentLevel > 0 && '\n' == result.charAt(result.length() - 1)) {
                result.append(makeIndent(indentLevel));
            }

            // a string value is copied as it is, its escapes with it
            if (inString || c == '"') {
                result.append(c);
                // A backslash copies the next character as well, so an escaped quote does not flip
                // inString.
                if (c == '\\' && i + 1 < json.length()) {
                    result.append(json.charAt(++i));
                } else if (c == '"') {
                    inString = !inString;
                }
                continue;
            }

            switch (c) {
                case '{':
                case '[':
                    result.append(c).append("\n");
                    indentLevel++;
                    break;
                case ',':
                    result.append(c).append("\n");
                    break;
                // Depth drops before the indent is written, so the closing bracket lines up with
                // the line that opened it.
                case '}':
                case ']':
                    result.append("\n");
                    indentLevel--;
                    result.append(makeIndent(indentLevel));
                    result.append(c);
                    break;
                default:
                    result.append(c);
                    break;
            }

        }

        return result.toString();
    }
}
