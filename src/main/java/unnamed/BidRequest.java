/*
 * Models the bid request as nested plain objects: a list of impressions, then the app, device and
 * user. Each field name becomes its JSON key, so renaming a field changes the request that is
 * sent. The nested classes have no logic.
 */
package unnamed;

import java.util.List;

/**
 * The JSON bid request's body; fastjson writes the public fields.
 */
public class BidRequest {
    public String id;
    public List<BidImp> imp;
    public BidApp app;
    public BidDevice device;
    public BidUser user;

    public static class BidImp {
        public String id;
        public String bidfloorcur;
        public BidImpSize size;
        public String tagid;

        public static class BidImpSize {
            public int h;
            public int w;
        }
    }

    public static class BidApp {
        public String id;
        public String bundle;
        public String name;
    }

    public static class BidDevice {
        public String ua;
        public int h;
        public int w;
        public int connectiontype;
        public String ifa;
        public String encodedIfa;
        public String extraId;
        public DeviceGeo geo;
        public String make;
        public String model;
        public String os;
        public String osv;
        public String devicetype;
        public String language;
        /**
         * Carries device identifiers that sit outside the main device fields: the oaid and the
         * Android id.
         */
        public DeviceExt ext;

        /**
         * Holds only the country code of the device's location.
         */
        public static class DeviceGeo {
            public String country;
        }

        public static class DeviceExt {
            public String oaid;
            public String androidId;
        }
    }

    public static class BidUser {
        public String buyerId;
    }
}
