package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * The bidding server's answer to a GDT price request: the token to load with and the seats' bids.
 */
public class S2sBidResponse {
    /**
     * JSONField ties each field to the server's snake_case key, so renaming a Java field keeps the
     * wire name.
     */
    @JSONField(name = "token")
    public String token;
    /** Why no bid came back; empty when one did. */
    @JSONField(name = "fail_code")
    public String failCode;
    @JSONField(name = "seatbid")
    public List<SeatBid> seatBids;

    /**
     * Each seat holds its own list of bids.
     */
    public static class SeatBid {
        @JSONField(name = "bid")
        public List<Bid> bids;

        public static class Bid {
            /** In fen, as a string. */
            @JSONField(name = "price")
            public String price;
            /** The win notice URL, with the ${AUCTION_PRICE} macro. */
            @JSONField(name = "nurl")
            public String winUrl;
            /** The loss notice URL, with the ${AUCTION_PRICE}, ${AUCTION_SEAT_ID} and ${AUCTION_LOSS} macros. */
            @JSONField(name = "lurl")
            public String lossUrl;
        }
    }
}
