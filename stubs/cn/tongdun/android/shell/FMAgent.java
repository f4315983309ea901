package cn.tongdun.android.shell;

import android.content.Context;
import android.provider.Settings;

import cn.tongdun.android.shell.inter.FMCallback;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * Plain stand-in for the Tongdun device-fingerprint SDK: init hashes the device's ANDROID_ID with a
 * random part into a blackBox and hands it once to the option's callback on its own thread;
 * onEvent returns it, "" before init has made it. It reads no package list or sensors.
 */
public class FMAgent {
    private static volatile String blackBox = "";

    public static void init(Context context, TDOption option) throws Exception {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        byte[] hash = MessageDigest.getInstance("SHA-256").digest((id + UUID.randomUUID()).getBytes(StandardCharsets.UTF_8));
        String value = String.format("%064x", new BigInteger(1, hash));
        blackBox = value;
        new Thread(() -> option.callback.onEvent(value)).start();
    }

    public static String onEvent(Context context) {
        return blackBox;
    }

    public static class Builder {
        private final TDOption option = new TDOption();

        public Builder production(boolean production) {
            return this;
        }

        public Builder disableInstallPackageList() {
            return this;
        }

        public Builder disableSensor() {
            return this;
        }

        public Builder callback(FMCallback callback) {
            option.callback = callback;
            return this;
        }

        public TDOption build() {
            return option;
        }
    }
}
