package server;

import com.yao.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean.Bid;
import com.yao.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean.Imp;
import com.yao.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean.Req;
import com.yao.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean.Resp;
import com.yao.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean.SeatBid;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the bidding servers, in the server stand-in: answers one seat with one bid per imp
 * whose tagid has a price in prices (impid = tagid, size from the imp), on the protobuf path and
 * on the JSON path (price as text). Routes the JSON path's fixed host to the server stand-in.
 */
public class BiddingAnswers {
    public static final String SEAT = "stub-seat";

    /** tagid -> price, as text. */
    public final Map<String, String> prices = new ConcurrentHashMap<>();

    BiddingAnswers(StubServer server) {
        server.answers.put("/commerce_xmustang_service/api/pb/gdt", this::proto);
        server.answers.put("/server_bidding", this::json);
        HostRoute.route("mi.gdt.qq.com", server.url());
    }

    private byte[] proto(byte[] body) {
        try {
            SeatBid.Builder seat = SeatBid.newBuilder().setSeat(SEAT);
            for (Imp imp : Req.parseFrom(body).getImpList()) {
                String price = prices.get(imp.getTagid());
                if (price != null) {
                    seat.addBid(Bid.newBuilder().setImpid(imp.getTagid()).setPrice(Double.parseDouble(price))
                            .setH(imp.getVideo().getH()).setW(imp.getVideo().getW()));
                }
            }
            return Resp.newBuilder().addSeatbid(seat).build().toByteArray();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    private byte[] json(byte[] body) {
        try {
            JSONArray imps = new JSONObject(new String(body, StandardCharsets.UTF_8)).getJSONArray("imp");
            JSONArray bids = new JSONArray();
            for (int i = 0; i < imps.length(); i++) {
                JSONObject imp = imps.getJSONObject(i);
                String price = prices.get(imp.optString("tagid"));
                if (price != null) {
                    JSONObject size = imp.getJSONObject("size");
                    bids.put(new JSONObject().put("impid", imp.getString("tagid")).put("price", price)
                            .put("h", size.getInt("h")).put("w", size.getInt("w")));
                }
            }
            JSONObject seat = new JSONObject().put("seat", SEAT).put("bid", bids);
            return new JSONObject().put("seatbid", new JSONArray().put(seat)).toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
