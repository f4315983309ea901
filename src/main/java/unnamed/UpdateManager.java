/*
 * Checks for an app update by fetching a version file from AppConfigDef.forceConfigUrl, converting
 * its XML to JSON and reading the update object into a VersionConfig. updateApk then decides
 * whether to open UpdateActivity with that config. It compares the remote game id, package name,
 * version code and force flag with this app's game id, package name and installed version code.
 * Package lookups and the activity launch go through AppActivity.instance, which must be set
 * before checkUpdate runs.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.xm.hb.AppActivity;
import com.xm.hb.data.VersionConfig;
import com.xm.hb.def.AppConfigDef;
import com.xm.hb.view.UpdateActivity;

import java.io.File;

import okhttp3.Call;

import org.json.JSONException;

public class UpdateManager {

    /** 实例*/
    public static UpdateManager instance;
    /** 包配置*/
    public VersionConfig versionConfig;
    /** key*/
    public static String versionConfigKey = "VERSION_CONFIG";
    /** 缓存路径*/
    public String cachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "xmcache";
    /** 配置文件名*/
    public String versionFileName = "XmVersion" + AppConfigDef.gameId + ".xml";
    /** 版本号*/
    public int localVersionCode = 0;
    /** 包名*/
    public String localPackageName = "";


    /**
     * Lazily creates the single instance; versionConfig stays null until a download succeeds.
     */
    public static UpdateManager getInstance(){
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    /** 是否安装同包名的游戏*/
    public boolean isRemotePackageInstalled(){
        // Returns false when no config is loaded, its game id is empty, or it equals this app's
        // game id; only a different game's package is looked up.
        if (versionConfig!=null&&!TextUtils.isEmpty(versionConfig.getGameid())){
            if (!versionConfig.getGameid().equals(AppConfigDef.gameId)){
                return isPackageInstalled(versionConfig.getPackageName());
            }
        }
        return false;
    }

    /** 判断包名是否安装了*/
    public boolean isPackageInstalled(String packageName) {
        // Uses NameNotFoundException from getPackageInfo as the not-installed signal.
        try {
            PackageInfo packageInfo = AppActivity.instance.getPackageManager().getPackageInfo(packageName, 0);
            LogUtil.info("UpdateManager::checkIsInstall->已安装与远程包同包名应用!" + packageInfo.packageName + ", " + packageInfo.versionName);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 检查更新：下载版本配置文件*/
    public void checkUpdate() {
        downloadVersionXml();
    }

    /**
     * 下载版本文件（配置文件）
     */
    public final void downloadVersionXml() {
        LogUtil.debug( "UpdateManager::downLoadXML->存在版本文件："+AppConfigDef.forceConfigUrl);
        // An empty URL skips the update check entirely. The request is asynchronous, and updateApk
        // runs only from the success callback.
        if (TextUtils.isEmpty(AppConfigDef.forceConfigUrl)) return;
        HttpUtils.get()
                .url(AppConfigDef.forceConfigUrl)
                .build()
                .execute(new TextResponseCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.error( "版本文件拉取失败: " + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.debug( "UpdateManager::downLoadXML->完成：" + response);
                        try {
                            XmlJsonParser parser = new XmlJsonParser.Builder(response).build();
                            LogUtil.debug( "UpdateManager::downLoadXML->配置文件详情: " + parser.toString());
                            // Expects the parsed JSON to contain an update object. If it is
                            // missing, getJSONObject throws JSONException, which is printed, and
                            // no update decision is made.
                            versionConfig = new Gson().fromJson(parser.toJson().getJSONObject("update").toString(), VersionConfig.class);
                            updateApk();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 跳转到更新界面
     */
    public final void openUpdateActivity() {
        Intent intent = new Intent(AppActivity.instance, UpdateActivity.class);
        intent.putExtra(versionConfigKey, versionConfig);
        AppActivity.instance.startActivity(intent);
    }

    /**
     * 检查APK更新
     */
    public final void updateApk() {
        if (versionConfig == null){
            LogUtil.debug( "UpdateManager::updateApk->未获取到版本配置");
            return;
        }
        localPackageName = AppActivity.instance.getPackageName();
        // If the lookup fails, localVersionCode keeps its previous value, 0 on the first run, so
        // any positive remote version counts as newer.
        try {
            PackageInfo localPackageInfo = AppActivity.instance.getPackageManager().getPackageInfo(localPackageName, 0);
            localVersionCode = localPackageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // 同一游戏：远程版本更高则更新
        if (!TextUtils.isEmpty(versionConfig.getGameid())&&versionConfig.getGameid().equals(AppConfigDef.gameId)){
            // Same game: with local 10, remote 12 opens the update screen, while remote 10 only
            // logs. An empty remote game id matches neither branch, so nothing happens.
            if (versionConfig.getVersionCode()>localVersionCode){
                openUpdateActivity();
            }else {
                LogUtil.info( "UpdateManager::updateApk->远程包不高于本地版本");
            }
        }else if (!TextUtils.isEmpty(versionConfig.getGameid())&&!versionConfig.getGameid().equals(AppConfigDef.gameId)) { // 其他游戏的包
            // 判断本地应用如果是远程包同包名的
            if (localPackageName.equals(versionConfig.getPackageName()) && versionConfig.getVersionCode() > localVersionCode) {
                // For another game's config, the update screen opens when the remote version is
                // higher and at least one of these holds: this app already has the remote package
                // name, the force flag is "1", or the remote package is not installed. For
                // example, remote 12 over local 10 with flag "0" and the remote package already
                // installed opens nothing.
                openUpdateActivity();
                // 强制更新标识为1 && versionCode > 本地
            } else if (versionConfig.getVersionCode() > localVersionCode && !TextUtils.isEmpty(versionConfig.getIsForceUpdate()) && versionConfig.getIsForceUpdate().equals("1")) {
                openUpdateActivity();
                // 下载远程的包 && 没安装远程包
            } else if (versionConfig.getVersionCode() > localVersionCode && !isRemotePackageInstalled()) {
                openUpdateActivity();
            }
        }
    }
}
