/*
 * Turns a scanned string into a PlaySourceInfo and reports it through ScannerCallback.
 * getScannerResult sorts the input into paths. Live XML links are answered at once. Live URLs wait
 * for MediaMetaReader to supply device and calibration, and then createPlayXmlStrForLive builds
 * the player XML. Pano links are resolved by id through NetPlayer, and anything else is an error.
 * Progress is reported before each asynchronous step.
 */
package com.lanlevan.module.panoplayer;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanlevan.module.R;
import com.lanlevan.module.app.online.OnlineConfigure;
import com.lanlevan.module.net.core.JsonToDataListener;
import com.lanlevan.module.net.core.NetData;
import com.lanlevan.module.net.player.NetPlayer;
import com.lanlevan.module.net.player.PlaySourceInfo;
import com.lanlevan.module.net.player.PlayerData;

public class URLResolve {

    /**
     * Passed as the microsecond argument of the live metadata read. Counted in microseconds,
     * 8,000,000 is 8 seconds.
     */
    public final static int TIME_OUT_READER = 8000000;

    /**
     * result must not be null, because contains is called on it. With a null scannerCallback the
     * lookups still run, but nothing is reported.
     */
    public static void getScannerResult(boolean isPano, final Context context, String result, final ScannerCallback scannerCallback) {
        // Covers live URLs, live XML URLs and anything containing "type=xml". Only true live URLs
        // go on to read metadata.
        if (OnlineConfigure.getInstance().isLiveUrl(result)||
                OnlineConfigure.getInstance().isLiveXMLUrl(result)||
                result.contains("type=xml")) {  // 兼容直播xml url
            if(!OnlineConfigure.getInstance().isLiveUrl(result)) {
                final long playerID = OnlineConfigure.getInstance().getDetuPanoUrlID(result);
                // A positive id replaces the scanned text with the fixed live-app address for that
                // id. Otherwise the scanned text is kept as the app config.
                if(playerID>0) {
                    result = "http://www.vendor.example/live/app/" + playerID;
                }
                PlaySourceInfo data = new PlaySourceInfo();

                data.setSource(PlayerData.DataSource.Live);
                data.setPicmode(8);
                data.setHtml5_path(OnlineConfigure.getInstance().getShareDetuNetUrl(playerID));
                data.setApp_config(result);

                if(scannerCallback!=null) {
                    scannerCallback.scannerSuccess(data);
                }
                // Returns without a progress report, because the result was delivered
                // synchronously.
                return;
            }

            if(scannerCallback != null) scannerCallback.scannerProgress(context.getString(R.string.infoGetDetailLoading));

            final String url = result;

            // The reader keeps only one callback, so a second scan before this one finishes takes
            // over its result.
            MediaMetaReader.get().getLiveMetaInfo(url, TIME_OUT_READER, new MediaMetaReaderCallback() {
                @Override
                public void onReadMediaMetaFinished(int device, String calibration) {
                    if(scannerCallback!=null){
                        // sourceInfo is null when url or the generated XML is empty, and it is
                        // passed on unchanged.
                        PlaySourceInfo sourceInfo = URLResolve.createPlayXmlStrForLive(url,device, calibration);
                        scannerCallback.scannerSuccess(sourceInfo);
                    }
                }
            });
        } else {
            if (OnlineConfigure.getInstance().isDetuPanoUrl(result)) {
                long id = OnlineConfigure.getInstance().getDetuPanoUrlID(result);
                // A non-positive id is reported as bad resource data before any network call.
                if (id <= 0) {
                    if(scannerCallback!=null)
                        scannerCallback.scannerError(context.getResources().getString(R.string.resourceDataIsError));
                    return;
                }

                if(scannerCallback!=null) scannerCallback.scannerProgress(context.getString(R.string.infoGetDetailLoading));
                NetPlayer.getPlayerDataById(id, new JsonToDataListener<PlayerData>() {
                    @Override
                    public void onSuccess(int statusCode, String response, NetData<PlayerData> data) {
                        if(context != null &&scannerCallback!=null){
                            // An empty list reports the response's own message as the error.
                            // Otherwise only the first entry is used.
                            if(data.getData().isEmpty()) {
                                scannerCallback.scannerError(data.getMsg());
                            }else{
                                PlayerData playerData = data.getData().get(0);
                                PlaySourceInfo info = new PlaySourceInfo();
                                info.setPlayerData(playerData);
                                info.setSource(PlayerData.DataSource.Net);
                                Bundle bundle = new Bundle();
                                // Net results are marked shareable and given the web share path
                                // for the player's id.
                                bundle.putBoolean("can_share",true);
                                info.setBundle(bundle);
                                String htmlPath = OnlineConfigure.getInstance().getShareDetuNetUrl(playerData.getId());
                                info.setHtml5_path(htmlPath);
                                scannerCallback.scannerSuccess(info);
                            }
                        }
                    }
                    @Override
                    public void onFailure(int statusCode, Throwable throwable) {
                        super.onFailure(statusCode, throwable);
                        if(context != null &&scannerCallback!=null){
                            // Status 0 shows the throwable's message, and status 200 does so only
                            // when a message exists. Any other status, such as 404, gets the
                            // generic network-error text.
                            if(statusCode==0 || (statusCode==200 && throwable!=null &&throwable.getMessage()!=null)){
                                scannerCallback.scannerError(throwable.getMessage());
                            }else {
                                scannerCallback.scannerError(context.getResources().getString(R.string.infoNetworkIsError));
                            }
                        }
                    }
                });
            } else {
                if(context != null &&scannerCallback!=null){
                    // isPano only chooses between the two error strings.
                    scannerCallback.scannerError(context.getResources()
                            .getString(isPano?R.string.infoOnlyDetuPano:R.string.infoOnlyDetuQRCode));
                }
            }
        }
    }


    /**
     * Returns null when original is empty or the player XML comes back empty. Otherwise it returns
     * a Live source carrying the XML, the original URL and the device, with calibration set only
     * when non-empty.
     */
    public static PlaySourceInfo createPlayXmlStrForLive(String original,int device, String calibration) {
        PlaySourceInfo playSourceInfo = null;
        if(!TextUtils.isEmpty(original)){
            String xmlStr = OnlineConfigure.getInstance().getPanoPlayerXmlStr(original, device, 6, calibration);
            if(!TextUtils.isEmpty(xmlStr)){
                playSourceInfo = new PlaySourceInfo();
                playSourceInfo.setPicmode(8);
                playSourceInfo.setXmlContent(xmlStr);
                playSourceInfo.setSource(PlayerData.DataSource.Live);
                playSourceInfo.setOriginal(original);
                playSourceInfo.setDevice(device);
                if(!TextUtils.isEmpty(calibration)){
                    playSourceInfo.setCalibration(calibration);
                }
            }
        }
        return playSourceInfo;
    }


    /**
     * Each path reports through these: progress before asynchronous work, then success or error.
     */
    public interface ScannerCallback {
        void scannerProgress(String info);
        void scannerSuccess(PlaySourceInfo info);
        void scannerError(String info);

    }
}
