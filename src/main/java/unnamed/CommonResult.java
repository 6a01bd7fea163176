/*
 * Parses a CRLF-separated text reply whose first three lines must be a "[common]" header, a
 * "result=" line and a "time=" line. It returns the result code, or null when the reply does not
 * fit that layout.
 */
package unnamed;

import android.text.TextUtils;

public final class CommonResult {

    public int result;

    public CommonResult() {
        result = 0;
    }

    /**
     * Example: "[common]\r\nresult=5\r\ntime=123" gives result 5. A non-numeric result is reported
     * and leaves the default 0. Empty input gives null.
     */
    public static CommonResult parse(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        String[] lines = result.split("\r\n");
        CommonResult cr = new CommonResult();
        // Fewer than three lines lack the header or a key, so give null.
        if (lines != null && lines.length >= 3) {
            if (!lines[0].contains("[common]")) {
                return null;
            }
            if (lines[1].startsWith("result=")) {
                String crStr = lines[1].substring(7).trim();
                try {
                    cr.result = Integer.parseInt(crStr);
                } catch (NumberFormatException e) {
                    ErrorReporter.report(e);
                }
            } else {
                return null;
            }

            if (lines[2].startsWith("time=")) {
                String timestamp = lines[2].substring(5).trim();
                try {
                    // The time is only checked as a number and never stored; a bad value is
                    // reported but does not fail the parse.
                    Long.parseLong(timestamp, 10);
                } catch (NumberFormatException e) {
                    ErrorReporter.report(e);
                }
            } else {
                return null;
            }

        } else {
            return null;
        }

        return cr;
    }
}
