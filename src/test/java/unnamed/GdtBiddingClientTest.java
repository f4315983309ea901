/*
 * Checks the GDT server bidding client on both of its paths. By default a protobuf Req is posted
 * and a Resp comes back. Once the global config from the server turns on JSON bidding, the client
 * posts to /server_bidding instead and must yield an equal Resp. bid blocks the test until either
 * callback fires, and turns a failure into a string.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.ScreenUtils;
import com.yao.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean.Bid;
import com.yao.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean.Req;
import com.yao.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean.Resp;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GdtBiddingClientTest {

    /** The Resp, or the failure message as "failure: ...". */
    static Object bid(String posId) throws InterruptedException {
        // The holder is written by whichever callback fires. If neither fires, waitFor fails the
        // test after ten seconds.
        Object[] out = new Object[1];
        GdtBiddingClient.getInstance().requestBidding("app-1", posId, "buyer-1", "extra-1", new ResultCallback<>() {
            public void onSuccess(Resp resp) {
                out[0] = resp;
            }

            public void onFailure(String message) {
                out[0] = "failure: " + message;
            }
        });
        TestSdk.waitFor(() -> out[0] != null);
        return out[0];
    }

    @Test
    public void protobufPathAnswersTheBidAndFailsWithTheServerDown() throws Exception {
        StubServer server = TestSdk.start();
        server.bidding.prices.put("pos-1", "12.5");
        // Takes the first bid of the first seat.
        Bid bid = ((Resp) bid("pos-1")).getSeatbid(0).getBid(0);
        assertEquals(12.5, bid.getPrice(), 0);
        assertEquals("pos-1", bid.getImpid());
        // The bid carries the app screen's height and width.
        assertEquals(ScreenUtils.getAppScreenHeight(), bid.getH());
        assertEquals(ScreenUtils.getAppScreenWidth(), bid.getW());
        // The server keeps the raw posted bytes, which parse back into the request.
        Req req = Req.parseFrom(server.posts.get("/commerce_xmustang_service/api/pb/gdt").get(0));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), req.getApp().getBundle());
        assertEquals("buyer-1", req.getExt().getBuyerId());

        server.stop();
        // With the server stopped, the failure callback fires, so bid returns the "failure: "
        // string.
        assertTrue(bid("pos-1") instanceof String);
    }

    @Test
    public void jsonPathAnswersTheSameRespAndFailsOnABadPriceOrTheServerDown() throws Exception {
        StubServer server = TestSdk.start();
        server.bidding.prices.put("pos-1", "12.5");
        // The protobuf answer is taken first, once the initial global config has arrived.
        TestSdk.waitFor(() -> GlobalConfigManager.getGlobalConfig() != null);
        Object proto = bid("pos-1");
        // The global config endpoint now returns a body that turns on JSON bidding, and fetch is
        // called to pick it up.
        server.answers.put("/config_service/api/global", body -> "{\"jsonBiddingEnabled\":true}".getBytes(StandardCharsets.UTF_8));
        GlobalConfigManager.fetch(RuntimeEnvironment.getApplication());
        TestSdk.waitFor(() -> AppConfig.getInstance().isJsonBiddingEnabled());
        // The JSON path yields a Resp equal to the protobuf one, from exactly one post.
        assertEquals(proto, bid("pos-1"));
        assertEquals(1, server.posted("/server_bidding").size());

        // A price that is not a number makes the JSON path fail.
        server.bidding.prices.put("pos-1", "twelve");
        assertTrue(bid("pos-1") instanceof String);
        server.stop();
        assertTrue(bid("pos-1") instanceof String);
        // The count is 2: the bad-price request reached the server, while the request made with
        // the server stopped did not.
        assertEquals(2, server.posted("/server_bidding").size());
    }
}
