/*
 * Sends a server-to-server bid request for one ad position and hands the result to a
 * ResultCallback as a protobuf Resp. A config flag chosen on every call picks one of two paths.
 * The protobuf path builds a Req message and posts it through ProtoRequestBuilder to a URL built
 * by NetworkConfig. The JSON path fills a BidRequest, serializes it with fastjson and queues a
 * JsonBidRequest on the shared Volley queue to a fixed endpoint, then copies the JSON reply field
 * by field into the same Resp type. Either way, each failure reaches callback.onFailure with a
 * message string, and callers get one response shape from a single lazily created instance.
 */
package unnamed;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.googlecode.protobuf.format.JsonFormat;
import com.yao.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广点通实时竞价请求客户端
 */
public final class GdtBiddingClient extends BaseBiddingClient {

    /**
     * Holder idiom: the JVM initializes this nested class, and so creates the one client, only on
     * the first getInstance call.
     */
    private static class SingletonHolder {
        private static final GdtBiddingClient instance = new GdtBiddingClient();

        public static GdtBiddingClient getInstance() {
            return instance;
        }
    }

    @Override
    public String getTag() {
        return null;
    }

    /**
     * The SDK context is read once, when the holder class initializes, so AdSdk must already hold
     * a context before the first getInstance call.
     */
    private GdtBiddingClient() {
        super(AdSdk.getContext());
    }

    public static GdtBiddingClient getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * The JSON-bidding flag is read on each request, so switching it affects the next call.
     * extraId is sent only by the JSON path; the protobuf path drops it.
     */
    public void requestBidding(String appId, String posId, String buyerId, String extraId, ResultCallback<GDTS2SBiddingBean.Resp> callback) {
        if (AppConfig.getInstance().isJsonBiddingEnabled()) {
            requestJsonBidding(appId, posId, buyerId, extraId, callback);
        } else {
            requestProtoBidding(appId, posId, buyerId, callback);
        }
    }


    /**
     * 通过 protobuf 接口请求竞价结果
     *
     * @param appId    应用ID
     * @param posId    广告位ID
     * @param buyerId  买方ID
     * @param callback 回调监听器
     */
    private void requestProtoBidding(String appId, String posId, String buyerId, ResultCallback<GDTS2SBiddingBean.Resp> callback) {

        // Maps the library network type to an integer code: ethernet 1, Wi-Fi 2, 2G 4, 3G 5, 4G 6.
        // Any other type, such as no network or 5G, keeps 0.
        int connectionType = 0;
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        if (networkType == NetworkUtils.NetworkType.NETWORK_ETHERNET) {
            // 有线网络
            connectionType = 1;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
            // WIFI
            connectionType = 2;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_2G) {
            connectionType = 4;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_3G) {
            connectionType = 5;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_4G) {
            connectionType = 6;
        }
        // Protobuf Java setters throw NullPointerException on null, so every value that might be
        // null goes through nullToEmpty first. The buyer ID travels in the request-level Ext here,
        // but in the user object on the JSON path.
        GDTS2SBiddingBean.Ext extParams = GDTS2SBiddingBean.Ext.newBuilder().setBuyerId(StringUtils.nullToEmpty(buyerId)).build();
        GDTS2SBiddingBean.App app = GDTS2SBiddingBean.App.newBuilder()
                .setId(StringUtils.nullToEmpty(appId))
                .setBundle(StringUtils.nullToEmpty(AppUtils.getAppPackageName()))
                .setName(StringUtils.nullToEmpty(AppUtils.getAppName()))
                .build();
        // Bid floor currency is fixed to CNY, and the single impression's video size is the app
        // screen height and width.
        GDTS2SBiddingBean.Imp impParams = GDTS2SBiddingBean.Imp.newBuilder().setBidfloorcur("CNY")
                .setTagid(StringUtils.nullToEmpty(posId))
                .setVideo(GDTS2SBiddingBean.Video.newBuilder().setH(ScreenUtils.getAppScreenHeight()).setW(ScreenUtils.getAppScreenWidth()).build())
                .build();
        // Device height is the full screen height while width is the app screen width, the same
        // mix the JSON path sends. OS, device type, language and country are fixed strings.
        GDTS2SBiddingBean.Device deviceParams = GDTS2SBiddingBean.Device.newBuilder()
                .setUa(StringUtils.nullToEmpty(DeviceUtils.getUserAgent()))
                .setH(ScreenUtils.getScreenHeight())
                .setW(ScreenUtils.getAppScreenWidth())
                .setConnectiontype(connectionType)
                .setIfa(StringUtils.nullToEmpty(DeviceUtils.getIfa(AdSdk.getContext())))
                .setMake(StringUtils.nullToEmpty(Build.MANUFACTURER))
                .setModel(StringUtils.nullToEmpty(Build.MODEL))
                .setOsv(StringUtils.nullToEmpty(Build.VERSION.RELEASE))
                .setOs("Android")
                .setDevicetype("1")
                .setLanguage("zh")
                .setGeo(GDTS2SBiddingBean.Geo
                        .newBuilder()
                        .setCountry("CN")
                        .build())
                .setExt(GDTS2SBiddingBean.DeviceExt
                        .newBuilder()
                        .setOaid(StringUtils.nullToEmpty(AdSdk.getOaidProvider().getOaid()))
                        .setAndroidId(StringUtils.nullToEmpty(NetworkConfig.getAndroidId(AdSdk.getContext())))
                        .build())
                .build();


        // The request always carries exactly one impression.
        GDTS2SBiddingBean.Req reqParams = GDTS2SBiddingBean.Req.newBuilder()
                .setExt(extParams)
                .setApp(app)
                .addImp(impParams)
                .setDevice(deviceParams)
                .build();

        // The call returns at once, and the result arrives later through one of the two listeners.
        ProtoRequestBuilder
                .newBuilder(context, GDTS2SBiddingBean.Resp.getDefaultInstance())
                .setRequestData(reqParams)
                .setUrl(NetworkConfig.buildUrl(NetworkConfig.getBaseUrl(), "commerce_xmustang_service", "/api/pb/gdt"))
                .setMethod(Request.Method.POST)
                .setSuccessListener(resp -> handleProtoSuccess(callback, resp))
                .setErrorListener(e -> handleError(callback, e))
                .build()
                .send();
    }

    /**
     * Only the error's message text is passed on, and it may be null when the error carries none.
     */
    private static void handleError(ResultCallback<GDTS2SBiddingBean.Resp> callback, VolleyError e) {
        callback.onFailure(e.getMessage());
    }

    private static void handleProtoSuccess(ResultCallback<GDTS2SBiddingBean.Resp> callback, GDTS2SBiddingBean.Resp resp) {
        // The JSON dump of the response is built only when debug logging is on, so release builds
        // skip the formatting.
        if (AdLog.isDebug()) {
            AdLog.info("ygsdk_NET_REQUEST", "【/api/pb/gdt】proto : "+ JsonFormat.printToString(resp));
        }
        callback.onSuccess(resp);
    }

    private void requestJsonBidding(String appId, String posId, String buyerId,String extraId, ResultCallback<GDTS2SBiddingBean.Resp> callback) {
        // The request ID and the impression ID each come from a separate generateId call, so they
        // differ.
        BidRequest req = new BidRequest();
        req.id = ConfigUtils.generateId();
        //Imp
        BidRequest.BidImp imp = new BidRequest.BidImp();
        imp.id = ConfigUtils.generateId();
        imp.bidfloorcur = "CNY";

        //bidSize
        BidRequest.BidImp.BidImpSize bidSize = new BidRequest.BidImp.BidImpSize();
        bidSize.h = ScreenUtils.getAppScreenHeight();
        bidSize.w = ScreenUtils.getAppScreenWidth();
        imp.size = bidSize;

        // Unlike the protobuf path, values here are not converted from null to empty. fastjson's
        // default serialization leaves null fields out of the body.
        imp.tagid = posId;

        ArrayList<BidRequest.BidImp> impList = new ArrayList<>();
        impList.add(imp);

        req.imp = impList;
        //App
        BidRequest.BidApp app = new BidRequest.BidApp();
        app.id = appId;
        app.bundle = AppUtils.getAppPackageName();
        app.name = AppUtils.getAppName();
        req.app = app;

        //device
        BidRequest.BidDevice device = new BidRequest.BidDevice();
        device.ua = DeviceUtils.getUserAgent();
        device.h = ScreenUtils.getScreenHeight();
        device.w = ScreenUtils.getAppScreenWidth();
        // Same code mapping as the protobuf path, with 0 set explicitly for unlisted types.
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        if (networkType == NetworkUtils.NetworkType.NETWORK_ETHERNET) {
            // 有线网络
            device.connectiontype = 1;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
            // WIFI
            device.connectiontype = 2;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_2G) {
            device.connectiontype = 4;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_3G) {
            device.connectiontype = 5;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_4G) {
            device.connectiontype = 6;
        } else {
            device.connectiontype = 0;
        }
        device.ifa = DeviceUtils.getIfa(AdSdk.getContext());
        // The encoded IFA is derived from the raw IFA just read, so these two lines must keep this
        // order.
        device.encodedIfa = StringEncoder.encode(device.ifa);
        device.extraId = extraId;
        BidRequest.BidDevice.DeviceGeo geo = new BidRequest.BidDevice.DeviceGeo();
        geo.country = "CN";
        device.geo = geo;
        device.make = Build.MANUFACTURER;
        device.model = Build.MODEL;
        device.os = "Android";
        device.osv = Build.VERSION.RELEASE;
        device.devicetype = "1";
        device.language = "zh";
        BidRequest.BidDevice.DeviceExt deviceExt = new BidRequest.BidDevice.DeviceExt();
        deviceExt.oaid = AdSdk.getOaidProvider().getOaid();
        deviceExt.androidId = NetworkConfig.getAndroidId(AdSdk.getContext());
        device.ext = deviceExt;
        req.device = device;


        //user
        BidRequest.BidUser user = new BidRequest.BidUser();
        // The buyer ID is placed in the user object rather than in a request extension.
        user.buyerId = buyerId;
        req.user = user;

        try {
            // The request is serialized to a string and re-parsed into an org.json JSONObject
            // because JsonBidRequest takes that type. Any exception from serializing, parsing or
            // queuing is caught below and sent to onFailure.
            String jsonStr = JSON.toJSONString(req);
            JSONObject body = new JSONObject(jsonStr);

            String url = "https://mi.gdt.qq.com/server_bidding";
            AdLog.verbose("ygsdk_NET_REQUEST", "============================");
            AdLog.info("ygsdk_NET_REQUEST", "发起请求：" + url);
            AdLog.info("ygsdk_NET_REQUEST", "请求参数：" + body.toString());
            AdLog.verbose("ygsdk_NET_REQUEST", "============================");
            // The success lambda captures the original request so the parser can fall back to the
            // device height and width that were sent.
            JsonBidRequest jsonBidRequest = new JsonBidRequest(Request.Method.POST, url, body, res -> parseBidResponse(url, req, callback, res), error -> handleJsonError(url, callback, error));
            // Adding the request to the shared queue is the only step that sends it; the callbacks
            // run later, off this call.
            RequestQueueHolder.getInstance(AdSdk.getContext()).add(jsonBidRequest);
        } catch (Exception e) {
            callback.onFailure(e.getMessage());
        }
    }

    /**
     * A null error yields a fixed fallback message instead of failing.
     */
    private static void handleJsonError(String url, ResultCallback<GDTS2SBiddingBean.Resp> callback, VolleyError error) {
        String message = "未知异常";
        if (error != null) {
            message = error.getMessage();
        }
        AdLog.verbose("ygsdk_NET_REQUEST", "============================");
        AdLog.info("ygsdk_NET_REQUEST", "拿到结果：" + url);
        AdLog.info("ygsdk_NET_REQUEST", "拿到结果：" + message);
        AdLog.verbose("ygsdk_NET_REQUEST", "============================");
        callback.onFailure(message);
    }

    private static void parseBidResponse(String url, BidRequest req, ResultCallback<GDTS2SBiddingBean.Resp> callback, JSONObject res) {
        AdLog.verbose("ygsdk_NET_REQUEST", "============================");
        AdLog.info("ygsdk_NET_REQUEST", "拿到结果：" + url);
        AdLog.info("ygsdk_NET_REQUEST", "拿到结果：" + res.toString());
        AdLog.verbose("ygsdk_NET_REQUEST", "============================");
        try {
            final GDTS2SBiddingBean.Resp.Builder respBuilder = GDTS2SBiddingBean.Resp.newBuilder();
            // Missing top-level fields become empty strings, so every Resp string field is set.
            respBuilder
                    .setId(res.optString("id", ""))
                    .setBidid(res.optString("bidid", ""))
                    .setCur(res.optString("cur", ""))
                    .setToken(res.optString("token", ""))
                    .setNbr(res.optString("nbr", ""));

            // An absent or empty seatbid array still ends in onSuccess, with a Resp that has no
            // seats.
            JSONArray seatbid = res.optJSONArray("seatbid");
            if (seatbid != null && seatbid.length() > 0) {
                for (int i = 0; i < seatbid.length(); i++) {
                    JSONObject itemSeatbid = seatbid.optJSONObject(i);
                    if (itemSeatbid != null) {
                        // Entries that are not JSON objects are skipped. A seat is added even when
                        // its bid array is missing or empty.
                        GDTS2SBiddingBean.SeatBid.Builder seatBuilder = GDTS2SBiddingBean.SeatBid.newBuilder().setSeat(itemSeatbid.optString("seat", ""));
                        JSONArray bid = itemSeatbid.optJSONArray("bid");
                        if (bid != null && bid.length() > 0) {
                            for (int j = 0; j < bid.length(); j++) {
                                JSONObject itemBid = bid.optJSONObject(j);
                                if (itemBid != null) {
                                    // Price is read as a string and parsed: 12.5 gives "12.5" and
                                    // then 12.5, and a missing price gives "0" and then 0.0. A
                                    // non-numeric price throws NumberFormatException, which the
                                    // outer catch turns into onFailure for the whole response. A
                                    // missing h or w takes the height or width that was sent in
                                    // the request.
                                    GDTS2SBiddingBean.Bid.Builder bidItem = GDTS2SBiddingBean.Bid.newBuilder()
                                            .setPrice(Double.parseDouble(itemBid.optString("price", "0")))
                                            .setLurl(itemBid.optString("lurl", ""))
                                            .setNurl(itemBid.optString("nurl", ""))
                                            .setId(itemBid.optString("id", ""))
                                            .setImpid(itemBid.optString("impid", ""))
                                            .setCid(itemBid.optString("cid", ""))
                                            .setCrid(itemBid.optString("crid", ""))
                                            .setBundle(itemBid.optString("bundle", ""))
                                            .setH(itemBid.optInt("h", req.device.h))
                                            .setW(itemBid.optInt("w", req.device.w));
                                    seatBuilder.addBid(bidItem.build());
                                }
                            }
                        }
                        respBuilder.addSeatbid(seatBuilder.build());
                    }
                }
            }
            // onSuccess runs only after every seat and bid parsed without an exception.
            callback.onSuccess(respBuilder.build());
        } catch (Exception e) {
            callback.onFailure(e.getMessage());
        }
    }
}
