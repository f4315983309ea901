package cn.tongdun.android.shell.inter;

/** Plain stand-in for the Tongdun SDK's callback: gets the device blackBox. */
public interface FMCallback {
    void onEvent(String blackBox);
}
