/*
 * Turns an API error code into a formatted message string. The rules are built once, lazily, and
 * checked in order: type 1, then 2, then 3. The first rule that matches picks the format in
 * formatCode, and a code no rule matches gets the type 4 format. Examples: 18500 gives
 * "17305_18500_", 210500 gives "210500", 510001 gives "510001_", and 12345 gives "12345-".
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ErrorCodeMapper {
    /**
     * Synchronized on the class, so the lazy setup and the scan never overlap.
     */
    protected static synchronized String getErrorMessage(int apiCode) {
        // Lazy setup under the class lock, so a caller never reads a list still being filled.
        if (rules == null) {
            initRules();
        }

        for (ErrorRule rule : rules) {
            String res = rule.matchMessage(apiCode);
            if (res != null) return res;
        }

        return formatCode(4, apiCode);
    }

    private static ArrayList<ErrorRule> rules;

    /**
     * Holds one type plus exact codes and inclusive ranges. The builder's own set and list become
     * the rule's, so they are shared and not copied.
     */
    static class ErrorRule {
        private int type;
        private HashSet codes;
        private List<int[]> ranges;

        public static final class ErrorRuleBuilder {
            private int type;
            private HashSet codes;
            private List<int[]> ranges;

            public ErrorRuleBuilder(int type) {
                this.type = type;
                codes = new HashSet();
                ranges = new ArrayList<int[]>();
            }

            public ErrorRuleBuilder addCode(int code) {
                codes.add(code);
                return this;
            }

            public ErrorRuleBuilder addRange(int min, int max) {
                // Both bounds are inclusive and their order is not checked; a pair with min above
                // max matches nothing.
                ranges.add(new int[]{min, max});
                return this;
            }

            public ErrorRule build() {
                return new ErrorRule(this);
            }
        }

        public ErrorRule(ErrorRuleBuilder builder) {
            this.type = builder.type;
            this.codes = builder.codes;
            this.ranges = builder.ranges;
        }

        /**
         * Exact codes are tried before ranges, but both give the same format, so the order only
         * affects speed. Null means this rule does not match.
         */
        public String matchMessage(int apiCode) {
            if (codes != null && codes.contains(apiCode)) {
                return formatCode(type, apiCode);
            }

            if (ranges != null) {
                for (int[] range : ranges) {
                    // Inclusive test: with [18000, 18999], code 18999 matches and 19000 does not.
                    if (range[0] <= apiCode && range[1] >= apiCode) {
                        return formatCode(type, apiCode);
                    }
                }
            }
            return null;
        }
    }

    private static void initRules() {
        rules = new ArrayList<>();
        // Codes 150117 and 150152 fill the gaps between ranges 150100–150116, 150118–150151 and
        // 150154–150156, so 150100–150152 maps as one block.
        ErrorRule type1Rule = new ErrorRule.ErrorRuleBuilder(1)
                .addRange(18000, 18999)
                .addCode(19120)
                .addRange(110102, 110108)
                .addCode(110201)
                .addRange(150100, 150116)
                .addRange(150118, 150151)
                .addCode(160101)
                .addRange(170100, 170199)
                .addRange(180100, 180102)
                .addRange(180200, 180203)
                .addCode(150117)
                .addCode(150152)
                .addRange(150154, 150156)
                .addCode(150158)
                .build();
        rules.add(type1Rule);

        ErrorRule type2Rule = new ErrorRule.ErrorRuleBuilder(2)
                .addRange(210101, 299999)
                .addRange(15200, 15999)
                .build();
        rules.add(type2Rule);

        ErrorRule type3Rule = new ErrorRule.ErrorRuleBuilder(3)
                .addCode(510001)
                .addCode(510002)
                .addCode(510010)
                .addCode(510020)
                .addCode(510030)
                .addRange(510050, 510053)
                .addRange(580001, 580010)
                .addRange(580050, 580051)
                .addRange(580060, 580061)
                .addRange(580070, 580071)
                .addRange(591510, 591515)
                .addRange(591520, 591523)
                .addRange(591530, 591533)
                .addCode(598011)
                .addCode(598021)
                .addRange(598071, 598074)
                .addRange(598090, 598093)
                .addRange(598100, 598101)
                .addRange(598500, 598503)
                .addRange(598600, 598602)
                .build();
        rules.add(type3Rule);
    }

    /**
     * Type 1 yields "17305_<code>_", type 2 the bare code, type 3 "<code>_", and every other type
     * "<code>-".
     */
    private static String formatCode(int type, int apiCode) {
        switch (type) {
            case 1:
                return "17305_" + apiCode + "_";
            case 2:
                return String.valueOf(apiCode);
            case 3:
                return apiCode + "_";
            default:
                return apiCode + "-";
        }
    }
}
