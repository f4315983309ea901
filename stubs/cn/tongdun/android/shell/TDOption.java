package cn.tongdun.android.shell;

import cn.tongdun.android.shell.inter.FMCallback;

/** Plain stand-in for the Tongdun SDK's init options: the callback that gets the blackBox. */
public class TDOption {
    FMCallback callback;
}
