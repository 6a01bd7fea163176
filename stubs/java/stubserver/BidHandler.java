// Stand-in for the ad SDK's bidding server (server-to-server bidding): answers a CSJ price request
// (csjPrice, with the network's bidding token) and a GDT price request (gdtPrice, an
// OpenRTB-style request) with the price that stubs/data/bid/prices.properties sets for the code
// id, in yuan, and win and loss notice URLs on this server; a code id without a price gets no bid.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Properties;

class BidHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            JSONObject request = new JSONObject(StubServer.body(exchange));
            boolean gdt = exchange.getRequestURI().getPath().endsWith("/gdtPrice");
            String codeId = gdt ? request.getJSONArray("imp").getJSONObject(0).getString("tagid") : request.getString("positionId");
            String price = prices().getProperty(codeId);
            String notice = "http://" + exchange.getRequestHeaders().getFirst("Host")
                    + "/commerce_xmustang_service/api/adx/notice/";
            JSONObject data = new JSONObject();
            if (gdt) {
                data.put("token", "gdt-" + codeId + "-" + request.optString("id"));
                if (price == null) {
                    data.put("fail_code", "204");
                } else {
                    JSONObject bid = new JSONObject()
                            .put("price", new BigDecimal(price).movePointRight(2).toBigInteger().toString())
                            .put("nurl", notice + "win?network=GDT&code=" + codeId + "&price=${AUCTION_PRICE}")
                            .put("lurl", notice + "loss?network=GDT&code=" + codeId
                                    + "&price=${AUCTION_PRICE}&seat=${AUCTION_SEAT_ID}&reason=${AUCTION_LOSS}");
                    data.put("seatbid", new JSONArray().put(new JSONObject().put("bid", new JSONArray().put(bid))));
                }
            } else if (price == null) {
                data.put("status_code", "204").put("desc", "no bid for " + codeId);
            } else {
                data.put("status_code", "200")
                        .put("price", price)
                        .put("adm", new JSONObject().put("token", request.getString("token")).put("price", "${AUCTION_PRICE}").toString())
                        .put("win_notice_url", new JSONArray().put(notice + "win?network=CSJ&code=" + codeId))
                        .put("loss_notice_url", new JSONArray().put(notice + "loss?network=CSJ&code=" + codeId
                                + "&reason=_loss_reason_&price=_win_price_&bidder=_win_bidder_"));
            }
            StubServer.sendJson(exchange, new JSONObject().put("code", 0).put("data", data).toString());
        } catch (JSONException e) {
            StubServer.sendJson(exchange, "{\"code\":400,\"msg\":\"bad bid request\"}");
        }
    }

    private static Properties prices() throws IOException {
        Properties prices = new Properties();
        byte[] data = StubServer.data("bid/prices.properties");
        if (data != null) {
            prices.load(new ByteArrayInputStream(data));
        }
        return prices;
    }
}
